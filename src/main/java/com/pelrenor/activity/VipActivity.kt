/*
 * Runs the membership purchase screen. It plays a looping preview video, using a downloaded file
 * when one exists and a bundled raw video otherwise. It loads products through CommonProxy, lets
 * the user pick the month or year plan, and pays through the WeChat SDK. The product list in
 * produceList and the isSelected flags on the two panels together decide what is bought. EventBus
 * delivers the login result (RefreshAccountEvent), which retries the purchase, and the payment
 * result (PayCallBackEvent); registration in onCreate is paired with unregistration in onDestroy.
 */
package com.pelrenor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.ActivityVipBinding
import com.pelrenor.App
import com.pelrenor.base.BaseActivity
import com.pelrenor.bean.Order
import com.pelrenor.bean.Product
import com.pelrenor.event.PayCallBackEvent
import com.pelrenor.event.RefreshAccountEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.DeviceDimensionsManager
import com.pelrenor.util.applyBottomInsetPadding
import com.pelrenor.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 会员界面
 */
class VipActivity : BaseActivity() {

    /**
     * Set in onCreate before init() runs, since every init step reads it.
     */
    private lateinit var binding: ActivityVipBinding

    /**
     * Holds the month product at index 0 and the year product at index 1. It stays empty until a
     * product request returns at least two items, and until then the buy button and login retry do
     * nothing.
     */
    private val produceList = arrayListOf<Product>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarFullTransparent()
        binding = ActivityVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyBottomInsetPadding(binding.vipContent)
        // The event handlers touch binding, so they are registered only after it is inflated.
        EventBus.getDefault().register(this)
        init()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the same exit animation as the back button handler.
        overridePendingTransition(R.anim.page_no_anim, R.anim.page_out)
    }

    private fun init() {
        initView()
        initListener()
        initData()
        // Logs a page-view analytics event with no parameters.
        MobclickAgent.onEventObject(this, "ZZSubscriptionPage_android", null)
    }

    private fun initView() {
        // The contact entry is shown when CommonProxy reports the IP country as "CN" or the device
        // language ends with "zh"; otherwise it is hidden.
        val lang = resources.configuration.locale.language
        val apiLocale = CommonProxy.getInstance().ipCountryString().equals("CN")
        if (apiLocale || lang.endsWith("zh")) {
            binding.contact.visibility = View.VISIBLE
        } else {
            binding.contact.visibility = View.GONE
        }
    }

    /**
     * Plays the downloaded preview when the app config stored under key 0 names a video URL and
     * that file exists under vipVideoResourceRoot. Every other case, including any exception,
     * plays the bundled video instead.
     */
    private fun loadVideoView() {
        try {
            val appLocal = App.getInstance().daoSession.appLocalDao.load(0L)
            if (appLocal != null) {
                val appInfo = appLocal.content
                if (appInfo != null) {
                    val vipVideoUrl = appInfo.vipVideoPreviewInfo.videoUrl
                    if (vipVideoUrl.isNotEmpty()) {
                        // The file name is the text after the last "/", so ".../media/pro.mp4"
                        // gives "pro.mp4"; with no "/", lastIndexOf returns -1 and the whole URL
                        // is used.
                        val outPutFile = File(AppConfig.vipVideoResourceRoot + File.separator + vipVideoUrl.substring(vipVideoUrl.lastIndexOf("/") + 1, vipVideoUrl.length))
                        if (outPutFile.exists()) {
                            // The view is sized from the stored aspect before the path is set.
                            resetViewWH(appInfo.vipVideoPreviewInfo.videoAspect)
                            binding.videoPlayerView.setVideoPath(AppConfig.vipVideoResourceRoot + File.separator + vipVideoUrl.substring(vipVideoUrl.lastIndexOf("/") + 1, vipVideoUrl.length))
                            binding.videoPlayerView.start()
                        } else {
                            loadAssetsVideo()
                        }
                    } else {
                        loadAssetsVideo()
                    }
                } else {
                    loadAssetsVideo()
                }
            } else {
                loadAssetsVideo()
            }
        } catch (ex: java.lang.Exception) {
            loadAssetsVideo()
        }
    }

    private fun loadAssetsVideo() {
        // An aspect of 1 makes the bundled video's view square at screen width.
        resetViewWH(1)
        val path = "android.resource://${packageName}/${R.raw.pro_vertical}"
        binding.videoPlayerView.setVideoPath(path)
        binding.videoPlayerView.start()
    }

    /**
     * Height is the aspect times the screen width, so aspect 1 on a 1080-pixel-wide screen gives
     * 1080 by 1080. Because the aspect is an Int, only whole multiples of the width are possible.
     */
    private fun resetViewWH(vipVideoAspect: Int) {
        val screenW = DeviceDimensionsManager.getInstance().getDisplayWidth(this)
        val screenH = vipVideoAspect * screenW
        binding.videoPlayerView.updateLayoutParams(screenW, screenH)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Code 0 reloads the first stored user's profile, then closes the screen with a toast. Codes 1
     * and 2 show failure and cancel toasts, and any other code is ignored.
     */
    @Subscribe
    fun finishEventListener(event: PayCallBackEvent) {
        when (event.code) {
            0 -> {
                // 成功。。
                val appUserList = App.getInstance().daoSession.userDao.loadAll()
                // With no stored user, a success code does nothing.
                if (appUserList.isNotEmpty()) {
                    val appUser = appUserList[0]
                    // The callback may arrive off the main thread, so finish and the toast are
                    // posted to the UI thread; they run whatever value success has.
                    CommonProxy.getInstance().getProfile(this, appUser.token) { success, msg, profileInfo ->
                       runOnUiThread {
                            finish()
                           ToastUtils.showToast(this@VipActivity, getString(R.string.pay))
                        }
                    }
                }

            }
            1 -> {
                ToastUtils.showToast(this, getString(R.string.pay_failed))
            }
            2 -> {
                ToastUtils.showToast(this, getString(R.string.pay_cancel))
            }
        }
    }

    private fun initListener() {
        // Each time a video becomes ready it is set to loop and started.
        binding.videoPlayerView.setOnPreparedListener { mediaPlayer -> // Auto loop playback
            mediaPlayer.isLooping = true
            // Start playback automatically
            mediaPlayer.start()
        }
        binding.back.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.page_no_anim, R.anim.page_out)
        }
        binding.contact.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "https://support.qq.com/product/458846")
            intent.putExtra("TITLE", getString(R.string.contact_title))
            startActivity(intent)
        }
        // Selection lives in the panels' isSelected flags, which the buy button and the login
        // retry read; the background and icons are updated to match.
        binding.yearVipPanel.setOnClickListener {
            binding.yearVipPanel.isSelected = true
            binding.monthVipPanel.isSelected = false
            binding.yearVipPanel.setBackgroundResource(R.mipmap.select_pub_bg)
            binding.yearSelectState.setImageResource(R.mipmap.vip_select_icon)
            binding.monthSelectState.setImageResource(R.mipmap.vip_unselect_icon)
            binding.monthVipPanel.setBackgroundResource(R.drawable.rounder_line_grey_grey_view)
        }
        binding.monthVipPanel.setOnClickListener {
            binding.yearVipPanel.isSelected = false
            binding.monthVipPanel.isSelected = true
            binding.yearVipPanel.setBackgroundResource(R.drawable.rounder_line_grey_grey_view)
            binding.monthVipPanel.setBackgroundResource(R.mipmap.select_pub_bg)
            binding.monthSelectState.setImageResource(R.mipmap.vip_select_icon)
            binding.yearSelectState.setImageResource(R.mipmap.vip_unselect_icon)
            binding.pubNowText.setText(R.string.pub_now)
        }
        binding.pubNow.setOnClickListener {
            // The year panel being selected buys index 1, otherwise index 0 is bought; with fewer
            // than two products loaded the tap does nothing.
            if (produceList.size >= 2) {
                if (binding.yearVipPanel.isSelected) {
                    pubNow(produceList[1])
                } else {
                    pubNow(produceList[0])
                }
            }

        }
        binding.memberServiceAgreement.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, WebViewActivity::class.java)
            // The agreement pages are loaded from app assets into WebViewActivity through the
            // WEB_URL and TITLE extras.
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoridMemberServiceAgreement.html")
            intent.putExtra("TITLE", getString(R.string.member_service_agreement))
            startActivity(intent)
        }
        binding.useInfo.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoriduserterms.html")
            intent.putExtra("TITLE", getString(R.string.usage_info))
            startActivity(intent)
        }
        binding.privacyInfo.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoridprivacyPolicy.html")
            intent.putExtra("TITLE", getString(R.string.private_info))
            startActivity(intent)
        }
    }

    /**
     * With a stored user, an existing membership closes the screen; otherwise an order is
     * requested for the product id and token and sent to WeChat pay. With no user, a WeChat auth
     * request is sent instead, and its result comes back later as RefreshAccountEvent.
     */
    private fun pubNow(product: Product) {
        val appUserList = App.getInstance().daoSession.userDao.loadAll()
        if (appUserList.size > 0) {
            val appUser = appUserList[0]
            if (App.getInstance().getIsInVip()) {
                ToastUtils.showToast(this, getString(R.string.tip_vip_has_opened))
                finish()
                return
            }
            val sApi = App.getInstance().api
            // If the WeChat API object is null, nothing happens and no toast is shown.
            if (sApi != null) {
                if (sApi.isWXAppInstalled) {
                    // The order result is posted to the UI thread. A failure shows the server
                    // message, and a success with a null order does nothing.
                    CommonProxy.getInstance().getVipProductOrderInfo(this, product.id, appUser.token) { success, msg, order ->
                        runOnUiThread {
                            if (success) {
                                if (order != null) {
                                    toWechatPay(order)
                                }
                            } else {
                                ToastUtils.showToast(this@VipActivity, msg)
                            }
                        }
                    }

                } else {
                    ToastUtils.showToast(this, getString(R.string.not_install_wechat))
                }
            }

        }
        else {
            //未登陆，唤起微信授权
            val sApi = App.getInstance().api
            if (sApi != null) {
                if (sApi.isWXAppInstalled) {
                    val req: SendAuth.Req = SendAuth.Req()
                    // Requests the user-info scope; state carries the app_name string from the
                    // com.umeng.umzid resources.
                    req.scope = "snsapi_userinfo"
                    req.state = getString(com.umeng.umzid.R.string.app_name)
                    sApi.sendReq(req)
                } else {
                    ToastUtils.showToast(this, getString(R.string.not_install_wechat))
                }
            }
        }
    }

    @Subscribe
    fun onWechatLoginResultEvent(event: RefreshAccountEvent) {
        // Retries the purchase after login with the current selection, using the same index rule
        // as the buy button.
        if (produceList.size >= 2) {
            if (binding.yearVipPanel.isSelected) {
                pubNow(produceList[1])
            } else {
                pubNow(produceList[0])
            }
        }

    }
    /**
     * Copies the order fields into a PayReq one to one, with the numeric timestamp turned into a
     * string; a null API skips the request.
     */
    private fun toWechatPay(order: Order) {
        val sApi = App.getInstance().api
        if (sApi != null) {
            val req = PayReq()
            req.appId = order.appid
            req.partnerId = order.partnerid
            req.prepayId = order.prepayid
            req.packageValue = order.wxpackage
            req.nonceStr = order.noncestr
            req.timeStamp = order.timestamp.toString()
            req.sign = order.sign
            sApi.sendReq(req)
        }
    }
    private fun initData() {
        loadVideoView()

        // Month is the default selection, which matches index 0 being bought when the year panel
        // is not selected.
        binding.monthVipPanel.isSelected = true
        binding.yearVipPanel.isSelected = false
        binding.monthVipPanel.setBackgroundResource(R.mipmap.select_pub_bg)
        binding.monthSelectState.setImageResource(R.mipmap.vip_select_icon)
        binding.yearVipPanel.setBackgroundResource(R.drawable.rounder_line_grey_grey_view)
        binding.yearSelectState.setImageResource(R.mipmap.vip_unselect_icon)
        // The callback is posted to the UI thread. A list with fewer than two items is ignored
        // without a message, which leaves produceList empty.
        CommonProxy.getInstance().getVipProductList(this) { success, msg, productList ->
            runOnUiThread {
                if (success) {
                    if (productList != null && productList.size >= 2) {
                        loadProductViewInfo(productList)
                    }
                } else {
                    ToastUtils.showToast(this@VipActivity, msg)
                }
            }
        }
    }

    private fun loadProductViewInfo(productList: List<Product>) {
        // Replaces any earlier products, so the indexes always match what is shown on screen.
        produceList.clear()
        produceList.addAll(productList)
        val monthProduct = productList[0]
        val yearProduct = productList[1]
        // The price is divided by 100 as a Float, so 1800 displays as "¥18.0".
        binding.monthVipPrice.text = "¥" + monthProduct.price.toFloat() / 100
        binding.monthVipTitle.text = monthProduct.title
        binding.yearVipPrice.text = "¥" + yearProduct.price.toFloat() / 100
        binding.yearVipTitle.text = yearProduct.title
    }
}
