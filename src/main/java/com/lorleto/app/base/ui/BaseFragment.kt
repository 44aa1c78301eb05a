/*
 * Fragment base that collects Rx subscriptions and clears them in onDestroy. It caches the
 * attached Context so that getContext returns a non-null value. It also offers helpers that pack
 * key/value pairs into a Bundle, either to launch an activity or to create a fragment with
 * arguments.
 */
package com.lorleto.app.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.lorleto.app.base.DisposableMgr
import com.lorleto.app.base.bundleOf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseFragment : Fragment(), DisposableMgr {
    private val mCompositeDisposable = CompositeDisposable()

    private lateinit var mContext: Context

    override fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }

    /**
     * Throws if called before onAttach, because mContext is set only there.
     */
    override fun getContext(): Context {
        return mContext
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    fun jump(cls: Class<*>, vararg pairs: Pair<String, Any?>) =
        startActivity(Intent(context, cls).putExtras(bundleOf(*pairs)))

    inline fun <reified T : Activity> startActivity(vararg pairs: Pair<String, Any?>) = jump(T::class.java, *pairs)

    /**
     * Reflection needs a public no-argument constructor on T.
     */
    inline fun <reified T : Fragment> instantiateFragment(vararg pairs: Pair<String, Any?>): T =
        T::class.java.newInstance().apply { arguments = bundleOf(*pairs) }
}
