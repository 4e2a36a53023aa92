package com.pelrenor.event;

/**
 * The signed-in user or profile changed.
 */
public class RefreshAccountEvent {
}
