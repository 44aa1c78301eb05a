/*
 * Robolectric tests for the wallet: balance and details, withdrawing, recharging, converting money
 * to gold, bank cards and real-name checks. bind() writes rows for user 1 straight into the
 * server's tables to set the preconditions, and each flag lets a test leave one out. Binds add up
 * within a test, so a later call adds to what an earlier one inserted. Results are read from
 * screen text, toasts and server rows.
 */
package com.lorleto.app.wallet

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorleto.app.R
import com.lorleto.app.Screen
import com.lorleto.app.Screen.open
import com.lorleto.app.Screen.row
import com.lorleto.app.Screen.tap
import com.lorleto.app.ui.me.bankcard.BankCardActivity
import com.lorleto.app.ui.me.bankcard.EditBankCardActivity
import com.lorleto.app.ui.me.setting.RealNameActivity
import com.lorleto.app.ui.me.wallet.TxActivity
import com.lorleto.app.ui.me.wallet.WalletActivity
import com.lorleto.server.balance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WalletTest : Steps() {
    /**
     * The user's row, looked up by phone. It is a mutable map, so setting unionid on it binds
     * WeChat.
     */
    private val me = server.userOf("13800138000")!!

    /**
     * Each flag adds one binding: a real_name row, a bank_card row with bank_id 1, or a WeChat
     * unionid. All three default to on.
     */
    private fun bind(real: Boolean = true, card: Boolean = true, wx: Boolean = true) {
        if (real) server.insert("real_name", "real_id", mutableMapOf("user_id" to 1, "name" to "小乐", "idcard" to "11010519491231002X"))
        if (card) server.insert("bank_card", "card_id", mutableMapOf("user_id" to 1, "bank_id" to 1, "card_no" to "6222020000005678"))
        if (wx) me["unionid"] = "wx-1"
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun walletFromMeTabThenWithdrawAll() {
        bind()
        val main = Screen.launch()
        main.tap(R.id.ll_me)
        val money = page(open(main.findViewById(R.id.tv_wallet)), 0)
        // The bound user starts with 150.00, and the newest detail row shows -50.00.
        assertEquals("150.00", money.text(R.id.tv_money))
        assertEquals("-50.00", row(money.findViewById(R.id.list_details), 0).text(R.id.tv_money))
        val tx = open(money.findViewById(R.id.tv_tx))
        // Submitting with no amount only shows a toast.
        tx.tap(R.id.tv_submit)
        assertEquals("请输入金额", Screen.toast())
        // tv_all_tx fills in the whole balance. After submit the balance reads 0.00, and the
        // wallet_record description names the bank of bank_id 1.
        tx.tap(R.id.tv_all_tx)
        tx.tap(R.id.tv_submit)
        assertEquals("0.00" to "提现到中国工商银行", tx.window.decorView.text(R.id.tv_money) to server.rows("wallet_record").last()["desc"])
    }

    @Test
    fun walletChecksRealNameThenCardThenWeChat() {
        // With nothing bound, the withdraw button opens real-name verification first.
        val money = page(screen<WalletActivity>(), 0)
        assertTrue(open(money.findViewById(R.id.tv_tx)) is RealNameActivity)
        // Adds only the real name. Recharge then asks for a bank card.
        bind(card = false, wx = false)
        assertTrue(open(money.findViewById(R.id.tv_cz)) is EditBankCardActivity)
        // Adds the card. Real name and card are now both bound and only WeChat is missing, so the
        // exchange button shows a toast.
        bind(real = false, wx = false)
        tap(money.findViewById(R.id.tv_zh))
        assertEquals("请将微信和账号绑定", Screen.toast())
    }

    @Test
    fun withdrawUnverifiedLeadsToRealName() {
        // Card and WeChat are bound but the real name is not. The withdraw screen reports that and
        // opens RealNameActivity.
        bind(real = false)
        val tx = screen<TxActivity>(Intent().putExtra("title_tag", "money"))
        tx.type(R.id.et_money, "10")
        tx.tap(R.id.tv_submit)
        assertEquals("未实名认证", Screen.toast())
        assertTrue(Screen.next(tx) is RealNameActivity)
    }

    @Test
    fun withdrawWithoutACardAsksForOne() {
        // Nothing is bound. The toast asks for a withdraw method and not for a real name, so this
        // screen checks for a card before the real name.
        val tx = screen<TxActivity>(Intent().putExtra("title_tag", "money"))
        tx.type(R.id.et_money, "10")
        tx.tap(R.id.tv_submit)
        assertEquals("请选择提现方式", Screen.toast())
    }

    @Test
    fun rechargeChoiceThenExchangeToGold() {
        bind()
        val money = page(screen<WalletActivity>(), 0)
        val cz = open(money.findViewById(R.id.tv_cz))
        cz.tap(R.id.tv_alipay)
        // Selecting Alipay clears the WeChat choice, so only one recharge method is selected.
        assertEquals(true to false, cz.findViewById<View>(R.id.tv_alipay).isSelected to cz.findViewById<View>(R.id.tv_wechat).isSelected)
        val zh = open(money.findViewById(R.id.tv_zh))
        assertEquals("150.00", zh.window.decorView.text(R.id.tv_money))
        zh.type(R.id.et_money, "30")
        zh.tap(R.id.tv_submit)
        assertEquals("转换成功", Screen.toast())
        // Converting 30 takes money from 150 to 120, credits 30 gold and closes the screen.
        assertEquals(listOf(120.0, 30.0, true), listOf(server.balance(me, "money"), server.balance(me, "gold"), zh.isFinishing))
    }

    @Test
    fun bankCardsDeleteThenAdd() {
        bind(real = false, wx = false)
        val list = screen<BankCardActivity>()
        tap(row(list.findViewById(R.id.list_card), 0).findViewById(R.id.tv_submit))
        // tv_right confirms the delete dialog, which removes the only card.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right))
        assertEquals("已删除" to 0, Screen.toast() to server.rows("bank_card").size)
        val add = open(list.findViewById(R.id.tv_add))
        add.type(R.id.et_bank_card, "6200000000001234")
        add.tap(R.id.tv_submit)
        // A card number with no bank chosen is rejected, and nothing is stored.
        assertEquals(0, server.rows("bank_card").size)
        // Row 1 of the bank list sets the label to the second bank.
        tap(row(open(add.findViewById(R.id.tv_sel_bank_type)).findViewById(R.id.list_bank_type), 1))
        assertEquals("招商银行", add.window.decorView.text(R.id.tv_sel_bank_type))
        add.type(R.id.et_bank_card, "6222020000001234")
        add.type(R.id.et_phone, "13800138000")
        add.tap(R.id.tv_send_code)
        // After the new card number is typed and a code is sent, the label shows the bank of
        // bank_id 1 in place of the picked one. The stored card below gets bank_id 1.
        assertEquals("中国工商银行", add.window.decorView.text(R.id.tv_sel_bank_type))
        // lastSmsCode reads the code the server issued to that phone, so the test can enter it.
        add.type(R.id.et_phone_code, server.lastSmsCode("13800138000")!!)
        add.tap(R.id.tv_submit)
        assertEquals("添加成功" to 1, Screen.toast() to server.rows("bank_card").single()["bank_id"])
    }

    @Test
    fun realNameChecksThenCertifiesAndLocks() {
        val real = screen<RealNameActivity>()
        real.tap(R.id.tv_submit)
        assertEquals("请输入真实姓名", Screen.toast())
        real.type(R.id.et_real_name, "小乐")
        real.type(R.id.et_id_card, "110105194912310021")
        real.tap(R.id.tv_send_code)
        real.type(R.id.et_phone_code, server.lastSmsCode("13800138000")!!)
        real.tap(R.id.tv_submit)
        // The number ending in 1 is refused, while the same number ending in X below is accepted,
        // as the check character of the national ID format requires.
        assertEquals("请输入正确的身份证号", Screen.toast())
        real.type(R.id.et_id_card, "11010519491231002X")
        real.tap(R.id.tv_submit)
        assertEquals("认证成功", Screen.toast())
        // Reopening after certification shows the saved name in a disabled field, with the submit
        // area hidden.
        val again = screen<RealNameActivity>().findViewById<View>(R.id.et_real_name).rootView
        assertEquals(listOf("小乐", false, View.GONE), listOf(again.text(R.id.et_real_name),
            again.findViewById<View>(R.id.et_real_name).isEnabled, again.findViewById<View>(R.id.ll_realname_bottom).visibility))
    }
}
