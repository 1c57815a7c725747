/*
 * Holds a course homework's detail text as one string, exposed only through a getter.
 */
package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A course homework.
 */
public class CourseHomeworkDetailsModel implements Serializable {

    private String jobDetail;

    public String getJobDetail() {
        return jobDetail;
    }
}
