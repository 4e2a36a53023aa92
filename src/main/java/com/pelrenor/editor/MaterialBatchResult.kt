/*
 * Holds the final output of a batch as two slot-ordered lists, processed media and failures;
 * hasFailures is true when at least one failure is present.
 */
package com.pelrenor.editor

data class MaterialBatchResult(
    val processedMedia: List<ProcessedMedia>,
    val failures: List<MaterialBatchFailure>
) {
    val hasFailures: Boolean get() = failures.isNotEmpty()
}
