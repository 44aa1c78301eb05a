/*
 * Carries the user binding check result as four Int flags that Gson fills from the snake_case keys
 * named in each annotation.
 */
package com.lorleto.app.bean

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class CheckUserBean(//检查用户绑定信息 返回数据
    @SerializedName("is_bind_card")
    val isBindCard: Int,//是否绑定银行卡
    @SerializedName("is_bind_idcard")
    val isBindIdcard: Int,//是否绑定身份证
    @SerializedName("is_bind_weixin")
    val isBindWeixin: Int,//是否绑定微信
    @SerializedName("is_certification")
    val isCertification: Int//是否实名认证
) : BaseBean()
