package com.pelrenor.activity

import android.widget.TextView
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.wxapi.WXPayEntryActivity
import com.pelrenor.App
import com.pelrenor.stubs.StubServerRule
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 18: the VIP screen lists the server's products; buying ends unpaid (no WeChat app here),
 * and a pay answer from WeChat reaches it as PayCallBackEvent. */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    @get:Rule
    val stub = StubServerRule()
    private val server get() = stub.server

    @Test
    fun listsProductsAndBuyingEndsUnpaid() {
        signInThroughWeChat("buyer")
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val monthTitle = activity.findViewById<TextView>(R.id.month_vip_title)
        waitFor("the products") { monthTitle.text.toString() == "Monthly" }
        assertEquals("¥18.0", activity.findViewById<TextView>(R.id.month_vip_price).text.toString())
        assertEquals("Yearly", activity.findViewById<TextView>(R.id.year_vip_title).text.toString())
        assertEquals("¥168.0", activity.findViewById<TextView>(R.id.year_vip_price).text.toString())

        activity.findViewById<android.view.View>(R.id.year_vip_panel).performClick()
        activity.findViewById<android.view.View>(R.id.pub_now).performClick()
        assertEquals(activity.getString(R.string.not_install_wechat), ShadowToast.getTextOfLatestToast())
        assertFalse(App.getInstance().getIsInVip())
        assertFalse(activity.isFinishing)

        // WeChat's answer to a cancelled payment reaches the screen as its own "cancelled" message.
        val cancelled = PayResp()
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL
        Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatAnswer(cancelled, "WXPayEntryActivity")).setup()
        assertEquals(activity.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast())
        assertFalse(App.getInstance().getIsInVip())
    }
}
