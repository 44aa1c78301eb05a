/*
 * Robolectric tests for the wiki tab: the daily and funny feeds, article detail with comments,
 * publishing with pictures, check-in backgrounds, the material gallery and the user's own wiki
 * page. Helpers search the view tree by id directly, and lists are laid out tall so that every row
 * is a child view to click. Vote tables are read as lists of row values. In article_zan, a like on
 * article 3 by user 1 gives [3, 1, 1] and a dislike gives [3, 1, 2]. Matisse.picked is a static
 * queue of picked files, filled by tests and cleared in stop().
 */
package com.lorleto.app.wiki

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.server.ShopServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.permission.runtime.Permission
import com.zhihu.matisse.Matisse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WikiTest {
    private val server: ShopServer = Screen.serve()

    /**
     * Matisse.picked is static, so files queued by one test would otherwise be picked up in the
     * next.
     */
    @After
    fun stop() = server.stop().also { Matisse.picked.clear() }

    /**
     * Depth-first list of this view and all its descendants, with the view itself first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())
    /**
     * The first TextView with the id anywhere in the subtree. It throws if none exists.
     */
    private fun View.text(id: Int) = (all().first { it.id == id } as TextView).text.toString()
    /**
     * Searches the whole window, so views outside the content area, such as dialogs attached to
     * it, are found too.
     */
    private fun Activity.view(id: Int) = window.decorView.all().first { it.id == id }
    // Lays a list out tall enough to hold every row, so each row is a child to tap.
    private fun RecyclerView.tall() = apply {
        // Exact specs of 1080 by 6000 px force a layout tall enough that the list creates a child
        // for every row.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }
    private fun Activity.list(id: Int) = (view(id) as RecyclerView).tall()
    /**
     * With no id, the click goes to the row itself; otherwise it goes to the row's first
     * descendant with that id. Either way the click is settled afterwards.
     */
    private fun RecyclerView.tap(row: Int, id: Int = View.NO_ID) =
        tall().getChildAt(row).let { if (id == View.NO_ID) it else it.all().first { v -> v.id == id } }.performClick().also { Screen.settle() }
    /**
     * Joins all TextView texts with single spaces, so a check like "护肤 精华" matches two adjacent
     * views.
     */
    private fun RecyclerView.texts() = all().filterIsInstance<TextView>().joinToString(" ") { it.text }
    private fun baike(): Activity {
        Screen.signIn(server)
        // Grants storage and camera up front, so the picture picker and the uploads run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Permission.Group.STORAGE, *Permission.Group.CAMERA)
        return Screen.launch().also { it.view(R.id.ll_baike).performClick(); Screen.settle() }
    }
    /**
     * Each row as its values in column order. Assertions like [3, 1, 1] therefore depend on how
     * the server orders columns.
     */
    private fun votes(table: String) = server.rows(table).map { it.values.toList() }

    @Test
    fun dailyFeedVotesAndArticleWithCommentsVotesNeighboursAndShare() {
        val main = baike()
        val feed = main.list(R.id.list_feed)
        assertEquals(3, feed.childCount)
        feed.tap(0, R.id.tv_zan)
        // Liking the first feed item stores one vote row for article 3 by user 1.
        assertEquals(listOf(listOf(3, 1, 1)), votes("article_zan"))
        assertEquals("赞 1", feed.getChildAt(0).text(R.id.tv_zan))
        feed.tap(0)
        val info = Screen.next(main)
        val head = info.list(R.id.list_evaluate).getChildAt(0)
        assertEquals("睡前喝水 赞 1 踩 0", "${head.text(R.id.tv_title)} ${info.view(R.id.tv_zan).text(R.id.tv_zan)} ${info.view(R.id.tv_cai).text(R.id.tv_cai)}")
        val page = shadowOf(info.view(R.id.web_view) as android.webkit.WebView).lastLoadedUrl
        // The WebView loaded a URL on the local server, and reading it directly confirms the
        // article body is served.
        assert("睡前一小杯温水" in URL(page).readText())
        info.view(R.id.tv_cai).performClick(); Screen.settle()
        // The dislike replaces the like on the same row and does not add a second row.
        assertEquals(listOf(listOf(3, 1, 2)), votes("article_zan"))
        (info.view(R.id.et_content) as EditText).apply { setText("收藏了") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        Screen.settle()
        assertEquals("评论成功", Screen.toast())
        assertEquals("收藏了", server.rows("comment").last()["content"])
        info.list(R.id.list_evaluate).tap(1, R.id.tv_zan)
        // The like on the new comment is stored against that comment's id.
        assertEquals(listOf(server.rows("comment").last()["comment_id"], 1, 1), votes("comment_zan").single())
        assert("收藏了" in info.list(R.id.list_evaluate).texts() && "赞 1" in info.list(R.id.list_evaluate).texts())
        info.view(R.id.iv_right).performClick()
        assertEquals("分享成功", Screen.toast())
        // The header view is reused, so after iv_pre loads the neighbouring article its title
        // changes in place.
        info.view(R.id.iv_pre).performClick(); Screen.settle()
        assertEquals("春季护肤", head.text(R.id.tv_title))
    }

    @Test
    fun funnyFeedVotesAndPublishWithTwoPictures() {
        val main = baike()
        main.list(R.id.list_funny).tap(0, R.id.tv_cai)
        // A dislike on the first funny item stores a row for article 4.
        assertEquals(listOf(listOf(4, 1, 2)), votes("article_zan"))
        main.view(R.id.iv_publish).performClick()
        val publish = Screen.next(main)
        // One picked file is queued, and both image slots take it.
        Matisse.picked.add(File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }.path)
        for (id in listOf(R.id.iv_img1, R.id.iv_img2)) publish.view(id).performClick().also { Screen.settle() }
        // Each submit with a field missing shows that field's hint. The field is then filled with
        // hint plus "!", so the title becomes "请输入标题!".
        for ((id, hint) in listOf(R.id.et_title to "请输入标题", R.id.et_brife to "请输入简介", R.id.et_content to "请输入内容")) {
            publish.view(R.id.tv_submit).performClick()
            assertEquals(hint, Screen.toast())
            (publish.view(id) as EditText).setText("$hint!")
        }
        val joke = server.rows("article").first { it["article_id"] == 4 }
        // Adds 21 copies of the joke article with ids 100 to 120 and increasing times, so the
        // funny list holds more than one page.
        repeat(21) { server.rows("article") += joke.toMutableMap().apply { this["article_id"] = 100 + it; this["time"] = 1700000000 + it } }
        publish.view(R.id.tv_submit).performClick(); Screen.settle()
        assertEquals("发布成功", Screen.toast())
        val posted = server.rows("article").last()
        assertEquals(listOf(2, "请输入标题!", 1), listOf(posted["category_id"], posted["title"], posted["user_id"]))
        // Both uploaded images are stored on the server under the paths the article row records.
        assert(server.file(posted["img"] as String) != null && server.file(posted["body_img"] as String) != null)
        assert("请输入标题!" in main.list(R.id.list_funny).texts())
        val refresh = main.list(R.id.list_funny).parent as SmartRefreshLayout
        assert(refresh.autoLoadMore()); Screen.settle()
        // After load more, the list holds 20 items, and loading has finished rather than staying
        // open.
        assertEquals(20, main.list(R.id.list_funny).adapter!!.itemCount)
        assertFalse(refresh.isLoading)
    }

    @Test
    fun articleThatFailsToLoadIgnoresArrowsAndShare() {
        val main = baike()
        // Clears the articles after the feed has loaded, so opening one fails. The arrows and
        // share then do nothing and show no toast.
        server.rows("article").clear()
        main.list(R.id.list_feed).tap(0)
        val info = Screen.next(main)
        for (id in listOf(R.id.iv_pre, R.id.iv_next, R.id.iv_right)) info.view(id).performClick()
        assertNull(Screen.toast())
    }

    @Test
    fun checkInThenPictureBackgroundsOwnUploadAndShare() {
        val main = baike()
        assertEquals(View.VISIBLE, main.view(R.id.fl_dk).visibility)
        main.view(R.id.tv_daka).performClick(); Screen.settle()
        assertEquals("打卡成功", Screen.toast())
        assertEquals(View.VISIBLE, main.view(R.id.fl_bg).visibility)
        // The first check-in of the day shows one person today and a one-day streak.
        assertEquals("今日已有1人打卡 已连续打卡1天", "${main.view(R.id.tv_p_count).text(R.id.tv_p_count)} ${main.view(R.id.tv_continuous).text(R.id.tv_continuous)}")
        main.list(R.id.list_pic).tap(1)
        // Row 1 of the picture list sets a preset background path on the user's single clock row.
        assertEquals("files/clock/sunrise.jpg", server.rows("clock").single()["img"])
        Matisse.picked.add(File.createTempFile("bgpic", ".jpg").apply { writeBytes(ByteArray(64)) }.path)
        // Row 0 uploads the picked file, which replaces the clock image with a stored upload.
        main.list(R.id.list_pic).getChildAt(0).all().first { it.id == R.id.iv_pic }.performClick(); Screen.settle()
        assert(server.file(server.rows("clock").single()["img"] as String) != null)
        // In the long-press menu, item 0 shares and item 1 saves the picture, each with its own
        // toast.
        for ((item, said) in listOf("分享成功", "图片已保存到相册").withIndex()) {
            main.view(R.id.fl_bg).performLongClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it.adapter.getView(item, null, it), item, 0) }
            Screen.settle()
            assertEquals(said, Screen.toast())
        }
    }

    @Test
    fun materialGalleryCategoriesSectionsAndCopyShare() {
        val main = baike()
        assert("护肤 精华" in main.list(R.id.list_right).texts())
        main.list(R.id.list_left).tap(1)
        // Tapping the second left category swaps in its sections on the right.
        assert("春节 拜年" in main.list(R.id.list_right).texts())
        main.list(R.id.list_left).tap(0)
        main.list(R.id.list_right).tap(1)
        val cards = Screen.next(main)
        assertEquals(2, cards.list(R.id.list_sucai).childCount)
        // Pins the generated ids of tv_save and tv_video to fixed values.
        assertEquals(listOf(2131297129, 2131296984), listOf(R.id.tv_save, R.id.tv_video))
        cards.list(R.id.list_sucai).tap(0, R.id.tv_video)
        // The tv_video button copies the card's text to the clipboard and shares it.
        assertEquals("换季护肤，从补水开始 分享成功", "${ClipboardUtils.getText()} ${Screen.toast()}")
        cards.list(R.id.list_sucai).tap(0, R.id.tv_save)
        assertEquals("图片已保存到相册", Screen.toast())
    }

    @Test
    fun myWikiCommentsPostsAndLikes() {
        val main = baike()
        main.list(R.id.list_feed).tap(0, R.id.tv_zan)
        main.view(R.id.iv_baike_my).performClick()
        val my = Screen.next(main)
        assert("已经坚持一周了" in my.list(R.id.list_evaluate).texts())
        // The page holds two list_publish lists, destructured in window order as the user's posts
        // and the user's liked articles.
        val (posts, liked) = my.window.decorView.all().filter { it.id == R.id.list_publish }.map { (it as RecyclerView).tall() }
        assertEquals(4, posts.childCount)
        // The liked list shows the article liked at the start of this test.
        assertEquals("睡前喝水", liked.text(R.id.tv_title))
        posts.tap(0, R.id.tv_cai)
        // A dislike on the first post (article 4) adds a second row and leaves the earlier like on
        // article 3 as it was.
        assertEquals(listOf(listOf(3, 1, 1), listOf(4, 1, 2)), votes("article_zan"))
    }
}
