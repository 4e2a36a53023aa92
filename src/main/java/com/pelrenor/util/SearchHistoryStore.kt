/*
 * Keeps a most-recent-first list of search keywords for each source, stored as a JSON string under
 * its own key in private SharedPreferences. Any source other than SOURCE_SHORT_VIDEO shares the
 * home list. add reads the stored list, updates it and writes it back asynchronously with apply.
 */
package com.pelrenor.util

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrenor.App

/**
 * 模板搜索历史：按来源 key 独立持久化到 SharedPreferences，最多保留 MAX_ITEMS 条。
 */
object SearchHistoryStore {
    private const val PREFS = "template_search_history_v1"
    private const val KEY_HOME = "history_home"
    private const val KEY_SHORT = "history_short"
    private const val MAX_ITEMS = 20

    const val SOURCE_HOME = 0
    const val SOURCE_SHORT_VIDEO = 1

    private val gson = Gson()

    fun load(source: Int): List<String> {
        val key = keyFor(source)
        val json = prefs().getString(key, null) ?: return emptyList()
        // A missing key, a JSON null or unparsable data all read as an empty history.
        return try {
            gson.fromJson<List<String>>(
                json,
                object : TypeToken<List<String>>() {}.type,
            ) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun add(source: Int, keyword: String) {
        val trimmed = keyword.trim()
        if (trimmed.isEmpty()) return
        val next = load(source).toMutableList()
        // The keyword moves to the front without duplicates: with [a, b] stored, adding " b "
        // gives [b, a], and entries beyond MAX_ITEMS drop from the end.
        next.remove(trimmed)
        next.add(0, trimmed)
        while (next.size > MAX_ITEMS) {
            next.removeAt(next.lastIndex)
        }
        prefs().edit().putString(keyFor(source), gson.toJson(next)).apply()
    }

    fun clear(source: Int) {
        prefs().edit().remove(keyFor(source)).apply()
    }

    private fun keyFor(source: Int): String = when (source) {
        SOURCE_SHORT_VIDEO -> KEY_SHORT
        else -> KEY_HOME
    }

    private fun prefs(): SharedPreferences =
        App.instance.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
