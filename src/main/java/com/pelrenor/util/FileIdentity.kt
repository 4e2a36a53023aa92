/*
 * Decides whether two paths name the same file or the same media asset. sameAsset compares
 * contents when both are regular files and otherwise falls back to a case-insensitive file-name
 * match. hasSameContent checks canonical path and then length before it hashes both files with
 * SHA-256.
 */
package com.pelrenor.util

import java.io.File
import java.security.MessageDigest
import java.util.Locale

object FileIdentity {
    /**
     * This check is purely textual: separators are unified and trailing slashes dropped, so "a\b/"
     * equals "a/b", but "." and ".." segments are not resolved.
     */
    fun sameNormalizedPath(firstPath: String?, secondPath: String?): Boolean {
        if (firstPath.isNullOrEmpty() || secondPath.isNullOrEmpty()) return false
        return normalizePath(firstPath) == normalizePath(secondPath)
    }

    fun sameAsset(firstPath: String?, secondPath: String?): Boolean {
        if (firstPath.isNullOrEmpty() || secondPath.isNullOrEmpty()) return false
        val firstFile = File(firstPath)
        val secondFile = File(secondPath)
        // If either path is missing or not a regular file, only the last segment is compared,
        // ignoring case, so "/x/IMG.JPG" matches "C:\y\img.jpg".
        if (!firstFile.isFile || !secondFile.isFile) {
            return normalizedFileName(firstPath) == normalizedFileName(secondPath)
        }
        return hasSameContent(firstFile, secondFile)
    }

    fun hasSameContent(firstFile: File, secondFile: File): Boolean {
        // Empty files never match, not even against themselves.
        if (!firstFile.isFile || !secondFile.isFile || firstFile.length() <= 0L || secondFile.length() <= 0L) return false
        val samePath = try { firstFile.canonicalPath == secondFile.canonicalPath } catch (e: Exception) { false }
        if (samePath) return true
        if (firstFile.length() != secondFile.length()) return false
        // Hashing runs only for files of equal length; a read failure counts as different.
        return try { contentHash(firstFile) == contentHash(secondFile) } catch (e: Exception) { false }
    }

    fun contentHash(file: File): String = hex(sha256(file))

    fun hex(bytes: ByteArray): String = bytes.joinToString("") { byte -> "%02x".format(byte.toInt() and 0xff) }

    private fun normalizePath(path: String): String = path.replace('\\', '/').trimEnd('/')

    private fun normalizedFileName(path: String): String {
        return path.replace('\\', '/').substringAfterLast('/').lowercase(Locale.ROOT)
    }

    private fun sha256(file: File): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().buffered().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                if (read > 0) digest.update(buffer, 0, read)
            }
        }
        return digest.digest()
    }
}
