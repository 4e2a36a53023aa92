package com.cyvenix.ffmpegmediacodechw.listener;

/**
 * Progress and end callbacks of ZZVideoHWPlayer. The progress values are fractions from 0 to 1.
 * The callbacks may come from the render thread.
 */
public interface ZZMeidaPalyerListener {

    // 播放进度
    void onTimeProgressDidChange(double timeProgress);

    // 导出进度
    void onExportTimeProgressDidChange(double timeProgress);

    // 播放到结尾
    void onRenderPlayToEndComplete();

    // 导出完成, 参数为导出文件路径
    void onRenderExportToEndComplete(String exportVideoPath);

    // 导出失败, 不关心失败的监听者可以不实现
    default void onRenderExportFailed() {
    }
}
