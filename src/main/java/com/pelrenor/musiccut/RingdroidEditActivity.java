package com.pelrenor.musiccut;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 音频修剪界面：SelectVideoToMusicActivity 仅在 isMagic 为 true 时打开它（extras "musicfile"、
 * "cutTime"，以结果码 8 和 "cut_audio_path" 返回）；当前没有调用方传 isMagic，故只保留类名。
 */
public class RingdroidEditActivity extends AppCompatActivity {
}
