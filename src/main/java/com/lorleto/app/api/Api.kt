package com.lorleto.app.api

import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.services.SmsService
import com.lorleto.app.api.services.UserService
import com.lorleto.app.base.bean.BaseResponseBean
import com.lorleto.app.mgr.NetMgr
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Calls the server on the io thread and delivers the unwrapped data to observer on the main thread.
 */
@JvmName("getDataOf")
fun <T> Observable<BaseResponseBean<T>>.getData(observer: ObserverImpl<T>) =
    compose(ResponseTransformer.handleResult())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)

/**
 * Java entry point to the extension above, with the same threads and code check.
 */
fun <T> getData(observable: Observable<BaseResponseBean<T>>, observer: ObserverImpl<T>) = observable.getData(observer)

/**
 * An empty path appends nothing, so requests resolve against baseUrl. Each call builds a new
 * Retrofit.
 */
fun getUserService(): UserService = NetMgr.getInstance().getBaseService(UserService::class.java, "")

/**
 * Built on each read, so it follows a change of NetMgr's baseUrl.
 */
@get:JvmName("userService")
val userService: UserService
    get() = getUserService()

fun getSmsService(): SmsService = NetMgr.getInstance().getBaseService(SmsService::class.java, "")
