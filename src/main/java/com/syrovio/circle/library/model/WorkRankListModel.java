/*
 * Carries one ranked works item: author, description, creation time, the img and md lists, counts
 * and score. Every field is read-only in this class, and likeCnt, commentCnt and score are kept as
 * strings.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * A works entry of the ranking lists.
 */
public class WorkRankListModel implements Serializable {

    private String id;
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String desc;
    private long gmtCreate;
    private List<String> img;
    private List<String> md;
    private String likeCnt;
    private String commentCnt;
    /**
     * score is text, not a number, so ordering by it as a String puts "9" after "10".
     */
    private String score;

    public String getId() {
        return id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getDesc() {
        return desc;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public List<String> getImg() {
        return img;
    }

    public List<String> getMd() {
        return md;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public String getCommentCnt() {
        return commentCnt;
    }

    public String getScore() {
        return score;
    }
}
