/*
 * Bridges Java to a native FFmpeg-based player engine: it loads the native libraries, declares the
 * native playback, cut-player and export entry points, and wraps them in public methods on one
 * process-wide instance. The engine calls back into the same instance for codec support queries,
 * template lookups, music playback, progress, text and bitmap textures, and frame and compose
 * events. For app-side export, cutVideoPlayExportVideo builds a hardware encoder and passes its
 * input surface to the native exporter. Per-frame callbacks drain that encoder, the end-of-render
 * callback finishes it, and the compose-stop callback resets the export gate and reports to the
 * listener on the main thread. The encoder and the starting, running and finishing flags are
 * shared state, guarded by one lock object.
 */
package com.cyvenix.ffmpegmediacodechw;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.cyvenix.ffmpegmediacodechw.ZZVideoRender.ZZMediaCodecVideoRender.ZZMediaCodeVideoAppHWEncoder;
import com.cyvenix.ffmpegmediacodechw.ZZVideoRender.ZZMediaCodecVideoRender.ZZMediaCodecUitl;
import com.cyvenix.ffmpegmediacodechw.ZZVideoRender.textbitmap.BitmapTextUtil;
import com.cyvenix.ffmpegmediacodechw.ZZVideoRender.textbitmap.ZZSystemTextLayout;
import com.cyvenix.ffmpegmediacodechw.listener.ZZMeidaPalyerListener;
import com.cyvenix.ffmpegmediacodechw.listener.ZZVideoHWPlayerExitCompleteListener;
import com.cyvenix.ffmpegmediacodechw.music.MusicUtil;
import com.pelrenor.App;
import com.pelrenor.bean.SingleSceneTemplateModel;
import com.pelrenor.dao.SingleSceneTemplateModelDao;
import com.pelrenor.proxy.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import log.ZZLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton, so native callbacks and Java callers work on the same encoder, flags
 * and listeners.
 */
public class ZZVideoHWPlayer {

   /**
    * volatile makes the double-checked lock in getInstance publish a fully built instance to other
    * threads.
    */
   private static volatile ZZVideoHWPlayer sInstance;

   static {
      // Runs once at class initialisation, before any native method below can be linked; if a
      // library fails to load, an UnsatisfiedLinkError aborts class initialisation.
      System.loadLibrary("native-lib");
      System.loadLibrary("avcodec");
      System.loadLibrary("avdevice");
      System.loadLibrary("avfilter");
      System.loadLibrary("avformat");
      System.loadLibrary("avutil");
      System.loadLibrary("postproc");
      System.loadLibrary("swresample");
      System.loadLibrary("swscale");
   }

   /**
    * Calls configNDKCallJava once for each instance; because the constructor is private and
    * getInstance creates only one, this runs once per process.
    */
   private ZZVideoHWPlayer(){
      configNDKCallJava();
   }

   /**
    * The first null check avoids locking on the common path, and the second, inside the lock,
    * stops two racing threads from both constructing an instance.
    */
   public static ZZVideoHWPlayer getInstance() {
      if (sInstance == null) {
         synchronized (ZZVideoHWPlayer.class) {
            if (sInstance == null) {
               sInstance = new ZZVideoHWPlayer();
            }
         }
      }
      return sInstance;
   }

   /**
    * Returns the external storage root path, or null when the storage state is anything other than
    * mounted.
    */
   public static String getMediaSDPath(){
      File sdDir = null;
      boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd是否存在

      if (sdCardExist)
      {
         sdDir = Environment.getExternalStorageDirectory();  //获取根目录
      }
      if (null != sdDir) {
         return sdDir.toString();
      }
      return null;

   }



   // 渲染上屏
   native boolean onSurfaceCreated(Surface texture);

   native boolean onSurfaceChanged(int width, int height);

   native boolean onSurfaceDestroyed();

   // 播放控制
   native boolean playWithFilePath(String filename);

   native boolean pausePlayer();

   native boolean resumePlayer();

