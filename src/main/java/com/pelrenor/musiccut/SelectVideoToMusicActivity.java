/*
 * Lets the user pick audio, either an MP3 from SelectMusicActivity or the sound track of a gallery
 * video, and returns its path to the caller under the RESULT_MUSIC code. The mimeType extra
 * chooses the source, and isMagic decides whether the audio first goes through
 * RingdroidEditActivity for trimming. Both pickers use request code 188. onActivityResult then
 * either answers the caller directly or opens the editor with request code 8 and forwards the
 * trimmed path it gets back. Audio is taken out of videos on a worker thread, and the results are
 * posted to mHandler so that activities, toasts and finish run on the main thread.
 */
package com.pelrenor.musiccut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evlevia.videoAlbum.R;
import com.pelrenor.App;
import com.pelrenor.base.BaseActivity;
import com.pelrenor.ucrop.model.GlideEngine;
import com.pelrenor.util.MediaPrepUtil;
import com.pelrenor.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/*
选择视频后转成MP3
 */
public class SelectVideoToMusicActivity extends BaseActivity {

    private List<LocalMedia> selectList;
    private int mimeType;
    /**
     * Created on the main thread, so tasks posted from the extraction threads run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Read from the starting intent and passed on unchanged in every result intent and editor
     * intent.
     */
    private float cutTime;
    private boolean isMagic = false;
    public static final int cutMusicResult = 9;
    /**
     * Custom result code; the caller receives musicfile and cutTime with it, plus videoinfo on the
     * untrimmed paths.
     */
    public static final int RESULT_MUSIC = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cutTime = getIntent().getFloatExtra("cutTime",0);
        // Any value other than 1 opens the video gallery, but only 2 is read back in
        // onActivityResult.
        mimeType = getIntent().getIntExtra("mimeType",1); //1 本地音乐 其他 视频
        isMagic = getIntent().getBooleanExtra("isMagic",false); //是否是提取音频 修剪需要的是修剪后的音频path
        if (mimeType==1){
            Intent intent = new Intent();
            intent.setClass(this, SelectMusicActivity.class);
            startActivityForResult(intent, 188);
        }else {
            View adView;
            // A plain empty View is passed as the ad view when getIsInVip returns false, and null
            // otherwise.
            if(!App.instance.getIsInVip()){
                adView = new View(this);
            }else {
                adView = null;
            }

            // Single video selection: at most one item, newest first, with the camera tile and
            // video preview turned off.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofVideo())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(2)
                    .setQuerySortOrder("date_modified DESC")
                    .isDisplayTimeAxis(true)
                    .isOnlyObtainSandboxDir(false)
                    .isPageStrategy(false)
                    .isOriginalControl(true)
                    .isDisplayCamera(false)
                    .isOpenClickSound(true)
                    .isWithSelectVideoImage(false)
                    .isPreviewFullScreenMode(true)
                    .isPreviewZoomEffect(true)
                    .isPreviewImage(true)
                    .isPreviewVideo(false)
                    .isPreviewAudio(false)
                    .isMaxSelectEnabledMask(true)
                    .isDirectReturnSingle(false)
                    .setMaxSelectNum(1)
                    .setMaxVideoSelectNum(1)
                    .setAdView(adView)
                    .isGif(false)
                    .forResult(188);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if(mimeType == 1){
                        // SelectMusicActivity stores the path as a String, which is Serializable,
                        // so this cast holds.
                        String path = (String) data.getSerializableExtra("select_audio");
                        if(isMagic){
                            Intent intent = new Intent();
                            intent.setClass(SelectVideoToMusicActivity.this, RingdroidEditActivity.class);
                            intent.putExtra("musicfile", path);
                            intent.putExtra("cutTime", cutTime);
                            startActivityForResult(intent, 8);
                        }else{
                            // Integer division turns milliseconds into whole seconds; for example,
                            // 185400 becomes 185.
                            int videoinfo = data.getIntExtra("audio_duration", 0)/1000;
                            Intent intent = new Intent();
                            intent.putExtra("musicfile", path);
                            intent.putExtra("cutTime", cutTime);
                            intent.putExtra("videoinfo", videoinfo);
                            setResult(RESULT_MUSIC, intent);
                            finish();
                        }
                    }else if(mimeType == 2){
                        selectList = PictureSelector.obtainSelectorList(data);
                        if(isMagic){
                            if(selectList.size() >0){
                                videoToMp3(selectList.get(0).getRealPath());
                            }
                        }else{
                            if(selectList.size() >0){
                                // The duration is cut to whole seconds here and multiplied back by
                                // 1000 inside videoToMp3, so a value of 12750 reaches the
                                // extractor as 12000.
                                videoToMp3(selectList.get(0).getRealPath(), (int) (selectList.get(0).getDuration()/1000));
                            }
                        }
                    }
                    break;
            }
        }else {
            // This branch also receives the editor's reply, which carries cut_audio_path under
            // result code 8; any other non-OK code, such as a cancel, closes the screen without
            // setting a result.
            if(resultCode==8) {
                String path = (String) data.getSerializableExtra("cut_audio_path");
                Intent intent = new Intent();
                intent.putExtra("musicfile", path);
                intent.putExtra("cutTime", cutTime);
                setResult(RESULT_MUSIC, intent);
                finish();
            }  else {
                finish();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Used when trimming follows. It extracts on a worker thread, passing 0L where the other
     * overload passes the duration, then opens the editor with request code 8 on success; a null
     * result or any exception shows a toast and finishes.
     */
    private void videoToMp3(String path){
        //视频转音频
        new Thread() {
            public void run() {
                try{
                    MediaPrepUtil.ExtractedAudioResult extractedAudioResult = MediaPrepUtil
                            .extractAudioFromVideoSync(App.instance.getApplicationContext(),path,0L);
                    // Posted to mHandler so that starting the editor, the toast and finish all run
                    // on the main thread.
                    mHandler.post(() -> {
                        if (extractedAudioResult != null) {
                            Intent intent=new Intent();
                            intent.setClass(SelectVideoToMusicActivity.this,RingdroidEditActivity.class);
                            intent.putExtra("musicfile", extractedAudioResult.getAudioPath());
                            intent.putExtra("cutTime",cutTime);
                            startActivityForResult(intent, 8);
                        }else{
                            ToastUtils.Companion.showToast(SelectVideoToMusicActivity.this,getString(R.string.video_no_audio_aac));
                            finish();
                        }
                    });
                }catch (Exception e){
                    mHandler.post(()->{
                        ToastUtils.Companion.showToast(SelectVideoToMusicActivity.this,getString(R.string.video_no_audio_aac));
                        finish();
                    });
                }
            }
        }.start();
    }
    /**
     * Used when no trimming follows. It extracts the track with the duration in milliseconds, then
     * returns the result under RESULT_MUSIC, taking videoinfo from the extractor's own duration in
     * seconds rather than the value passed in.
     */
    private void videoToMp3(String video_path,int videoinfo){
        //视频转音频
        new Thread() {
            public void run() {
                try{
                    MediaPrepUtil.ExtractedAudioResult extractedAudioResult = MediaPrepUtil
                            .extractAudioFromVideoSync(App.instance.getApplicationContext(),video_path,videoinfo*1000L);
                    mHandler.post(() -> {
                        if (extractedAudioResult != null) {
                            Intent intent=new Intent();
                            intent.putExtra("musicfile", extractedAudioResult.getAudioPath());
                            intent.putExtra("cutTime",cutTime);
                            intent.putExtra("videoinfo",extractedAudioResult.getDurationSec());
                            setResult(RESULT_MUSIC, intent);
                        }else{
                            ToastUtils.Companion.showToast(SelectVideoToMusicActivity.this,getString(R.string.video_no_audio_aac));
                        }
                        // finish runs after either branch, so a null extraction closes the screen
                        // without setting a result.
                        finish();
                    });
                }catch (Exception e){
                    mHandler.post(()->{
                        ToastUtils.Companion.showToast(SelectVideoToMusicActivity.this,getString(R.string.video_no_audio_aac));
                        finish();
                    });
                }
            }
        }.start();
    }
}
