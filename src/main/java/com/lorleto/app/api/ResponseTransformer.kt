package com.lorleto.app.api

import com.google.gson.internal.UnsafeAllocator
import com.lorleto.app.base.bean.BaseResponseBean
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

object ResponseTransformer {
    /**
     * RxJava does not carry null, and a Void observer's onSuccess takes a non-null Void: a success
     * without data is delivered as this instance.
     */
    private val void by lazy { UnsafeAllocator.create().newInstance(Void::class.java) }

    /**
     * Code 1 passes the data on; any other code fails with the server's msg as the message.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> handleResult() = ObservableTransformer<BaseResponseBean<T>, T> { upstream ->
        upstream.flatMap {
            // Null data on success becomes the shared void instance, whatever T is, because
            // Observable.just rejects null.
            if (it.code == 1) Observable.just(it.data ?: void as T) else Observable.error<T>(Exception(it.msg))
        }
    }
}
