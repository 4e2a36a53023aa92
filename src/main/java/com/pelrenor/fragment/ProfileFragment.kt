/*
 * Shows the profile tab: whether a stored account exists, the user's name and avatar, VIP state,
 * and entry points to favorites, settings, VIP purchase, sharing, rating and social links.
 * onCreateView inflates the binding, subscribes the fragment to the default EventBus and runs
 * init, which sets region-specific visibility, fills the header through refresh and then wires the
 * click listeners. refresh treats any row in the local user table as a login; it shows that row's
 * cached name and avatar at once, then asks CommonProxy for a server Profile and applies it on the
 * UI thread. refresh runs again on every onResume and on each payment-callback or account-refresh
 * event, so the header follows login and purchase changes made elsewhere.
 */
package com.pelrenor.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.evlevia.videoAlbum.R
import com.evlevia.videoAlbum.databinding.FragmentProfileBinding
import com.pelrenor.App
import com.pelrenor.activity.CollectPageActivity
import com.pelrenor.activity.EditPCModelActivity
import com.pelrenor.activity.SettingActivity
import com.pelrenor.activity.UserInfoActivity
import com.pelrenor.activity.VipActivity
import com.pelrenor.bean.Profile
import com.pelrenor.bean.User
import com.pelrenor.event.PayCallBackEvent
import com.pelrenor.event.RefreshAccountEvent
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.DialogUtil
import com.pelrenor.util.MarketUtils
import com.pelrenor.util.PermissionsUtils
import com.pelrenor.util.ToastUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * All view access goes through binding, so no method here may run before onCreateView has assigned
 * it.
 */
