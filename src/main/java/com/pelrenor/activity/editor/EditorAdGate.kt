/*
 * Decides whether a gated editor action runs at once or goes through the VIP dialog. runGated
 * calls onAllowed directly for VIP users, when hasReviewVideoAds is set, when countryLevel exceeds
 * 2, or for non-pro actions. Pro actions otherwise stop playback first and then show the dialog.
 */
package com.pelrenor.activity.editor

import android.content.Intent
import com.evlevia.videoAlbum.R
import com.pelrenor.App
import com.pelrenor.activity.VipActivity
import com.pelrenor.base.BaseActivity
import com.pelrenor.proxy.CommonProxy
import com.pelrenor.util.DialogUtil

/**
 * 编辑器付费门控。
 *
 * - vip 付费用户直通
 * - countryLevel > 2 直通
 * - 付费功能（isPro）停止播放后弹 vip 弹窗，其余直通
 */
class EditorAdGate(
    private val activity: BaseActivity,
    private val onStayedInPage: () -> Unit,
) {
    /** 为 true 时下一次 [runGated] 直接放行。 */
    var hasReviewVideoAds: Boolean = false
        private set

    fun loadRewardedAd() {
    }

    fun runGated(
        isPro: Boolean,
        stopPlayback: (afterStopped: () -> Unit) -> Unit,
        onAllowed: () -> Unit,
    ) {
        // Every passing branch clears the flag only after onAllowed has run.
        val pass = App.instance.isInVip || hasReviewVideoAds
        if (pass) {
            onAllowed.invoke()
            hasReviewVideoAds = false
            return
        }

        val level = CommonProxy.instance.countryLevel()
        if (level > 2) {
            onAllowed.invoke()
            hasReviewVideoAds = false
            return
        }

        // 非付费功能直接放行
        if (!isPro) {
            onAllowed.invoke()
            hasReviewVideoAds = false
            return
        }

        // 付费功能：停止播放后弹 vip 弹窗
        stopPlayback {
            DialogUtil.showVipDialog(activity, {
                if (it) {
                    goVipPage()
                } else {
                    onStayedInPage()
                }
            }, {
                onStayedInPage()
            })
        }
    }

    private fun goVipPage() {
        val intent = Intent(
            activity,
            VipActivity::class.java,
        )
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.page_in, R.anim.page_no_anim)
    }
}
