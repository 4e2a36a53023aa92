// Stand-in for GSYVideoPlayer's PlayerFactory: which IPlayerManager GSYVideoManager makes for each video.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    /**
     * SystemPlayerManager is the default in this stub, whereas the library defaults to
     * IjkPlayerManager.
     */
    private static Class<? extends IPlayerManager> sPlayManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        try {
            return sPlayManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + sPlayManager, e);
        }
    }
}
