/*
 * Gson model of one goods item: Gson fills each field from the JSON key named in its
 * @SerializedName, and the getters hand the values to callers. Every String getter turns null into
 * "", so an absent key reads as an empty string rather than null; int fields read as 0 when the
 * key is absent. Prices are kept as the strings the JSON carries, and nothing here parses them as
 * numbers.
 */
package com.lorleto.app.bean.shopindex;

import com.lorleto.app.base.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class GoodsBean extends BaseBean {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("brief")
    private String brief;
    /**
     * Market, shop and materials prices are all plain strings, so any comparison or arithmetic
     * must parse them first.
     */
    @SerializedName("market_price")
    private String marketPrice;
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("img")
    private String img;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("materials_price")
    private String materialsPrice;
    @SerializedName("sales_sum")
    private int salesSum;
    /**
     * Kept as the raw int sent in the JSON; this class gives the values no meaning and does no
     * boolean conversion.
     */
    @SerializedName("is_free_shipping")
    private int isFreeShipping;

    @SerializedName("goods_type")
    private String goodsType;

    @SerializedName("rebate")
    private String rebate;

    /**
     * Returns "" when the JSON had no "rebate" key or an explicit null.
     */
    public String getRebate() {
        return rebate == null ? "" : rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }
    /**
     * Declared after the rebate accessors, but Gson binds fields by annotation, not by position,
     * so this order has no effect on parsing.
     */
    @SerializedName("click_count")
    private int clickCount;

    /**
     * Primitive, so a missing "id" key yields 0, which cannot be told apart from a real id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief == null ? "" : brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getMarketPrice() {
        return marketPrice == null ? "" : marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getShopPrice() {
        return shopPrice == null ? "" : shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName == null ? "" : categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMaterialsPrice() {
        return materialsPrice == null ? "" : materialsPrice;
    }

    public void setMaterialsPrice(String materialsPrice) {
        this.materialsPrice = materialsPrice;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getSalesSum() {
        return salesSum;
    }

    public void setSalesSum(int salesSum) {
        this.salesSum = salesSum;
    }

    public int getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(int isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getGoodsType() {
        return goodsType == null ? "" : goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
}
