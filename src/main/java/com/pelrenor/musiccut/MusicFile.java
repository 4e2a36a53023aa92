package com.pelrenor.musiccut;

/**
 * 本地音乐列表的一项：文件路径与时长（毫秒）。
 */
public class MusicFile {
    private String dir;
    private int musicDuration;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public int getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(int musicDuration) {
        this.musicDuration = musicDuration;
    }

    /**
     * The file name with its leading '/', e.g. "/song.mp3"; the list drops the first character.
     */
    public String getName() {
        return dir.substring(dir.lastIndexOf("/"));
    }
}
