package com.lorleto.app.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object AlipayRxUtils {
    /**
     * Pays the order string through the Alipay SDK off the main thread; the result arrives on the
     * main thread.
     */
    fun pay(activity: Activity, orderInfo: String): Observable<PayResult> =
        Observable.fromCallable { PayResult(PayTask(activity).payV2(orderInfo, true)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * All callbacks are empty, so a subclass overrides only what it needs. An error is dropped
     * unless onError is overridden.
     */
    open class AlipaySubscribe : Observer<PayResult> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(payResult: PayResult) {}

        override fun onError(e: Throwable) {}

        override fun onComplete() {}
    }
}
