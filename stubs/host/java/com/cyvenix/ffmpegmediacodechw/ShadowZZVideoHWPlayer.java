// Stand-in for the native renderer (libnative-lib and ffmpeg) behind ZZVideoHWPlayer's native methods and System.loadLibrary calls (Robolectric shadow).
package com.cyvenix.ffmpegmediacodechw;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.ColorUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Plays a compose frame by frame on the main looper over its length (ShadowZZMediaCompose),
 * calling back into ZZVideoHWPlayer's Java side as the engine does: progress, the music to play
 * from the current position (after a start, seek or loop), the end. An export calls the app
 * encoder's drain after each frame and its end, and writes the final file itself as an H.264 MP4
 * (JCodec) at the encoder's size and the compose's rate: the images of the user media map in turn,
 * each stretched over the frame, or a plain colour per frame when there is none, and a white mark
 * at the bottom right when a watermark was asked for (no sound: the engine would mux the audio
 * in). The AAC tools write a clip's AAC track as ADTS and trim ADTS; template JSON is read as it is.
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
        String finalFile;
        // 导出中的 MP4
        SeekableByteChannel out;
        boolean failed;
        MP4Muxer muxer;
        MuxerTrack track;
        H264Encoder encoder;
        Picture rgb;
        Picture yuv;
        final List<int[]> images = new ArrayList<>();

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
        r.finalFile = videoFinalFileName;
        // Robolectric's encoder Surface has no size: the engine's would be the one the app gave its encoder.
        Object appEncoder = ReflectionHelpers.getField(player, "_videoAppHWEncoder");
        int width = ReflectionHelpers.getField(appEncoder, "width");
        int height = ReflectionHelpers.getField(appEncoder, "height");
        try {
            r.out = NIOUtils.writableChannel(new File(videoFinalFileName));
            r.muxer = MP4Muxer.createMP4MuxerToChannel(r.out);
            r.track = r.muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
        } catch (IOException e) {
            return false;
        }
        r.encoder = H264Encoder.createH264Encoder();
        // 不做运动搜索, 纯 Java 编码快得多
        r.encoder.setMotionSearchRange(0);
        r.rgb = Picture.create(width, height, ColorSpace.RGB);
        r.yuv = Picture.create(width, height, ColorSpace.YUV420J);
        JSONObject map;
        try {
            map = new JSONObject(compose.userInputMapJson);
        } catch (Exception e) {
            map = new JSONObject();
        }
        for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
            int[] image = scaledImage(map.opt(keys.next()), width, height);
            if (image != null) {
                r.images.add(image);
            }
        }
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

    /**
     * The clip's first AAC track as ADTS (JCodec's MP4 demuxer gives each AAC frame with its ADTS
     * header); -1 when the clip has none or cannot be read.
     */
    @Implementation
    protected static int videoToAacAudio(String inputfilename, String outputfilename) {
        try (SeekableByteChannel in = NIOUtils.readableChannel(new File(inputfilename))) {
            List<DemuxerTrack> tracks = MP4Demuxer.createMP4Demuxer(in).getAudioTracks();
            if (tracks.isEmpty() || tracks.get(0).getMeta().getCodec() != Codec.AAC) {
                return -1;
            }
            try (FileChannel out = new FileOutputStream(outputfilename).getChannel()) {
                for (Packet packet = tracks.get(0).nextFrame(); packet != null; packet = tracks.get(0).nextFrame()) {
                    out.write(packet.getData());
                }
            }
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
            encodeFrame(r);
            player.onCutPlayerRenderOneFramCompleteCallback();
            r.frame++;
            player.onPlayerProgressDidChange(r.frame / (double) frames, true);
            schedule(r, 0);
            return;
        }
        run = null;
        player.onCutPlayerRenderToEndCompleteCallback();
        try {
            if (!r.failed) {
                r.muxer.finish();
            }
            r.out.close();
        } catch (IOException | RuntimeException e) {
            r.failed = true;
        }
        if (r.failed) {
            new File(r.finalFile).delete();
        }
        player.onCutPlayerVideoStopComposeSuccess(true, false, r.finalFile);
    }

    // 图片依次各占一段帧, 没有图片时每帧一个颜色; 要水印时右下角一块白色
    private static void encodeFrame(Run r) {
        if (r.failed) {
            return;
        }
        int width = r.rgb.getWidth();
        int height = r.rgb.getHeight();
        int[] image = r.images.isEmpty() ? null : r.images.get(r.frame * r.images.size() / r.compose.frames);
        int plain = Color.HSVToColor(new float[]{360f * r.frame / r.compose.frames, 0.6f, 0.9f});
        byte[] rgb = r.rgb.getPlaneData(0);
        for (int i = 0; i < width * height; i++) {
            int x = i % width;
            int y = i / width;
            int color = image == null ? plain : image[i];
            if (r.compose.watermark && x >= width * 3 / 4 && x < width * 15 / 16 && y >= height * 7 / 8 && y < height * 15 / 16) {
                color = Color.WHITE;
            }
            // JCodec 的 8 位样本以 -128 存放 0
            rgb[3 * i] = (byte) (Color.red(color) - 128);
            rgb[3 * i + 1] = (byte) (Color.green(color) - 128);
            rgb[3 * i + 2] = (byte) (Color.blue(color) - 128);
        }
        ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J).transform(r.rgb, r.yuv);
        try {
            VideoEncoder.EncodedFrame encoded = r.encoder.encodeFrame(r.yuv, ByteBuffer.allocate(r.encoder.estimateBufferSize(r.yuv)));
            r.track.addFrame(Packet.createPacket(encoded.getData(), r.frame, r.compose.fps, 1, r.frame,
                    encoded.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
        } catch (IOException | RuntimeException e) {
            r.failed = true;
        }
    }

    // 图片文件按帧大小拉伸成像素; 不是图片文件(文字, 视频)时为 null
    private static int[] scaledImage(Object value, int width, int height) {
        BufferedImage image;
        try {
            image = value instanceof String ? ImageIO.read(new File((String) value)) : null;
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = image.getRGB(i % width * image.getWidth() / width, i / width * image.getHeight() / height);
        }
        return pixels;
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
