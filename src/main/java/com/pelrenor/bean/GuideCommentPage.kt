/*
 * Holds one or two guide comments; second is null when absent.
 */
package com.pelrenor.bean

data class GuideCommentPage(
    val first: GuideCommentAsset,
    val second: GuideCommentAsset?
)