   native boolean exitPlayer();

   native boolean seekWithPosition(double time);


   // cutplayer video
   native boolean cutVideoPlayWithMediaCompose(long photoSelectList,String filename,String configJson);
   native boolean cutVideoPausePlayer();

   native boolean cutVideoResumePlayer();

   native boolean cutVideoExitPlayer();

   native boolean cutVideoSeekWithPosition(double time,boolean isSingleStepStyle);

   // cutplayer export
   native boolean cutVideoPlayerNDKExportVideo(long photoSelectList, String filename, String config,String videoTempfilename, String audioTempfilename
          , String defArrange, int width, int height, int bitrate, long seconds);

   // cutplayer 录屏
   native boolean cutVideoPlayerAppExportVideo(long photoSelectList, String videoFinalFileName,String videoTempfilename, String audioTempfilename,String filename,String config, Surface surface);
   native boolean isExportSessionAlive();

   //获取播放器版本号
   public static native String videoHWPlayerVersionNumber();

   public static native int videoToAacAudio(String inputfilename, String outputfilename);
   public static native int cutMp4(String inputfilename, String outputfilename ,String startTime, String duration);
   public static native int cutAacAudio(String inputfilename, String outputfilename ,String startTime, String duration);
   native boolean configNDKCallJava();

   native boolean onExportVideoContextDestroyed();

   public native void hwPlayerDestroyed();

   public boolean surfaceCreated(Surface texture) {
      return onSurfaceCreated(texture);
   }

   public boolean surfaceChanged(int width, int height) {
      return onSurfaceChanged(width, height);
   }

   public boolean surfaceDestroyed() {
      return onSurfaceDestroyed();
   }

   public boolean play(String filePath) {
      return playWithFilePath(filePath);
   }

   public boolean pause() {
      return pausePlayer();
   }

   public boolean resume() {
      return resumePlayer();
   }

   /**
    * Ignores the native result and always reports true.
    */
   public boolean exit() {
      exitPlayer();
      return true;
   }

   /**
    * Like exit, this always returns true whatever the native seek returns.
    */
   public boolean seekPlayerWithPosition(double time){
      seekWithPosition(time);
      return true;
   }

   /**
    * Hands the pending start-paused setting to MusicUtil and then clears it, so the flag from
    * cutVideoEnableStartPaused applies only to the next compose session; the compose model goes to
    * native code as the long handle from mediaComposepHander, and true is always returned.
    */
   public boolean cutVideoPlayWithMediaCompose(ZZMediaCompose mediaSelectModelList, String filename, String configJson) {
      MusicUtil.enableAddMusic(_isCutPlayerStartPausedSessionPending);
      _isCutPlayerStartPausedSessionPending = false;
      cutVideoPlayWithMediaCompose(mediaSelectModelList.mediaComposepHander(), filename, configJson);
      return true;
   }

   public boolean cutVideoPause() {
      cutVideoPausePlayer();
      return true;
   }

   public boolean cutVideoResume() {
      cutVideoResumePlayer();
      return true;
   }

   /**
    * A non-null listener is queued before the native exit starts, so an exit-complete callback
    * raised during or after exit finds it; MusicUtil.distory runs after the native call returns.
    */
   public boolean cutVideoExit(ZZVideoHWPlayerExitCompleteListener listener) {
      if (listener != null) {
         synchronized (_videoHWPlayerExitCompleteListeners) {
            _videoHWPlayerExitCompleteListeners.add(listener);
         }
      }
      cutVideoExitPlayer();
      MusicUtil.distory();
      return true;
   }

   /**
    * Copies and empties the list under the lock, then calls the listeners outside it, so each
    * registration fires at most once and a listener that registers again is not run in the same
    * pass.
    */
   private void notifyExitCompleteListeners() {
      ArrayList<ZZVideoHWPlayerExitCompleteListener> listeners;
      synchronized (_videoHWPlayerExitCompleteListeners) {
         if (_videoHWPlayerExitCompleteListeners.isEmpty()) {
            return;
         }
         listeners = new ArrayList<>(_videoHWPlayerExitCompleteListeners);
         _videoHWPlayerExitCompleteListeners.clear();
      }
      for (ZZVideoHWPlayerExitCompleteListener listener : listeners) {
         listener.videoHWPlayerExitCompleteCallBack();
      }
   }

