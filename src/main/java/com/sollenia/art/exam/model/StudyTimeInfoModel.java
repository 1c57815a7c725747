/*
 * Serializable holder for a learner's study statistics: today's question count, minutes studied in
 * total, today and over the past seven days, and cumulative study days. Values are stored and
 * returned unchanged, and each int reads 0 until set.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class StudyTimeInfoModel implements Serializable {
    /**
     * 问题统计的今日提问数
     */
    private int askCntOfDay;
    /**
     * 全部时长
     */
    private int minutesOfAll;
    /**
     * 今日的时长
     */
    private int minutesOfToday;
    /**
     * 过去七天的总时长
     */
    private int minutesOfWeek;
    /**
     * 累计学习天数
     */
    private int studyDays;

    public int getAskCntOfDay() {
        return askCntOfDay;
    }

    public void setAskCntOfDay(int askCntOfDay) {
        this.askCntOfDay = askCntOfDay;
    }

    /**
     * Returns minutes, not hours; for example, 90 means an hour and a half.
     */
    public int getMinutesOfAll() {

        return minutesOfAll;
    }

    public void setMinutesOfAll(int minutesOfAll) {
        this.minutesOfAll = minutesOfAll;
    }

    /**
     * A count of days, separate from the minute totals above.
     */
    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public int getMinutesOfToday() {
        return minutesOfToday;
    }

    public void setMinutesOfToday(int minutesOfToday) {
        this.minutesOfToday = minutesOfToday;
    }

    public int getMinutesOfWeek() {
        return minutesOfWeek;
    }

    public void setMinutesOfWeek(int minutesOfWeek) {
        this.minutesOfWeek = minutesOfWeek;
    }
}
