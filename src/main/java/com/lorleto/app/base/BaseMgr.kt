package com.lorleto.app.base

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.io.Serializable

/**
 * Persistent key-value store of the managers: save keeps the serialized value in SharedPreferences,
 * saveDisk keeps it as a file in filesDir; both survive a restart of the app.
 */
open class BaseMgr {
    /**
     * Serialized, then Base64, because SharedPreferences holds only strings.
     */
    fun save(value: Serializable, key: String) {
        SPUtils.getInstance().put(key, EncodeUtils.base64Encode2String(ConvertUtils.serializable2Bytes(value)))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getSave(key: String, default: T): T {
        // A missing key gives default. A stored value of another type fails where the caller uses
        // the result, not here.
        val text = SPUtils.getInstance().getString(key, null) ?: return default
        return ConvertUtils.bytes2Object(EncodeUtils.base64Decode(text)) as T
    }

    fun saveDisk(value: Serializable, key: String) {
        CacheDiskUtils.getInstance(Utils.getApp().filesDir).put(key, value)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getDiskSave(key: String, default: T): T =
        CacheDiskUtils.getInstance(Utils.getApp().filesDir).getSerializable(key, default) as T
}
