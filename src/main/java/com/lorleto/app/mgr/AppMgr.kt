/*
 * Exposes one Boolean flag stored under a fixed key, read as false until saved.
 */
package com.lorleto.app.mgr

import com.lorleto.app.base.BaseMgr

object AppMgr : BaseMgr() {
    var monthPlanDialogIgnore: Boolean
        get() = getSave("monthPlanDialogIgnore", false)
        set(value) = save(value, "monthPlanDialogIgnore")
}
