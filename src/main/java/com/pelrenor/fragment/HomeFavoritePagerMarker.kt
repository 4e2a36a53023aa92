package com.pelrenor.fragment

/**
 * This object has no members; it stands for the hidden favourites page of the home pager.
 */
internal object HomeFavoritePagerMarker
