package com.pelrenor.fragment

/**
 * This object has no members and can be seen only inside this file.
 */
private object HomeFavoritePagerMarker
