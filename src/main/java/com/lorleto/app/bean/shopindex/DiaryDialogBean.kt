/*
 * Gson bean of two int flags, isMonth and isDay, each 0 when absent.
 */
package com.lorleto.app.bean.shopindex

import com.lorleto.app.base.bean.BaseBean
import com.google.gson.annotations.SerializedName

data class DiaryDialogBean(
    @SerializedName("is_month")
    val isMonth: Int = 0,
    @SerializedName("is_day")
    val isDay: Int = 0
) : BaseBean()
