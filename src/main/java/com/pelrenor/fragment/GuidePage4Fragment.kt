/*
 * Shows a membership purchase page with a looping preview video, two plan panels and links to
 * agreement pages, and runs the purchase through the WeChat SDK. onCreateView inflates the
 * binding, registers with EventBus and then runs initView, initListener and initData in that
 * order. initData loads the preview video and fetches the product list, which fills produceList
 * and the price labels. The buy button calls pubNow with the selected plan: with no stored user it
 * starts a WeChat login, otherwise it requests an order and passes it to toWechatPay. The two
 * @Subscribe methods handle login and payment results.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentGuideVipBinding
import com.pelrenor.App
import com.pelrenor.activity.WebViewActivity
import com.pelrenor.bean.Order
import com.pelrenor.bean.Product
import com.pelrenor.event.PayCallBackEvent
import com.pelrenor.event.RefreshAccountEvent
import com.pelrenor.event.SwitchTabMenuEvent
import com.pelrenor.proxy.AppConfig
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.DeviceDimensionsManager
import com.pelrenor.util.applyBottomInsetPadding
import com.pelrenor.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The preview stays paused after loading until play() is called from outside. The yearVipPanel's
 * isSelected flag is what records which plan is chosen.
 */
class GuidePage4Fragment : Fragment() {
    private lateinit var binding: FragmentGuideVipBinding
    /**
     * Holds the fetched products in server order, with month at index 0 and year at index 1. It
     * stays empty until getVipProductList returns at least two, which is why every purchase path
     * checks size >= 2 first.
     */
    private val produceList = mutableListOf<Product>()

