/*
 * Plain serializable holder for one carousel entry on the practice home page: a title, an image
 * address, and a content string tagged with a content type.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 练习首页轮播图
 */
public class PracticeHomeBannerModel implements Serializable {
    private String title;
    private String imgUrl;
    private String content;
    /**
     * A free-form string with no validation here; nothing in this class ties it to what content
     * holds.
     */
    private String contentType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
