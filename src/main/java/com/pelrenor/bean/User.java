/*
 * Holds the signed-in user's id, token, avatar and nickname as a mutable bean. It can be filled
 * field by field through setters or all at once through the four-argument constructor.
 */
package com.pelrenor.bean;

/**
 * The signed-in user.
 */
public class User {

    private Long id;
    /**
     * setToken replaces the token outright; nothing in this class checks, expires or clears it.
     */
    private String token;
    private String avatar;
    private String nickname;

    public User() {
    }

    public User(Long id, String token, String avatar, String nickname) {
        this.id = id;
        this.token = token;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
