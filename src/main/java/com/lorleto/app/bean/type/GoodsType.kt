/*
 * Goods kinds, each carrying its lowercase string key in nameKey.
 */
package com.lorleto.app.bean.type

enum class GoodsType(val nameKey: String) {
    NORMAL("normal"),
    TUAN("tuan"),
    SECKILL("seckill"),
    PAIMAI("paimai"),
    UPDATE("update")
}
