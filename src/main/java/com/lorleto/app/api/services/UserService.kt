/*
 * Declares the HTTP API of a shopping and community app as a Retrofit service interface:
 * addresses, cart, orders and payment, wallet, diary, wiki, lottery and account endpoints. Each
 * method maps to a POST on a relative path and returns an RxJava Observable of
 * BaseResponseBean<T>. T is the parsed payload type, or Void where only the envelope matters. Most
 * methods send form-encoded fields, some send a free-form field map, and one uploads multipart
 * parts. Several paths such as Buy, Goods, Order/add, OrderPay and UserRelation/edit are shared by
 * overloads that differ only in which fields they send or how the response is parsed.
 */
package com.lorleto.app.api.services

import com.lorleto.app.base.bean.BasePageBean
import com.lorleto.app.base.bean.BaseResponseBean
import com.lorleto.app.bean.AddressBean
import com.lorleto.app.bean.AreaBean
import com.lorleto.app.bean.AssembleBean
import com.lorleto.app.bean.BaikeBean
import com.lorleto.app.bean.BankCardBean
import com.lorleto.app.bean.BankCardTypeBean
import com.lorleto.app.bean.BindCheckBean
import com.lorleto.app.bean.BuyBean
import com.lorleto.app.bean.CartChooseBean
import com.lorleto.app.bean.CartInfoBean
import com.lorleto.app.bean.CartResultBean
import com.lorleto.app.bean.CheckUserBean
import com.lorleto.app.bean.CollectGoodsBean
import com.lorleto.app.bean.CollectShopBean
import com.lorleto.app.bean.CombineBean
import com.lorleto.app.bean.CommentReplyBean
import com.lorleto.app.bean.CommentRuleBean
import com.lorleto.app.bean.DiaryBean
import com.lorleto.app.bean.DiaryMonthListBean
import com.lorleto.app.bean.DiaryNewBeaN
import com.lorleto.app.bean.DiaryPagBean
import com.lorleto.app.bean.DiaryPhasesBean
import com.lorleto.app.bean.EvaluateMgrBean
import com.lorleto.app.bean.FlashBean
import com.lorleto.app.bean.GoodsEvaluateBean
import com.lorleto.app.bean.GoodsEvaluateInfoBean
import com.lorleto.app.bean.GoodsInfoBean
import com.lorleto.app.bean.ImageUploadBean
import com.lorleto.app.bean.LogBean
import com.lorleto.app.bean.LuckyFinishBean
import com.lorleto.app.bean.LuckyResultBean
import com.lorleto.app.bean.MessageBean
import com.lorleto.app.bean.MonthPlanInfoBean
import com.lorleto.app.bean.NoticeBean
import com.lorleto.app.bean.OrderAddBean
import com.lorleto.app.bean.OrderBean
import com.lorleto.app.bean.OrderExpressBean
import com.lorleto.app.bean.PingLunEndBeanBean
import com.lorleto.app.bean.RankBean
import com.lorleto.app.bean.RealNameBean
import com.lorleto.app.bean.RewardBean
import com.lorleto.app.bean.RewardReadBean
import com.lorleto.app.bean.RiliBeanBean
import com.lorleto.app.bean.ServiceBean
import com.lorleto.app.bean.ShareBean
import com.lorleto.app.bean.ShopManagerBean
import com.lorleto.app.bean.SpecPriceBean
import com.lorleto.app.bean.StoreDetailsBean
import com.lorleto.app.bean.StoreIndexBean
import com.lorleto.app.bean.SucaiBean
import com.lorleto.app.bean.SucaiThreeResultBean
import com.lorleto.app.bean.SucaiTypeGroupBean
import com.lorleto.app.bean.TeamBean
import com.lorleto.app.bean.TeamLogBean
import com.lorleto.app.bean.TokenBean
import com.lorleto.app.bean.TuanBean
import com.lorleto.app.bean.UserIndexBean
import com.lorleto.app.bean.UserInfoBean
import com.lorleto.app.bean.UserRelationEditBean
import com.lorleto.app.bean.UserVipBean
import com.lorleto.app.bean.VipGoodsResultBean
import com.lorleto.app.bean.WalletBean
import com.lorleto.app.bean.WalletCashBean
import com.lorleto.app.bean.WalletInfoBean
import com.lorleto.app.bean.WarehousePageBean
import com.lorleto.app.bean.WechatPayBean
import com.lorleto.app.bean.WikiClockResultBean
import com.lorleto.app.bean.WikiImgBean
import com.lorleto.app.bean.ZanCaiBean
import com.lorleto.app.bean.shopindex.DiaryDialogBean
import com.lorleto.app.bean.shopindex.GoodsBean
import com.lorleto.app.bean.shopindex.NavigationBean
import com.lorleto.app.bean.shopindex.ShopIndexBean

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserService {

    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("Address")
    fun addressAdd(@Field("consignee") consignee: String, @Field("phone") phone: String, @Field("province") province: Int, @Field("city") city: Int, @Field("district") district: Int, @Field("address") address: String, @Field("is_default") is_default: Int): Observable<BaseResponseBean<Void>>

    /**
     * 删除地址
     */
    @FormUrlEncoded
    @POST("Address/delete")
    fun addressDelete(@Field("address_id") address_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 编辑地址
     */
    @FormUrlEncoded
    @POST("Address")
    fun addressEdit(@Field("consignee") consignee: String, @Field("phone") phone: String, @Field("province") province: Int, @Field("city") city: Int, @Field("district") district: Int, @Field("address") address: String, @Field("is_default") is_default: Int, @Field("address_id") address_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 地址列表
     */
    @POST("AddressList")
    fun addressList(): Observable<BaseResponseBean<BasePageBean<AddressBean>>>

    /**
     * 地址查看
     */
    @FormUrlEncoded
    @POST("Address/read")
    fun addressRead(@Field("address_id") address_id: Int): Observable<BaseResponseBean<AddressBean>>

    /**
     * 银行列表
     */
    @POST("BankList")
    fun bankList(): Observable<BaseResponseBean<List<BankCardTypeBean>>>

    /**
     * 商品商城购买
     */
    @FormUrlEncoded
    @POST("Buy")
    fun buy(@Field("goods_id") goods_id: Int, @Field("goods_number") goods_number: Int, @Field("spec_key") spec_key: String = ""): Observable<BaseResponseBean<BuyBean>>

    /**
     * 商品秒杀购买
     */
    @FormUrlEncoded
    @POST("Buy")
    fun buy(@Field("goods_id") goods_id: Int, @Field("goods_number") goods_number: Int, @Field("activity_id") activity_id: Int): Observable<BaseResponseBean<BuyBean>>

    /**
     * 购物车购买
     */
    @FormUrlEncoded
    @POST("Buy")
    fun buy(@Field("cart_id") cart_id: String): Observable<BaseResponseBean<BuyBean>>

    /**
     * 商品团购购买
     */
    @FormUrlEncoded
    @POST("Buy")
    fun buy2(@Field("goods_id") goods_id: Int, @Field("goods_number") goods_number: Int, @Field("group_id") group_id: Int): Observable<BaseResponseBean<BuyBean>>

    /**
     * 订单再次购买
     */
    @FormUrlEncoded
    @POST("Buy")
    fun buyOrderSn(@Field("order_sn") order_sn: String): Observable<BaseResponseBean<BuyBean>>

    /**
     * 实名卡绑定
     */
    @FormUrlEncoded
    @POST("Card")
    fun card(@Field("type") type: String, @Field("code") code: String, @Field("phone") phone: String, @Field("card_no") card_no: String, @Field("bank_id") bank_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 银行卡检验
     */
    @FormUrlEncoded
    @POST("CardBankValidate")
    fun cardBankValidate(@Field("card_no") card_no: String): Observable<BaseResponseBean<BankCardTypeBean>>

    /**
     * 实名卡解绑
     */
    @FormUrlEncoded
    @POST("Card/delete")
    fun cardDelete(@Field("card_id") card_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 卡包列表
     */
    @FormUrlEncoded
    @POST("CardList")
    fun cardList(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<BankCardBean>>>

    /**
     * 加入购物车
     */
    @FormUrlEncoded
    @POST("Cart")
    fun cart(@Field("goods_id") goods_id: Int, @Field("goods_number") goods_number: Int, @Field("spec_key") spec_key: String = ""): Observable<BaseResponseBean<Void>>

    /**
     * 更新选中状态
     */
    @FormUrlEncoded
    @POST("Cart/choose")
    fun cartChoose(@Field("cart_id") cart_id: String, @Field("is_selected") is_selected: Int): Observable<BaseResponseBean<CartChooseBean>>

    /**
     * 删除购物车商品
     */
    @FormUrlEncoded
    @POST("Cart/delete")
    fun cartDelete(@Field("cart_id") cart_id: String): Observable<BaseResponseBean<Void>>

    /**
     * 编辑购物车商品
     */
    @FormUrlEncoded
    @POST("Cart/edit")
    fun cartEdit(@Field("cart_id") cart_id: Int, @Field("goods_number") goods_number: Int): Observable<BaseResponseBean<CartChooseBean>>

    /**
     * 购物车详情
     */
    @POST("CartInfo")
    fun cartInfo(): Observable<BaseResponseBean<CartInfoBean>>

    /**
     * 购物车列表
     */
    @FormUrlEncoded
    @POST("CartList")
    fun cartList(@Field("page") page: Int): Observable<BaseResponseBean<CartResultBean>>

    /**
     * 收藏商品列表
     */
    @FormUrlEncoded
    @POST("Collect/goods")
    fun collectGoods(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<CollectGoodsBean>>>

    /**
     * 收藏网点列表
     */
    @FormUrlEncoded
    @POST("Collect/shop")
    fun collectShop(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<CollectShopBean>>>

    /**
     * 组合列表
     */
    @POST("Combine")
    fun combine(): Observable<BaseResponseBean<CombineBean>>

    /**
     * 删除评论
     */
    @FormUrlEncoded
    @POST("Comment/delete")
    fun commentDelete(@Field("comment_id") comment_id: String): Observable<BaseResponseBean<Void>>

    /**
     * 评论列表
     */
    @FormUrlEncoded
    @POST("CommentList")
    fun commentList(@Field("type") type: Int, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<EvaluateMgrBean>>>

    /**
     * 回复评论
     */
    @FormUrlEncoded
    @POST("CommentReply")
    fun commentReply(@Field("comment_id") comment_id: Int, @Field("content") content: String): Observable<BaseResponseBean<Void>>

    /**
     * 二级评论列表
     */
    @FormUrlEncoded
    @POST("CommentReplyList")
    fun commentReplyList(@Field("comment_id") comment_id: Int, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<CommentReplyBean>>>

    /**
     * 评论积分规则
     */
    @POST("CommentRule")
    fun commentRule(): Observable<BaseResponseBean<CommentRuleBean>>

    /**
     * 评论赞踩
     */
    @FormUrlEncoded
    @POST("Comment/zan")
    fun commentZan(@Field("comment_id") comment_id: Int, @Field("type") type: Int): Observable<BaseResponseBean<ZanCaiBean>>

    /**
     * 创建日志
     */
    @FormUrlEncoded
    @POST("Diary")
    fun diary(@Field("type") type: String, @Field("diary_time") diary_time: Long = 0, @Field("diary_type_id") diary_type_id: Int = 4, @Field("diary_id") diary_id: String = "", @Field("data") data: String = ""): Observable<BaseResponseBean<DiaryBean>>
    /**
     * 创建月计划
     */
    @FormUrlEncoded
    @POST("Diary")
    fun diary(@Field("title") title: String, @Field("body") body: String, @Field("diary_time") diary_time: Long, @Field("diary_id") diary_id: String, @Field("type") type: String, @Field("diary_type_id") diary_type_id: Int = 4): Observable<BaseResponseBean<Void>>

    /**
     * 日志月历列表
     */
    @FormUrlEncoded
    @POST("DiaryCalendars")
    fun diaryCalendars(@Field("diary_date") diary_date: String): Observable<BaseResponseBean<RiliBeanBean>>

    /**
     * 删除日志
     */
    @FormUrlEncoded
    @POST("Diary/delete")
    fun diaryDelete(@Field("diary_id") diary_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 日志列表
     */
    @FormUrlEncoded
    @POST("DiaryList")
    fun diaryList(@Field("diary_user_id") diary_user_id: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<LogBean>>>

    /**
     * 月计划列表
     */
    @FormUrlEncoded
    @POST("DiaryMonthList")
    fun diaryMonthList(@Field("diary_user_id") diary_user_id: String = "", @Field("page") page: Int = 0): Observable<BaseResponseBean<DiaryMonthListBean>>

    /**
     * 获取月计划详情,编辑月计划
     */
    @FormUrlEncoded
    @POST("DiaryMonthPage")
    fun diaryMonthPage(@Field("diary_type_id") diary_type_id: Int = 4, @Field("diary_id") diary_id: Int): Observable<BaseResponseBean<MonthPlanInfoBean>>

    /**
     * 保存日志
     */
    @FormUrlEncoded
    @POST("DiaryNew")
    fun diaryNew(@FieldMap fields: Map<String, String>): Observable<BaseResponseBean<DiaryNewBeaN>>

    /**
     * 编辑日志
     */
    @POST("DiaryPage")
    fun diaryPage(): Observable<BaseResponseBean<DiaryPagBean>>

    /**
     * 编辑进度
     */
    @FormUrlEncoded
    @POST("DiaryPhasesPage")
    fun diaryPhasesPage(@Field("diary_id") diary_id: Int, @Field("tag_type") tag_type: String, @Field("page") page: Int): Observable<BaseResponseBean<DiaryPhasesBean>>

    /**
     * 新日志状态
     */
    @POST("DiaryStatus")
    fun diaryStatus(): Observable<BaseResponseBean<DiaryDialogBean>>

    /**
     * 团队日志
     */
    @FormUrlEncoded
    @POST("DiaryTeam")
    fun diaryTeam(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<TeamLogBean>>>

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("Feedback")
    fun feedback(@Field("body") body: String, @Field("img") img: String, @Field("contact") contact: String): Observable<BaseResponseBean<Void>>

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("Goods")
    fun goods(@Field("id") id: Int): Observable<BaseResponseBean<GoodsInfoBean>>

    /**
     * 团购，秒杀，超值购商品详情
     */
    @FormUrlEncoded
    @POST("Goods")
    fun goods(@Field("id") id: Int, @Field("type") type: String): Observable<BaseResponseBean<GoodsInfoBean>>

    /**
     * 秒杀商品详情
     */
    @FormUrlEncoded
    @POST("Goods")
    fun goods(@Field("id") id: Int, @Field("type") type: String, @Field("activity_id") activity_id: Int): Observable<BaseResponseBean<GoodsInfoBean>>

    /**
     * 社区商品详情
     */
    @FormUrlEncoded
    @POST("Goods")
    fun goods(@FieldMap fields: Map<String, String>): Observable<BaseResponseBean<GoodsInfoBean>>

    /**
     * 商品目录
     */
    @FormUrlEncoded
    @POST("GoodsCategory")
    fun goodsCategory(@Field("category_id") category_id: Int): Observable<BaseResponseBean<CombineBean>>

    /**
     * 收藏商品
     */
    @FormUrlEncoded
    @POST("Goods/collect")
    fun goodsCollect(@Field("goods_id") goods_id: Int, @Field("type") type: Int): Observable<BaseResponseBean<Void>>

    /**
     * 查看评论
     */
    @FormUrlEncoded
    @POST("GoodsComment")
    fun goodsComment(@Field("comment_id") comment_id: Int): Observable<BaseResponseBean<GoodsEvaluateInfoBean>>

    /**
     * 商品评价列表
     */
    @FormUrlEncoded
    @POST("GoodsCommentList")
    fun goodsCommentList(@Field("goods_id") goods_id: Int, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<GoodsEvaluateBean>>>

    /**
     * 评价赞
     */
    @FormUrlEncoded
    @POST("GoodsComment/zan")
    fun goodsCommentZan(@Field("comment_id") comment_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 社区商品列表
     */
    @FormUrlEncoded
    @POST("GoodsList")
    fun goodsList(@Field("category_id") category_id: Int, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<GoodsBean>>>

    /**
     * 搜索商品
     */
    @FormUrlEncoded
    @POST("GoodsList")
    fun goodsListSearch(@Field("key") key: String = "", @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<GoodsBean>>>

    /**
     * 秒抢购商品列表
     */
    @FormUrlEncoded
    @POST("GoodsList/seckill")
    fun goodsListSeckill(@Field("type") type: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<GoodsBean>>>

    /**
     * 团购
     */
    @FormUrlEncoded
    @POST("GoodsList/tuan")
    fun goodsListTuan(@Field("page") page: Int): Observable<BaseResponseBean<Void>>

    /**
     * 超值购商品列表
     */
    @FormUrlEncoded
    @POST("GoodsList")
    fun goodsListType(@Field("type") type: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<GoodsBean>>>

    /**
     * 规格价格
     */
    @FormUrlEncoded
    @POST("GoodsSpec")
    fun goodsSpec(@Field("goods_id") goods_id: Int, @Field("key") type: String): Observable<BaseResponseBean<SpecPriceBean>>

    /**
     * 首页
     */
    @POST("index")
    fun index(): Observable<BaseResponseBean<ShopIndexBean>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("login_type") loginType: Int, @Field("account") account: String, @Field("password") password: String): Observable<BaseResponseBean<TokenBean>>

    /**
     * Same login endpoint as the typed overload above, but the caller supplies the keys, so the
     * set of fields sent is whatever map it builds. Retrofit form-encodes each entry as one field,
     * and a null key or value makes the call throw before any request is sent. An empty map sends
     * an empty form body rather than failing. The response is parsed into TokenBean exactly as
     * with the three-field overload.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(@FieldMap fieldMap: Map<String, String>): Observable<BaseResponseBean<TokenBean>>

    /**
     * 验证三方绑定的手机号
     */
    @FormUrlEncoded
    @POST("Login/bindCheck")
    fun loginBindCheck(@Field("phone") phone: String): Observable<BaseResponseBean<BindCheckBean>>

    /**
     * 三方登录绑定手机号
     */
    @FormUrlEncoded
    @POST("Login/bind")
    fun loginbind(@Field("login_type") login_type: String, @Field("phone") phone: String, @Field("code") code: String, @Field("bind_id") bind_id: String): Observable<BaseResponseBean<TokenBean>>

    /**
     * 三方登录绑定手机号
     */
    @FormUrlEncoded
    @POST("Login/bind")
    fun loginbind(@Field("login_type") login_type: String, @Field("phone") phone: String, @Field("code") code: String, @Field("password") password: String, @Field("passwordVerify") passwordVerify: String, @Field("bind_id") bind_id: String, @Field("referrer") referrer: String): Observable<BaseResponseBean<TokenBean>>

    /**
     * 抽奖结果
     */
    @FormUrlEncoded
    @POST("Lottery")
    fun lottery(@Field("lot_id") lot_id: Int, @Field("order_sn") order_sn: String): Observable<BaseResponseBean<LuckyResultBean>>

    /**
     * 抽奖规则
     */
    @FormUrlEncoded
    @POST("Lottery/draw")
    fun lotteryDraw(@Field("lot_id") lot_id: Int, @Field("order_sn") order_sn: String): Observable<BaseResponseBean<LuckyFinishBean>>

    /**
     * 兑奖页面
     */
    @FormUrlEncoded
    @POST("LotteryRedeem")
    fun lotteryRedeem(@Field("lot_re_id") lot_re_id: Int): Observable<BaseResponseBean<RewardReadBean>>

    /**
     * 兑奖申请
     */
    @FormUrlEncoded
    @POST("LotteryRedeem/save")
    fun lotteryRedeemSave(@Field("lot_re_id") lot_re_id: Int, @Field("address_id") address_id: Int, @Field("user_note") user_note: String): Observable<BaseResponseBean<Void>>

    /**
     * 社区素材图库分类
     */
    @POST("MaterialGallery")
    fun materialGallery(): Observable<BaseResponseBean<SucaiBean>>

    /**
     * 素材图库
     */
    @FormUrlEncoded
    @POST("MaterialGalleryList")
    fun materialGalleryList(@Field("category_id") category_id: Int, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<WikiImgBean>>>

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("Message")
    fun message(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<MessageBean>>>

    /**
     * 标记已读
     */
    @FormUrlEncoded
    @POST("Message/read")
    fun messageRead(@Field("message_id") message_id: Int): Observable<BaseResponseBean<Void>>

    /**
     * 网点导航
     */
    @POST("Navigation")
    fun navigation(): Observable<BaseResponseBean<List<NavigationBean>>>

    /**
     * 最新公告
     */
    @POST("Notice")
    fun notice(): Observable<BaseResponseBean<List<NoticeBean>>>

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("Order")
    fun order(@Field("order_sn") order_sn: String): Observable<BaseResponseBean<OrderBean>>

    /**
     * 订单操作
     */
    @FormUrlEncoded
    @POST("OrderAction")
    fun orderAction(@Field("order_sn") order_sn: String, @Field("action") action: String, @Field("img") img: String = "", @Field("note") note: String = ""): Observable<BaseResponseBean<Void>>

    /**
     * 订单评价
     */
    @FormUrlEncoded
    @POST("OrderAction/comment")
    fun orderActionComment(@FieldMap map: Map<String,String> ): Observable<BaseResponseBean< PingLunEndBeanBean>>


    /**
     * 订单添加 社区
     */
    @FormUrlEncoded
    @POST("Order/add")
    fun orderAdd(@Field("pay_code") pay_code: String, @Field("address_id") address_id: Int, @Field("goods_id") goods_id: Int, @Field("goods_number") goods_number: Int, @Field("activity_id") activity_id: String, @Field("group_id") group_id: String): Observable<BaseResponseBean<OrderAddBean>>

    /**
     * 订单添加 购物车
     */
    @FormUrlEncoded
    @POST("Order/add")
    fun orderAdd(@Field("pay_code") pay_code: String, @Field("address_id") address_id: Int, @Field("cart_id") cart_ids: String): Observable<BaseResponseBean<OrderAddBean>>

    /**
     * 订单支付获取orderStr
     */
    @FormUrlEncoded
    @POST("Order/add")
    fun orderAdd2(@Field("pay_code") pay_code: String, @Field("address_id") address_id: Int, @Field("order_sn") order_sn: String): Observable<BaseResponseBean<OrderAddBean>>

    /**
     * 订单支付获取orderStr
     */
    @FormUrlEncoded
    @POST("OrderPay")
    fun orderAlipay(@Field("order_sn") page: String, @Field("pay_channel") pay_channel: String): Observable<BaseResponseBean<String>>

    /**
     * 待评价列表
     */
    @FormUrlEncoded
    @POST("Order/comment")
    fun orderComment(@Field("status") status: String, @Field("page") page: Int): Observable<BaseResponseBean<OrderAddBean>>

    /**
     * 订单物流
     */
    @FormUrlEncoded
    @POST("OrderExpress")
    fun orderExpress(@Field("order_sn") order_sn: String): Observable<BaseResponseBean<OrderExpressBean>>

    /**
     * 订单列表
     */
    @FormUrlEncoded
    @POST("OrderList")
    fun orderList(@Field("status") status: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<OrderBean>>>

    /**
     * 订单支付获取orderStr
     */
    @FormUrlEncoded
    @POST("OrderPay")
    fun orderPay(@Field("order_sn") page: String, @Field("pay_channel") pay_channel: String): Observable<BaseResponseBean<String>>

    /**
     * 订单支付获取orderStr
     */
    @FormUrlEncoded
    @POST("OrderPay")
    fun orderPayWechat(@Field("order_sn") page: String, @Field("pay_channel") pay_channel: String): Observable<BaseResponseBean<WechatPayBean>>

    /**
     * 特权商品列表
     */
    @FormUrlEncoded
    @POST("PageVip")
    fun pageVip(@Field("id") id: String, @Field("page") page: Int): Observable<BaseResponseBean<VipGoodsResultBean>>

    /**
     * 修改登陆密码
     */
    @FormUrlEncoded
    @POST("PasswordChange")
    fun passwordChange(@Field("old_password") old_password: String, @Field("password") password: String, @Field("passwordVerify") passwordVerify: String): Observable<BaseResponseBean<Void>>

    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @POST("PasswordPay")
    fun passwordPay(@Field("phone") phone: String, @Field("password") password: String, @Field("password_verify") passwordVerify: String, @Field("code") code: String): Observable<BaseResponseBean<Void>>

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("PasswordRetrieve")
    fun passwordRetrieve(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): Observable<BaseResponseBean<Void>>

    /**
     * 积分排行
     */
    @FormUrlEncoded
    @POST("Ranking")
    fun ranking(@Field("time") time: String, @Field("type") type: String): Observable<BaseResponseBean<RankBean>>

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("Real")
    fun real(@Field("code") code: String, @Field("name") name: String, @Field("idcard") idcard: String, @Field("img_1") img_1: String, @Field("img_2") img_2: String): Observable<BaseResponseBean<Void>>

    /**
     * 查看实名认证
     */
    @POST("Real/read")
    fun realRead(): Observable<BaseResponseBean<RealNameBean>>

    /**
     * 查看所在区域
     */
    @POST("Region")
    fun region(): Observable<BaseResponseBean<List<AreaBean>>>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("register")
    fun register(@Field("phone") phone: String, @Field("code") code: String, @Field("password") password: String, @Field("passwordVerify") passwordVerify: String, @Field("referrer") referrer: String): Observable<BaseResponseBean<TokenBean>>

    /**
     * 秒杀
     */
    @POST("Seckill")
    fun seckill(): Observable<BaseResponseBean<FlashBean>>


    /**
     * 服务网点
     */
    @POST("Service")
    fun service(): Observable<BaseResponseBean<List<ServiceBean>>>


    /**
     * 分享
     */
    @POST("Share")
    fun share(): Observable<BaseResponseBean<List<ShareBean>>>

    /**
     * 加盟商申请，编辑
     */
    @FormUrlEncoded
    @POST("Shop")
    fun shop(@FieldMap fieldMap: Map<String, String>): Observable<BaseResponseBean<Void>>

    /**
     * 收藏网点
     */
    @FormUrlEncoded
    @POST("Shop/collect")
    fun shopCollect(@Field("shop_id") shop_id: Int, @Field("type") type: Int): Observable<BaseResponseBean<Void>>

    /**
     * 网点详情
     */
    @FormUrlEncoded
    @POST("ShopDetail")
    fun shopDetail(@Field("shop_id") shop_id: Int): Observable<BaseResponseBean<StoreDetailsBean>>

    /**
     * 网点列表
     */
    @FormUrlEncoded
    @POST("ShopList")
    fun shopList(@Field("location") location: String, @Field("key") key: String, @Field("page") page: Int): Observable<BaseResponseBean<StoreIndexBean>>

    /**
     * 我的网点
     */
    @POST("ShopManage")
    fun shopManage(): Observable<BaseResponseBean<ShopManagerBean>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("sms")
    fun sms(@Field("phone") phone: String, @Field("type") type: String): Observable<BaseResponseBean<Void>>

    /**
     * 团队
     */
    @FormUrlEncoded
    @POST("Team")
    fun team(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<TeamBean>>>

    /**
     * 团购
     */
    @FormUrlEncoded
    @POST("Tuan")
    fun tuan(@Field("page") page: Int): Observable<BaseResponseBean<TuanBean>>

    /**
     * 参加的团购订单
     */
    @FormUrlEncoded
    @POST("TuanOrder")
    fun tuanOrder(@Field("status") status: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<AssembleBean>>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("Upload/Img")
    fun uploadImg(@Part up_file: MultipartBody.Part, @Part image: MultipartBody.Part): Observable<BaseResponseBean<ImageUploadBean>>

    /**
     * 我的中心
     */
    @POST("User")
    fun user(): Observable<BaseResponseBean<UserIndexBean>>

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("UserChangePhone")
    fun userChangePhone(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): Observable<BaseResponseBean<Void>>

    /**
     * 是否能转款，提币
     */
    @FormUrlEncoded
    @POST("UserCheck")
    fun userCheck(@Field("currency") currency: String): Observable<BaseResponseBean<CheckUserBean>>

    /**
     * 编辑个人资料
     */
    @FormUrlEncoded
    @POST("UserInfo")
    fun userInfo(@FieldMap field: Map<String, String>): Observable<BaseResponseBean<UserInfoBean>>

    /**
     * 我的兑奖列表
     */
    @FormUrlEncoded
    @POST("UserLottery")
    fun userLottery(@Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<RewardBean>>>

    /**
     * 用户父关系
     */
    @POST("UserRelation")
    fun userRelation(): Observable<BaseResponseBean<UserRelationEditBean>>

    /**
     * 编辑父关系
     */
    @FormUrlEncoded
    @POST("UserRelation/edit")
    fun userRelationEdit(@Field("code") code: String, @Field("user_code") user_code: String, @Field("phone") phone: String, @Field("pay_code") pay_code: String, @Field("pay_channel") pay_channel: String): Observable<BaseResponseBean<String>>
    /**
     * userRelationEdit, this method and userRelationEditWechat send the same five fields to the
     * same path and differ only in how the response data is parsed. The first two read it as a
     * String, while the Wechat variant reads it as WechatPayBean. The caller must pick the variant
     * whose payload type matches what the server returns for the pay_code and pay_channel it
     * sends. Otherwise the converter has to map one shape onto the other. userUpgrade and
     * userUpgradeAli split the same way on UserUpgrade, with pay_channel defaulting to app.
     */
    @FormUrlEncoded
    @POST("UserRelation/edit")
    fun userRelationEditAlipay(@Field("code") code: String, @Field("user_code") user_code: String, @Field("phone") phone: String, @Field("pay_code") pay_code: String, @Field("pay_channel") pay_channel: String): Observable<BaseResponseBean<String>>

    /**
     * 编辑父关系
     */
    @FormUrlEncoded
    @POST("UserRelation/edit")
    fun userRelationEditWechat(@Field("code") code: String, @Field("user_code") user_code: String, @Field("phone") phone: String, @Field("pay_code") pay_code: String, @Field("pay_channel") pay_channel: String): Observable<BaseResponseBean<WechatPayBean>>

    /**
     * 会员升级 微信
     */
    @FormUrlEncoded
    @POST("UserUpgrade")
    fun userUpgrade(@Field("id") id: Int, @Field("pay_code") pay_code: String, @Field("pay_channel") pay_channel: String = "app"): Observable<BaseResponseBean<WechatPayBean>>

    /**
     * 会员升级 ali
     */
    @FormUrlEncoded
    @POST("UserUpgrade")
    fun userUpgradeAli(@Field("id") id: Int, @Field("pay_code") pay_code: String, @Field("pay_channel") pay_channel: String = "app"): Observable<BaseResponseBean<String>>

    /**
     * 特权首页
     */
    @POST("UserVip")
    fun userVip(): Observable<BaseResponseBean<UserVipBean>>

    /**
     * 钱包首页
     */
    @POST("Wallet")
    fun wallet(): Observable<BaseResponseBean<List<WalletBean>>>

    /**
     * 查看提现
     */
    @FormUrlEncoded
    @POST("WalletCash")
    fun walletCash(@Field("currency") currency: String): Observable<BaseResponseBean<WalletCashBean>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("WalletCash/add")
    fun walletCashAdd(@Field("type") type: Int, @Field("card_id") card_id: Int, @Field("money") money: String, @Field("currency") currency: String): Observable<BaseResponseBean<Void>>

    /**
     * 兑换
     */
    @FormUrlEncoded
    @POST("Wallet/exchange")
    fun walletExchange(@Field("currency") currency: String, @Field("new_currency") new_currency: String, @Field("money") money: String): Observable<BaseResponseBean<Void>>

    /**
     * 钱包详细
     */
    @FormUrlEncoded
    @POST("WalletRecord")
    fun walletRecord(@Field("currency") currency: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<WalletInfoBean>>>

    /**
     * 我的仓库
     */
    @FormUrlEncoded
    @POST("Warehouse")
    fun warehouse(@Field("page") page: Int): Observable<BaseResponseBean<WarehousePageBean>>

    /**
     * 发布百科
     */
    @FormUrlEncoded
    @POST("Wiki")
    fun wiki(@Field("category_id") category_id: String, @Field("title") title: String, @Field("brief") brief: String, @Field("body") body: String, @Field("article_id") article_id: String, @Field("img") img: String, @Field("body_img") body_img: String): Observable<BaseResponseBean<Void>>

    /**
     * 百科文章
     */
    @FormUrlEncoded
    @POST("WikiArticle")
    fun wikiArticle(@Field("article_id") article_id: Int): Observable<BaseResponseBean<BaikeBean>>

    /**
     * 文章评论
     */
    @FormUrlEncoded
    @POST("WikiArticleComment")
    fun wikiArticleComment(@Field("article_id") article_id: Int, @Field("content") content: String): Observable<BaseResponseBean<Void>>

    /**
     * 文章评论列表
     */
    @FormUrlEncoded
    @POST("WikiArticleCommentList")
    fun wikiArticleCommentList(@Field("article_id") article_id: Int, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<CommentReplyBean>>>

    /**
     * 文章赞踩
     */
    @FormUrlEncoded
    @POST("WikiArticle/zan")
    fun wikiArticleZan(@Field("article_id") article_id: Int, @Field("type") type: Int): Observable<BaseResponseBean<ZanCaiBean>>

    /**
     * 打卡详情
     */
    @FormUrlEncoded
    @POST("WikiClock")
    fun wikiClock(@Field("location") location: String): Observable<BaseResponseBean<WikiClockResultBean>>

    /**
     * 社区添加打卡日志
     */
    @POST("WikiClock/add")
    fun wikiClockAdd(): Observable<BaseResponseBean<Void>>

    /**
     * 编辑打卡日志
     */
    @FormUrlEncoded
    @POST("WikiClock/edit")
    fun wikiClockEdit(@Field("clock_id") clock_id: Int, @Field("img") img: String): Observable<BaseResponseBean<Void>>

    /**
     * 打卡列表
     */
    @FormUrlEncoded
    @POST("WikiClockList")
    fun wikiClockList(@Field("category_id") category_id: Int, @Field("is_recommend") is_recommend: Int, @Field("location") location: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<WikiImgBean>>>

    /**
     * 删除百科
     */
    @FormUrlEncoded
    @POST("Wiki/delete")
    fun wikiDelete(@Field("article_id") article_id: String): Observable<BaseResponseBean<Void>>

    /**
     * 百科列表
     */
    @FormUrlEncoded
    @POST("WikiList")
    fun wikiList(@Field("category_id") category_id: String, @Field("wiki_type") wiki_type: String, @Field("page") page: Int): Observable<BaseResponseBean<BasePageBean<BaikeBean>>>

    /**
     * 素材分类
     */
    @POST("WikiMaterialGallery")
    fun wikiMaterialGallery(): Observable<BaseResponseBean<SucaiBean>>

    /**
     * 素材最多支持三级
     */
    @FormUrlEncoded
    @POST("WikiMaterialList")
    fun wikiMaterialList(@Field("material_key") material_key: String, @Field("page") page: Int): Observable<BaseResponseBean<SucaiThreeResultBean>>

    /**
     * 素材同级
     */
    @FormUrlEncoded
    @POST("WikiMaterialType")
    fun wikiMaterialType(@Field("category_id") category_id: Int, @Field("page") page: Int): Observable<BaseResponseBean<List<SucaiTypeGroupBean>>>

}
