package com.pelrenor.event;

/**
 * The home templates were loaded again.
 */
public class RefreshHomeAllEvent {
}
