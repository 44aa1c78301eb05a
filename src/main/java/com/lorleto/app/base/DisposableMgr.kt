package com.lorleto.app.base

import io.reactivex.disposables.Disposable

/**
 * Owner of Rx subscriptions that disposes them with its own lifetime.
 */
interface DisposableMgr {
    /**
     * Register each subscription so that it is disposed when the owner ends.
     */
    fun addDisposable(disposable: Disposable)
}
