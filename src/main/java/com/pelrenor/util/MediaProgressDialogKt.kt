/*
 * Pure helpers for the progress dialog: one clamps progress to 0..100, the other allows showing
 * only when all five state checks pass.
 */
@file:JvmName("MediaProgressDialogKt")

package com.pelrenor.util

internal fun normalizeMediaProgress(progress: Int): Int {
    return progress.coerceIn(0, 100)
}

internal fun shouldShowMediaProgressDialog(
    isActivityFinishing: Boolean,
    isActivityDestroyed: Boolean,
    isChangingConfigurations: Boolean,
    isDialogShowing: Boolean,
    hasWindowToken: Boolean
): Boolean {
    return !isActivityFinishing &&
        !isActivityDestroyed &&
        !isChangingConfigurations &&
        !isDialogShowing &&
        hasWindowToken
}
