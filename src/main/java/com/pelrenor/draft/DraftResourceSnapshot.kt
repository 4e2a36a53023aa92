/*
 * Canonical file paths recorded before a save, used for rolling it back.
 */
package com.pelrenor.draft

internal data class DraftResourceSnapshot(
    val filePaths: Set<String>,
)
