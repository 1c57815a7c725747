package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A task of a course: a homework or an exam.
 */
public class TaskDeatilsInfoModel implements Serializable {

    private String name;
    private String type;//homework:作业 exam:考试
    private String typeItemId;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypeItemId() {
        return typeItemId;
    }
}
