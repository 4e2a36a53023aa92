/*
 * Editing menu entries, each carrying a fixed index from 4 to 8.
 */
package com.pelrenor.proxy

enum class ModelMenu(var index :Int) {

    TRANSITIONS(4),
    TEXT(5),
    CUT(6),
    VIDEO(7),
    IMAGE(8)
}
