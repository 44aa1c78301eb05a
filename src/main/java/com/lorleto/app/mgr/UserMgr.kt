/*
 * Keeps login state and user data in a singleton. Each property getter calls BaseMgr.getSave with
 * a key and a default, and each setter calls save with the same key, so reads return what was last
 * saved under that key.
 */
package com.lorleto.app.mgr

import com.lorleto.app.base.BaseMgr
import com.lorleto.app.bean.CheckUserBean
import com.lorleto.app.bean.UserInfoBean

/**
 * describe:用户管理类
 */
class UserMgr : BaseMgr() {
    companion object {
        val instance: UserMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserMgr()
        }
        /**
         * This gets the same JVM name as in OrderMgr, because the instance getter already takes
         * the name getInstance.
         */
        @JvmName("instanceOf") fun getInstance() = instance
    }

    //是否登录
    var isLogin: Boolean
        get() = super.getSave("islogin", false)
        set(value) {
            super.save(value, "islogin")
        }

    //token
    var token: String
        get() = super.getSave("token", "")
        set(value) {
            // Setter and getter share the key "token"; the getter passes an empty string as the
            // default.
            super.save(value, "token")
        }

    //用户信息
    var userInfo: UserInfoBean
        get() = super.getSave("userInfo", UserInfoBean())
        set(value) {
            super.save(value, "userInfo")
        }

    //用户校验信息
    var userCheck: CheckUserBean
        get() = super.getSave("userCheck", CheckUserBean(0,0,0,0))
        set(value) {
            super.save(value, "userCheck")
        }
    //绑定id
    var bindId: String
        get() = super.getSave("bindid", "")
        set(value) {
            super.save(value, "bindid")
        }

}
