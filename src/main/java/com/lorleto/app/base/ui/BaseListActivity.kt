/*
 * Title-bar activity with a helper that inflates the shared empty-state layout without attaching
 * it.
 */
package com.lorleto.app.base.ui

import android.view.LayoutInflater
import android.view.View
import com.lorleto.app.R

open class BaseListActivity : BaseTitleActivity() {
    private var emptyView: View? = null
    protected fun emptyView(): View {
        return LayoutInflater.from(this).inflate(R.layout.view_empty, null, false)
    }
}
