/*
 * Fragment counterpart: each emptyView call inflates a new, unparented empty-state view from the
 * attached context.
 */
package com.lorleto.app.base.ui

import android.view.LayoutInflater
import android.view.View
import com.lorleto.app.R

open class BaseListFragment : BaseFragment() {
    private var emptyView: View? = null
    protected fun emptyView(): View {
        return LayoutInflater.from(context).inflate(R.layout.view_empty, null, false)
    }
}
