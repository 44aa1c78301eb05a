/*
 * Reserves height pixels under every item in getItemOffsets and paints that gap in onDraw with the
 * colour. Instances come only from Builder, since the constructor is private.
 */
package com.lorleto.app.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given height (px) and colour under each item.
 */
class Divider private constructor(color: Int, private val height: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom gets space, and that gap is what onDraw fills.
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Spans the child's own left to right, from its bottom down by height.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + height).toFloat(), paint)
        }
    }

    class Builder {
        /**
         * Left unset, build gives this colour and a 1 px line.
         */
        private var color = 0xFFF2F2F2.toInt()
        private var height = 1

        fun color(color: Int) = apply { this.color = color }

        fun height(height: Int) = apply { this.height = height }

        fun build(): RecyclerView.ItemDecoration = Divider(color, height)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
