package com.lorleto.app.wiki

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.server.ShopServer
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WikiTest {
    private val server: ShopServer = Screen.serve()

    @After
    fun stop() = server.stop().also { Matisse.picked.clear() }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())
    private fun View.text(id: Int) = (all().first { it.id == id } as TextView).text.toString()
    private fun Activity.view(id: Int) = window.decorView.all().first { it.id == id }
    private fun Activity.list(id: Int) = view(id) as RecyclerView
    private fun RecyclerView.tap(row: Int, id: Int = View.NO_ID) =
        getChildAt(row).let { if (id == View.NO_ID) it else it.all().first { v -> v.id == id } }.performClick().also { Screen.settle() }
    private fun RecyclerView.texts() = all().filterIsInstance<TextView>().joinToString(" ") { it.text }
    private fun baike(): Activity {
        Screen.signIn(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Permission.Group.STORAGE, *Permission.Group.CAMERA)
        return Screen.launch().also { it.view(R.id.ll_baike).performClick(); Screen.settle() }
    }
    private fun votes(table: String) = server.rows(table).map { it.values.toList() }

    @Test
    fun funnyFeedVotesAndPublishWithTwoPictures() {
        val main = baike()
        main.list(R.id.list_funny).tap(0, R.id.tv_cai)
        assertEquals(listOf(listOf(4, 1, 2)), votes("article_zan"))
        main.view(R.id.iv_publish).performClick()
        val publish = Screen.next(main)
        Matisse.picked.add(File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path)
        for (id in listOf(R.id.iv_img1, R.id.iv_img2)) publish.view(id).performClick().also { Screen.settle() }
        for ((id, hint) in listOf(R.id.et_title to "请输入标题", R.id.et_brife to "请输入简介", R.id.et_content to "请输入内容")) {
            publish.view(R.id.tv_submit).performClick()
            assertEquals(hint, Screen.toast())
            (publish.view(id) as EditText).setText("$hint!")
        }
        publish.view(R.id.tv_submit).performClick(); Screen.settle()
        assertEquals("发布成功", Screen.toast())
        val posted = server.rows("article").last()
        assertEquals(listOf(2, "请输入标题!", 1), listOf(posted["category_id"], posted["title"], posted["user_id"]))
        assert(server.file(posted["img"] as String) != null && server.file(posted["body_img"] as String) != null)
        assert("请输入标题!" in main.list(R.id.list_funny).texts())
    }

}
