package com.pelrenor.event;

/**
 * The favourites list needs reloading.
 */
public class RefreshFavoriteEvent {
}
