package com.pelrenor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evlevia.videoAlbum.wxapi.WXEntryActivity
import com.pelrenor.App
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.channel.MMessageActV2
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds; the server answers on OkHttp's threads. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * The intent WeChat sends to the app's wxapi entry with its answer: the SDK's own sender builds
 * it (extras, checksum), and the token key marks it as WeChat's.
 */
fun weChatAnswer(resp: BaseResp, entryActivity: String): Intent {
    val app = RuntimeEnvironment.getApplication()
    val extras = Bundle()
    resp.toBundle(extras)
    extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
    val args = MMessageActV2.Args()
    args.targetPkgName = app.packageName
    args.targetClassName = app.packageName + ".wxapi." + entryActivity
    args.content = "weixin://sendresp"
    args.bundle = extras
    MMessageActV2.send(app, args)
    return shadowOf(app).nextStartedActivity
}

/** Signs in as WeChat would answer a sign-in with this code; returns once the User is stored. */
fun signInThroughWeChat(code: String) {
    val resp = SendAuth.Resp()
    resp.errCode = BaseResp.ErrCode.ERR_OK
    resp.code = code
    resp.state = "test"
    Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer(resp, "WXEntryActivity")).setup()
    waitFor("the signed-in user") { App.getInstance().daoSession.userDao.loadAll().isNotEmpty() }
}

/** Presses the button of the shown DialogX dialog that carries this text. */
fun pressDialogButton(activity: Activity, text: String) {
    shadowOf(Looper.getMainLooper()).idle()
    val button = findByText(activity.window.decorView, text)
    assertTrue("no dialog button \"$text\"", button != null)
    button!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

private fun findByText(view: View, text: String): View? {
    if (view is TextView && view.text.toString() == text && view.isShown) return view
    if (view is ViewGroup) {
        for (i in view.childCount - 1 downTo 0) {
            findByText(view.getChildAt(i), text)?.let { return it }
        }
    }
    return null
}
