/*
 * Binds each CityData of datas to a TextView row showing cityName, and gives the sticky-headers
 * library a header id and a header TextView showing letter for each position. Row taps go to the
 * listener with the position the row holds at tap time.
 */
package com.lorleto.app.ui.store.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.bean.CityData
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * City rows grouped under sticky letter headers; consecutive cities with the same letter share
 * one header.
 */
class SelCityGroupAdapter(val datas: MutableList<CityData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Null until set; taps before then do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setmOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * The item layout's root must be a TextView, since onBindViewHolder casts itemView to one; the
     * same holds for the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_sel_city, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = datas[position].cityName
        // adapterPosition is read when the tap happens, so it follows later inserts and removals;
        // it is -1 (NO_POSITION) once the row is gone.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = datas.size

    /**
     * Equal letter strings give equal ids, and the library puts one header over equal ids in a
     * row; letters "A", "A", "B" give two headers.
     */
    override fun getHeaderId(position: Int) = datas[position].letter.hashCode().toLong()

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.header_sel_city, parent, false)) {}

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = datas[position].letter
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
