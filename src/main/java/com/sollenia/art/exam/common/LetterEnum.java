/*
 * Maps a zero-based option index from 0 to 9 to the capital letters A to J, used as answer option
 * labels.
 */
package com.sollenia.art.exam.common;

/**
 * 字母
 */
public enum LetterEnum {
    a(0, "A"),
    b(1, "B"),
    c(2, "C"),
    d(3, "D"),
    e(4, "E"),
    f(5, "F"),
    g(6, "G"),
    h(7, "H"),
    i(8, "I"),
    j(9, "J");

    LetterEnum(int index, String descTypePath) {
        this.index = index;
        this.descTypePath = descTypePath;
    }

    //返回描述
    public static String getDescType(int index) {
        // Does a linear scan; an index outside 0 to 9, such as 10 or -1, falls back to "A", the
        // same label as index 0.
        for (LetterEnum c : LetterEnum.values()) {
            if (c.getIndex() == index) {
                return c.descTypePath;
            }
        }
        return "A";
    }

    private int index;
    private String descTypePath;

    public int getIndex() {
        return index;
    }

    /**
     * Enum constants are single shared instances, so this changes the index for every user of the
     * constant and for all later getDescType lookups.
     */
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
