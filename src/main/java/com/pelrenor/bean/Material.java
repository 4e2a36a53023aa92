package com.pelrenor.bean;

import java.util.List;

/**
 * The material of a short-video template: its input slots.
 */
public class Material {
    private List<FilmScriptInfo> userInputArray;//模板剧本

    public List<FilmScriptInfo> getUserInputArray() {
        return userInputArray;
    }
}
