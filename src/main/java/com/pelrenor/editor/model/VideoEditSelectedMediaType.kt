/*
 * Integer codes for the selected media kind: none, image or video.
 */
package com.pelrenor.editor.model

object VideoEditSelectedMediaType {
    const val NONE = 0
    const val IMAGE = 1
    const val VIDEO = 2
}
