/*
 * Lists the device's MP3 audio from the media store and hands the tapped track back to the calling
 * activity. On creation a loading dialog is shown and a worker thread fills musicFiles from a
 * MediaStore query. When the thread is done it messages mHandler, which on the main thread
 * dismisses the dialog and only then attaches MyAdapter, so the adapter never reads the list while
 * it is being filled. Tapping a row returns the track's path and duration as the activity result
 * and closes the screen. onDestroy drops pending messages and releases the MediaPlayer.
 */
package com.pelrenor.musiccut;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evlevia.videoAlbum.R;
import com.pelrenor.util.EdgeToEdgeExtKt;
import com.pelrenor.util.MediaProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐扫描界面
 * 
 */
public class SelectMusicActivity extends AppCompatActivity{
    /**
     * Message code the scan thread sends to mHandler once musicFiles is complete.
     */
    private static final int MUSIC_SCARCH_FINISH = 1;
    RelativeLayout back;
    TextView title;

    private ListView listMusic;

    private MyAdapter myAdapter;

    /**
     * Filled only by the scan thread and read by MyAdapter, which is created only after the scan's
     * finish message, so reading and writing do not overlap.
     */
    private List<MusicFile> musicFiles = new ArrayList<>();

    /**
     * Index of the row whose trim controls are shown and highlighted; -1 matches no row, so every
     * row starts collapsed with a white background.
     */
    private int currentPosition = -1;		//当前播放的position

    /**
     * Created with the activity and released and set to null in onDestroy, so later callers must
     * check for null, as the seek listener does.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set to true only after musicPlay starts playback; it gates seeking from the progress bar.
     */
    private boolean isPlaying;

    private MediaProgressDialog musicLoadingDialog;

