/*
 * Records one change to the user's points: where it came from, when in milliseconds, and by how
 * much.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 积分明细
 */
public class PointsDetailsListModel implements Serializable {
    private String configName; //积分来源
    private long gmtCreate; //毫秒
    /**
     * The sign carries the direction, so 20 is an earning and -50 a spend; take Math.abs to get
     * the shown amount.
     */
    private int useScore; //正数为获得，负数为使用

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getUseScore() {
        return useScore;
    }

    public void setUseScore(int useScore) {
        this.useScore = useScore;
    }
}
