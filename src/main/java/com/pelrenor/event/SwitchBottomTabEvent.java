package com.pelrenor.event;

/**
 * Bottom tab of the main screen to show; -99 asks for the product tab on the next resume.
 */
public class SwitchBottomTabEvent {
    public int position;

    public SwitchBottomTabEvent(int position) {
        this.position = position;
    }
}