class ProfileFragment : Fragment() {
    companion object {
        /**
         * Takes no arguments and sets no Bundle, so the fragment carries no state in from its
         * creator.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Assigned in onCreateView; because it is lateinit, refresh, listeners or event handlers that
     * reach it earlier throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        // The isRegistered check lets onCreateView run again when the view is recreated without
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // init must come after the inflate above, since every step it runs writes to binding.
        init()
        return binding.root
    }

    /**
     * initView sets which social buttons show before refresh fills the header; listeners are
     * attached last. Since onResume also calls refresh, the header is filled twice on first
     * display.
     */
    private fun init() {
        initView()
        refresh()
        initListener()
    }

    /**
     * Login state comes from the local user table, not the server: any stored row counts as logged
     * in.
     */
    private fun refresh() {
        val userEntityList = App.instance.daoSession.userDao.loadAll()
        if (userEntityList.isNotEmpty()) {
            initLoginUI(true)
            // With several rows the last loaded one is used, e.g. three rows gives index 2; the
            // list is non-empty here, so size - 1 is never negative.
            getUserInfo(userEntityList.get(index = userEntityList.size - 1))
        } else {
            // Logged out: the login hint replaces the VIP tag, the default header image and a
            // tap-to-login label are shown, and the VIP text still follows App.instance.isInVip.
            initLoginUI(false)
            loadVipState()
            binding.userIconTile.setImageResource(R.mipmap.header)
            binding.userNameTile.text = getString(R.string.login_click_btn)
        }
    }

    private fun initView() {
        val language = resources.configuration.locale.language
        // The region comes from CommonProxy's IP lookup. The two tests are OR-ed, so ipCountry
        // "US" with device language "zh" still selects the domestic set.
        val ipCountry = CommonProxy.instance.ipCountryString()
        // Chinese users get the domestic platforms, everyone else Telegram and Facebook
        if (ipCountry == "CN" || language.endsWith("zh")) {
            binding.tikTokAction.visibility = View.VISIBLE
            binding.bilibliAction.visibility = View.VISIBLE
            binding.redbookAction.visibility = View.VISIBLE
            binding.kuaishouAction.visibility = View.VISIBLE
            binding.telegramAction.visibility = View.GONE
            binding.facebookAction.visibility = View.GONE
        } else {
            binding.tikTokAction.visibility = View.GONE
            binding.bilibliAction.visibility = View.GONE
            binding.redbookAction.visibility = View.GONE
            binding.kuaishouAction.visibility = View.GONE
            binding.telegramAction.visibility = View.VISIBLE
            binding.facebookAction.visibility = View.VISIBLE
        }
    }

    /**
     * status true means a stored account exists; the VIP tag and the login hint are kept mutually
     * exclusive, one VISIBLE and the other GONE.
     */
    private fun initLoginUI(status: Boolean) {
        if (status) {
            binding.vipTagView.visibility = View.VISIBLE
            binding.userLoginMsg.visibility = View.GONE
        } else {
            binding.userLoginMsg.visibility = View.VISIBLE
            binding.vipTagView.visibility = View.GONE
        }
    }

    /**
     * Reads only the app-wide isInVip flag. refresh calls it directly when logged out, but when
     * logged in it runs only from refreshProfile, after the server answers.
     */
    private fun loadVipState() {
        if (App.instance.isInVip) {
            binding.vipLayout.text = getString(R.string.vip_in_time)
            binding.vipTagView.setImageResource(R.mipmap.user_pro_tag)
        } else {
            binding.vipLayout.text = getString(R.string.get_pro)
            binding.vipTagView.setImageResource(R.mipmap.nor_user_pro)
        }
    }

    private fun initListener() {
        binding.shareLayout.setOnClickListener {
            shareApp()
        }

        binding.collectLayout.setOnClickListener {
            // activity?.apply skips navigation when the fragment is detached.
            activity?.apply {
                startActivity(Intent(activity, CollectPageActivity::class.java))
            }
        }

        // Opens EditPCModelActivity only when checkStoragePermissions returns true; with no
        // attached activity isRight stays false and nothing opens. Returning true on both paths
        // consumes the long press, so the regular click listener does not also fire.
        binding.userIconTile.setOnLongClickListener {
            var isRight = false
            activity?.apply {
                isRight = PermissionsUtils.checkStoragePermissions(this)
            }
            if (!isRight) {
                return@setOnLongClickListener true
            }
            activity?.apply {
                startActivity(Intent(activity, EditPCModelActivity::class.java))
            }
            return@setOnLongClickListener true
        }

        binding.userIconTile.setOnClickListener {
            // The user table is re-read at click time rather than trusting the last refresh, so an
            // account stored since then goes straight to UserInfoActivity.
            val userEntityList = App.instance.daoSession.userDao.loadAll()
            if (userEntityList.isNullOrEmpty()) {
                // The dialog's Boolean is true when the user agrees; only then is a WeChat auth
                // request built. If App.instance.api is null, nothing happens and no toast is
                // shown.
                DialogUtil.showWechatDialog(activity) {
                    if (it) {
                        val api = App.instance.api
                        api?.apply {
                            if (isWXAppInstalled) {
                                val req = SendAuth.Req()
                                // snsapi_userinfo requests the profile-info scope; state is set to
                                // the app name and is returned with the auth response.
                                req.scope = "snsapi_userinfo"
                                req.state = getString(R.string.app_name)
                                sendReq(req)
                            } else {
                                ToastUtils.showToast(activity, getString(R.string.not_install_wechat))
                            }
                        }
                    }
                }
            } else {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        }

        // Same login-or-profile logic as the avatar tap, attached to the wider header area.
        binding.headClickPanel.setOnClickListener {
            val userEntityList = App.instance.daoSession.userDao.loadAll()
            if (userEntityList.isNullOrEmpty()) {
                DialogUtil.showWechatDialog(activity) {
                    if (it) {
                        val api = App.instance.api
                        api?.apply {
                            if (isWXAppInstalled) {
                                val req = SendAuth.Req()
                                req.scope = "snsapi_userinfo"
                                req.state = getString(R.string.app_name)
                                sendReq(req)
                            } else {
                                ToastUtils.showToast(activity, getString(R.string.not_install_wechat))
                            }
                        }
                    }
                }
            } else {
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        }

        binding.commentLayout.setOnClickListener {
            commentApp()
        }

        // Here profileDao, not userDao, decides the branch. With no profile row VipActivity always
        // opens; with one, an active VIP gets a toast instead of the purchase page.
        binding.vipPanelControl.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            val user = App.instance.daoSession.profileDao.loadAll()
            if (user.isNullOrEmpty()) {
                activity.startActivity(Intent(activity, VipActivity::class.java))
                // page_in animates the VIP page in while page_no_anim keeps the current page still
                // underneath.
                activity.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
            } else {
                if (App.instance.isInVip) {
                    ToastUtils.showToast(activity, activity.getString(R.string.tip_vip_has_opened))
                } else {
                    activity.startActivity(Intent(activity, VipActivity::class.java))
                    activity.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
                }
            }
        }

        // Unlike vipPanelControl, this entry opens VipActivity whatever the VIP state.
        binding.toolsVipState.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            activity.startActivity(Intent(activity, VipActivity::class.java))
            activity.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
        }

        binding.openThirdAppLayout.setOnClickListener {
            // The region is recomputed at click time with the same rule as initView, so the sheet
            // matches the inline buttons unless the IP result has changed since.
            val language = resources.configuration.locale.language
            val ipCountry = CommonProxy.instance.ipCountryString()
            if (ipCountry == "CN" || language.endsWith("zh")) {
                showMenuDialog(true)
            } else {
                showMenuDialog(false)
            }
        }

        binding.settingView.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            val intent = Intent()
            intent.setClass(activity, SettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * isCN selects the same visible set as initView. Each action tries a deep link into its app:
     * Telegram and Facebook fall back to a web link, while the other four show an install-hint
     * toast.
     */
    private fun showMenuDialog(isCN: Boolean) {
        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.layout_menu_share_view) {
            override fun onBind(dialog: BottomDialog?, v: View) {
                val tikTokAction = v.findViewById<FrameLayout>(R.id.tik_tok_action)
                val kuaishouAction = v.findViewById<FrameLayout>(R.id.kuaishou_action)
                val bilibliAction = v.findViewById<FrameLayout>(R.id.bilibli_action)
                val redbookAction = v.findViewById<FrameLayout>(R.id.redbook_action)
                val telegramAction = v.findViewById<FrameLayout>(R.id.telegram_action)
                val facebookAction = v.findViewById<FrameLayout>(R.id.facebook_action)
                if (isCN) {
                    tikTokAction.visibility = View.VISIBLE
                    kuaishouAction.visibility = View.VISIBLE
                    bilibliAction.visibility = View.VISIBLE
                    redbookAction.visibility = View.VISIBLE
                    telegramAction.visibility = View.GONE
                    facebookAction.visibility = View.GONE
                } else {
                    tikTokAction.visibility = View.GONE
                    kuaishouAction.visibility = View.GONE
                    bilibliAction.visibility = View.GONE
                    redbookAction.visibility = View.GONE
                    telegramAction.visibility = View.VISIBLE
                    facebookAction.visibility = View.VISIBLE
                }
                val closeView = v.findViewById<ImageView>(R.id.close_action)
                // dialog is nullable in onBind, so dismiss goes through ?.apply.
                closeView.setOnClickListener {
                    dialog?.apply {
                        dismiss()
                    }
                }
                telegramAction.setOnClickListener {
                    dialog?.apply {
                        activity?.apply {
                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles the scheme; the catch then opens the https link instead.
                            try {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("tg://join?invite=ExampleInvite0")
                                ).apply {
                                    // FLAG_ACTIVITY_NEW_TASK starts the target in its own task
                                    // rather than on top of this app's stack.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                startActivity(intent)
                            } catch (e: Exception) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+ExampleInvite0"))
                                startActivity(intent)
                            }
                        }
                        // dismiss sits outside the try, so it follows whichever of the two links
                        // opened.
                        dismiss()
                    }
                }
                facebookAction.setOnClickListener {
                    dialog?.apply {
                        activity?.apply {
                            // intent is reassigned in the catch, so it holds whichever link was
                            // tried last.
                            var intent: Intent? = null
                            try {
                                intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("fb://profile/?id=ExampleStudioPage")
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                                intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/000000000000000"))
                                startActivity(intent)
                            }
                        }
                        dismiss()
                    }
                }
                tikTokAction.setOnClickListener {
                    dialog?.apply {
                        activity?.apply {
                            // No web fallback for this and the next three apps: failure shows a
                            // toast, and finally closes the sheet on both paths.
                            try {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("snssdk1128://user/profile/0000000000000000")
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                                // The qualified this reaches the fragment's context, because
                                // inside the nested apply this is the activity.
                                Toast.makeText(this@ProfileFragment.context, getString(R.string.tip_install_tiktok), Toast.LENGTH_SHORT)
                                    .show()
                            } finally {
                                dismiss()
                            }
                        }
                    }
                }
                kuaishouAction.setOnClickListener {
                    dialog?.apply {
                        activity?.apply {
                            try {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("kwai://profile/example0000")
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(this@ProfileFragment.context, getString(R.string.tip_install_kuaishou), Toast.LENGTH_SHORT)
                                    .show()
                            } finally {
                                dismiss()
                            }
                        }
                    }
                }
                redbookAction.setOnClickListener {
                    dialog?.apply {
                        activity?.apply {
                            try {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("xhsdiscover://user/000000000000000000000000")
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(this@ProfileFragment.context, getString(R.string.tip_install_redbook), Toast.LENGTH_SHORT)
                                    .show()
                            } finally {
                                dismiss()
                            }
                        }
                    }
                }
                bilibliAction.setOnClickListener {
                    dialog?.apply {
                        activity?.apply {
                            try {
                                val intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("bilibili://space/000000000")
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                                // The toast text here comes from R.string.bilibili.
                                Toast.makeText(this@ProfileFragment.context, getString(R.string.bilibili), Toast.LENGTH_SHORT)
                                    .show()
                            } finally {
                                dismiss()
                            }
                        }
                    }
                }
            }
        }).setBackgroundColorRes(R.color.color_151515)
    }

