// Shop-server stand-in for runs and tests, not part of the app: the paths the app calls at its start
// (MainActivity, shop home) and on the account screens.
package com.lorleto.server

import java.util.UUID
import kotlin.random.Random

internal fun ShopServer.startRoutes() {
    route("Region") { rows("region") }
    route("UserInfo") {
        val u = user
        if (this["type"] == "edit") {
            for (k in listOf("sex", "province", "city", "district")) form[k]?.let { u[k] = it.toInt() }
            for (k in listOf("nickname", "birthday")) form[k]?.let { u[k] = it }
            form["user_img"]?.let { u["img"] = url(it) }
        }
        userInfo(u)
    }
    route("DiaryStatus") { diaryStatus(user) }
    route("CartInfo") { mapOf("cart_number" to cartNumber(user)) }
    route("index") {
        @Suppress("UNCHECKED_CAST")
        index + mapOf(
            "notice_box" to notices(),
            // The flash sale runs until midnight.
            "activity_1" to (index["activity_1"] as Map<String, Any?>) + ("end_time" to midnight()),
            "box_2" to (index["box_2"] as Map<String, Any?>) + ("data" to
                rows("goods").sortedByDescending { sold(it) }.take(4).map { goods(it) }),
            "cart_number" to (me?.let { cartNumber(it) } ?: 0),
            "diary" to me?.let { diaryStatus(it) })
    }
    route("Notice/detail") {
        val n = rows("notice").find { it["notice_id"] == int("id") } ?: throw Fail("公告不存在")
        Html("<h3>${n["title"]}</h3><p>${n["content"]}</p>")
    }
    route("GoodsList") {
        val id = int("category_id")
        page(rows("goods").filter {
            (id == 0 || it["category_id"] == id || category(it["category_id"])?.get("parent_id") == id) &&
                (it["name"] as String).contains(this["key"]) && (this["type"].isEmpty() || this["type"] in it["tags"] as List<*>)
        }.map { goods(it) }, int("page"))
    }
    route("Upload/Img") {
        user
        val name = "${this["up_file"]}/${UUID.randomUUID()}.jpg"
        files[name] = parts["image"] ?: throw Fail("请选择图片")
        mapOf("img" to "files/$name", "img_url" to url("files/$name"))
    }
}

internal fun ShopServer.accountRoutes() {
    route("sms") {
        val known = userOf(this["phone"]) != null
        if (!Regex("1\\d{10}").matches(this["phone"])) throw Fail("请输入正确的手机号")
        if (this["type"] == "register" && known) throw Fail("该手机号已注册")
        if (this["type"] == "retrievePassword" && !known) throw Fail("该手机号未注册")
        // The code is only kept in smsCodes, where the sms check and lastSmsCode read it; no text
        // message is sent to the phone.
        smsCodes[this["phone"]] = "%06d".format(Random.nextInt(1000000))
        null
    }
    route("register") {
        checkCode()
        if (userOf(this["phone"]) != null) throw Fail("该手机号已注册")
        token(newUser(this["phone"].takeLast(4).let { "用户$it" }, ""))
    }
    route("login") {
        if (this["login_type"] == "wx_app_plugins") {
            rows("user").find { it["unionid"] != "" && it["unionid"] == this["unionid"] }?.let { token(it) }
                ?: mapOf("token" to "", "is_bind" to 0, "bind_id" to insert("bind", "bind_id", form.toMutableMap())["bind_id"].toString())
        } else {
            val u = userOf(this["account"]) ?: throw Fail("该手机号未注册")
            if (u["password"] != this["password"]) throw Fail("密码错误")
            token(u)
        }
    }
    route("Login/bindCheck") { mapOf("is_register" to if (userOf(this["phone"]) != null) 1 else 0) }
    route("Login/bind") {
        val wx = rows("bind").find { it["bind_id"].toString() == this["bind_id"] } ?: throw Fail("微信授权已失效，请重新登录")
        checkCode()
        val u = userOf(this["phone"]) ?: newUser(wx["nickname"] as String, wx["iconurl"] as String)
        u["unionid"] = wx["unionid"]
        rows("bind").remove(wx)
        token(u)
    }
    route("PasswordRetrieve") {
        val u = userOf(this["phone"]) ?: throw Fail("该手机号未注册")
        checkCode()
        u["password"] = this["password"]
        null
    }
}
