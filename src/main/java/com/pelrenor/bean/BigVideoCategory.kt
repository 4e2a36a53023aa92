/*
 * Holds a video category's icon, sort order, active flag and one name per language.
 */
package com.pelrenor.bean

/**
 * Every parameter has a default, so a no-argument constructor exists and absent values stay empty,
 * zero or true.
 */
data class BigVideoCategory(
    val id: Int = 0,
    val icon: String = "",
    val sort: Int = 0,
    val isActive: Boolean = true,
    val cName: String = "",
    val zhtwName: String = "",
    val eName: String = "",
    val jName: String = "",
    val koName: String = "",
    val arName: String = "",
    val deName: String = "",
    val esName: String = "",
    val frName: String = "",
    val idName: String = "",
    val itName: String = "",
    val ptName: String = "",
    val ruName: String = "",
    val thName: String = "",
    val name: String = ""
)
