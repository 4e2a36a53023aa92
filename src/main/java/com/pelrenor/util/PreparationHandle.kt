/*
 * Coordinates cancellation of one preparation job with its worker thread through a single atomic
 * state. From RUNNING, the owner can cancel, which also interrupts the attached worker.
 * Alternatively, the job enters a commit that cancel can no longer stop. After that, the result is
 * either delivered under an exclusive claim or the job ends without delivery. Every transition is
 * a compare-and-set, so only one of cancel, commit or completion wins from RUNNING.
 */
package com.pelrenor.util

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * 准备阶段的取消句柄。
 *
 * 工作线程可登记到句柄，拥有者可通过 cancel() 发起取消并中断该线程。
 * runNonCancellableCommit() 执行的操作不可被取消。
 */
class PreparationHandle {
    private val state = AtomicInteger(STATE_RUNNING)
    private val workerThread = AtomicReference<Thread?>(null)

    val isCancelled: Boolean
        get() = state.get() == STATE_CANCELLED

    val isDone: Boolean
        get() = state.get().let { it == STATE_CANCELLED || it == STATE_COMPLETED }

    fun cancel(): Boolean {
        // Only a running job can be cancelled; once committing, delivering or finished, cancel
        // returns false and interrupts nothing.
        if (!state.compareAndSet(STATE_RUNNING, STATE_CANCELLED)) {
            return false
        }
        workerThread.get()?.interrupt()
        return true
    }

    /**
     * 在该段不可被用户取消；该段结束后不再登记新的取消窗口。
     */
    fun runNonCancellableCommit(action: () -> Unit): Boolean {
        if (!state.compareAndSet(STATE_RUNNING, STATE_COMMITTING)) {
            return false
        }
        try {
            action()
        } finally {
            // COMMITTED is set even when action throws, so delivery or completion can still
            // follow; the exception still propagates.
            state.set(STATE_COMMITTED)
        }
        return true
    }

    internal fun attachWorker(thread: Thread): Boolean {
        if (state.get() != STATE_RUNNING) {
            return false
        }
        workerThread.set(thread)
        // Re-checked after the thread is published: a cancel landing between the two checks may
        // have seen no worker, so the thread is detached and interrupted here instead.
        if (state.get() != STATE_RUNNING) {
            workerThread.compareAndSet(thread, null)
            if (isCancelled) {
                thread.interrupt()
            }
            return false
        }
        return true
    }

    internal fun detachWorker(thread: Thread) {
        workerThread.compareAndSet(thread, null)
    }

    /**
     * 取得独占的结果投递许可；已取消、提交中或已结束时返回 false。
     */
    internal fun claimDelivery(): Boolean {
        // Retries when the state changes between the read and the compare-and-set.
        while (true) {
            val current = state.get()
            if (current != STATE_RUNNING && current != STATE_COMMITTED) return false
            if (state.compareAndSet(current, STATE_DELIVERING)) return true
        }
    }

    internal fun completeDelivery() {
        state.compareAndSet(STATE_DELIVERING, STATE_COMPLETED)
    }

    /** 不投递结果直接结束：仅在运行中或已提交状态下转为完成。 */
    internal fun completeWithoutDelivery() {
        while (true) {
            val current = state.get()
            if (current != STATE_RUNNING && current != STATE_COMMITTED) return
            if (state.compareAndSet(current, STATE_COMPLETED)) return
        }
    }

    private companion object {
        const val STATE_RUNNING = 0
        const val STATE_COMMITTING = 1
        const val STATE_COMMITTED = 2
        const val STATE_DELIVERING = 3
        const val STATE_CANCELLED = 4
        const val STATE_COMPLETED = 5
    }
}
