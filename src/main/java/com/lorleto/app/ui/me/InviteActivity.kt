/*
 * Shows a horizontally paged list of share cards from the user service and lets the user save or
 * share the card in view as an image, or replace that card's picture. The snap helper keeps
 * selPosition up to date. The save and share actions read selPosition to find the card's view.
 * They hide its tv_change_pic label, capture the view, and then show the label again. Picture
 * replacement is a round trip through imageSelDelegate. A child click starts a selection tagged
 * with the adapter position. onActivityResult passes results on to the delegate, and its finish
 * listener turns that tag back into the row to update.
 */
package com.lorleto.app.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.click
import com.lorleto.app.base.ui.BaseTitleActivity
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bean.ShareBean
import com.lorleto.app.delegate.ImageSelDelegate
import com.lorleto.app.ui.me.adapter.InviteAdapter
import com.lorleto.app.utils.SaveImageUtils
import com.lorleto.app.utils.umeng.UMShareUtils
import com.lorleto.app.utils.umeng.ZQUMShareListener
import com.umeng.socialize.media.UMImage

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_invite.*

/**
 * 邀请界面
 */
class InviteActivity : BaseTitleActivity() {
    private val inviteAdapter: InviteAdapter by lazy { InviteAdapter() }
    // Built with this activity, and it receives results only through the forwarding in
    // onActivityResult.
    private val imageSelDelegate: ImageSelDelegate by lazy { ImageSelDelegate(this) }
    // Updated whenever the list snaps to a card, after a fling or a slow drag; it stays 0, the
    // first card, until the user first swipes.
    private var selPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        // Views and the adapter are attached before loadData, so the list that arrives fills an
        // adapter that is already shown.
        initViews()
        initEvent()
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the delegate unfiltered.
        imageSelDelegate.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViews() {
        setTitleViewText("邀请好友")
        // A horizontal layout plus the pager snap below makes each card one page.
        list_content.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list_content.adapter = inviteAdapter
        // Snapping is left to the base class; the overrides only record which position it picked.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                // The base class can return RecyclerView.NO_POSITION (-1), for example with no
                // items. selPosition then holds -1, and findViewByPosition finds no view.
                selPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                return selPosition
            }

            // A slow drag ends in no fling: the card it settles on is the one found here.
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? =
                super.findSnapView(layoutManager)?.also { selPosition = layoutManager!!.getPosition(it) }
        }.attachToRecyclerView(list_content)
        imageSelDelegate.setNeedUpload(false)
    }

    private fun initEvent() {
        tv_save_pic.click {
            // The label is hidden so the picture is taken without it and restored right after. If
            // the card at selPosition is not laid out, the lookup yields null and both visibility
            // steps are skipped.
            if (list_content.layoutManager?.findViewByPosition(selPosition) != null) {
                list_content.layoutManager?.findViewByPosition(selPosition)
                        ?.findViewById<TextView>(R.id.tv_change_pic)?.visibility = View.INVISIBLE
            }
            // The card view is looked up again here, and it may be null.
            SaveImageUtils.saveBitmap(list_content.layoutManager?.findViewByPosition(selPosition))
            if (list_content.layoutManager?.findViewByPosition(selPosition) != null) {
                list_content.layoutManager?.findViewByPosition(selPosition)
                        ?.findViewById<TextView>(R.id.tv_change_pic)?.visibility = View.VISIBLE
            }
        }
        tv_share.click {
            sharePic()
        }

        imageSelDelegate.setSelFinishListener(object : ImageSelDelegate.SelFinishListener {
            override fun onFinish(pid: String, bean: ImageUploadBean) {
                // pid is the position string given to startSel, so "2" becomes index 2. The new
                // image URL is stored on that item and only that row is redrawn.
                inviteAdapter.data[pid.toInt()].shareImg = bean.imgUrl
                inviteAdapter.notifyItemChanged(pid.toInt())
            }
        })
        // The tapped row's position is sent as the selection id and comes back as pid in onFinish.
        inviteAdapter.setOnItemChildClickListener { adapter, _, position ->
            imageSelDelegate.startSel(position.toString(), false)
        }
    }

    private fun sharePic() {
        if (list_content.layoutManager?.findViewByPosition(selPosition) != null) {
            list_content.layoutManager?.findViewByPosition(selPosition)
                    ?.findViewById<TextView>(R.id.tv_change_pic)?.visibility = View.INVISIBLE
        }
        // Same hide-capture-restore order as the save action, so the shared image also lacks the
        // label.
        val image = SaveImageUtils.getBitmapByView(list_content.layoutManager?.findViewByPosition(selPosition))
        if (list_content.layoutManager?.findViewByPosition(selPosition) != null) {
            list_content.layoutManager?.findViewByPosition(selPosition)
                    ?.findViewById<TextView>(R.id.tv_change_pic)?.visibility = View.VISIBLE
        }
        // The captured bitmap is wrapped in a UMImage and passed to the share helper with an empty
        // string argument.
        UMShareUtils.sharedImage(this, ZQUMShareListener(), "", UMImage(this, image))
    }

    private fun loadData() {
        // Runs once from onCreate; the subscription is handed to addDisposable.
        getData(getUserService().share(), object : ObserverImpl<List<ShareBean>>() {
            override fun onSubscribeEnd(d: Disposable) {
                addDisposable(d)
            }

            override fun onSuccess(data: List<ShareBean>) {
                // addData appends to the list. Since loading happens only once, the list holds
                // just this response.
                inviteAdapter.addData(data)
            }
        })
    }
}
