/*
 * Hands thumbnail decode requests from the viewport to worker threads, keeping only the latest
 * wanted set. The viewport side calls replaceDesired. Workers take requests through awaitNext or
 * pollNext and must call complete afterwards to free the key. stop ends all waiting for good,
 * since nothing here resets it. One monitor guards all state, and a key stays in inFlight from
 * handout until complete.
 */
package com.pelrenor.view

/**
 * 最新视口缩略图请求队列。
 *
 * 按 generation 与样本索引保存最新请求，同一样本同一时刻只允许一个请求在执行。
 */
class LatestViewportThumbnailQueue {
    private data class Key(val generation: Int, val sampleIndex: Int)

    private val monitor = Object()
    private val desired = LinkedHashMap<Key, TimelineThumbnailRequest>()
    private val inFlight = HashSet<Key>()
    private var stopped = false

    /** 用当前视口最新请求整体替换待处理队列。 */
    fun replaceDesired(requests: List<TimelineThumbnailRequest>) {
        synchronized(monitor) {
            if (stopped) return
            desired.clear()
            // Requests with the same generation and sample collapse into one, and the later
            // request wins.
            requests.forEach { desired[key(it)] = it }
            monitor.notifyAll()
        }
    }

    fun pollNext(): TimelineThumbnailRequest? = synchronized(monitor) { pollNextLocked() }

    /** 阻塞等待新请求或停止；被中断时恢复中断标志并返回 null。 */
    fun awaitNext(): TimelineThumbnailRequest? = synchronized(monitor) {
        while (!stopped) {
            pollNextLocked()?.let { return it }
            try {
                monitor.wait()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                return null
            }
        }
        null
    }

    fun complete(request: TimelineThumbnailRequest) {
        synchronized(monitor) {
            val requestKey = key(request)
            inFlight.remove(requestKey)
            // Also drops a re-queued copy of the same key, so a finished sample is not handed out
            // again.
            desired.remove(requestKey)
            monitor.notifyAll()
        }
    }

    fun stop() {
        synchronized(monitor) {
            stopped = true
            desired.clear()
            monitor.notifyAll()
        }
    }

    private fun pollNextLocked(): TimelineThumbnailRequest? {
        if (stopped) return null
        val iterator = desired.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Keys still being worked on are skipped but stay pending, so one sample never runs
            // twice at once.
            if (entry.key in inFlight) continue
            iterator.remove()
            inFlight += entry.key
            return entry.value
        }
        return null
    }

    private fun key(request: TimelineThumbnailRequest) =
        Key(request.generation, request.sampleIndex)
}
