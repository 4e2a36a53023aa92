/*
 * Captures the display-relevant values of an AppData.DataArray template in an immutable value
 * type: its ids, localized names, media URLs, music and plist names, photo count, length, minimum
 * version and two pro flags. The companion factory is the only place the shown code builds one,
 * and it maps each source property to one field. Text and URL fields stay nullable, while the
 * numeric and flag fields are non-null.
 */
package com.pelrenor.fragment

import com.pelrenor.bean.AppData

/**
 * Being a data class, two snapshots are equal when every field matches, so a snapshot can be
 * compared against a later one to detect changes.
 */
internal data class HomeTemplateSnapshot(

    val id: Int,

    val templateId: Int,

    val chineseName: String?,

    val englishName: String?,

    val japaneseName: String?,

    val koreanName: String?,

    val arabicName: String?,

    val germanName: String?,

    val spanishName: String?,

    val frenchName: String?,

    val indonesianName: String?,

    val italianName: String?,

    val portugueseName: String?,

    val russianName: String?,

    val thaiName: String?,

    val traditionalChineseName: String?,

    val templateType: String?,

    val templateUrl: String?,

    val thumbnailUrl: String?,

    val gifThumbnailUrl: String?,

    val videoPreviewUrl: String?,

    val defaultBackgroundMusic: String?,

    val plistName: String?,

    val photoTotal: Int,

    val timeLength: Double,

    val minVersion: Double,

    val isPro: Boolean,

    val overseasIsPro: Boolean

) {

    /**
     * Putting the factory in the companion lets callers write HomeTemplateSnapshot.from(template)
     * without an existing snapshot.
     */
    companion object {

        /**
         * Each template property is read once, when this runs, so reassigning the template's
         * properties later leaves the snapshot unchanged. Two templates with the same values
         * produce equal snapshots.
         */
        fun from(template: AppData.DataArray): HomeTemplateSnapshot {

            // Named arguments tie each source property to its field regardless of constructor
            // order, so tId goes to templateId and isToPro to isPro. A new constructor parameter
            // without a default must be added here too.
            return HomeTemplateSnapshot(

                id = template.id,

                templateId = template.tId,

                chineseName = template.cName,

                englishName = template.eName,

                japaneseName = template.jName,

                koreanName = template.koName,

                arabicName = template.arName,

                germanName = template.deName,

                spanishName = template.esName,

                frenchName = template.frName,

                indonesianName = template.idName,

                italianName = template.itName,

                portugueseName = template.ptName,

                russianName = template.ruName,

                thaiName = template.thName,

                traditionalChineseName = template.zhtwName,

                templateType = template.templateType,

                templateUrl = template.templateUrl,

                thumbnailUrl = template.thumbUrl,

                gifThumbnailUrl = template.gifThumbUrl,

                videoPreviewUrl = template.videoPreviewUrl,

                defaultBackgroundMusic = template.defaultBgMusic,

                plistName = template.plistName,

                photoTotal = template.photoTotal,

                timeLength = template.timeLength,

                minVersion = template.minVersion,

                isPro = template.isToPro,

                overseasIsPro = template.overseasIsToPro

            )

        }

    }

}
