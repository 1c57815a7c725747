/*
 * Serializable bean that pairs a ClassListInfoModel claxx with a list of HomeworkPresentsModel
 * entries through plain accessors. HomeworkPresentsModel is a non-static inner class, so each
 * entry is created through an enclosing HomeClassListInfoModel.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * @描述： 班级作业
 */
public class HomeClassListInfoModel implements Serializable {
    private ClassListInfoModel claxx;
    private List<HomeworkPresentsModel> homeworkPresents;

    public ClassListInfoModel getClaxx() {
        return claxx;
    }

    public void setClaxx(ClassListInfoModel claxx) {
        this.claxx = claxx;
    }

    public List<HomeworkPresentsModel> getHomeworkPresents() {
        return homeworkPresents;
    }

    public void setHomeworkPresents(List<HomeworkPresentsModel> homeworkPresents) {
        this.homeworkPresents = homeworkPresents;
    }


    public class HomeworkPresentsModel implements Serializable {

    }


}
