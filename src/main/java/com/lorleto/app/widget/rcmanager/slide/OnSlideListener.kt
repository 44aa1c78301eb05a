/*
 * Callbacks for swipe progress, a finished swipe with its removed item, and an emptied list.
 */
package com.lorleto.app.widget.rcmanager.slide

import androidx.recyclerview.widget.RecyclerView

/**
 * direction: 1 = left, 4 = right.
 */
interface OnSlideListener<T> {
    fun onSliding(viewHolder: RecyclerView.ViewHolder, ratio: Float, direction: Int)

    fun onSlided(viewHolder: RecyclerView.ViewHolder, t: T, direction: Int)

    fun onClear()
}
