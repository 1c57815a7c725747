/*
 * Holds one home banner: the image URL, a caption, and a target given as content plus contentType,
 * as a plain serializable bean with getters and setters.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class BannerBeanModel implements Serializable {
    private String imgUrl;
    private String imageDescription; //标题
    private String content; //跳转内容（id或网址）
    /**
     * contentType is a free string, so whoever reads it must cope with a value outside the listed
     * ones.
     */
    private String contentType; //course、teacher、found、appreciation、other

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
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
