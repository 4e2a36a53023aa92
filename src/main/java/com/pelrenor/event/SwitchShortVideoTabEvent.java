/*
 * Carries the index of the short-video tab a listener should select.
 */
package com.pelrenor.event;

/**
 * Short-video tab to select.
 */
public class SwitchShortVideoTabEvent {
    public int position;

    public SwitchShortVideoTabEvent(int position) {
        this.position = position;
    }
}
