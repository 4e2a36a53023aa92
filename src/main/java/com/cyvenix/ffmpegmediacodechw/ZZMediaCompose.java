package com.cyvenix.ffmpegmediacodechw;

import org.json.JSONObject;

/**
 * One composition for the native renderer: a scene-group JSON and its background music. Plain Java
 * holding the compose state; the native compose object behind mediaComposepHander() lives in
 * native-lib (stood in for under Robolectric by ShadowZZMediaCompose in stubs/host).
 */
public class ZZMediaCompose {

    static {
        System.loadLibrary("native-lib");
    }

    private final String sceneGroupJson;
    private final String composeBackgroundMusicPath;
    private final boolean exporting;
    // 原生合成对象句柄, 销毁后为 0
    private long mediaComposeHandler;

    /**
     * exporting builds the compose for an export rather than for the preview player.
     */
    public ZZMediaCompose(String sceneGroupJson, String composeBackgroundMusicPath, boolean exporting) {
        this.sceneGroupJson = sceneGroupJson;
        this.composeBackgroundMusicPath = composeBackgroundMusicPath;
        this.exporting = exporting;
        this.mediaComposeHandler = createMediaComposeNdkApi(sceneGroupJson, composeBackgroundMusicPath, exporting);
    }

    public long mediaComposepHander() {
        return mediaComposeHandler;
    }

    /**
     * Frees the native compose. Later calls do nothing.
     */
    public void mediaComposeDestroyed() {
        if (mediaComposeHandler != 0) {
            destroyMediaComposeNdkApi(mediaComposeHandler);
            mediaComposeHandler = 0;
        }
    }

    /**
     * Adds the app icon and name as a watermark layer; aspect is the output's width over height.
     * The three ints go to the engine as they are.
     */
    public void addHshyIconAndTextWatermarkWithVideoLayer(int type, int layer, int position, String appName, String iconPath, double aspect) {
        addIconAndTextWatermarkNdkApi(mediaComposeHandler, type, layer, position, appName, iconPath, aspect);
    }

    /**
     * The scene group's frame rate ("sceneGroupFpsRate"); 0 when the JSON has none.
     */
    public int composeSceneFrameRate() {
        try {
            return new JSONObject(sceneGroupJson).optInt("sceneGroupFpsRate", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    native long createMediaComposeNdkApi(String sceneGroupJson, String composeBackgroundMusicPath, boolean exporting);

    native void destroyMediaComposeNdkApi(long mediaComposeHandler);

    native void addIconAndTextWatermarkNdkApi(long mediaComposeHandler, int type, int layer, int position, String appName, String iconPath, double aspect);
}
