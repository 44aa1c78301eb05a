/*
 * Registers app-wide default header and footer builders for SmartRefreshLayout. The classic header
 * gets theme colours, and the classic footer gets a 20-unit icon size.
 */
package com.lorleto.app.utils

import android.content.Context
import com.lorleto.app.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

object SmartRefreshLayoutTools {
    /**
     * This runs once, on the first access to the object. That access has to happen before any
     * SmartRefreshLayout is created, or the defaults are not applied.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            layout.setPrimaryColorsId(
                R.color.color_white,
                R.color.color_555555
            )//全局设置主题颜色
            return@setDefaultRefreshHeaderCreator ClassicsHeader(context)//指定为经典Header
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            //指定为经典Footer
            return@setDefaultRefreshFooterCreator ClassicsFooter(context).setDrawableSize(20F)
        }

    }
}
