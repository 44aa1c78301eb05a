/*
 * Retrofit endpoint that posts phone and type as form fields to sms; type defaults to register,
 * and the answer carries no data (Void).
 */
package com.lorleto.app.api.services

import com.lorleto.app.base.bean.BaseResponseBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SmsService {
    /**
     * 发送注册验证码
     */
    @FormUrlEncoded
    @POST("sms")
    fun register(@Field("phone") phone: String, @Field("type") type: String = "register"): Observable<BaseResponseBean<Void>>
}
