/*
 * Lists the places an order can come from.
 */
package com.lorleto.app.ui.shop

enum class OrderFrom {
    GoodsDetail, Cart, Order
}