    /**
     * Logs an analytics event with page, type and message keys before leaving the app.
     * launchAppDetail gets this package name and an empty second argument; a false return shows a
     * failure toast.
     */
    private fun commentApp() {
        val activity = activity ?: return
        val obj = hashMapOf<String, Any>("page" to "ProfileFragment", "type" to "commentApp", "message" to "commentApp")
        MobclickAgent.onEventObject(activity, "event_page_message_state", obj)
        if (!MarketUtils.launchAppDetail(activity.packageName, "", activity)) {
            Toast.makeText(activity, activity.getString(R.string.go_page_failed), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Refreshing on every resume picks up changes to the stored user table made while another
     * screen was in front.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun shareApp() {
        activity?.let {
            // The analytics call is skipped when no activity is attached.
            MobclickAgent.onEventObject(it, "ZZshareSoft_android", null)
        }
        // The chooser lists every app that accepts text/plain; the text is the localized share
        // message followed by a space and a store link.
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                (getString(R.string.app_share_text) + " https://sj.qq.com/appdetail/com.example.app").trimIndent()
            )
        }
        val chooser = Intent.createChooser(shareIntent, getString(R.string.app_name))
        startActivity(chooser)
    }

    /**
     * No threadMode is given, so EventBus uses POSTING and refresh runs on whatever thread posted
     * PayCallBackEvent.
     */
    @Subscribe
    fun finishEventListener(payEvent: PayCallBackEvent) {
        refresh()
    }

    /**
     * The event payload is ignored; the UI simply reloads from the local table.
     */
    @Subscribe
    fun refreshUserInfoEvent(event: RefreshAccountEvent) {
        refresh()
    }

    /**
     * Two-stage fill: cached nickname and avatar from the stored User appear immediately, then the
     * server Profile replaces them once getProfile answers.
     */
    private fun getUserInfo(user: User) {
        loadLoginUI(user)
        // requireActivity throws IllegalStateException if detached at call time. In the callback,
        // activity?.apply drops the result if detached by then, and runOnUiThread moves the view
        // updates to the main thread.
        CommonProxy.instance.getProfile(requireActivity(), user.token) { success, msg, profile ->
            activity?.apply {
                runOnUiThread {
                    if (success) {
                        refreshProfile(profile)
                    } else {
                        // On failure the stored user's name and avatar stay on screen and only msg
                        // is shown.
                        ToastUtils.showToast(this, msg)
                    }
                }
            }
        }
    }

    private fun loadLoginUI(user: User) {
        binding.userNameTile.text = user.nickname
        activity?.apply {
            // Glide is bound to the activity so the request follows its lifecycle; the header
            // placeholder shows while the avatar loads.
            Glide.with(this)
                .load(user.avatar).centerCrop().placeholder(R.mipmap.header)
                .into(binding.userIconTile)
        }
    }

    private fun refreshProfile(profile: Profile?) {
        // A null profile leaves the cached values from loadLoginUI in place and skips the VIP
        // update.
        if (profile == null) return
        binding.userNameTile.text = profile.nickname
        activity?.apply {
            Glide.with(this)
                .load(profile.avatar).centerCrop().placeholder(R.mipmap.header)
                .into(binding.userIconTile)
        }
        // Login state is set again and the VIP text updated only after a profile arrives, so for a
        // logged-in user the VIP label changes here.
        initLoginUI(true)
        loadVipState()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun login(code: String) {}
}
