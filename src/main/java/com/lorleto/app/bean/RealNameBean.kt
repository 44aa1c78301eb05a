package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * Data class toString prints every constructor property, including idcard and both phone fields.
 */
data class RealNameBean(
    @SerializedName("idcard")
    private val idcard: String,
    @SerializedName("img_1")
    private val img1: String,
    @SerializedName("img_2")
    private val img2: String,
    @SerializedName("is_certification")
    private val isCertification: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("phone")
    private val phone: String,
    @SerializedName("phone1")
    private val phone1: String
) {
    fun getIdcard(): String {
        return idcard
    }

    fun getImg1(): String {
        return img1
    }

    fun getImg2(): String {
        return img2
    }

    /**
     * Raw Int from "is_certification", not a Boolean.
     */
    fun isCertification(): Int {
        return isCertification
    }

    fun getName(): String {
        return name
    }

    fun getPhone(): String {
        return phone
    }

    fun getPhone1(): String {
        return phone1
    }
}
