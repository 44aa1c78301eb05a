/*
 * Shows a full-width dialog that lists items from assembleAdapter in a vertical RecyclerView and
 * closes from the iv_close icon. The list is bound in onCreate to whichever adapter the public
 * field holds at that moment, so an adapter assigned after the first show never reaches the list.
 */
package com.lorleto.app.ui.shop.goodsdetails.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorleto.app.R
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.ui.shop.adapter.AssembleAdapter

/**
 * 拼团详情弹框
 **/
class AssembleDialog(context: Context) : BaseDialog(context) {
    var assembleAdapter = AssembleAdapter()

    override fun onStart() {
        super.onStart()
        window?.apply {
            // Clearing the window background leaves only the layout's own background visible;
            // onStart runs on every show, so this sizing is reapplied each time.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_asseble)

        initViews()
        initEvent()
    }


    private fun initViews() {
        findViewById<RecyclerView>(R.id.list_assemble).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.list_assemble).adapter = assembleAdapter
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
