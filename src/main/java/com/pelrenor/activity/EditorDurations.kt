package com.pelrenor.activity

/** Whole seconds of a free creation; a frame rate below 1 counts as 1. */
fun freeCreationDurationSeconds(frames: Int, fps: Int): Int = frames / fps.coerceAtLeast(1)

/** Whole seconds of a short-video project; a frame rate below 1 counts as 1. */
fun shortVideoDurationSeconds(frames: Int, fps: Int): Int = frames / fps.coerceAtLeast(1)
