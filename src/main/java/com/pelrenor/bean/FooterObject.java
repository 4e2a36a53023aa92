package com.pelrenor.bean;

/**
 * Marks the footer row at the end of a list.
 */
public class FooterObject {
    private String name;

    public FooterObject(String name) {
        this.name = name;
    }
}
