/*
 * A prize-draw dialog that shows up to eight prize images from luckyBeans. A tap on iv_luck5 asks
 * userService.lotteryDraw for a result using lotId and orderSn. On success a highlight steps
 * through ivList and stops on the won prize, then the reply's message is toasted and
 * REFRESH_ORDER_LIST is posted on LiveDataBus. luckyBeans must be set before the dialog is first
 * shown, because onCreate reads it.
 */
package com.lorleto.app.ui.me.order.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.lorleto.app.R
import com.lorleto.app.api.getData
import com.lorleto.app.api.userService
import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.base.click
import com.lorleto.app.base.loadImg
import com.lorleto.app.base.ui.BaseDialog
import com.lorleto.app.bean.LuckyBean
import com.lorleto.app.bean.LuckyFinishBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_lucky.*

/**
 * Describe:抽奖dialog
 */
class LuckyDialog(context: Context) : BaseDialog(context) {

    override fun onStart() {
        super.onStart()
        // Applied on each start: a transparent background, centred, full width and content height,
        // with the window animation style.
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            setWindowAnimations(
                R.style.ActionSheetDialogAnimation
            )
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * 抽奖id
     */
    var lotId = 0

    /**
     * 订单id
     */
    var orderSn = ""

    /**
     * 奖品数据
     */
    lateinit var luckyBeans: List<LuckyBean>

    private lateinit var ivList: ArrayList<ImageView>

    private var isPlay = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lucky)

        initViews()
        initEvent()
        setViewData()
    }

    private fun initViews() {
        // This order is both the path the highlight travels and the prize placement: luckyBeans[i]
        // is shown on ivList[i].
        ivList = arrayListOf(
            iv_luck1, iv_luck2, iv_luck3,
            iv_luck6, iv_luck9, iv_luck8,
            iv_luck7, iv_luck4
        )
    }

    private fun initEvent() {
        iv_close.click {
            dismiss()
        }
        iv_luck5.click {
            //抽奖按钮
            submit()
        }
    }

    /**
     * 提交抽奖
     */
    private fun submit() {
        // isPlay is set as the request goes out, so a second tap before the draw response comes
        // back sends no other request; a failed draw may be tried again.
        if (isPlay) {
            return
        }
        isPlay = true
        getData(
            userService.lotteryDraw(lotId, orderSn),
            object : ObserverImpl<LuckyFinishBean>() {
                override fun onSubscribeEnd(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(resultBean: LuckyFinishBean) {
                    playAnimi(resultBean)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    isPlay = false
                }
            })
    }

    /**
     * 设置数据
     */
    private fun setViewData() {
        // Prizes past the eighth get no image. With fewer than eight prizes, the remaining images
        // keep what the layout gives them.
        ivList.forEachIndexed { index, imageView ->
            if (index < luckyBeans.size) {
                imageView.loadImg(luckyBeans[index].img)
            }
        }
    }

    /**
     * 播放动画
     */
    private fun playAnimi(resultBean: LuckyFinishBean) {
        var playIndex = 0
        // The last prize whose itemsId equals the result's sets the index. If none match,
        // playIndex stays 0 and the highlight stops on the first image.
        luckyBeans.forEachIndexed { index, bean ->
            if (resultBean.itemsId == bean.itemsId) {
                playIndex = index
            }
        }
        // Animates from 0 up to 40 + playIndex over 5 seconds, which is five full rounds of eight
        // plus playIndex steps. For example, playIndex 3 ends at 43, and 43 % 8 = 3 leaves
        // ivList[3] lit.
        val animator = ValueAnimator.ofInt(40 + playIndex)
        animator.duration = 5000
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue
            val indexNow = (value as Int) % 8
            val imageView = ivList[indexNow]
            imageView.isSelected = true
            // Each step lights the current image and clears the one before it in ring order,
            // wrapping so that reaching index 0 clears the last image.
            if (indexNow == 0) {
                ivList.last().isSelected = false
            } else {
                ivList[indexNow - 1].isSelected = false
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                ToastUtils.showLong(resultBean.msg)
                LiveDataBus.get().with(BusCode.REFRESH_ORDER_LIST).postValue(0)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                // isPlay is not cleared after a successful draw, so the dialog takes only one
                // draw.
                isPlay = true
            }
        })
        animator.start()
    }


}
