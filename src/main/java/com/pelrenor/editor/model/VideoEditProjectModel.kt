package com.pelrenor.editor.model

internal fun VideoEditAudioModel.discardInvalidWaveform() {
    if (
        waveformVersion != 1 ||
        waveformGains.isEmpty() ||
        waveformGains.size > 256 ||
        waveformGains.any { it < 0 }
    ) {
        clearWaveform()
    }
}