   public boolean cutVideoSeekPlayerWithPosition(double time, boolean isSingleStepStyle){
      cutVideoSeekWithPosition(time, isSingleStepStyle);
      return true;
   }

   /**
    * Runs in stages: pass the gate, delete old files, build the encoder, create its codec, hand
    * the encoder surface to the native exporter. Every failure after the gate goes back through a
    * reset so that starting is not left set, and true means only that native export launched.
    * Completion arrives later through the callbacks.
    */
   public boolean cutVideoPlayExportVideo(ZZMediaCompose mediaSelectModelList, String finalvideoFileName, String configJson, String tempOutArrange, int width, int height, int frameRate, long durationMS) {
      String audioOutPutFileName = AppConfig.Companion.getOutMediaResourceRoot() + "hshy_audio_temp.aac";
      String videoOutPutFileName = AppConfig.Companion.getOutMediaResourceRoot() + "hshy_video_temp.mp4";
      String finalvideoOutPutFileName = AppConfig.Companion.getOutMediaResourceRoot() + "hshy_video_comp.mp4";
      // The export gate has three flags guarded by this lock: starting, running and finishing. A
      // call is refused while starting or finishing is set, or while running is set and the native
      // session is alive, so only one export at a time can own the encoder and the fixed temp file
      // names.
      synchronized (_videoAppHWEncoderLock) {
         if (_exportStarting || _exportFinishing) {
            ZZLog.d("\u5bfc\u51fa\u6b63\u5728\u542f\u52a8\u6216\u6536\u5c3e \u62d2\u7edd\u91cd\u590d\u5bfc\u51fa");
            return false;
         }
         if (_exportRunning) {
            // A running flag whose native session is no longer alive means the last export ended
            // without its finishing callback, so the flag is dropped and this export may go ahead.
            if (isExportSessionAlive()) {
               ZZLog.d("\u5df2\u6709\u5bfc\u51fa\u8fdb\u884c\u4e2d \u62d2\u7edd\u91cd\u590d\u5bfc\u51fa");
               return false;
            }
            _exportRunning = false;
         }
         // An encoder left from an earlier round is checked the same way; if the session is dead
         // it is finished, with errors ignored, and dropped so the new export gets a fresh one.
         if (_videoAppHWEncoder != null) {
            if (isExportSessionAlive()) {
               ZZLog.d("\u5df2\u6709\u5bfc\u51fa\u8fdb\u884c\u4e2d \u62d2\u7edd\u91cd\u590d\u5bfc\u51fa");
               return false;
            }
            ZZLog.d("\u53d1\u73b0\u5b64\u513f\u7f16\u7801\u5668\u6b8b\u9ab8(\u4e0a\u8f6e\u6536\u5c3e\u56de\u8c03\u672a\u8fbe) \u5df2\u81ea\u6108\u6e05\u7406 \u653e\u884c\u672c\u6b21\u5bfc\u51fa");
            try {
               _videoAppHWEncoder.finishEncode();
            } catch (Exception ignored) {
            }
            _videoAppHWEncoder = null;
         }
         // Setting starting before the lock is released keeps concurrent callers out while the
         // unlocked file deletion and encoder setup below run.
         _exportStarting = true;
      }
      //删除上次残留的临时与导出文件
      if(!deleteExportFile(audioOutPutFileName) || !deleteExportFile(videoOutPutFileName) || !deleteExportFile(finalvideoOutPutFileName)) {
         synchronized (_videoAppHWEncoderLock) {
            _exportStarting = false;
         }
         return false;
      }
      try {
         synchronized (_videoAppHWEncoderLock) {
            // The constructor gets the temp video path, size, frame rate and duration; if it
            // throws, the reference is cleared and the gate reopened.
            _videoAppHWEncoder = new ZZMediaCodeVideoAppHWEncoder(videoOutPutFileName, width, height, frameRate, durationMS);
            ZZLog.d("ENCDBG \u65b0\u5efa\u7f16\u7801\u5668 enc=" + System.identityHashCode(_videoAppHWEncoder));
         }
      } catch (Exception ignored) {
         synchronized (_videoAppHWEncoderLock) {
            _videoAppHWEncoder = null;
            _exportStarting = false;
         }
         return false;
      }
      try {
         // A nonzero result from createHWVideoDecoder counts as failure, and
         // clearFailedExportStart finishes the half-built encoder.
         if (_videoAppHWEncoder.createHWVideoDecoder() != 0) {
            clearFailedExportStart();
            return false;
         }
      } catch (Exception ignored) {
         clearFailedExportStart();
         return false;
      }

      ZZLog.d("java\u7f16\u7801");

      Surface surface;
      synchronized (_videoAppHWEncoderLock) {
         // The next output frame is marked as warmup before the surface goes to native code, and
         // running is set before the launch, so a concurrent call meets the running branch and
         // asks isExportSessionAlive.
         _videoAppHWEncoder.markNextOutputFrameAsWarmup();
         surface = _videoAppHWEncoder.renderMainSurface();
         _exportRunning = true;
      }

      boolean exportLaunched;
      try {
         // The native exporter renders into the encoder surface and receives the temp video and
         // audio paths, the composed output path and the caller's final file name.
         exportLaunched = cutVideoPlayerAppExportVideo(mediaSelectModelList.mediaComposepHander(), finalvideoOutPutFileName, videoOutPutFileName, audioOutPutFileName, finalvideoFileName, configJson, surface);
      } catch (Exception ignored) {
         clearFailedExportStart();
         return false;
      }
      // Starting is cleared once the launch call returns, success or not; a false launch then also
      // resets running and the encoder.
      synchronized (_videoAppHWEncoderLock) {
         _exportStarting = false;
      }
      if (!exportLaunched) {
         clearFailedExportStart();
         return false;
      }
      return true;
   }

