/*
 * Turns the fragment's onWorkingProjectChanged handler into a plain no-argument callback.
 */
package com.pelrenor.fragment

private class WorkingProjectChangedReference(
    private val fragment: MaterialAdjustFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onWorkingProjectChanged()
    }
}
