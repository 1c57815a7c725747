/*
 * Describes one courseware file by its display name and its URL, with getters only.
 */
package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A courseware file of a course.
 */
public class CourseWareDeatilsInfo implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