   //删除已存在的文件, 路径不是普通文件或删除失败时返回 false
   private boolean deleteExportFile(String audioOutPutFileName) {
      // A path that does not exist counts as deleted. For example, an absent temp audio file
      // returns true, while a directory at that path returns false because isFile fails before
      // delete is tried.
      File file = new File(audioOutPutFileName);
      if (file.exists()) {
         if (!(file.isFile() && file.delete())) {
            return false;
         }
      }
      return true;
   }

   /**
    * Finishes and drops any encoder and clears starting and running; finishing is left unchanged
    * because only the compose-stop flow manages it.
    */
   private void clearFailedExportStart() {
      synchronized (_videoAppHWEncoderLock) {
         if (_videoAppHWEncoder != null) {
            try {
               _videoAppHWEncoder.finishEncode();
            } catch (Exception ignored) {
            }
            _videoAppHWEncoder = null;
         }
         _exportStarting = false;
         _exportRunning = false;
      }
   }

   public void commitComposeSyncShow() {
        commitComposeSyncShowNdkApi();
   }

   public void enableSeekPauseStepPlay() {
      enableSeekPauseStepPlayNdkApi();
   }

   //调用硬编码能力
   //mime 类型
   public boolean onCallIsSupportMediaCodec(String mine) {
      return ZZMediaCodecUitl.isSupportCodec(mine);
   }

   //mime 类型
   public boolean onCallIsSupportMediaEncodeCodec(String mine) {
      return ZZMediaCodecUitl.isSupportEnCodec(mine);
   }

   /**
    * Returns whatever codec name ZZMediaCodecUitl finds for the MIME type.
    */
   public String onCallGetHwMime(String mine) {
     return ZZMediaCodecUitl.findVideoCodecName(mine);
   }

