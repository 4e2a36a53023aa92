// Stand-in for GSYVideoPlayer's VideoOptionModel: a player option; the MediaPlayer managers take none.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
}
