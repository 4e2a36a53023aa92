package com.pelrenor.musiccut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频剪辑界面的波形区域（music_editor 布局中的视图类型）。
 */
public class WaveformView extends View {

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