   /**
    * Uses the first row whose SId matches. Both path placeholders are replaced with the
    * multi-scene template root, so a stored "$(MultiSceneTemplateROOT)/a/scene.plist" becomes that
    * root followed by "/a/scene.plist". An empty string is returned when no row matches or the
    * plist file is missing; otherwise a JSON object with the config path, id, resource folder and
    * fpsLength.
    */
   public String nativeCallQueryAlbumSingleTemplateInfoFromDb(String sid) {
      List<SingleSceneTemplateModel> singleSceneTemplateModels = App.instance.getDaoSession().getSingleSceneTemplateModelDao().queryBuilder().where(SingleSceneTemplateModelDao.Properties.SId.eq(sid)).list();
      if (singleSceneTemplateModels == null || singleSceneTemplateModels.size() == 0) {
         ZZLog.d("\u6587\u4ef6\u4e0d\u5b58\u5728");
         return "";
      }

      SingleSceneTemplateModel singleSceneTemplateModel = singleSceneTemplateModels.get(0);
      String scenePlistPath = singleSceneTemplateModel.scenePlistPath.replace("$(MultiSceneTemplateROOT)",AppConfig.Companion.getMultiSceneTemplateROOT()).replace("$(multiSceneSceneROOT)",AppConfig.Companion.getMultiSceneTemplateROOT());
      String sceneResourceFolderPath = singleSceneTemplateModel.sceneResourceFolderPath.replace("$(MultiSceneTemplateROOT)",AppConfig.Companion.getMultiSceneTemplateROOT()).replace("$(multiSceneSceneROOT)",AppConfig.Companion.getMultiSceneTemplateROOT());

      File file = new File(scenePlistPath);
      if (file.exists() == false) {
         ZZLog.d("\u6587\u4ef6\u4e0d\u5b58\u5728");
         return "";
      }

      JSONObject result = new JSONObject();
      try {
         result.putOpt("sceneConfigFile",scenePlistPath);
         result.putOpt("sceneID",sid);
         result.putOpt("currentSceneFolderPath",sceneResourceFolderPath);
         // putOpt skips null values, and a JSONException is swallowed, so the result may hold
         // fewer keys.
         result.putOpt("fpsLength",singleSceneTemplateModel.fpsLength);
      } catch (JSONException e) {

      }
      return result.toString();
   }

   /**
    * Queues the file in MusicUtil and always returns 0.
    */
   public int onApplicationAudioFilePlay(String musicPath) {
      ZZLog.d("MUSICPLAY \u5f15\u64ce\u56de\u8c03\u64ad\u653e\u97f3\u4e50 file=" + musicPath);
      MusicUtil.addMusitFileToPlay(musicPath);
      return 0;
   }

   /**
    * isRemove stops the track keyed by identifier; otherwise the file plays from begintime under
    * that key.
    */
   public void onApplicationAudioFilePlayWithPosition(String identifier, String file, double begintime, boolean isRemove) {
      ZZLog.d("MUSICPOS notify key=" + identifier + " stop=" + isRemove + " offset=" + begintime + " file=" + file);
      if (isRemove) {
         MusicUtil.stopTrack(identifier);
      } else {
         MusicUtil.playWithOffset(identifier, file, begintime);
      }
   }

   /**
    * Reads the listener once into a local so a concurrent clear cannot null it between check and
    * call; isExportRender picks the export progress callback over the play progress one, and the
    * result is always 0.
    */
   public int onPlayerProgressDidChange(double progress,boolean isExportRender ) {
      ZZMeidaPalyerListener listener = palyerListener;
      if (listener != null && !isExportRender) {
         listener.onTimeProgressDidChange(progress);
      }else if (listener != null && isExportRender){
         listener.onExportTimeProgressDidChange(progress);
      }
      return 0;
   }

