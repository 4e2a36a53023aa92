package com.pelrenor.event;

/**
 * A draft was saved; my works reloads.
 */
public class ProductRefreshActionEvent {
}
