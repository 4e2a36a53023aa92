// Stand-in for GSYVideoPlayer's ICacheManager: the MediaPlayer managers stream without a cache, so GSYVideoManager passes none.
package com.shuyu.gsyvideoplayer.cache;

public interface ICacheManager {
}