   /**
    * Drains with true, then finishes the encoder in finally so it is released even if draining
    * throws; the export flags are left for onCutPlayerVideoStopComposeSuccess to reset.
    */
   public int onCutPlayerRenderToEndCompleteCallback() {
      synchronized (_videoAppHWEncoderLock) {
         if (_videoAppHWEncoder != null) {
            try {
               _videoAppHWEncoder.drainEncoderWithNoTimeOut(true);
            } catch (Exception ignored) {
            } finally {
               try {
                  _videoAppHWEncoder.finishEncode();
               } catch (Exception ignored) {
               }
               _videoAppHWEncoder = null;
            }
         }
         return 0;
      }
   }

   /**
    * Drains without the final flag after each rendered frame; errors are swallowed, the encoder
    * stays in place, and a call after the encoder was released does nothing.
    */
   public int onCutPlayerRenderOneFramCompleteCallback(){
      synchronized (_videoAppHWEncoderLock) {
         if (_videoAppHWEncoder != null) {
            try {
               _videoAppHWEncoder.drainEncoderWithNoTimeOut(false);
            } catch (Exception ignored) {
            }
         }
         return 0;
      }
   }

   // 引擎回调: 合成结束, isSuccess 为导出完成, 否则为播放结束或取消
   public int onCutPlayerVideoStopComposeSuccess(final boolean isSuccess, final boolean isCutPlayerCancelRun, final String exportFilename) {
      ZZLog.d("onCutPlayerVideoStopComposeSuccess");
      if (isSuccess) {
         synchronized (_videoAppHWEncoderLock) {
            _exportFinishing = true;
            if (_videoAppHWEncoder != null) {
               try {
                  _videoAppHWEncoder.finishEncode();
               } catch (Exception ignored) {
               }
               _videoAppHWEncoder = null;
               ZZLog.d("\u5bfc\u51fa\u7f16\u7801\u5668\u5df2\u6e05\u7406 \u7b49\u5f85\u6587\u4ef6\u4e0e\u4e0a\u4e0b\u6587\u6536\u5c3e");
            }
            _exportStarting = false;
            _exportRunning = false;
         }

         String audioOutPutFileName = AppConfig.Companion.getOutMediaResourceRoot() + "hshy_audio_temp.aac";
         File audioFile = new File(audioOutPutFileName);
         if (audioFile.exists() && audioFile.isFile()) {
            audioFile.delete();
         }
         String videoOutPutFileName = AppConfig.Companion.getOutMediaResourceRoot() + "hshy_video_temp.mp4";
         File videoFile = new File(videoOutPutFileName);
         if (videoFile.exists() && videoFile.isFile()) {
            videoFile.delete();
         }

         // Posted to the main looper, so native context teardown and every listener callback run
         // on the main thread.
         new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
               // Finishing is cleared only when the native export context was destroyed; on
               // failure it stays set, and every later cutVideoPlayExportVideo call is refused at
               // the gate.
               boolean contextCleared = onExportVideoContextDestroyed();
               if (contextCleared) {
                  synchronized (_videoAppHWEncoderLock) {
                     _exportFinishing = false;
                  }
               }
               if (!contextCleared) {
                  ZZLog.d("\u5bfc\u51fa\u4e0a\u4e0b\u6587\u6e05\u7406\u5931\u8d25 \u4fdd\u6301\u51c6\u5165\u95e8\u5173\u95ed");
                  // Even when teardown fails, a cancelled run still releases waiters queued by
                  // cutVideoExit; otherwise the listener is told the export failed.
                  if (isCutPlayerCancelRun) {
                  notifyExitCompleteListeners();
                  } else if (palyerListener != null) {
                     palyerListener.onRenderExportFailed();
                  }
                  return;
               }
               if (isCutPlayerCancelRun) {
                  notifyExitCompleteListeners();
               } else if (palyerListener != null) {
                  palyerListener.onRenderExportToEndComplete(exportFilename);
               }
            }
         });
      } else {
         new Handler(Looper.getMainLooper()).post(new Runnable() {
                  @Override
                  public void run() {
                     // A cancelled playback notifies exit listeners; a natural end notifies the
                     // listener and tears down music, and music is left alone when no listener is
                     // set.
                     if (isCutPlayerCancelRun){
                        ZZLog.d("isCutPlayerCancelRun");
                           notifyExitCompleteListeners();
                     } else {
                        if (palyerListener != null) {
                           palyerListener.onRenderPlayToEndComplete();
                           MusicUtil.distory();
                        }
                     }
                  }
               });
      }
      return 0;
   }

   /**
    * A single listener slot; setting one replaces the last.
    */
   public void setPalyerListener(ZZMeidaPalyerListener palyerListener) {
      this.palyerListener = palyerListener;
   }

   /**
    * Clears only when the given listener is the current one, so a caller cannot remove a listener
    * set after it.
    */
   public void clearPalyerListener(ZZMeidaPalyerListener listener) {
      if (this.palyerListener == listener) {
         this.palyerListener = null;
      }
   }


   //抽取aac格式音频文件
   public boolean extractAudioToAACWithInputVideoPath(String videopath,String outputpath) {
      // Delegates to the native extractor and returns its result.
      return extractAudioToAACWithInputVideoPathNDKApi(videopath,outputpath);
   }

   native boolean extractAudioToAACWithInputVideoPathNDKApi(String videopath,String outputpath);
   //-----------------------------//
   //-- render callback java method --//
   public String nativeCallBackFromRender(int cmdType, String message) {
      String result = "";
      int imageStyle = -1;
      // 0: 图片文件转纹理
      if (cmdType == 0) {
         try {
            JSONObject imageargs = new JSONObject(message);
            result = imageargs.getString("file");
            imageStyle = imageargs.getInt("textureId");
         }catch (Exception e){
            e.printStackTrace();
         }
         return BitmapTextUtil.fileToBitmapToTexture(result,imageStyle);

      }
      // 1: 文字转位图并绑定纹理
      if (cmdType == 1) {
         return BitmapTextUtil.textToBitmapAndBindTexture(message);
      }
      return "";
   }

   /**
    * Returns the byte array that ZZSystemTextLayout.build produces from the text, font and layout
    * limits.
    */
   public byte[] buildSystemTextLayout(String text, String fontName, boolean bold, float fontSize,
                                       float maxWidth, float lineHeight, int alignment, int maxLines) {
      return ZZSystemTextLayout.build(text, fontName, bold, fontSize, maxWidth, lineHeight, alignment, maxLines);
   }

   public static native void configTemplateResourcesEncryptedNdkApi(boolean encryptedTemplateResources);

   /**
    * Static pass-through, usable before getInstance is ever called, since the libraries load at
    * class initialisation.
    */
   public static void configTemplateResourcesEncrypted(boolean encryptedTemplateResources) {
      configTemplateResourcesEncryptedNdkApi(encryptedTemplateResources);
   }

   public static native void configMovieStudioPlaybackModeNdkApi(boolean movieStudioPlaybackMode);

   public static void configMovieStudioPlaybackMode(boolean movieStudioPlaybackMode) {
      configMovieStudioPlaybackModeNdkApi(movieStudioPlaybackMode);
   }

   public static native void configRenderTextureFboMaxEdgeNdkApi(int maxEdge);

   /**
    * Passes the maximum edge to native code unchecked; renderTextureFboMaxEdge reads the native
    * value back.
    */
   public static void configRenderTextureFboMaxEdge(int maxEdge) {
      configRenderTextureFboMaxEdgeNdkApi(maxEdge);
   }

   public static native int renderTextureFboMaxEdgeNdkApi();

   public static int renderTextureFboMaxEdge() {
      return renderTextureFboMaxEdgeNdkApi();
   }

   native void cutVideoEnableLoopPlaybackNdkApi(boolean enabled);
   native void cutVideoEnableStartPausedNdkApi(boolean startPaused);
   native void cutVideoPausePlaybackNdkApi();
   native void cutVideoResumePlaybackNdkApi();
   /**
    * Set by cutVideoEnableStartPaused and consumed once by the next cutVideoPlayWithMediaCompose.
    */
   private boolean _isCutPlayerStartPausedSessionPending = false;
   public void cutVideoEnableLoopPlayback(boolean enabled) {
      cutVideoEnableLoopPlaybackNdkApi(enabled);
   }
   /**
    * The native flag is set at once, and the pending copy lets the next compose session tell
    * MusicUtil whether to start music.
    */
   public void cutVideoEnableStartPaused(boolean enabled) {
      cutVideoEnableStartPausedNdkApi(enabled);
      _isCutPlayerStartPausedSessionPending = enabled;
   }
   public void cutVideoPausePlayback() {
      cutVideoPausePlaybackNdkApi();
   }

   public void cutVideoResumePlayback() {
      cutVideoResumePlaybackNdkApi();
   }

   native boolean cutVideoSeekToSlotCenterNdkApi(String mediaComposeCutVideoPlayerId,String slotId);
   /**
    * Returns the native result of seeking to the centre of the slot in the given cut-player.
    */
   public boolean cutVideoSeekToSlotCenter(String mediaComposeCutVideoPlayerId,String slotId) {
      return cutVideoSeekToSlotCenterNdkApi(mediaComposeCutVideoPlayerId, slotId);
   }

   // 按 scene id 跳转到该 scene 的中心位置
   native boolean cutVideoSeekToSceneCenterNdkApi(String sceneId);
   /**
    * Returns false or true exactly as the native scene seek reports.
    */
   public boolean cutVideoSeekToSceneCenter(String sceneId) {
      return cutVideoSeekToSceneCenterNdkApi(sceneId);
   }

   native boolean cutVideoApplyUserMapChangesNdkApi(String mapJson, String menPai);
   /**
    * Passes the map JSON and menPai string to the engine unchanged and returns its result.
    */
   public boolean cutVideoApplyUserMapChanges(String mapJson, String menPai) {
      return cutVideoApplyUserMapChangesNdkApi(mapJson, menPai);
   }

   native boolean isCutPlayerAliveNdkApi();
   /**
    * Native liveness check of the cut player.
    */
   public boolean cutPlayerAlive() {
      return isCutPlayerAliveNdkApi();
   }

   native void cutVideoEnableSurfaceReattachNdkApi(boolean enabled);
   /**
    * Forwards the surface reattach switch to native code.
    */
   public void cutVideoEnableSurfaceReattach(boolean enabled) {
      cutVideoEnableSurfaceReattachNdkApi(enabled);
   }

   native boolean isPlayEglContextAliveNdkApi();
   /**
    * Native check that the playback EGL context is still alive.
    */
   public boolean cutPlayEglContextAlive() {
      return isPlayEglContextAliveNdkApi();
   }

   // 逐帧播放
   native void enableSeekPauseStepPlayNdkApi();

   native void commitComposeSyncShowNdkApi();

   // 原生解密单个场景配置文件
   public static native String decryptionSingleSceneJsonFileNdkApi(String scenePlistForPlayerPath);



   /**
    * Filled by cutVideoExit and drained by notifyExitCompleteListeners; the list itself is the
    * lock for both.
    */
   private final ArrayList<ZZVideoHWPlayerExitCompleteListener> _videoHWPlayerExitCompleteListeners = new ArrayList<>();
   /**
    * Read without a lock by progress and compose-stop callbacks.
    */
   private ZZMeidaPalyerListener  palyerListener;
   /**
    * Non-null from encoder creation until a finish path nulls it; every access under the lock goes
    * through _videoAppHWEncoderLock.
    */
   private ZZMediaCodeVideoAppHWEncoder _videoAppHWEncoder = null;
   private final Object _videoAppHWEncoderLock = new Object();
   /**
    * The three flags form the export gate and are read and written only while holding
    * _videoAppHWEncoderLock.
    */
   private boolean _exportStarting = false;
   private boolean _exportRunning = false;
   private boolean _exportFinishing = false;
}
