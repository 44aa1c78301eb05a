/*
 * Holds a checkout-style JSON payload that Gson binds through the @SerializedName keys. It carries
 * a note, an address, a goods count, four double amounts and payment and goods lists, and each
 * count or amount has a companion String read from the matching "_name" key. Every accessor only
 * reads or writes its field, with no checks and no derived values. Unlike GoodsInfoBean, no getter
 * here swaps null for an empty default.
 */
package com.lorleto.app.bean;

import com.lorleto.app.base.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Nothing in this class calls or overrides a BaseBean member, so every field below is read and
 * written only through its own accessors.
 */
public class BuyBean extends BaseBean {

    @SerializedName("user_note")
    private String userNote;
    @SerializedName("address")
    private AddressBean address;
    /**
     * When a key is missing from the JSON, Gson leaves primitives at their defaults: buyGoodsNum
     * reads 0 and each amount reads 0.0, which callers cannot tell apart from a real zero.
     */
    @SerializedName("buy_goods_num")
    private int buyGoodsNum;
    @SerializedName("buy_goods_num_name")
    private String buyGoodsNumName;
    @SerializedName("goods_amount")
    private double goodsAmount;
    @SerializedName("goods_amount_name")
    private String goodsAmountName;
    @SerializedName("shipping_fee")
    private double shippingFee;
    @SerializedName("shipping_fee_name")
    private String shippingFeeName;
    @SerializedName("materials_fee")
    private double materialsFee;
    @SerializedName("materials_fee_name")
    private String materialsFeeName;
    /**
     * totalAmount is stored on its own and never recomputed. With goodsAmount 10.0, shippingFee
     * 2.0 and materialsFee 1.0, it is 13.0 only if the JSON or setTotalAmount put 13.0 there.
     */
    @SerializedName("total_amount")
    private double totalAmount;
    @SerializedName("total_amount_name")
    private String totalAmountName;
    /**
     * The lists, the strings and address stay null when their keys are absent, so callers need a
     * null check before using them.
     */
    @SerializedName("payment")
    private List<PaymentBean> payment;
    @SerializedName("goods_list")
    private List<CartBean> goodsList;

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public int getBuyGoodsNum() {
        return buyGoodsNum;
    }

    public void setBuyGoodsNum(int buyGoodsNum) {
        this.buyGoodsNum = buyGoodsNum;
    }

    public String getBuyGoodsNumName() {
        return buyGoodsNumName;
    }

    public void setBuyGoodsNumName(String buyGoodsNumName) {
        this.buyGoodsNumName = buyGoodsNumName;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getGoodsAmountName() {
        return goodsAmountName;
    }

    public void setGoodsAmountName(String goodsAmountName) {
        this.goodsAmountName = goodsAmountName;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getShippingFeeName() {
        return shippingFeeName;
    }

    public void setShippingFeeName(String shippingFeeName) {
        this.shippingFeeName = shippingFeeName;
    }

    public double getMaterialsFee() {
        return materialsFee;
    }

    public void setMaterialsFee(double materialsFee) {
        this.materialsFee = materialsFee;
    }

    public String getMaterialsFeeName() {
        return materialsFeeName;
    }

    public void setMaterialsFeeName(String materialsFeeName) {
        this.materialsFeeName = materialsFeeName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmountName() {
        return totalAmountName;
    }

    public void setTotalAmountName(String totalAmountName) {
        this.totalAmountName = totalAmountName;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this bean.
     */
    public List<PaymentBean> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentBean> payment) {
        this.payment = payment;
    }

    public List<CartBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<CartBean> goodsList) {
        this.goodsList = goodsList;
    }
}
