/*
 * Holds whether a homework has been marked, as an int flag.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 作业批阅情况
 */
public class HomeworkInfoModel implements Serializable {
    /**
     * Any value other than 1 means not yet marked.
     */
    private int mark; //1：已批阅

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
