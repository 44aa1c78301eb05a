/*
 * Drives swipe-to-dismiss for an ItemTouchHelper. Movement flags allow only horizontal swipes,
 * onChildDraw reports progress to OnSlideListener, and onSwiped removes the item from data,
 * notifies the adapter and reports the removal.
 */
package com.lorleto.app.widget.rcmanager.slide

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A left or right swipe removes the item from data and the list; onClear follows once data is
 * empty.
 */
class ItemTouchHelperCallback<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val data: MutableList<T>
) : ItemTouchHelper.Callback() {
    private var onSlideListener: OnSlideListener<T>? = null

    fun setOnSlideListener(listener: OnSlideListener<T>) {
        onSlideListener = listener
    }

    /**
     * Drag flags are 0, so items cannot be dragged and onMove just returns false.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // data must be the list the adapter shows, so that position names the same item in both.
        val item = data.removeAt(position)
        adapter.notifyItemRemoved(position)
        // These codes are OnSlideListener's, not ItemTouchHelper's own flags (its LEFT is 4), so
        // direction must not be passed on unchanged.
        onSlideListener?.onSlided(viewHolder, item, if (direction == ItemTouchHelper.LEFT) 1 else 4)
        if (data.isEmpty()) {
            onSlideListener?.onClear()
        }
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // ratio is signed: a dX of -270 on a 1080 px list gives -0.25 with direction 1, and a
            // dX of 0 reports 4.
            onSlideListener?.onSliding(viewHolder, dX / recyclerView.width, if (dX < 0) 1 else 4)
        }
    }
}
