package com.cyvenix.ffmpegmediacodechw.listener;

/**
 * Called once on the main thread after ZZVideoHWPlayer.cutVideoExit has stopped the player.
 */
public interface ZZVideoHWPlayerExitCompleteListener {

    void videoHWPlayerExitCompleteCallBack();
}
