/*
 * Serializable bean of seven independent fields: four int counts and sizes and three Strings. Each
 * accessor is a plain read or write, and no field is derived from or checked against another.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class HomeNumberListModel implements Serializable {
    private String senceType;
    private int askCnt;
    private String examTagId;
    private int resourceCnt;
    /**
     * type and senceType are both free-form Strings with no allowed values defined here, so any
     * text, or null, is kept as given.
     */
    private String type;
    /**
     * paperSize and answerNum stay 0 on a new instance until their setters are called.
     */
    private int paperSize;
    private int answerNum;

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getResourceCnt() {
        return resourceCnt;
    }

    public void setResourceCnt(int resourceCnt) {
        this.resourceCnt = resourceCnt;
    }

    public String getExamTagId() {
        return examTagId;
    }

    public void setExamTagId(String examTagId) {
        this.examTagId = examTagId;
    }

    public String getSenceType() {
        return senceType;
    }

    public void setSenceType(String senceType) {
        this.senceType = senceType;
    }

    public int getAskCnt() {
        return askCnt;
    }

    public void setAskCnt(int askCnt) {
        this.askCnt = askCnt;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }
}
