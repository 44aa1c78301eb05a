/*
 * Opens driving directions to a latitude/longitude in one of three installed map apps: Baidu, Amap
 * or Tencent. Each method follows the same steps. It checks the app's package, builds that app's
 * URI scheme with the destination name and coordinates, and starts an Intent. If the app is
 * missing, it shows a toast instead.
 */
package com.lorleto.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lorleto.app.R
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

object MapUtils {
    /**
     * These are the display names of the three apps, which callers can offer as choices.
     */
    const val BD_MAP = "百度地图"
    const val GD_MAP = "高德地图"
    const val TX_MAP = "腾讯地图"
    /**
     * 打开百度地图
     */
    fun openBaiDuMap(context: Context, name: String = "", lat: Double, lng: Double) {
        // The URI is only launched when this package is installed. Otherwise the user gets a toast
        // and nothing starts.
        if (AppUtils.isAppInstalled("com.baidu.BaiduMap")) {
            val intent = Intent()
            intent.data =
                Uri.parse(
                    "baidumap://" + "map/direction?destination=latlng:"
                            + lat + ","
                            + lng + "|name:" + name + "&mode=driving"
                )
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("您未安装百度地图")
        }
    }

    /**
     * 打开高德地图
     */
    fun openGdMap(context: Context, name: String = "", lat: Double, lng: Double) {
        if (AppUtils.isAppInstalled("com.autonavi.minimap")) {
            val intent = Intent()
            // The start coordinates slat and slon are left empty. Only the destination dlat and
            // dlon, the name and the app label from app_name are filled in.
            intent.data =
                Uri.parse(
                    "androidamap://route?" +
                            "sourceApplication=" + StringUtils.getString(R.string.app_name) +
                            //路线规划
                            "&slat=&slon=&dlat=" + lat + "&dlon=" + lng +
                            "&dname=" + name + "&dev=0&t=2"
                )
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("您未安装高德地图")
        }
    }

    /**
     * 打开腾讯地图
     */
    fun openTxMap(context: Context, name: String = "", lat: Double, lng: Double) {
        if (AppUtils.isAppInstalled("com.tencent.map")) {
            val intent = Intent()
            intent.data =
                Uri.parse(
                    "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=$name&tocoord=$lat,$lng&policy=0&referer=appName"
                )
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("您未安装腾讯地图")
        }

    }

}
