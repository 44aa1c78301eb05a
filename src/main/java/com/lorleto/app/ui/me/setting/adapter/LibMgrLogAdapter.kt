/*
 * Binds warehouse log entries to rows: remark, order number, user name and a formatted time. The
 * time field is stored in seconds, so it is multiplied by 1000 before formatting.
 */
package com.lorleto.app.ui.me.setting.adapter

import com.lorleto.app.R
import com.lorleto.app.bean.WarehouseBean
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LibMgrLogAdapter : BaseQuickAdapter<WarehouseBean, BaseViewHolder>(R.layout.item_list_lib_mgr_log) {
    /**
     * For example, a time of 5 seconds becomes 5000 milliseconds before it is formatted.
     */
    override fun convert(helper: BaseViewHolder, item: WarehouseBean) {
        helper.setText(R.id.tv_remark, item.remark)
        // The number is turned into a string so that setText takes it as text, not as a resource
        // id.
        helper.setText(R.id.tv_num, item.orderNum.toString())
        helper.setText(R.id.tv_name, item.userName)
        // 单位转为毫秒
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.time.times(1000), "yyyy-MM-dd HH:mm:ss"))
    }
}
