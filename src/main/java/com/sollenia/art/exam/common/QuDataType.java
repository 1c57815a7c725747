/*
 * Maps numeric question type codes to Chinese display labels. The codes are not contiguous: 1 to
 * 6, then 99 and 100.
 */
package com.sollenia.art.exam.common;

/**
 * 题型
 */
public enum QuDataType {
    single(1, "单选题"),
    multi(2, "多选题"),
    blank(3, "填空题"),
    judge(4, "判断题"),
    composition(5, "写作题"),
    listen_write(6, "听写题"),
    listen_sing(99, "视唱题"),
    subjective(100, "主观");

    QuDataType(int index, String descTypePath) {
        this.index = index;
        this.descTypePath = descTypePath;
    }

    //返回描述
    public static String getDescType(int index) {
        // Does a linear scan over all constants; an unknown code such as 7 returns the
        // single-choice label, so it displays the same as code 1.
        for (QuDataType c : QuDataType.values()) {
            if (c.getIndex() == index) {
                return c.descTypePath;
            }
        }
        return "单选题";
    }

    private int index;
    private String descTypePath;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDescTypePath() {
        return descTypePath;
    }

    public void setDescTypePath(String descTypePath) {
        this.descTypePath = descTypePath;
    }
}
