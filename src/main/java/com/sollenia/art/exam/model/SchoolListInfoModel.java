/*
 * Serializable holder carrying only a school's display name, which stays null until set.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 院校
 */
public class SchoolListInfoModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