    private ViewHolder currentHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        EdgeToEdgeExtKt.applyTransparentEdgeToEdge(this, false);
        initWidgets();
    }



    /**
     * 初始化界面元素
     */
    protected void initWidgets() {
        // The background scan starts before listMusic is looked up. This still works because the
        // finish message is handled on the main thread only after onCreate returns, and by then
        // listMusic is assigned.
        getMusicFloder();

        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(androidx.media.R.id.title);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listMusic = (ListView) findViewById(R.id.list_music);
    }

    /**
     * Created on the main thread, so it uses the main looper and its messages run on the UI
     * thread, where the dialog and the ListView may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MUSIC_SCARCH_FINISH:
                    if(musicLoadingDialog != null) {
                        musicLoadingDialog.dismiss();
                    }
                    // The adapter is built here rather than earlier, so getCount sees the finished
                    // list.
                    listMusic.setAdapter(myAdapter = new MyAdapter());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if(musicLoadingDialog != null) {
            musicLoadingDialog.dismiss();
            musicLoadingDialog = null;
        }
        // Drops any finish message still queued, so it is not handled while the activity is torn
        // down.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // release frees the player's native resources, and the null makes the seek listener's
        // check skip seeking afterwards.
        if(mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }

    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder{
        private LinearLayout musicInfo;
        private ImageView ivPlayState;
        private TextView musicFolderName;
        private TextView musicDuration;
        private RelativeLayout rlMusicCapture;
        private SeekBar sbProgress;
        private TextView txtStartTime;
        private TextView txtEndTime;
    }

    /**
     *	音乐列表适配器
     */
    private class MyAdapter extends BaseAdapter{

        public MyAdapter(){

        }

        @Override
        public int getCount() {
            return musicFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return musicFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // convertView is null when the list has no recycled row to reuse; the layout is then
            // inflated and its views cached, otherwise the cached holder is read from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SelectMusicActivity.this).inflate(R.layout.item_music_file,parent,false);
                holder.musicInfo = (LinearLayout) convertView.findViewById(R.id.music_info);
                holder.ivPlayState = (ImageView) convertView.findViewById(R.id.iv_play_state);
                holder.musicFolderName = (TextView) convertView.findViewById(R.id.music_folder_name);
                holder.musicDuration = (TextView) convertView.findViewById(R.id.music_duration);
                holder.rlMusicCapture = (RelativeLayout) convertView.findViewById(R.id.rl_music_capture);
                holder.sbProgress = (SeekBar) convertView.findViewById(R.id.sb_progress);
                holder.txtStartTime = (TextView) convertView.findViewById(R.id.txt_start_time);
                holder.txtEndTime = (TextView) convertView.findViewById(R.id.txt_end_time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            MusicFile musicFile = musicFiles.get(position);
            // substring(1) drops the first character of the stored name before display.
            holder.musicFolderName.setText(musicFile.getName().substring(1));

            holder.musicDuration.setText(Utils.getMusicDuration(musicFile.getMusicDuration()));
            holder.txtEndTime.setText(Utils.getMusicDuration(musicFile.getMusicDuration()));
            // Durations are media-store milliseconds, so the seek bar's range and the progress
            // values later passed to seekTo are in milliseconds too; for example, a 3:05 track
            // gives a max of 185000.
            holder.sbProgress.setMax(musicFile.getMusicDuration());

            // Only the row at currentPosition shows the trim controls and the main-colour
            // background; every other row is reset, because recycled views keep their last state.
            if (position == currentPosition) {
                holder.rlMusicCapture.setVisibility(View.VISIBLE);
                holder.musicInfo.setBackgroundColor(getResources().getColor(R.color.mainColor));
            } else {
                holder.rlMusicCapture.setVisibility(View.GONE);
                holder.musicInfo.setBackgroundColor(getResources().getColor(android.R.color.white));
            }

            // Listeners are set again on every bind because rows are recycled; a listener left
            // from an earlier bind would report that row's old position.
            holder.musicInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });

            holder.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Seeks only for user drags while playback is running and the player has not
                    // been released; progress changes made by code are ignored.
                    if (fromUser && mediaPlayer != null && isPlaying) {
                        mediaPlayer.seekTo(progress);
                        holder.txtStartTime.setText(Utils.getMusicDuration((int) progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            return convertView;
        }

    }

    /**
     * Returns the chosen file's path under select_audio and its duration in milliseconds under
     * audio_duration with RESULT_OK, then closes; SelectVideoToMusicActivity divides that duration
     * by 1000 to get seconds.
     */
    private void itemClick(int position){
        MusicFile musicFile = musicFiles.get(position);
        String path = musicFile.getDir();
        Intent intent=new Intent();
        intent.putExtra("select_audio",path);
        intent.putExtra("audio_duration",musicFile.getMusicDuration());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Plays a file from the start: reset clears any earlier source, prepare loads the file
     * synchronously on the calling thread, and start begins playback. On any exception the stack
     * trace is printed and isPlaying keeps its previous value.
     */
    private void musicPlay(String path){
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地音乐文件
     */
    private void getMusicFloder(){
        // Queries only when external storage is mounted; otherwise a toast is shown, no dialog
        // opens and the list never gets an adapter.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            musicLoadingDialog = MediaProgressDialog.processing(
                    SelectMusicActivity.this,
                    this.getString(R.string.progress_dialog_loading));
            musicLoadingDialog.show();
            new Thread(()->{
                //查询媒体库中的mp3音频，按修改时间升序排序
                Uri mUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // Selects only rows whose MIME type is audio/mpeg, sorted by modification time
                // ascending, since the sort order has no DESC.
                Cursor cursor = getContentResolver().query(mUri, null, MediaStore.Audio.Media.MIME_TYPE + "=? ",
                        new String[]{"audio/mpeg"}, MediaStore.Audio.Media.DATE_MODIFIED);
                while(cursor.moveToNext()){
                    // DATA holds the file path and DURATION the length in milliseconds.
                    String fileDir = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    MusicFile musicFile = new MusicFile();
                    musicFile.setDir(fileDir);
                    musicFile.setMusicDuration(duration);
                    musicFiles.add(musicFile);
                }
                // The cursor is closed before the message is sent, and that message is the only
                // signal the UI thread gets that the scan has finished.
                cursor.close();
                mHandler.sendEmptyMessage(MUSIC_SCARCH_FINISH);

            }).start();
        } else {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
