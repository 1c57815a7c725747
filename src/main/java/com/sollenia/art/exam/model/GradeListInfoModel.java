/*
 * A grade entry with getters only, so lv and name are filled only by whatever builds it from the
 * result.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 年级（listGrades 返回的一项）
 */
public class GradeListInfoModel implements Serializable {
    /**
     * 年级编号，班级的 grade 与它对照
     */
    private String lv;
    /**
     * 年级名称
     */
    private String name;

    public String getLv() {
        return lv;
    }

    public String getName() {
        return name;
    }
}
