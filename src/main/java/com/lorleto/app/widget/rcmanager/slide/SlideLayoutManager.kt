package com.lorleto.app.widget.rcmanager.slide

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in a vertical list; swiping is done by the ItemTouchHelper attached to the
 * list.
 */
class SlideLayoutManager(recyclerView: RecyclerView, itemTouchHelper: ItemTouchHelper) :
    LinearLayoutManager(recyclerView.context)
