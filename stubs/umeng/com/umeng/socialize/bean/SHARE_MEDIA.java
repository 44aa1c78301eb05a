// Replacement for Umeng's SHARE_MEDIA (com.umeng.socialize.bean): the WeChat platforms only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
