/*
 * Holds a user's server-side profile as a mutable bean. The no-argument constructor suits
 * reflective builders such as Gson, and the three-argument constructor fills every field at once.
 */
package com.pelrenor.bean;

/**
 * The user's profile as the server sends it (Gson).
 */
public class Profile {

    /**
     * Boxed Long, so a missing id stays null instead of becoming 0.
     */
    private Long id;
    private String nickname;
    private String avatar;

    public Profile() {
    }

    public Profile(Long id, String nickname, String avatar) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
