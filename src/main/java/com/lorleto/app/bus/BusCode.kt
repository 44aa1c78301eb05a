/*
 * Defines a fixed set of distinct codes, all numeric strings except one integer, that other code
 * can compare against to tell messages apart; each value must stay unique, since a duplicate would
 * make two events indistinguishable.
 */
package com.lorleto.app.bus

object BusCode {
    /**
     * The only Int here; every other code is a String, so it never equals any of them.
     */
    const val NO_PARAMS = 0
    //个人页面刷新
    const val REFRESH_USER_PERSIONAL = "2"
    //我的购物车刷新
    const val REFRESH_SHOP_CAR = "3"
    //订单列表刷新
    const val REFRESH_ORDER_LIST = "4"
    //商品详情更改选择
    const val GOODS_DETAILS_SHOW_CHANGE = "5"
    //主页通知转到某个Fragment
    const val ROOT_SHOW_FRAGMENT = "6"
    //选择银行卡类型
    const val BANK_CARD_TYPE_SEL = "7"
    //选择银行卡
    const val BANK_CARD_SEL = "8"
    //选择地址经纬度
    const val SEL_ADDRESS_LATLNG = "9"
    //选择城市
    const val SEL_CITY = "10"
    //微信支付回调
    const val WECHAT_PAY_RESULT = "11"
    const val WECHAT_PAY_RESULT_CONFROM_ORDER = "12"
    const val WECHAT_PAY_RESULT_CHANGE_INVITE = "13"
    const val WECHAT_PAY_RESULT_VIP_UPGRADE = "14"
    const val LOCATION_INFO_REFRESH = "15"
    const val SEL_END_WIKI_DAKA_IMG = "16"
    const val UPLOAD_WIKI_IMG = "17"
    //刷新购物车数量
    const val CART_NUM_CHANGED = "18"
    //登录成功通知刷新数据
    const val LOGIN_SUCCESS = "19"
    const val REFRESH_FUNNEY = "20"
    const val ADD_MONTH_PLAN = "21"
}
