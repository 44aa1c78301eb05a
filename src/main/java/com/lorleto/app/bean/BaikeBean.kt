package com.lorleto.app.bean

import com.google.gson.annotations.SerializedName

/**
 * article_id	int	文章ID
category_id	int	分类ID
user_name	string	发布者昵称
user_img	string	发布者头像
img	string	文章封面
title	string	文章标题
brief	string	文章简介
body	string	文章富文本内容
body2	string	渐进式阅读 百科文章显示
body_url	string	文章url
click_count	int	点击数
time	long	发布时间
zan	int	点赞数
cai	int	踩数
count	int	评论热度
share_url	string	分享地址
share_img	string	分享图标
share_title	string	分享标题
share_desc	string	分享简介
category_name	string	分类名称
is_zan	int	是否点赞 1-是 0-否
is_cai	int	是否拍砖 1-是 0-否
pre	int	上一篇
next	int	下一篇
 */
data class BaikeBean(@SerializedName("body_url") val bodyUrl: String,
                     @SerializedName("article_id") val articleId: Int,
                     @SerializedName("body") val body: String,
                     @SerializedName("body2") val body2: String? = "",
                     @SerializedName("brief") val brief: String,
                     @SerializedName("cai") var cai: Int,
                     @SerializedName("category_id") val categoryId: Int,
                     @SerializedName("category_name") val categoryName: String,
                     @SerializedName("click_count") val clickCount: Int,
                     @SerializedName("count") var count: Int,
                     @SerializedName("img") val img: String,
                     @SerializedName("is_cai") var hasCai: Int,
                     @SerializedName("is_zan") var hasZan: Int,
                     @SerializedName("time") val time: Long,
                     @SerializedName("title") val title: String,
                     @SerializedName("user_img") val userImg: String,
                     @SerializedName("user_name") val userName: String,
                     @SerializedName("zan") var zan: Int,
                     @SerializedName("share_url") var shareUrl: String,
                     @SerializedName("share_img") val shareImg: String,
                     @SerializedName("share_title") val shareTitle: String,
                     @SerializedName("share_desc") val shareDesc: String,
                     @SerializedName("pre") val pre: Int,
                     @SerializedName("next") val next: Int
)
