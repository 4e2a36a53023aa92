/*
 * Runs a preparation job through an injected executor and main-thread dispatcher and tracks it
 * with a PreparationHandle. The worker attaches to the handle, runs prepare, captures any
 * throwable and detaches. Unless the handle is done, it then posts to the main thread. There, if
 * delivery isn't allowed, the handle is completed without delivery. Otherwise a callback runs only
 * after claimDelivery succeeds, and completeDelivery follows.
 */
@file:JvmName("MediaPrepUtilKt")

package com.pelrenor.util

/**
 * Variant for jobs that don't need the handle.
 */
internal fun startPreparationTask(
    execute: (() -> Unit) -> Unit,
    dispatchToMain: (() -> Unit) -> Unit,
    canDeliver: () -> Boolean,
    prepare: () -> Unit,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit
): PreparationHandle {
    return startHandleAwarePreparationTask(
        execute = execute,
        dispatchToMain = dispatchToMain,
        canDeliver = canDeliver,
        prepare = { prepare() },
        onSuccess = onSuccess,
        onFailure = onFailure
    )
}

internal fun startHandleAwarePreparationTask(
    execute: (() -> Unit) -> Unit,
    dispatchToMain: (() -> Unit) -> Unit,
    canDeliver: () -> Boolean,
    prepare: (PreparationHandle) -> Unit,
    onSuccess: () -> Unit,
    onFailure: (Throwable) -> Unit
): PreparationHandle {
    val handle = PreparationHandle()
    val workerTask = {
        val currentThread = Thread.currentThread()
        if (handle.attachWorker(currentThread)) {
            var failure: Throwable? = null
            try {
                prepare(handle)
            } catch (throwable: Throwable) {
                failure = throwable
            } finally {
                handle.detachWorker(currentThread)
            }
            if (!handle.isDone) {
                dispatchToMain {
                    if (!canDeliver()) {
                        handle.completeWithoutDelivery()
                    } else if (handle.claimDelivery()) {
                        try {
                            if (failure == null) onSuccess() else onFailure(failure)
                        } finally {
                            handle.completeDelivery()
                        }
                    }
                }
            }
        }
    }
    try {
        execute(workerTask)
    } catch (executionFailure: Throwable) {
        dispatchToMain {
            if (!canDeliver()) {
                handle.completeWithoutDelivery()
            } else if (handle.claimDelivery()) {
                try {
                    onFailure(executionFailure)
                } finally {
                    handle.completeDelivery()
                }
            }
        }
    }
    return handle
}
