/*
 * Dialog that owns a CompositeDisposable: callers register Rx subscriptions through addDisposable,
 * and both dismiss and cancel clear them once the window closes. Both constructors apply the
 * BaseDialog style.
 */
package com.lorleto.app.base.ui

import android.app.Dialog
import android.content.Context
import com.lorleto.app.R
import com.lorleto.app.base.DisposableMgr
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseDialog : Dialog, DisposableMgr {
    constructor(context: Context) : super(context, R.style.BaseDialog)

    constructor(context: Context, themeResId: Int) : super(context, R.style.BaseDialog)

    private val mCompositeDisposable = CompositeDisposable()

    override fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun dismiss() {
        super.dismiss()
        // Uses clear rather than dispose, so the same container still accepts new disposables if
        // the dialog is shown again.
        mCompositeDisposable.clear()
    }

    override fun cancel() {
        super.cancel()
        mCompositeDisposable.clear()
    }
}
