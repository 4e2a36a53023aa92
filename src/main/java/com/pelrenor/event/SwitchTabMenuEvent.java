package com.pelrenor.event;

/**
 * Guide page index to move to, or the home tab index (less the favourites page).
 */
public class SwitchTabMenuEvent {
    public int position;

    public SwitchTabMenuEvent(int position) {
        this.position = position;
    }
}
