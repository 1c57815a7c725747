/*
 * Serializable list item for art exam material: an id, a title, cover image and thumbnail
 * addresses, and a read count.
 */
package com.sollenia.art.exam.model.art;

import java.io.Serializable;

/**
 * 艺考资料
 */
public class ArtBookModel implements Serializable {
    private String id;
    private String artTitle;
    /**
     * There are two separate image fields; nothing here derives one from the other or falls back
     * between them.
     */
    private String artCoverImage;
    private String thumbnailUrl;
    /**
     * A primitive int, so a missing count reads as 0, unlike ArtBookResModel, where the count is a
     * nullable Integer.
     */
    private int readCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    public String getArtCoverImage() {
        return artCoverImage;
    }

    public void setArtCoverImage(String artCoverImage) {
        this.artCoverImage = artCoverImage;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }
}