    companion object {
        fun newInstance(): GuidePage4Fragment {
            val fragment = GuidePage4Fragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        // binding is lateinit, so it must be assigned here before init() touches any view.
        binding = FragmentGuideVipBinding.inflate(inflater, container, false)
        binding.vipContent.applyBottomInsetPadding()
        // Registered here and unregistered only in onDestroy, so events arrive for as long as the
        // fragment object lives, not only while its view exists.
        EventBus.getDefault().register(this)
        init()
        return binding.root
    }

    private fun init() {
        initView()
        initListener()
        initData()
    }


    private fun loadVideoView() {
        try {
            // Reads the AppLocal row with key 0. A missing row, missing content, empty URL, absent
            // downloaded file or any exception all fall back to the bundled video.
            val appLocal = App.instance.daoSession.appLocalDao.load(0L)
            if (appLocal != null) {
                val content = appLocal.content
                if (content == null) {
                    loadAssetsVideo()
                } else {
                    val url = content.vipVideoPreviewInfo.videoUrl
                    if (url.isNotEmpty()) {
                        // The local file name is the URL's last path segment, so a URL ending in
                        // clips/intro.mp4 maps to vipVideoResourceRoot/intro.mp4. A URL with no
                        // slash keeps its whole text, because lastIndexOf returns -1 and the
                        // substring starts at 0.
                        val videoFilePath =
                                AppConfig.vipVideoResourceRoot + File.separator + url.substring(url.lastIndexOf("/") + 1, url.length)
                        val file = java.io.File(videoFilePath)
                        if (file.exists()) {
                            resetViewWH(content.vipVideoPreviewInfo.videoAspect)
                            binding.videoPlayerView.setVideoPath(
                                    AppConfig.vipVideoResourceRoot + File.separator + url.substring(url.lastIndexOf("/") + 1, url.length)
                            )
                            // Paused right after the path is set, so the preview does not run
                            // until play(true) is called.
                            binding.videoPlayerView.pause()
                        } else {
                            loadAssetsVideo()
                        }
                    } else {
                        loadAssetsVideo()
                    }
                }
            } else {
                loadAssetsVideo()
            }
        } catch (e: Exception) {
            loadAssetsVideo()
        }
    }

    private fun loadAssetsVideo() {
        // Returns without loading anything if the fragment is no longer attached to a context.
        val context = context ?: return
        resetViewWH(1)
        // bundled raw video resource
        val uri = "android.resource://" + context.packageName + "/2131951616"
        binding.videoPlayerView.setVideoPath(uri)
        binding.videoPlayerView.pause()
    }

    private fun resetViewWH(templateAspect: Int) {
        val manager = DeviceDimensionsManager.getInstance()
        val width = manager.getDisplayWidth(requireActivity())
        // Height is the display width times the integer aspect, so a 1080 px wide display with
        // aspect 1 gives 1080 x 1080. The bundled video always passes 1.
        val height = width * templateAspect
        binding.videoPlayerView.updateLayoutParams(width, height)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun finishEventListener(event: PayCallBackEvent) {
        // Codes 0, 1 and 2 map to success, failure and cancel; any other code is ignored.
        when (event.code) {
            0 -> {
                //pay success
                val users = App.instance.daoSession.userDao.loadAll()
                if (users.isNotEmpty()) {
                    val user = users[0]
                    // The callback's success flag, message and profile are not read. The toast and
                    // the tab switch run on the UI thread once the call returns.
                    CommonProxy.instance.getProfile(requireActivity(), user.token!!) { success, msg, userProfile ->
                        requireActivity().runOnUiThread {
                            ToastUtils.showToast(requireActivity(), getString(R.string.pay))
                            //close this page
                            EventBus.getDefault().post(SwitchTabMenuEvent(4))
                        }
                    }
                }
            }
            1 -> {
                //pay failed
                ToastUtils.showToast(requireActivity(), getString(R.string.pay_failed))
            }

            2 -> {
                //pay cancel
                ToastUtils.showToast(requireActivity(), getString(R.string.pay_cancel))
            }
        }
    }
    /**
     * After an account refresh, resumes the purchase with the plan currently selected. Nothing
     * happens if the products have not loaded yet.
     */
    @Subscribe
    fun onWechatLoginResultEvent(event: RefreshAccountEvent) {
        //go to wx pay
        if (produceList.size >= 2) {
            if (binding.yearVipPanel.isSelected) {
                pubNow(produceList[1])
            } else {
                pubNow(produceList[0])
            }
        }
    }

    private fun initView() {
        // The contact link shows when the IP country string is exactly CN or the locale language
        // ends with zh. For example, CN with language en shows it, while US with language en hides
        // it.
        val localeLanguage = resources.configuration.locale.language
        val ipCountry = CommonProxy.instance.ipCountryString()
        var chineseIp = ipCountry == "CN"
        if (!chineseIp) {
            if (!localeLanguage.endsWith("zh")) {
                binding.contact.visibility = View.GONE
            } else {
                binding.contact.visibility = View.VISIBLE
            }
        }else{
            binding.contact.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        // Looping is set once the media is prepared, so the preview repeats after play(true).
        binding.videoPlayerView.setOnPreparedListener { mp ->
            mp.isLooping = true
        }
        //close guide page
        binding.back.setOnClickListener {
            // Posting SwitchTabMenuEvent(4) is how this page closes; the payment success path
            // posts the same event.
            EventBus.getDefault().post(SwitchTabMenuEvent(4))
        }
        //contact page
        binding.contact.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "https://support.qq.com/product/YOUR_PRODUCT_ID")
            intent.putExtra("TITLE", getString(R.string.contact_title))
            startActivity(intent)
        }

        // Each panel click sets both isSelected flags and swaps the backgrounds and check icons.
        // The purchase handlers read isSelected later.
        binding.yearVipPanel.setOnClickListener {
            binding.yearVipPanel.isSelected = true
            binding.monthVipPanel.isSelected = false
            binding.yearVipPanel.setBackgroundResource(R.mipmap.select_pub_bg)
            binding.yearSelectState.setImageResource(R.mipmap.vip_select_icon)
            binding.monthSelectState.setImageResource(R.mipmap.vip_unselect_icon)
            binding.monthVipPanel.setBackgroundResource(R.drawable.rounder_line_grey_grey_view)
            binding.pubNowText.setText(R.string.pub_now)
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
            //pub now
            if (produceList.size >= 2) {
                // Year selected picks index 1 and month picks index 0, the same mapping as in
                // onWechatLoginResultEvent.
                if (binding.yearVipPanel.isSelected) {
                    pubNow(produceList[1])
                } else {
                    pubNow(produceList[0])
                }
            }
        }

        // The three legal links open WebViewActivity on bundled asset pages, passing the page
        // location and title through the WEB_URL and TITLE extras.
        binding.memberServiceAgreement.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoridMemberServiceAgreement.html")
            intent.putExtra("TITLE", getString(R.string.member_service_agreement))
            startActivity(intent)
        }
        binding.useInfo.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoriduserterms.html")
            intent.putExtra("TITLE", getString(R.string.usage_info))
            startActivity(intent)
        }
        binding.privacyInfo.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoridprivacyPolicy.html")
            intent.putExtra("TITLE", getString(R.string.private_info))
            startActivity(intent)
        }
    }

    private fun pubNow(product: Product) {
        val users = App.instance.daoSession.userDao.loadAll()
        if (users.isNotEmpty()) {
            val user = users[0]
            // A user who is already a member gets a toast, and the hosting activity is finished
            // instead of a new order being placed.
            if (App.instance.isInVip) {
                ToastUtils.showToast(requireActivity(), getString(R.string.tip_vip_has_opened))
                requireActivity().finish()
                return
            }
            // If the WeChat API object is null, there is neither a toast nor an order request.
            val api = App.instance.api
            if (api != null) {
                if (api.isWXAppInstalled) {
                    // user.token!! throws if the stored user has no token. The order callback runs
                    // on the UI thread: a successful call with a null order does nothing, and a
                    // failed call shows the server message.
                    CommonProxy.instance.getVipProductOrderInfo(requireActivity(), product.id, user.token!!) { success, msg, order ->
                        requireActivity().runOnUiThread {
                            if (success) {
                                if (order != null) {
                                    //go to wechat pay page
                                    toWechatPay(order)
                                }
                            } else {
                                ToastUtils.showToast(requireActivity(), msg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(requireActivity(), getString(R.string.not_install_wechat))
                }
            }
        } else {
            //show wechat login
            val api = App.instance.api
            if (api != null) {
                if (api.isWXAppInstalled) {
                    // Without a stored user, a WeChat login request is sent with the userinfo
                    // scope and the app name as state. Once a RefreshAccountEvent arrives, this
                    // class resumes the purchase.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = getString(com.umeng.umzid.R.string.app_name)
                    api.sendReq(req)
                } else {
                    ToastUtils.showToast(requireActivity(), getString(R.string.not_install_wechat))
                }
            }
        }
    }

    private fun toWechatPay(order: Order) {
        val api = App.instance.api
        if (api != null) {
            // Copies the server order field by field into a PayReq. The numeric timestamp is
            // turned into a string because PayReq carries it as text.
            val req = PayReq()
            req.appId = order.appid
            req.partnerId = order.partnerid
            req.prepayId = order.prepayid
            req.packageValue = order.wxpackage
            req.nonceStr = order.noncestr
            req.timeStamp = order.timestamp.toString()
            req.sign = order.sign
            api.sendReq(req)
        }
    }

    private fun initData() {
        loadVideoView()
        // The year plan is preselected with the same view state the year panel click sets, before
        // any products exist.
        binding.yearVipPanel.isSelected = true
        binding.monthVipPanel.isSelected = false
        binding.yearVipPanel.setBackgroundResource(R.mipmap.select_pub_bg)
        binding.yearSelectState.setImageResource(R.mipmap.vip_select_icon)
        binding.monthSelectState.setImageResource(R.mipmap.vip_unselect_icon)
        binding.monthVipPanel.setBackgroundResource(R.drawable.rounder_line_grey_grey_view)
        // Fewer than two products leaves produceList empty and the panels unpriced, so the buy
        // button does nothing. A failed call shows the returned message.
        CommonProxy.instance.getVipProductList(requireActivity()) { success, msg, products ->
            requireActivity().runOnUiThread {
                if (success) {
                    if (null == products || products.size < 2) {
                        return@runOnUiThread
                    }
                    loadProductViewInfo(products)
                } else {
                    ToastUtils.showToast(requireActivity(), msg)
                }
            }
        }
    }

    private fun loadProductViewInfo(products: List<Product>) {
        produceList.clear()
        produceList.addAll(products)
        // Any entries beyond index 1 are kept in produceList but not shown.
        val product1 = products[0]  //month
        val product2 = products[1]   //year
        // Prices are in the smallest unit and divided by 100 as a float, so 1800 shows ¥18.0 and
        // 1999 shows ¥19.99.
        binding.monthVipPrice.setText("¥" + product1.price / 100f)
        binding.monthVipTitle.setText(product1.title)
        binding.yearVipPrice.setText("¥" + product2.price / 100f)
        binding.yearVipTitle.setText(product2.title)
    }

    /**
     * Starts or stops the preview from outside this class. Pausing checks isPlaying first, and
     * binding must already be inflated.
     */
    fun play(play: Boolean) {
        if (play) {
            binding.videoPlayerView.start()
        } else {
            if (binding.videoPlayerView.isPlaying) {
                binding.videoPlayerView.pause()
            }
        }
    }
}
