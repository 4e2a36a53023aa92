/*
 * Shared key strings and result code for passing crop requests and results.
 */
package com.pelrenor.crop

object CropContract {
    const val EXTRA_REQUEST = "crop_request"
    const val EXTRA_RESULT = "crop_result"
    const val RESULT_CODE = 0x9101
}
