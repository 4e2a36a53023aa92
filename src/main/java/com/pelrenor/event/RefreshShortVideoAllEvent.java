package com.pelrenor.event;

/**
 * A short-video first page was loaded.
 */
public class RefreshShortVideoAllEvent {
}
