/*
 * Serializable information article: an id, a title, body content, an image address, a hot marker,
 * a tag name, a post time and a like count.
 */
package com.sollenia.art.exam.model.curriculun;

import java.io.Serializable;

/**
 * 资讯
 */
public class InformationModel implements Serializable {
    private String id;
    private String title;
    private String content;
    private String imgUrl;
    /**
     * A string, not a boolean; null and any other value simply differ from Y.
     */
    private String hotLabel; //Y：热门
    private String tagName;
    /**
     * A primitive long, so an unset post time reads as 0 ms, the Unix epoch.
     */
    private long postTime; //毫秒
    /**
     * A primitive int that defaults to 0; nothing here keeps it in step with any comment's like
     * count.
     */
    private int likesNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHotLabel() {
        return hotLabel;
    }

    public void setHotLabel(String hotLabel) {
        this.hotLabel = hotLabel;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }
}
