package com.pelrenor.event;

/**
 * A favourite was added or removed.
 */
public class RefreshCollectEvent {
}
