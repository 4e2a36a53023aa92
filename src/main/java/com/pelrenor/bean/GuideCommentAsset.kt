/*
 * Guide comment read through Gson, where SerializedName ties each snake_case key to a field, with
 * English and Chinese title and comment text.
 */
package com.pelrenor.bean

import com.google.gson.annotations.SerializedName

data class GuideCommentAsset(
    @SerializedName("title_en")
    val titleEn: String,
    @SerializedName("title_zh")
    val titleZh: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("comment_en")
    val commentEn: String,
    @SerializedName("comment_zh")
    val commentZh: String
)
