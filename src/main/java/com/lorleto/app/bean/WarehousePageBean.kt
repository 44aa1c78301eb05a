/*
 * Holds one page of warehouse records read from JSON by Gson, each property bound to its
 * snake_case key. Paging fields sit beside the record list, with order counts, a progress value
 * and their display labels.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson matches the annotation value, not the property name, so a property can be renamed safely as
 * long as its annotation still names the server's key.
 */
data class WarehousePageBean(
        @SerializedName("current_page")
        val currentPage: Int,
        @SerializedName("data")
        val `data`: List<WarehouseBean>,
        @SerializedName("last_page")
        val lastPage: Int,
        @SerializedName("order_num")
        val orderNum: Int,
        @SerializedName("order_num_name")
        val orderNumName: String,
        @SerializedName("order_total")
        val orderTotal: Int,
        @SerializedName("order_total_name")
        val orderTotalName: String,
        @SerializedName("per_page")
        val perPage: Int,
        @SerializedName("progress")
        val progress: Int,
        @SerializedName("progress_name")
        val progressName: String,
        @SerializedName("progress_unit")
        val progressUnit: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("total")
        val total: Int

)
