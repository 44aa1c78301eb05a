/*
 * Holds one shop's details as parsed from JSON by Gson, with each @SerializedName mapping a
 * snake_case key onto a camelCase property. Location comes in two forms: province, city and
 * district as numeric ids beside their name strings, and latitude and longitude kept as strings
 * rather than numbers. Every property is a var, so fields can be changed in place after parsing.
 */
package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Pictures arrive three ways: img and imgUrl as single strings, and imgs as a list of
 * ImageUploadBean; wifi is an Int flag, as parking is.
 */
data class ShopManagerBean(
    @SerializedName("address")
    var address: String, //店铺地址
    @SerializedName("address_com")
    var addressCom: String, //详细地址
    @SerializedName("avg_price")
    var avgPrice: Int, //均价
    @SerializedName("branch_name")
    var branchName: String, //分店名称
    @SerializedName("brief")
    var brief: String,
    @SerializedName("categories")
    var categories: String, //分类名称
    @SerializedName("city")
    var city: Int, //市id
    @SerializedName("city_name")
    var cityName: String, //市名称
    @SerializedName("contact_number")
    var contactNumber: String, //联系电话
    @SerializedName("district")
    var district: Int, // 区id
    @SerializedName("district_name")
    var districtName: String, //区名称
    @SerializedName("img")
    var img: String,
    @SerializedName("img_url")
    var imgUrl: String,//图片
    @SerializedName("imgs")
    var imgs: List<ImageUploadBean>,
    @SerializedName("latitude")
    var latitude: String,
    @SerializedName("location")
    var location: String,
    @SerializedName("longitude")
    var longitude: String,
    @SerializedName("name")
    var name: String, //店铺名称
    @SerializedName("open_time")
    var openTime: String, //营业时间
    @SerializedName("parking")
    var parking: Int, // 0无  1有
    @SerializedName("province")
    var province: Int, //省id
    @SerializedName("province_name")
    var provinceName: String, //省名称
    @SerializedName("shop_id")
    var shopId: Int, //店铺id
    @SerializedName("shop_name")
    var shopName: String,
    @SerializedName("wifi")
    var wifi: Int
)
