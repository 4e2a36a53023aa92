/*
 * Holds the same source type values as the model's constants.
 */
package com.pelrenor.editor.model

object VideoEditProjectSourceType {
    const val HOME_TEMPLATE = 0

    const val FREE_CREATION = 1
}
