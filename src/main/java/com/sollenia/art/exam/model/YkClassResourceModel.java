/*
 * Serializable record of one class resource: an id, a title, a file type string, a resource
 * address and a creation time.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 班级资源
 */
public class YkClassResourceModel implements Serializable {
    private String id;
    private String resTitle;
    /**
     * A free-form string; this class does not check it against resourceUrl.
     */
    private String fileType;
    private String resourceUrl;
    /**
     * java.util.Date is mutable and the getter returns the stored object, so altering it through
     * the getter changes this model.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResTitle() {
        return resTitle;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
