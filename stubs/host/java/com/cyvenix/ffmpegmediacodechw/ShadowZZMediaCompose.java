// Stand-in for the native compose object in libnative-lib behind ZZMediaCompose (Robolectric shadow).
package com.cyvenix.ffmpegmediacodechw;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps each compose's scene-group JSON, music, user media map (the one handed to ZZMediaUtils
 * just before) and watermark request under a handle, and reads the project's length from the JSON
 * ("sceneGroupFpsTotal" frames at "sceneGroupFpsRate"), so the player stand-in can play and
 * export it.
 */
@Implements(value = ZZMediaCompose.class, isInAndroidSdk = false)
public class ShadowZZMediaCompose {

    // 没有帧数信息时按 25 fps 3 秒
    static final int DEFAULT_FPS = 25;
    static final int DEFAULT_FRAMES = 75;

    private static final Map<Long, Compose> composes = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    static final class Compose {
        final String sceneGroupJson;
        final String musicPath;
        final String userInputMapJson = ShadowZZMediaUtils.userInputMapJson;
        final int fps;
        final int frames;
        volatile boolean watermark;

        Compose(String sceneGroupJson, String musicPath) {
            this.sceneGroupJson = sceneGroupJson == null ? "" : sceneGroupJson;
            this.musicPath = musicPath == null ? "" : musicPath;
            JSONObject json;
            try {
                json = new JSONObject(this.sceneGroupJson);
            } catch (Exception e) {
                json = new JSONObject();
            }
            int rate = json.optInt("sceneGroupFpsRate", 0);
            int total = json.optInt("sceneGroupFpsTotal", 0);
            this.fps = rate > 0 ? rate : DEFAULT_FPS;
            this.frames = total > 0 ? total : DEFAULT_FRAMES;
        }
    }

    // 句柄对应的合成, 已销毁或未知时为 null
    static Compose compose(long handle) {
        return composes.get(handle);
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long createMediaComposeNdkApi(String sceneGroupJson, String composeBackgroundMusicPath, boolean exporting) {
        long handle = nextHandle.getAndIncrement();
        composes.put(handle, new Compose(sceneGroupJson, composeBackgroundMusicPath));
        return handle;
    }

    @Implementation
    protected void destroyMediaComposeNdkApi(long mediaComposeHandler) {
        composes.remove(mediaComposeHandler);
    }

    // 导出时在每帧画一块水印
    @Implementation
    protected void addIconAndTextWatermarkNdkApi(long mediaComposeHandler, int type, int layer, int position, String appName, String iconPath, double aspect) {
        Compose compose = composes.get(mediaComposeHandler);
        if (compose != null) {
            compose.watermark = true;
        }
    }
}
