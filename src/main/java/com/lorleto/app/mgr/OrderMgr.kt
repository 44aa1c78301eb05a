/*
 * Runs cart requests through a single lazily created manager. addToShopCar sends the goods id and
 * count (one by default) to the user service. On success it shows a toast and calls
 * checkShopCarNum, which fetches cart info and posts it on the bus under CART_NUM_CHANGED. Each
 * subscription is handed to the caller's DisposableMgr, which owns its lifetime.
 */
package com.lorleto.app.mgr

import com.lorleto.app.api.callback.ObserverImpl
import com.lorleto.app.api.getData
import com.lorleto.app.api.getUserService
import com.lorleto.app.base.BaseMgr
import com.lorleto.app.base.DisposableMgr
import com.lorleto.app.base.toash
import com.lorleto.app.bean.CartInfoBean
import com.lorleto.app.bus.BusCode
import com.lorleto.app.bus.LiveDataBus
import io.reactivex.disposables.Disposable

/**
 * describe:下单流程管理类
 */
class OrderMgr : BaseMgr() {
    companion object {
        val instance: OrderMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OrderMgr()
        }
        /**
         * The getter of instance already compiles to getInstance, so this JVM name avoids a
         * signature clash; Java callers use instanceOf().
         */
        @JvmName("instanceOf") fun getInstance() = instance
    }

    //添加购物车
    fun addToShopCar(disposableMgr: DisposableMgr, goodsId: Int, goodsNum: Int = 1) {
        getData(
            getUserService().cart(goodsId, goodsNum), object : ObserverImpl<Void>(true) {
                override fun onSubscribeEnd(d: Disposable) {
                    disposableMgr.addDisposable(d)
                }

                override fun onSuccess(resultBean: Void) {
                    toash("商品已加入购物车")
                    // The count is checked only after the add succeeds, so the posted cart info
                    // includes the new item.
                    checkShopCarNum(disposableMgr)
                }

            })
    }

    //检查购物车数量
    fun checkShopCarNum(disposableMgr: DisposableMgr) {
        getData(getUserService().cartInfo(), object : ObserverImpl<CartInfoBean>() {
            override fun onSubscribeEnd(d: Disposable) {
                disposableMgr.addDisposable(d)
            }

            override fun onSuccess(resultBean: CartInfoBean) {
                // Listeners must subscribe to the same key; postValue lets this run off the main
                // thread.
                LiveDataBus.get().with(BusCode.CART_NUM_CHANGED).postValue(resultBean)
            }

        })
    }

}
