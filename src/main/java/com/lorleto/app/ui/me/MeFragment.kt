/*
 * Builds the signed-in user's profile page: avatar, name, level image, inviter, four balances,
 * order-status badge counts, an unread-message dot, and links to many account screens. Once the
 * view exists, onActivityCreated runs initViews and then initEvent, which bind the badges and
 * attach click listeners; most listeners just start an activity. On each onResume, if UserMgr
 * reports a login, refreshData fetches a UserIndexBean through userService.user(). On success the
 * bean is kept in userIndexBean and written onto the views by setUserIndexData. That stored bean
 * is the one state shared between fetching and clicking: the balance and store handlers read it
 * and do nothing until a fetch has succeeded.
 */
package com.lorleto.app.ui.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.base.click
import com.lorleto.app.base.loadHeadView
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.toash
import com.lorleto.app.base.ui.BaseFragment
import com.lorleto.app.bean.UserIndexBean
import com.lorleto.app.mgr.UserMgr
import com.lorleto.app.ui.me.store.ApplyStoreActivity
import com.lorleto.app.ui.me.info.UserInfoActivity
import com.lorleto.app.ui.me.info.ChangeInviteActivity
import com.lorleto.app.ui.me.order.ShopOrderActivity
import com.lorleto.app.ui.me.reward.RewardActivity
import com.lorleto.app.ui.me.address.AddressActivity
import com.lorleto.app.ui.me.setting.FeedBackActivity
import com.lorleto.app.ui.vip.VipRankActivity
import com.lorleto.app.ui.me.setting.SettingActivity
import com.lorleto.app.ui.me.wallet.WalletActivity
import com.lorleto.app.ui.me.evaluate.EvaluateActivity
import com.lorleto.app.ui.me.assemble.AssembleMgrActivity
import com.lorleto.app.ui.me.collect.CollectActivity
import com.lorleto.app.ui.me.setting.LibMgrActivity
import com.lorleto.app.ui.me.logcat.TeamLogcatActivity
import com.lorleto.app.ui.me.setting.TeamActivity
import com.lorleto.app.ui.baike.mybaike.MyBaikeActivity
import com.lorleto.app.ui.me.setting.KefuActivity
import com.lorleto.app.ui.me.setting.RealNameActivity
import com.lorleto.app.utils.AntiShakeUtils
import com.blankj.utilcode.util.ColorUtils
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.disposables.Disposable
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class MeFragment : BaseFragment() {
    /**
     * Set only in refreshData's onSuccess, before the views are filled. It stays uninitialized
     * until a request succeeds, which is why the click handlers check isInitialized. Each later
     * success replaces it, and handlers read the field at tap time, so they use the latest fetch.
     */
    private lateinit var userIndexBean: UserIndexBean
    /**
     * Created on first use so requireView() runs only once the view exists. Each Badge binds to
     * its target view, so a later setBadgeNumber just updates the count shown on that view;
     * initViews binds them again to the labels of a recreated view.
     */
    private val qbv1: Badge by lazy {
        val view = requireView().findViewById<TextView>(R.id.tv_order1)
        addQBadgeView(view)
    }

    /**
     * Same pattern as qbv1, for the second order label. qbv3 and qbv4 follow for the third and
     * fourth labels, and receive the waitsend, waitreceive and waitccomment counts in
     * setUserIndexData.
     */
    private val qbv2: Badge by lazy {
        val view = requireView().findViewById<TextView>(R.id.tv_order2)
        addQBadgeView(view)
    }
    private val qbv3: Badge by lazy {
        val view = requireView().findViewById<TextView>(R.id.tv_order3)
        addQBadgeView(view)
    }
    private val qbv4: Badge by lazy {
        val view = requireView().findViewById<TextView>(R.id.tv_order4)
        addQBadgeView(view)
    }
    /**
     * Built by addQBadgeViewToMsg rather than addQBadgeView, so the message icon gets the dot
     * style; its count is messageCount.
     */
    private val qbvmsg: Badge by lazy {
        val view = requireView().findViewById<ImageView>(R.id.iv_message)
        addQBadgeViewToMsg(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both methods look views up through requireView(), which throws when no view exists, so
        // they run only after onCreateView has returned the layout.
        initViews()
        initEvent()

    }

    override fun onResume() {
        super.onResume()
        // Fetches again on every resume, so returning from a screen opened here (orders, wallet,
        // settings) refreshes counts and balances. While logged out nothing is requested; if
        // nothing was fetched earlier, the balance and store taps stay inert.
        if (UserMgr.instance.isLogin) {
            refreshData()
        }
    }


    private fun initEvent() {
        // Opens the order list with no position extra, unlike the four status labels wired in
        // initViews, which each pass 1 to 4.
        requireView().findViewById<TextView>(R.id.tv_order_all).setOnClickListener {
            // Here and in every listener below that tests AntiShakeUtils.isValid, the activity
            // starts only when that call returns true for the tapped view.
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        ShopOrderActivity::class.java
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tv_reward).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        RewardActivity::class.java
                    )
                )
            }
        }

    }

    private fun initViews() {
        // First access here runs the lazy initializers, so all five badges exist before any
        // refreshData result sets their numbers.
        qbv1.bindTarget(requireView().findViewById(R.id.tv_order1))
        qbv2.bindTarget(requireView().findViewById(R.id.tv_order2))
        qbv3.bindTarget(requireView().findViewById(R.id.tv_order3))
        qbv4.bindTarget(requireView().findViewById(R.id.tv_order4))
        qbvmsg.bindTarget(requireView().findViewById(R.id.iv_message))
        // index + 1 maps tv_order1 to position 1 through tv_order4 to position 4, stored with
        // putSerializable as a boxed Int. This is the same label order as the badges qbv1 to qbv4
        // and the counts waitpay to waitccomment.
        arrayOf(
            requireView().findViewById<TextView>(R.id.tv_order1),
            requireView().findViewById<TextView>(R.id.tv_order2),
            requireView().findViewById<TextView>(R.id.tv_order3),
            requireView().findViewById<TextView>(R.id.tv_order4)
        ).forEachIndexed { index, view ->
            click(view) {
                startActivity(
                    Intent(
                        context,
                        ShopOrderActivity::class.java
                    ).putExtras(Bundle().apply {
                        putSerializable("position", index + 1)
                    })
                )
            }
        }
        // Avatar and name share one listener body. It tests and uses the captured view, which is
        // the same object the listener receives as its argument.
        arrayOf<View>(
            requireView().findViewById<CircleImageView>(R.id.civ_avatar),
            requireView().findViewById<TextView>(R.id.tv_name)
        ).forEach { view ->
            view.setOnClickListener {
                if (AntiShakeUtils.isValid(view)) {
                    view.context.startActivity(
                        Intent(
                            view.context,
                            UserInfoActivity::class.java
                        )
                    )
                }
            }
        }


        // The same label also shows the inviter line that setUserIndexData writes from upUser.
        requireView().findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        ChangeInviteActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_address).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        AddressActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_feed_back).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        FeedBackActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<View>(R.id.view_rank).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        VipRankActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        SettingActivity::class.java
                    )
                )
            }
        }

        // Opens the wallet without a title_tag extra; the balance labels below open the same
        // screen with one.
        requireView().findViewById<TextView>(R.id.tv_wallet).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        WalletActivity::class.java
                    )
                )
            }
        }

        // Index i pairs the i-th label with moneys[i], the same mapping setUserIndexData uses to
        // fill them. For example, tapping tv_money3 opens the wallet with moneys[2].titleTag as
        // title_tag. The first slot is tv_money1_num, the amount label, not tv_money1_title.
        arrayListOf(
            requireView().findViewById<TextView>(R.id.tv_money1_num),
            requireView().findViewById<TextView>(R.id.tv_money2),
            requireView().findViewById<TextView>(R.id.tv_money3),
            requireView().findViewById<TextView>(R.id.tv_money4),
        ).forEachIndexed { index, view ->
            click(view) {
                // Data may not have loaded yet
                if (::userIndexBean.isInitialized) {
                    startActivity(
                        Intent(
                            context,
                            WalletActivity::class.java
                        ).putExtras(
                            Bundle().apply {
                                putString(
                                    "title_tag",
                                    userIndexBean.moneys[index].titleTag
                                )
                            }
                        )
                    )

                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_evaluate_mgr).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        EvaluateActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_assemble_mgr).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        AssembleMgrActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_collect).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        CollectActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_lib_mgr).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        LibMgrActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_logcat).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        TeamLogcatActivity::class.java
                    )
                )
            }
        }
        // InviteActivity, like MessagesActivity below, is used without an import, so Kotlin
        // resolves it from this file's own package.
        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        InviteActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tv_team).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        TeamActivity::class.java
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tv_baike_log).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        MyBaikeActivity::class.java
                    )
                )
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(Intent(it.context, MessagesActivity::class.java))
            }
        }

        requireView().findViewById<TextView>(R.id.tv_kefu).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        KefuActivity::class.java
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tv_real_name).setOnClickListener {
            if (AntiShakeUtils.isValid(it)) {
                it.context.startActivity(
                    Intent(
                        it.context,
                        RealNameActivity::class.java
                    )
                )
            }
        }
        // Like the balances, waits for the data to load. isShop 2 shows a "review pending" toast;
        // any other value opens the apply screen, titled with the label's current text, which
        // setUserIndexData sets from isShop.
        click(requireView().findViewById<TextView>(R.id.tv_store)) { view ->
            if (!::userIndexBean.isInitialized) return@click
            if (userIndexBean.isShop == 2) {
                toash("商家申请正在审核中，请耐心等待")
            } else {
                startActivity(
                    Intent(
                        context,
                        ApplyStoreActivity::class.java
                    ).putExtras(
                        Bundle().apply {
                            // view is the tapped tv_store. Example: isShop 1 gives the title 我的店铺,
                            // isShop 0 gives 商家入驻, and isShop 2 never reaches this branch.
                            putSerializable(
                                "title",
                                view.text.toString()
                            )
                        }
                    )
                )

            }

        }
    }

    private fun refreshData() {
        // getData and ObserverImpl handle the subscription, and only the success path is
        // overridden here. A failed request therefore leaves userIndexBean and the views as they
        // were.
        getData(userService.user(), object : ObserverImpl<UserIndexBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                // Hands the subscription to BaseFragment's addDisposable, which registers it with
                // the fragment.
                addDisposable(d)
            }

            override fun onSuccess(resultBean: UserIndexBean) {
                // Assigned before the views are filled, so click handlers see the new bean even if
                // setUserIndexData stops part way.
                userIndexBean = resultBean
                setUserIndexData(resultBean)
            }

        })

    }

    /**
     * Each section runs only when its part of the bean (user, upUser, moneys or order) is
     * non-null; a null part leaves the earlier text or badges on screen. The store label and the
     * message badge are set on every call.
     */
    private fun setUserIndexData(resultBean: UserIndexBean) {
        resultBean.user?.let {
            loadHeadView(requireView().findViewById(R.id.civ_avatar), it.userImg)
            loadImg(
                requireView().findViewById(R.id.iv_vip_type),
                it.levelImg,
            )
            requireView().findViewById<TextView>(R.id.tv_name).text = it.userName
        }
        resultBean.upUser?.let {
            requireView().findViewById<TextView>(R.id.tv_invite).text =
                "推广人：${it.userName}"

        }
        // Reads entries 0 to 3 by position. Entry 0 fills a separate title label and amount label.
        // Entries 1 to 3 each fill one label as title + ":" + moneyX; for example, title Points
        // and moneyX 120 give Points:120.
        resultBean.moneys?.let { moneys ->
            requireView().findViewById<TextView>(R.id.tv_money1_title).text = moneys[0].title
            requireView().findViewById<TextView>(R.id.tv_money1_num).text = moneys[0].moneyX
            requireView().findViewById<TextView>(R.id.tv_money2).text =
                moneys[1].title + ":" + moneys[1].moneyX
            requireView().findViewById<TextView>(R.id.tv_money3).text =
                moneys[2].title + ":" + moneys[2].moneyX
            requireView().findViewById<TextView>(R.id.tv_money4).text =
                moneys[3].title + ":" + moneys[3].moneyX
        }
        // Only isShop 1 gets the my-shop text; 0, 2 or any other value gets the join text. The
        // tv_store click handler passes that text on as the apply screen's title.
        requireView().findViewById<TextView>(R.id.tv_store).text =
            if (resultBean.isShop == 1) "我的店铺" else "商家入驻"
        // waitpay goes to tv_order1, waitsend to tv_order2, waitreceive to tv_order3 and
        // waitccomment to tv_order4. These are the same labels that open ShopOrderActivity at
        // positions 1 to 4.
        resultBean.order?.let {
            qbv1.setBadgeNumber(it.waitpay)
            qbv2.setBadgeNumber(it.waitsend)
            qbv3.setBadgeNumber(it.waitreceive)
            qbv4.setBadgeNumber(it.waitccomment)
        }
        // Sits outside the order null check, so the message dot updates even when the bean has no
        // order part.
        qbvmsg.setBadgeNumber(resultBean.messageCount)
    }


    /**
     * Creates a numbered badge for an order label with no shadow. It is offset 18 dp horizontally
     * and 0 vertically (the true flag makes both values dp), and its background is the
     * color_ff417a resource. The caller gets back the Badge interface for later setBadgeNumber
     * calls.
     */
    private fun addQBadgeView(view: View): Badge {
        return QBadgeView(context)
            .bindTarget(view)
            .setShowShadow(false)
            .setGravityOffset(18f, 0f, true)
            .setBadgeBackgroundColor(ColorUtils.getColor(R.color.color_ff417a))
    }

    /**
     * White background with a fully transparent text colour, so the count
     * text is not drawn and the badge looks like a plain dot. Size, padding and offset are all in
     * dp.
     */
    private fun addQBadgeViewToMsg(view: View): Badge {
        return QBadgeView(context)
            .bindTarget(view)
            .setShowShadow(false)
            .setBadgeTextColor(Color.TRANSPARENT)
            .setBadgeTextSize(8f, true)
            .setBadgePadding(3f, true)
            .setGravityOffset(6f, 7f, true)
            .setBadgeBackgroundColor(ColorUtils.getColor(R.color.white))
    }

}
