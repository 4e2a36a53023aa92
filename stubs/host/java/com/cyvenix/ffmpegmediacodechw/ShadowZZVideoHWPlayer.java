// Stand-in for the native renderer (libnative-lib and ffmpeg) behind ZZVideoHWPlayer's native methods and System.loadLibrary calls (Robolectric shadow).
package com.cyvenix.ffmpegmediacodechw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plays a compose frame by frame on the main looper over its length (ShadowZZMediaCompose),
 * calling back into ZZVideoHWPlayer's Java side as the engine does: progress, the music to play
 * from the current position (after a start, seek or loop), the end. An export draws each frame into the app encoder's Surface, drains it after each frame,
 * ends it, and copies the encoded video to the final file (the engine would mux the audio in).
 * The AAC tools copy or trim bytes; template JSON is read as it is.
 */
@Implements(value = ZZVideoHWPlayer.class, isInAndroidSdk = false)
public class ShadowZZVideoHWPlayer {

    @RealObject
    private ZZVideoHWPlayer player;

    private Handler handler;
    private Run run;
    private boolean loopNext = false;
    private boolean startPausedNext = false;
    private boolean surfaceAttached = false;

    // 一次播放或导出
    private final class Run {
        final ShadowZZMediaCompose.Compose compose;
        final boolean export;
        final Runnable step = () -> step(this);
        boolean loop;
        boolean paused;
        // 音乐在下一次出帧时按当前位置(重新)开始
        boolean musicPending = true;
        int frame;
        Surface surface;
        String finalFile;
        String videoTempFile;

