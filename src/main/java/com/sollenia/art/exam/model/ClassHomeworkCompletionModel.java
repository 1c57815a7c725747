/*
 * Holds a class's homework completion result as a Serializable bean: an overall rightRate plus a
 * list of per-day DatasModel entries, each with its own counts and rate. Every accessor only reads
 * or writes its field, so no value is derived from another.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：班级作业-完成程序
 */
public class ClassHomeworkCompletionModel implements Serializable {
    private double rightRate;
    private List<DatasModel> datas;

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public List<DatasModel> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasModel> datas) {
        this.datas = datas;
    }

    /**
     * Non-static inner class, so each DatasModel is created through an enclosing
     * ClassHomeworkCompletionModel. Its rightRate is stored as set and is never recomputed from
     * rightCnt and errorCnt, so 3 right and 1 error leave it at whatever was assigned.
     */
    public class DatasModel implements Serializable {
        private String dateDay;
        private int rightCnt;
        private int errorCnt;
        private double rightRate;

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public String getDateDay() {
            return dateDay;
        }

        public void setDateDay(String dateDay) {
            this.dateDay = dateDay;
        }

        public int getErrorCnt() {
            return errorCnt;
        }

        public void setErrorCnt(int errorCnt) {
            this.errorCnt = errorCnt;
        }

        public int getRightCnt() {
            return rightCnt;
        }

        public void setRightCnt(int rightCnt) {
            this.rightCnt = rightCnt;
        }
    }
}
