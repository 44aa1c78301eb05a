/*
 * Gson bean of a ranking answer: a list of ranked users and a list of awards, each empty when its
 * key is absent.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class RankBean(
    @SerializedName("ranking")
    val ranking: List<RankingBean> = emptyList(),
    @SerializedName("award")
    val award: List<AwardBean> = emptyList()
) : BaseBean() {
    /**
     * count stays a string as sent.
     */
    data class RankingBean(
        @SerializedName("user_img")
        val userImg: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("count")
        val count: String = ""
    ) : BaseBean()

    /**
     * One award: title, name and image path.
     */
    data class AwardBean(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("img")
        val img: String = ""
    ) : BaseBean()
}
