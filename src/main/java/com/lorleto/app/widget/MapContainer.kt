package com.lorleto.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Holds a map inside a scroll view: while a finger is down here the scroll view does not take
 * the gesture, so the map can be dragged.
 */
class MapContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var scrollView: ViewGroup? = null

    fun setScrollView(scrollView: ViewGroup) {
        this.scrollView = scrollView
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // A finger down here blocks the scroll view from intercepting; up or cancel releases
            // it again.
            MotionEvent.ACTION_DOWN -> scrollView?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollView?.requestDisallowInterceptTouchEvent(false)
        }
        // Without a scroll view set, touches pass through unchanged.
        return super.dispatchTouchEvent(ev)
    }
}
