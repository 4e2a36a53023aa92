package com.pelrenor.event;

/**
 * true shows the home floating menu, false hides it.
 */
public class ShowHideActionFloatMenu {
    public boolean state;

    public ShowHideActionFloatMenu(boolean state) {
        this.state = state;
    }
}
