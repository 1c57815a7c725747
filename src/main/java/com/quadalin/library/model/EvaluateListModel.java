/*
 * Holds one user's review of a course: author name and avatar, text, star rating, creation time
 * and like count, all read through getters.
 */
package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A user's evaluation of a course.
 */
public class EvaluateListModel implements Serializable {

    private String authorName;
    private String authorAvatar;
    private String content;
    private float degree;//星级
    private long gmtCreate;
    /**
     * The like count is a String rather than a number, so it is shown as given and must be parsed
     * before any arithmetic.
     */
    private String likeCnt;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getContent() {
        return content;
    }

    public float getDegree() {
        return degree;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getLikeCnt() {
        return likeCnt;
    }
}
