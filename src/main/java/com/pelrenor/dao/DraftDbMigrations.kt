/*
 * Lists the SQL statements that upgrade the draft database from an older schema version. Each
 * statement adds one column to ZZVIDEO_ALBUM_MODEL.
 */
package com.pelrenor.dao

/**
 * 草稿库的数据库迁移。
 */
object DraftDbMigrations {
    @JvmStatic
    fun statementsFor(oldVersion: Int): List<String> {
        // Schemas at version 22 or later need no statements. Version 21 or below gets all four
        // columns, and their defaults fill in the rows that already exist.
        if (oldVersion >= 22) return emptyList()
        val statements = mutableListOf<String>()
        if (oldVersion <= 21) {
            listOf(
                "DRAFT_VERSION" to "INTEGER NOT NULL DEFAULT 0",
                "EDITOR_TYPE" to "INTEGER NOT NULL DEFAULT -1",
                "CREATE_TIME" to "INTEGER NOT NULL DEFAULT 0",
                "UPDATE_TIME" to "INTEGER NOT NULL DEFAULT 0"
            ).forEach { (column, definition) ->
                statements += "ALTER TABLE \"ZZVIDEO_ALBUM_MODEL\" ADD COLUMN \"$column\" $definition"
            }
        }
        return statements
    }
}
