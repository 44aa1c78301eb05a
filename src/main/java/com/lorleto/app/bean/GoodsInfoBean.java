/*
 * Binds a goods-detail JSON object through Gson @SerializedName keys. The fields cover ids, prices
 * kept as strings, counters, start and end times, shop and share text, nested address, comment and
 * group data, and image, spec and price-ladder lists. Getters normalize absent data: every String
 * getter turns null into "", and every List getter turns null into a new empty ArrayList. The
 * address, comment and tuanList getters still return null when those objects are absent.
 * CommentBean applies the same null-to-empty rules to the nested comment block.
 */
package com.lorleto.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoBean {

    @SerializedName("id")
    private int id;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("name")
    private String name;
    @SerializedName("brief")
    private String brief;
    /**
     * Prices are Strings, so any arithmetic needs parsing by the caller; for example, "12.50"
     * stays text, and a missing price reads as "" through its getter.
     */
    @SerializedName("market_price")
    private String marketPrice;
    @SerializedName("shop_price")
    private String shopPrice;
    @SerializedName("seckill_price")
    private String seckillPrice;
    @SerializedName("materials_price")
    private String materialsPrice;
    @SerializedName("click_count")
    private int clickCount;
    @SerializedName("sales_sum")
    private int salesSum;
    /**
     * Int and long fields have no fallback beyond Java's default, so an absent key reads as 0.
     */
    @SerializedName("number")
    private int number;
    /**
     * isFreeShipping, goodsCollect and shopCollect are ints rather than booleans, so callers
     * compare numeric values.
     */
    @SerializedName("is_free_shipping")
    private int isFreeShipping;
    @SerializedName("goods_type")
    private String goodsType;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("shipping_fee")
    private String shippingFee;
    @SerializedName("goods_collect")
    private int goodsCollect;
    @SerializedName("shop_collect")
    private int shopCollect;
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("shop_tel")
    private String shopTel;
    @SerializedName("body")
    private String body;
    @SerializedName("body_url")
    private String bodyUrl;
    /**
     * address has no null fallback in its getter, unlike the String and List fields, so a missing
     * JSON object reaches callers as null.
     */
    @SerializedName("address")
    private AddressBean address;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_img")
    private String shareImg;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_desc")
    private String shareDesc;
    /**
     * comment can be null for the same reason as address, even though CommentBean's own getters
     * never return null.
     */
    @SerializedName("comment")
    private CommentBean comment;
    @SerializedName("activity_id")
    private int activityId; //拼团ID
    @SerializedName("group_price")
    private String groupPrice; //拼团价
    @SerializedName("people")
    private int people;  //拼团人数
    @SerializedName("people_txt")
    private String peopleTxt; //拼团文字
    @SerializedName("pattern")
    private int pattern; //销售模式 0正常销售 1拼团 2秒杀
    @SerializedName("sales_sum_txt")
    private String salesSumTxt; //拼团已拼数量文字
    /**
     * tuanList is returned as stored, so it is null when the key is absent.
     */
    @SerializedName("tuan_list")
    private TuanListBean tuanList;  //拼团列表
    /**
     * Because this is declared as List<?>, Gson has no element class to bind to. It fills the list
     * with its generic objects (maps for JSON objects, plus numbers and strings), which callers
     * must inspect themselves.
     */
    @SerializedName("price_ladder")
    private List<?> priceLadder; //阶梯价

    @SerializedName("img")
    private List<String> img;
    @SerializedName("spec")
    private List<SpecBean> spec;

    public String getShareUrl() {
        // Returning "" for null lets callers concatenate the value or test isEmpty() without a
        // null check; the field itself stays null.
        return shareUrl == null ? "" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg == null ? "" : shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle == null ? "" : shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc == null ? "" : shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public List<SpecBean> getSpec() {
        // When spec is null, each call returns a fresh empty ArrayList that is not stored, so
        // adding to it does not change the bean. A non-null spec is returned by reference, so
        // edits to it do stick.
        return spec == null ? new ArrayList<>() : spec;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSeckillPrice() {
        return seckillPrice == null ? "" : seckillPrice;
    }

    public void setSeckillPrice(String seckillPrice) {
        this.seckillPrice = seckillPrice;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getShippingFee() {
        return shippingFee == null ? "" : shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public int getGoodsCollect() {
        return goodsCollect;
    }

    public void setGoodsCollect(int goodsCollect) {
        this.goodsCollect = goodsCollect;
    }

    public int getShopCollect() {
        return shopCollect;
    }

    public void setShopCollect(int shopCollect) {
        this.shopCollect = shopCollect;
    }

    public String getShopName() {
        return shopName == null ? "" : shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTel() {
        return shopTel == null ? "" : shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getBody() {
        return body == null ? "" : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBodyUrl() {
        return bodyUrl == null ? "" : bodyUrl;
    }

    public void setBodyUrl(String bodyUrl) {
        this.bodyUrl = bodyUrl;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public List<String> getImg() {
        // Same fallback as getSpec: a null img yields a new, unsaved empty list on every call.
        return img == null ? new ArrayList<>() : img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getGroupPrice() {
        return groupPrice == null ? "" : groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public String getPeopleTxt() {
        return peopleTxt == null ? "" : peopleTxt;
    }

    public void setPeopleTxt(String peopleTxt) {
        this.peopleTxt = peopleTxt;
    }

    public int getPattern() {
        // The value is returned as-is; nothing here rejects codes outside those listed on the
        // field.
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public String getSalesSumTxt() {
        return salesSumTxt == null ? "" : salesSumTxt;
    }

    public void setSalesSumTxt(String salesSumTxt) {
        this.salesSumTxt = salesSumTxt;
    }

    public TuanListBean getTuanList() {
        return tuanList;
    }

    public void setTuanList(TuanListBean tuanList) {
        this.tuanList = tuanList;
    }

    public List<?> getPriceLadder() {
        // Same unsaved empty-list fallback as getSpec, so changes to the result persist only when
        // priceLadder was already set.
        return priceLadder == null ? new ArrayList<>() : priceLadder;
    }

    public void setPriceLadder(List<?> priceLadder) {
        this.priceLadder = priceLadder;
    }

    /**
     * spec's setter sits apart from its getter; assigning null here makes getSpec fall back to
     * empty lists again.
     */
    public void setSpec(List<SpecBean> spec) {
        this.spec = spec;
    }

    /**
     * Receives the "comment" JSON object through the outer comment field. Its getters follow the
     * outer null-to-empty rules, so getTitle, getDegree and getData never return null.
     */
    public static class CommentBean {
        @SerializedName("title")
        private String title;
        @SerializedName("count")
        private int count;
        @SerializedName("degree")
        private String degree;
        @SerializedName("data")
        private List<GoodsEvaluateBean> data;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCount() {
            // count is independent of data, so it need not equal getData().size(); a count of 120
            // with three entries in data is allowed.
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDegree() {
            return degree == null ? "" : degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public List<GoodsEvaluateBean> getData() {
            // A null data list yields a new empty list per call, and additions to that list are
            // not kept.
            return data == null ? new ArrayList<>() : data;
        }

        public void setData(List<GoodsEvaluateBean> data) {
            this.data = data;
        }
    }
}
