/*
 * Activity base that owns a CompositeDisposable for the Rx subscriptions registered through
 * addDisposable and clears it in onDestroy; it also builds Intents and Fragments whose extras go
 * through bundleOf.
 */
package com.lorleto.app.base.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lorleto.app.base.DisposableMgr
import com.lorleto.app.base.bundleOf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.reflect.KClass

/**
 * Activity that disposes its registered Rx subscriptions in onDestroy.
 */
open class BaseActivity : AppCompatActivity(), DisposableMgr {
    private val mCompositeDisposable = CompositeDisposable()

    override fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every registered subscription, so no callback reaches the destroyed
        // screen.
        mCompositeDisposable.clear()
    }

    inline fun <reified T : Activity> startActivity(vararg pairs: Pair<String, Any?>) =
        startActivity(Intent(this, T::class.java).putExtras(bundleOf(*pairs)))

    /**
     * Java reflection needs a public no-arg constructor in the Fragment; the arguments are set on
     * the fresh instance.
     */
    fun KClass<out Fragment>.arguments(vararg pairs: Pair<String, Any?>): Fragment =
        java.newInstance().apply { arguments = bundleOf(*pairs) }

    inline fun <reified T : Fragment> createFragment(vararg pairs: Pair<String, Any?>): T =
        T::class.arguments(*pairs) as T
}
