package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A student of the teacher's classes that a course can be recommended to.
 */
public class StudentListInfoModel implements Serializable {

    private String studentId;
    private String name;
    private String avatar;
    private boolean bindParent;//是否绑定了家长
    private boolean ischeck;

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isBindParent() {
        return bindParent;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
