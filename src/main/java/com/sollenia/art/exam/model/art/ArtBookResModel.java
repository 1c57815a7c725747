/*
 * Serializable record for one image under art exam material: an id, a description, a full resource
 * address, a thumbnail address and a read count.
 */
package com.sollenia.art.exam.model.art;

import java.io.Serializable;

/**
 * 艺考资料图片
 */
public class ArtBookResModel implements Serializable {
    private String id;
    private String artDesc;
    private String resourceUrl;
    /**
     * Held separately from resourceUrl; neither value is derived from the other.
     */
    private String thumbnailUrl;
    /**
     * A boxed Integer may be null, and unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer readCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArtDesc() {
        return artDesc;
    }

    public void setArtDesc(String artDesc) {
        this.artDesc = artDesc;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Integer getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(Integer readCnt) {
        this.readCnt = readCnt;
    }
}
