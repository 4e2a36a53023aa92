// Stand-in for GSYVideoPlayer's GSYModel: the source a player manager opens.
package com.shuyu.gsyvideoplayer.model;

public class GSYModel {

    private final String url;
    private final boolean looping;

    public GSYModel(String url, boolean looping) {
        this.url = url;
        this.looping = looping;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLooping() {
        return looping;
    }
}
