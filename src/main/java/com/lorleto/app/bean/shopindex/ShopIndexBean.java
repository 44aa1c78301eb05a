/*
 * Gson model of a shop index payload: each top-level JSON key fills one section, such as boxes,
 * three activity slots, a middle banner, banner and navigation lists, goods boxes, notices and a
 * diary dialog, plus a cart count and search box text. Unlike GoodsBean, no getter here replaces
 * null, so any section or list missing from the JSON comes back as null and callers must check
 * before use. The nested NoticeBoxBean holds one notice entry and follows the same null rules.
 */
package com.lorleto.app.bean.shopindex;

import com.lorleto.app.base.bean.BaseBean;
import com.lorleto.app.bean.GoodsBoxBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopIndexBean extends BaseBean {

    /**
     * Single object for the "box_1" key; box_2 below is a separate type, so the two boxes are
     * parsed differently.
     */
    @SerializedName("box_1")
    private Box1Bean box1;
    /**
     * The three activity slots share ActivityBean and differ only by JSON key, so each may be null
     * on its own.
     */
    @SerializedName("activity_1")
    private ActivityBean activity1;
    @SerializedName("activity_2")
    private ActivityBean activity2;
    @SerializedName("activity_3")
    private ActivityBean activity3;
    /**
     * A single banner object, unlike "banner" below, which is a list of the same type.
     */
    @SerializedName("banner_index_middle")
    private BannerBean bannerIndexMiddle;
    @SerializedName("banner")
    private List<BannerBean> banner;
    @SerializedName("navigation")
    private List<NavigationBean> navigation;
    @SerializedName("box_2")
    private Box2Bean box2;
    /**
     * Uses GoodsBoxBean from the parent bean package rather than a nested type of this package.
     */
    @SerializedName("goods_box")
    private List<GoodsBoxBean> goodsBox;
    @SerializedName("notice_box")
    private List<NoticeBoxBean> noticeBox;

    /**
     * Reads as 0 when the key is absent.
     */
    @SerializedName("cart_number")
    private int cartNumber;

    @SerializedName("search_box")
    private String searchBox;

    /**
     * Not part of toString, so it never appears in logged output of this bean.
     */
    @SerializedName("diary")
    private DiaryDialogBean diary;

    public DiaryDialogBean getDiary() {
        return diary;
    }

    public void setDiary(DiaryDialogBean diary) {
        this.diary = diary;
    }

    /**
     * Concatenates fields for logging; nested beans print through their own toString, and null
     * sections print as "null". diary is left out.
     */
    @Override
    public String toString() {
        return "ShopIndexBean{" +
                "cartNumber=" + cartNumber +
                ", searchBox='" + searchBox + '\'' +
                ", box1=" + box1 +
                ", activity1=" + activity1 +
                ", activity2=" + activity2 +
                ", activity3=" + activity3 +
                ", bannerIndexMiddle=" + bannerIndexMiddle +
                ", banner=" + banner +
                ", navigation=" + navigation +
                ", box2=" + box2 +
                ", goodsBox=" + goodsBox +
                ", noticeBox=" + noticeBox +
                '}';
    }

    public int getCartNumber() {
        return cartNumber;
    }

    public void setCartNumber(int cartNumber) {
        this.cartNumber = cartNumber;
    }

    /**
     * Returns null, not "", when the key is absent, unlike the String getters of GoodsBean.
     */
    public String getSearchBox() {
        return searchBox;
    }

    public void setSearchBox(String searchBox) {
        this.searchBox = searchBox;
    }

    public Box1Bean getBox1() {
        return box1;
    }

    public void setBox1(Box1Bean box1) {
        this.box1 = box1;
    }

    public ActivityBean getActivity1() {
        return activity1;
    }

    public void setActivity1(ActivityBean activity1) {
        this.activity1 = activity1;
    }

    public ActivityBean getActivity2() {
        return activity2;
    }

    public void setActivity2(ActivityBean activity2) {
        this.activity2 = activity2;
    }

    public ActivityBean getActivity3() {
        return activity3;
    }

    public void setActivity3(ActivityBean activity3) {
        this.activity3 = activity3;
    }

    public BannerBean getBannerIndexMiddle() {
        return bannerIndexMiddle;
    }

    public void setBannerIndexMiddle(BannerBean bannerIndexMiddle) {
        this.bannerIndexMiddle = bannerIndexMiddle;
    }

    /**
     * Returns the list held by this bean, so a caller that changes it changes this bean's data.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<NavigationBean> getNavigation() {
        return navigation;
    }

    public void setNavigation(List<NavigationBean> navigation) {
        this.navigation = navigation;
    }

    public Box2Bean getBox2() {
        return box2;
    }

    public void setBox2(Box2Bean box2) {
        this.box2 = box2;
    }

    /**
     * May be null or empty; callers iterating it need both checks.
     */
    public List<GoodsBoxBean> getGoodsBox() {
        return goodsBox;
    }

    public void setGoodsBox(List<GoodsBoxBean> goodsBox) {
        this.goodsBox = goodsBox;
    }

    public List<NoticeBoxBean> getNoticeBox() {
        return noticeBox;
    }

    public void setNoticeBox(List<NoticeBoxBean> noticeBox) {
        this.noticeBox = noticeBox;
    }

    /**
     * One notice entry; its String getters return null for missing keys and its ints read as 0.
     */
    public static class NoticeBoxBean extends BaseBean {

        @SerializedName("notice_id")
        private int noticeId;
        @SerializedName("title")
        private String title;
        /**
         * An int code with no meaning assigned here; readers decide what each value selects.
         */
        @SerializedName("type")
        private int type;
        /**
         * bodyUrl and content are separate keys and parse independently, so either or both may be
         * null.
         */
        @SerializedName("body_url")
        private String bodyUrl;
        @SerializedName("content")
        private String content;

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBodyUrl() {
            return bodyUrl;
        }

        public void setBodyUrl(String bodyUrl) {
            this.bodyUrl = bodyUrl;
        }
    }

}
