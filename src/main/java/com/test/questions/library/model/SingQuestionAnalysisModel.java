/*
 * Serializable pair of counts for one question: a right count and a total.
 */
package com.test.questions.library.model;

import java.io.Serializable;

public class SingQuestionAnalysisModel implements Serializable{
    /**
     * Both are ints, so a rate needs a cast and a zero check: 3 / 4 in int arithmetic is 0, and a
     * total of 0 throws ArithmeticException.
     */
    private int rightCnt;
    private int total;

    public int getRightCnt() {
        return rightCnt;
    }

    public void setRightCnt(int rightCnt) {
        this.rightCnt = rightCnt;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
