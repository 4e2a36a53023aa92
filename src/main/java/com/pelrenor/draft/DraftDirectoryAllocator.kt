/*
 * Creates a unique draft folder at root/<timestamp>/<template name>, with an injectable clock so
 * the starting timestamp can be controlled.
 */
package com.pelrenor.draft

import java.io.File
import java.io.IOException

internal class DraftDirectoryAllocator(
    private val nowMillis: () -> Long = { System.currentTimeMillis() }
) {

    fun allocate(productRoot: String, templateDirName: String): File {
        val root = File(productRoot)
        // Checking isDirectory again after a failed mkdirs accepts a root that was created
        // concurrently.
        if (!root.isDirectory && !root.mkdirs() && !root.isDirectory) {
            throw IOException("草稿根目录创建失败: $root")
        }

        // Claims the first free timestamp-named directory, counting upward on collisions.
        var timestamp = nowMillis().coerceAtLeast(0L)
        while (true) {
            val timestampDirectory = File(root, timestamp.toString())
            // mkdir succeeds only for a new directory, so it works as a claim: if 1000 is taken,
            // the loop tries 1001.
            if (timestampDirectory.mkdir()) {
                val name = templateDirName.ifEmpty { timestampDirectory.name }
                val target = File(timestampDirectory, name)
                if (target.mkdirs() || target.isDirectory) return target
                timestampDirectory.delete()
                throw IOException("草稿目录创建失败: $target")
            }
            // mkdir failed but nothing exists, so the cause is not a collision and retrying is
            // pointless.
            if (!timestampDirectory.exists()) {
                throw IOException("草稿目录抢占失败: $timestampDirectory")
            }
            // Stops at Long.MAX_VALUE instead of overflowing the counter.
            if (timestamp == Long.MAX_VALUE) {
                break
            }
            timestamp += 1L
        }
        throw IOException("无法分配唯一草稿目录")
    }
}
