/*
 * Holds one class as a serializable bean: its id, name, grade code, teacher name, student count
 * and start time.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 班级信息
 */
public class ClassListInfoModel implements Serializable {
    private String id;
    private String className;
    /**
     * Matched against GradeListInfoModel.getLv to find the grade's display name.
     */
    private String grade; //年级lv
    private String teacherName;
    private int studentNum;
    /**
     * Multiply by 1000 before passing this to millisecond time APIs; for example, 60 becomes
     * 60000.
     */
    private long createdTime; //开班时间（秒）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