        Run(ShadowZZMediaCompose.Compose compose, boolean export) {
            this.compose = compose;
            this.export = export;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean configNDKCallJava() {
        return true;
    }

    @Implementation
    protected boolean onSurfaceCreated(Surface texture) {
        surfaceAttached = true;
        return true;
    }

    @Implementation
    protected boolean onSurfaceChanged(int width, int height) {
        return surfaceAttached;
    }

    @Implementation
    protected boolean onSurfaceDestroyed() {
        surfaceAttached = false;
        return true;
    }

    @Implementation
    protected boolean isPlayEglContextAliveNdkApi() {
        return surfaceAttached;
    }

    @Implementation
    protected void cutVideoEnableSurfaceReattachNdkApi(boolean enabled) {
    }

    @Implementation
    protected void cutVideoEnableLoopPlaybackNdkApi(boolean enabled) {
        loopNext = enabled;
    }

    @Implementation
    protected void cutVideoEnableStartPausedNdkApi(boolean startPaused) {
        startPausedNext = startPaused;
    }

    /**
     * The loop and start-paused settings apply to this run only.
     */
    @Implementation
    protected boolean cutVideoPlayWithMediaCompose(long handle, String filename, String configJson) {
        ShadowZZMediaCompose.Compose compose = ShadowZZMediaCompose.compose(handle);
        if (compose == null) {
            return false;
        }
        stopRun();
        Run r = new Run(compose, false);
        r.loop = loopNext;
        r.paused = startPausedNext;
        loopNext = false;
        startPausedNext = false;
        run = r;
        if (r.paused) {
            player.onPlayerProgressDidChange(0, false);
        } else {
            schedule(r, 0);
        }
        return true;
    }

    @Implementation
    protected boolean cutVideoPausePlayer() {
        cutVideoPausePlaybackNdkApi();
        return true;
    }

    @Implementation
    protected boolean cutVideoResumePlayer() {
        cutVideoResumePlaybackNdkApi();
        return true;
    }

    @Implementation
    protected void cutVideoPausePlaybackNdkApi() {
        Run r = run;
        if (r != null && !r.export) {
            r.paused = true;
            handler().removeCallbacks(r.step);
        }
    }

    @Implementation
    protected void cutVideoResumePlaybackNdkApi() {
        Run r = run;
        if (r != null && !r.export && r.paused) {
            r.paused = false;
            schedule(r, 0);
        }
    }

    /**
     * time is a fraction of the length, 0 to 1.
     */
    @Implementation
    protected boolean cutVideoSeekWithPosition(double time, boolean isSingleStepStyle) {
        Run r = run;
        if (r == null || r.export) {
            return false;
        }
        seekToFrame(r, (int) Math.round(Math.max(0, Math.min(1, time)) * r.compose.frames));
        return true;
    }

    @Implementation
    protected boolean cutVideoSeekToSceneCenterNdkApi(String sceneId) {
        return seekToSceneCenter(sceneId);
    }

    // 槽位所在 scene 的中心
    @Implementation
    protected boolean cutVideoSeekToSlotCenterNdkApi(String mediaComposeCutVideoPlayerId, String slotId) {
        return seekToSceneCenter(mediaComposeCutVideoPlayerId);
    }

    // 新的素材表在下一帧生效; 停着时重报当前帧
    @Implementation
    protected boolean cutVideoApplyUserMapChangesNdkApi(String mapJson, String menPai) {
        Run r = run;
        if (r == null || r.export) {
            return false;
        }
        if (r.paused) {
            player.onPlayerProgressDidChange(r.frame / (double) r.compose.frames, false);
        }
        return true;
    }

    @Implementation
    protected boolean isCutPlayerAliveNdkApi() {
        Run r = run;
        return r != null && !r.export;
    }

    /**
     * Ends the run and reports the exit; an export that is stopped reports as cancelled.
     */
    @Implementation
    protected boolean cutVideoExitPlayer() {
        Run r = run;
        stopRun();
        if (r != null && r.export) {
            player.onCutPlayerVideoStopComposeSuccess(true, true, r.finalFile);
        } else {
            player.onCutPlayerVideoStopComposeSuccess(false, true, "");
        }
        return true;
    }

    @Implementation
    protected void hwPlayerDestroyed() {
        stopRun();
        surfaceAttached = false;
    }

    @Implementation
    protected boolean cutVideoPlayerAppExportVideo(long handle, String videoFinalFileName, String videoTempfilename, String audioTempfilename, String filename, String config, Surface surface) {
        ShadowZZMediaCompose.Compose compose = ShadowZZMediaCompose.compose(handle);
        if (compose == null) {
            return false;
        }
        stopRun();
        Run r = new Run(compose, true);
        r.surface = surface;
        r.finalFile = videoFinalFileName;
        r.videoTempFile = videoTempfilename;
        run = r;
        schedule(r, 0);
        return true;
    }

    @Implementation
    protected boolean isExportSessionAlive() {
        Run r = run;
        return r != null && r.export;
    }

    @Implementation
    protected boolean onExportVideoContextDestroyed() {
        return true;
    }

    // 抽音轨: 原样复制
    @Implementation
    protected static int videoToAacAudio(String inputfilename, String outputfilename) {
        try {
            Files.copy(new File(inputfilename).toPath(), new File(outputfilename).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * An ADTS stream is cut at frame boundaries to the frames that overlap [start, start +
     * duration) seconds; any other file is copied whole.
     */
    @Implementation
    protected static int cutAacAudio(String inputfilename, String outputfilename, String startTime, String duration) {
        try {
            byte[] data = Files.readAllBytes(new File(inputfilename).toPath());
            double start = Double.parseDouble(startTime);
            double end = start + Double.parseDouble(duration);
            Files.write(new File(outputfilename).toPath(), isAdtsAt(data, 0) ? trimAdts(data, start, end) : data);
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    // 模板 JSON 本就是明文
    @Implementation
    protected static String decryptionSingleSceneJsonFileNdkApi(String scenePlistForPlayerPath) {
        try {
            return new String(Files.readAllBytes(new File(scenePlistForPlayerPath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void schedule(Run r, long delayMs) {
        handler().removeCallbacks(r.step);
        handler().postDelayed(r.step, delayMs);
    }

    private void stopRun() {
        Run r = run;
        run = null;
        if (r != null) {
            handler().removeCallbacks(r.step);
        }
    }

    private void step(Run r) {
        if (run != r) {
            return;
        }
        if (r.export) {
            exportStep(r);
        } else if (!r.paused) {
            playStep(r);
        }
    }

    // 报当前帧; 到结尾时报结束, 循环则从头再来
    private void playStep(Run r) {
        int frames = r.compose.frames;
        if (r.musicPending) {
            r.musicPending = false;
            startMusic(r, r.frame / (double) r.compose.fps);
        }
        player.onPlayerProgressDidChange(Math.min(r.frame, frames) / (double) frames, false);
        if (r.frame >= frames) {
            if (!r.loop) {
                run = null;
                player.onCutPlayerVideoStopComposeSuccess(false, false, "");
                return;
            }
            player.onCutPlayerVideoStopComposeSuccess(false, false, "");
            if (run != r) {
                return;
            }
            r.frame = 0;
            r.musicPending = true;
        } else {
            r.frame++;
        }
        if (run == r && !r.paused) {
            schedule(r, 1000L / r.compose.fps);
        }
    }

    private void exportStep(Run r) {
        int frames = r.compose.frames;
        if (r.frame < frames) {
            drawFrame(r);
            player.onCutPlayerRenderOneFramCompleteCallback();
            r.frame++;
            player.onPlayerProgressDidChange(r.frame / (double) frames, true);
            schedule(r, 0);
            return;
        }
        run = null;
        player.onCutPlayerRenderToEndCompleteCallback();
        try {
            File encoded = new File(r.videoTempFile);
            if (encoded.length() > 0) {
                Files.copy(encoded.toPath(), new File(r.finalFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Robolectric's codec shadow encodes nothing, so the app's encoder leaves a 0-byte MP4: write a small real video in its place.
                try (java.io.InputStream in = ShadowZZVideoHWPlayer.class.getClassLoader().getResourceAsStream("stubserver/media/preview.mp4")) {
                    Files.copy(in, new File(r.finalFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException | RuntimeException e) {
            new File(r.finalFile).delete();
        }
        player.onCutPlayerVideoStopComposeSuccess(true, false, r.finalFile);
    }

    // 每帧一个颜色, 画进编码器的输入 Surface
    private void drawFrame(Run r) {
        Surface surface = r.surface;
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.HSVToColor(new float[]{360f * r.frame / r.compose.frames, 0.6f, 0.9f}));
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException ignored) {
        }
    }

    private void startMusic(Run r, double offsetSec) {
        String music = r.compose.musicPath;
        if (!music.isEmpty()) {
            player.onApplicationAudioFilePlayWithPosition(music, music, offsetSec, false);
        }
    }

    private void seekToFrame(Run r, int frame) {
        r.frame = Math.max(0, Math.min(frame, r.compose.frames));
        player.onPlayerProgressDidChange(r.frame / (double) r.compose.frames, false);
        r.musicPending = true;
        if (!r.paused) {
            schedule(r, 1000L / r.compose.fps);
        }
    }

    /**
     * Scene lengths come from the engine's database callback (fpsLength), less a type-0
     * transition, as the project counts them.
     */
    private boolean seekToSceneCenter(String sceneIdentifier) {
        Run r = run;
        if (r == null || r.export || sceneIdentifier == null) {
            return false;
        }
        try {
            JSONArray scenes = new JSONObject(r.compose.sceneGroupJson).optJSONArray("scene");
            int start = 0;
            for (int i = 0; scenes != null && i < scenes.length(); i++) {
                JSONObject scene = scenes.getJSONObject(i);
                String info = player.nativeCallQueryAlbumSingleTemplateInfoFromDb(scene.optString("mainSceneId"));
                int length = info.isEmpty() ? 0 : new JSONObject(info).optInt("fpsLength");
                JSONObject transition = scene.optJSONObject("sceneTansitionsInfo");
                if (transition != null && transition.optInt("sceneTansitionsType") == 0) {
                    length -= Math.max(0, transition.optInt("fpsTotal"));
                }
                length = Math.max(0, length);
                if (sceneIdentifier.equals(scene.optString("sceneIdentifier"))) {
                    seekToFrame(r, start + length / 2);
                    return true;
                }
                start += length;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static final int[] ADTS_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private static boolean isAdtsAt(byte[] data, int pos) {
        return pos + 7 <= data.length && (data[pos] & 0xFF) == 0xFF && (data[pos + 1] & 0xF6) == 0xF0;
    }

    // ADTS 帧头: 13 位帧长, 采样率序号, 每帧 1024 个采样乘以块数
    private static byte[] trimAdts(byte[] data, double start, double end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        double time = 0;
        int pos = 0;
        while (isAdtsAt(data, pos)) {
            int frameLength = ((data[pos + 3] & 0x03) << 11) | ((data[pos + 4] & 0xFF) << 3) | ((data[pos + 5] & 0xE0) >> 5);
            int rateIndex = (data[pos + 2] & 0x3C) >> 2;
            if (frameLength < 7 || pos + frameLength > data.length || rateIndex >= ADTS_SAMPLE_RATES.length) {
                break;
            }
            double frameDuration = 1024.0 * ((data[pos + 6] & 0x03) + 1) / ADTS_SAMPLE_RATES[rateIndex];
            if (time + frameDuration > start && time < end) {
                out.write(data, pos, frameLength);
            }
            time += frameDuration;
            pos += frameLength;
        }
        return out.toByteArray();
    }
}
