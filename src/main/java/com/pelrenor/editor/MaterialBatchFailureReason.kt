/*
 * Reasons a slot can fail. SLOT_EXCEPTION and BATCH_EXCEPTION cover errors at the level of one
 * slot or of the whole batch.
 */
package com.pelrenor.editor

enum class MaterialBatchFailureReason {
    INCOMPATIBLE_MEDIA,
    SOURCE_COPY_FAILED,
    VIDEO_METADATA_FAILED,
    VIDEO_TOO_SHORT,
    VIDEO_THUMBNAIL_FAILED,
    CUTOUT_FAILED,
    IMAGE_PROCESSING_FAILED,
    SLOT_EXCEPTION,
    BATCH_EXCEPTION
}
