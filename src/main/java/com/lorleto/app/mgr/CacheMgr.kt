/*
 * Exposes cached values as properties that read and write through BaseMgr's save helpers under
 * fixed keys, with one lazily created shared instance. Getters supply an empty default when
 * nothing is stored, and areaBeanList uses the separate disk variants. Assigning null to
 * shopIndexBean is ignored, so the stored value stays unchanged.
 */
package com.lorleto.app.mgr

import com.lorleto.app.base.BaseMgr
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.bean.shopindex.ShopIndexBean

/**
 * 全局缓存管理类
 * 通过lazy代理单例，机制由相应代理确定（by lazy 默认是同步锁的 synchronized）
 */
class CacheMgr : BaseMgr() {
    companion object {

        val instance: CacheMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CacheMgr()
        }
        @JvmName("instanceOf") fun getInstance() = instance
    }

    var shopIndexBean: ShopIndexBean?
        get() = getSave("shopIndexBean", ShopIndexBean())
        set(value) {
            if (value != null) {
                save(value, "shopIndexBean")
            }
        }

    var areaBeanList: ArrayList<AreaBean>
        get() = getDiskSave("areaBeanList", arrayListOf<AreaBean>())
        set(value) = saveDisk(value, "areaBeanList")

    var searchGoods: HashSet<String>
        get() = getSave("search_goods", hashSetOf<String>())
        set(value) = save(value, "search_goods")

    var searchStore: HashSet<String>
        get() = getSave("searchStore", hashSetOf<String>())
        set(value) = save(value, "searchStore")
}
