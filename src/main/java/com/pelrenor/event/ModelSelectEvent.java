package com.pelrenor.event;

/**
 * The scene template picked in SelectModelActivity, by its sid.
 */
public class ModelSelectEvent {
    public String sid;

    public ModelSelectEvent(String sid) {
        this.sid = sid;
    }
}
