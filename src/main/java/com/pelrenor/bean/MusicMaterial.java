/*
 * Holds a project's background-music choice as a mutable bean whose getters and setters read and
 * write each field directly.
 */
package com.pelrenor.bean;

/**
 * Background music of a project: the chosen file (path), the template's own (defaultPath), and
 * the clip range in seconds.
 */
public class MusicMaterial {
    /**
     * Kept apart from path, so replacing path leaves defaultPath untouched.
     */
    private String defaultPath;
    private String path;
    private int duration;
    /**
     * None of the setters keep start at or below end, or keep cutDuration equal to end minus
     * start, so callers must keep these in agreement.
     */
    private int start;
    private int end;
    private int cutDuration;

    public String getDefaultPath() {
        return defaultPath;
    }
    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public int getDuration() {
        return duration;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public int getStart() {
        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    public int getEnd() {
        return end;
    }
    public void setEnd(int end) {
        this.end = end;
    }
    public int getCutDuration() {
        return cutDuration;
    }
    public void setCutDuration(int cutDuration) {
        this.cutDuration = cutDuration;
    }
}
