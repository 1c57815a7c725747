package com.quadalin.library.model;

import java.io.Serializable;

/**
 * Course details: the course, its teacher and the user's state.
 */
public class CurriculumDetailsModel implements Serializable {

    private CourseModel course;
    private TeacherModel teacher;
    private int enter;//是否已购买/报名 1:是
    private int wished;//是否已加入心愿单 1:是

    public CourseModel getCourse() {
        return course;
    }

    public TeacherModel getTeacher() {
        return teacher;
    }

    public int getEnter() {
        return enter;
    }

    public int getWished() {
        return wished;
    }
}
