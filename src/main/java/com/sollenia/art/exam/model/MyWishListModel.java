/*
 * Pairs a course with whether the wish has been fulfilled. comeTrue is a String, so compare it
 * with "1", not with the number 1.
 */
package com.sollenia.art.exam.model;

import com.quadalin.library.model.CourseModel;
import java.io.Serializable;

/**
 * 心愿单
 */
public class MyWishListModel implements Serializable {
    private String comeTrue; //1：已实现
    private CourseModel course;

    public String getComeTrue() {
        return comeTrue;
    }

    public void setComeTrue(String comeTrue) {
        this.comeTrue = comeTrue;
    }

    public CourseModel getCourse() {
        return course;
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }
}
