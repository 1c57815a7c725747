/*
 * Bundles a teacher with that teacher's course list, each course wrapped once more, so a course is
 * reached as getCourse().get(i).getCourse().
 */
package com.quadalin.library.model;

import java.io.Serializable;
import java.util.List;

public class LecturerDemeanorModel implements Serializable {
    private TeacherModel teacher;
    private List<CourseInfoModel> course;

    public TeacherModel getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherModel teacher) {
        this.teacher = teacher;
    }

    public List<CourseInfoModel> getCourse() {
        return course;
    }

    public void setCourse(List<CourseInfoModel> course) {
        this.course = course;
    }

    /**
     * A non-static inner class holding one CourseModel; each instance references its enclosing
     * model, which serialization writes as well.
     */
    public class CourseInfoModel implements Serializable{

        private CourseModel course;

        public CourseModel getCourse() {
            return course;
        }

        public void setCourse(CourseModel course) {
            this.course = course;
        }
    }
}
