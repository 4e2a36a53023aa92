package com.cyvenix.ffmpegmediacodechw.listener;

/**
 * Page events of PagerSnapHelper. Pages are counted from 0, each page holding itemsPerPage items.
 */
public interface OnPageChangeListener {

    // 停下后所在的页
    void onPageSelected(int position);

    // 滚动中: position 为左侧(上方)的页, positionOffset 为向下一页滚过的比例
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
