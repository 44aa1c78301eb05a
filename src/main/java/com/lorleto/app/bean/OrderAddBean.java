/*
 * Holds a Gson-bound reply with a payment flag, an order number, a url, a jump url and a jump id.
 * The getters return fields unchanged, so absent keys give null strings.
 */
package com.lorleto.app.bean;

import com.google.gson.annotations.SerializedName;

public class OrderAddBean {

    /**
     * isPay is an int, so a missing key and an explicit 0 look the same to callers.
     */
    @SerializedName("is_pay")
    private int isPay;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("url")
    private String url;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("jump_id")
    private String jumpId;

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpId() {
        return jumpId;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }
}
