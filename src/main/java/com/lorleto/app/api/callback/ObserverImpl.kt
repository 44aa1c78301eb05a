package com.lorleto.app.api.callback

import com.lorleto.app.base.toash
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the unwrapped data of a server answer. toashMsg shows the error message (the server's msg
 * for a failed answer); a given refresh layout is ended when the call completes or fails.
 */
abstract class ObserverImpl<T> : Observer<T> {
    /**
     * Off by default: failures show nothing unless true is passed.
     */
    private var mToashMsg = false
    private var mRefresh: SmartRefreshLayout? = null

    constructor()

    constructor(toashMsg: Boolean) {
        mToashMsg = toashMsg
    }

    /**
     * Each constructor sets one option, so an observer with a layout never toasts.
     */
    constructor(refresh: SmartRefreshLayout) {
        mRefresh = refresh
    }

    abstract fun onSubscribeEnd(d: Disposable)

    abstract fun onSuccess(resultBean: T)

    override fun onSubscribe(d: Disposable) = onSubscribeEnd(d)

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable) {
        if (mToashMsg) {
            e.message?.let { toash(it) }
        }
        finishRefresh()
    }

    override fun onComplete() = finishRefresh()

    /**
     * Ends both states, because the same layout may be in a pull refresh or a load-more.
     */
    private fun finishRefresh() {
        mRefresh?.finishRefresh()
        mRefresh?.finishLoadMore()
    }
}
