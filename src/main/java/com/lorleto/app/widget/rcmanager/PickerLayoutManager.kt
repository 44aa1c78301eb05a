package com.lorleto.app.widget.rcmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in a line like LinearLayoutManager; the picker arguments are taken but not
 * applied.
 */
class PickerLayoutManager(
    context: Context,
    recyclerView: RecyclerView,
    orientation: Int,
    reverse: Boolean,
    count: Int,
    scale: Float,
    alpha: Boolean
) : LinearLayoutManager(context, orientation, reverse)
