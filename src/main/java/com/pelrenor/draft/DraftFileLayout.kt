/*
 * Holds the fixed file and folder names used inside a draft.
 */
package com.pelrenor.draft

internal object DraftFileLayout {
    const val PROJECT_FILE_NAME = "editProject.json"
    const val RESOURCE_DIRECTORY_NAME = "editOriginalMaterials"
}
