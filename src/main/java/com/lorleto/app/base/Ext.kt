/*
 * Extensions the screens share for clicks, dp sizes, image loading through ImageLoader, extras
 * bundles, activity starts and short toasts; several also have a top-level twin that takes the
 * receiver as its first argument.
 */
package com.lorleto.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorleto.app.loader.ImageLoader
import java.io.Serializable

fun View.click(listener: View.OnClickListener) = setOnClickListener(listener)

/**
 * JvmName avoids a clash: this and the click below both compile to click(View, Function1); dp,
 * loadImg, loadHeadView and String.toash are renamed for the same reason.
 */
@JvmName("clickThis")
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

fun <T : View> click(view: T, block: (T) -> Unit) = view.setOnClickListener { block(view) }

/**
 * Each click starts T with an empty extras bundle.
 */
inline fun <reified T : Activity> View.clickToActivity() = click { context.startActivity<T>() }

@get:JvmName("dp")
val Int.dp: Int
    get() = SizeUtils.dp2px(toFloat())

fun getDp(v: Int) = v.dp

@JvmName("loadImgOf")
fun ImageView.loadImg(url: String?) = ImageLoader.loadImage(this, url)

fun loadImg(iv: ImageView, url: String?) = ImageLoader.loadImage(iv, url)

@JvmName("loadHeadViewOf")
fun ImageView.loadHeadView(url: String?) = ImageLoader.loadHeadImage(this, url)

fun loadHeadView(iv: ImageView, url: String?) = ImageLoader.loadHeadImage(iv, url)

/**
 * Extras of an Intent or Fragment arguments; every value the callers pass is Serializable.
 */
fun bundleOf(vararg pairs: Pair<String, Any?>) = Bundle().apply {
    // A value that isn't Serializable throws ClassCastException here.
    pairs.forEach { putSerializable(it.first, it.second as Serializable?) }
}

inline fun <reified T : Activity> Context.startActivity(vararg pairs: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putExtras(bundleOf(*pairs)))

fun toash(msg: String) = ToastUtils.showShort(msg)

@JvmName("toashOf")
fun String.toash() = toash(this)
