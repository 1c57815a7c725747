/*
 * Read-only record of one courseware file. It has no setters and no constructor, so its fields get
 * values only by reflective filling, such as JSON or Java deserialization.
 */
package com.syrovio.library.model;

import java.io.Serializable;

/**
 * 课件信息: type is the file extension, createdTime in milliseconds.
 */
public class CoursewareInfoModel implements Serializable {

    private String id;
    private String name;
    private String type;
    private String url;
    private long createdTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
