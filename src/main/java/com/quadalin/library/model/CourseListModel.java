package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A course of a list, with the user's progress in it.
 */
public class CourseListModel implements Serializable {

    private CourseModel course;
    private MyCourseModel myCourse;

    public CourseModel getCourse() {
        return course;
    }

    public MyCourseModel getMyCourse() {
        return myCourse;
    }

    public static class MyCourseModel implements Serializable {

        private int chapterLearned;//已学章节数
        private String courseOrChapter;//course:整门课程 chapter:章节

        public int getChapterLearned() {
            return chapterLearned;
        }

        public String getCourseOrChapter() {
            return courseOrChapter;
        }
    }
}
