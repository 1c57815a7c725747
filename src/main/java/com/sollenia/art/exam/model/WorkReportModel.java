/*
 * Serializable summary of a user's works: likes collected, the total number of works and the count
 * of likes the user gave. These are three int counters, each 0 until set, behind plain getters and
 * setters.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class WorkReportModel implements Serializable {


    /**
     * 集赞数
     */
    private int niceCnt;


    /**
     * 作品总数
     */
    private int totalCnt;

    /**
     * 你点赞集的数量
     */
    private int youNiceCnt;

    public int getNiceCnt() {
        return niceCnt;
    }

    public void setNiceCnt(int niceCnt) {
        this.niceCnt = niceCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getYouNiceCnt() {
        return youNiceCnt;
    }

    public void setYouNiceCnt(int youNiceCnt) {
        this.youNiceCnt = youNiceCnt;
    }
}
