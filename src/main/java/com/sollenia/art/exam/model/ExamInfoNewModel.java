/*
 * Holds one exam paper's state as a Serializable bean: an int paperStatus, a double score and a
 * nested PaperIModel with the paper's settings and counts. Every accessor is a plain read or
 * write. score is never compared here with passScore or totalScore, so any pass or fail decision
 * is made by the caller.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class ExamInfoNewModel implements Serializable {
    /**
     * A bare int with no named constants and no range check, so any value is accepted, including
     * the 0 of a fresh instance.
     */
    private int paperStatus;
    private double score;
    private PaperIModel paperI;

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public PaperIModel getPaperI() {
        return paperI;
    }

    public void setPaperI(PaperIModel paperI) {
        this.paperI = paperI;
    }

    /**
     * Non-static inner class: each PaperIModel needs an enclosing ExamInfoNewModel. Serializing a
     * PaperIModel also writes that outer instance through the hidden outer reference.
     */
    public class PaperIModel implements Serializable {
        private String suiteId;
        private String title;
        private String desc;
        private int askCnt;
        private int examMinute;
        private int joinedCnt;
        private int passedCnt;
        /**
         * Scores and price are doubles, while the counts and examMinute are ints. passedCnt and
         * joinedCnt are kept separately, and no ratio between them is computed here.
         */
        private double totalScore;
        private double passScore;
        private double price;
        private String id;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSuiteId() {
            return suiteId;
        }

        public void setSuiteId(String suiteId) {
            this.suiteId = suiteId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        public double getPassScore() {
            return passScore;
        }

        public void setPassScore(double passScore) {
            this.passScore = passScore;
        }

        public int getAskCnt() {
            return askCnt;
        }

        public void setAskCnt(int askCnt) {
            this.askCnt = askCnt;
        }

        public int getExamMinute() {
            return examMinute;
        }

        public void setExamMinute(int examMinute) {
            this.examMinute = examMinute;
        }

        public int getJoinedCnt() {
            return joinedCnt;
        }

        public void setJoinedCnt(int joinedCnt) {
            this.joinedCnt = joinedCnt;
        }

        public int getPassedCnt() {
            return passedCnt;
        }

        public void setPassedCnt(int passedCnt) {
            this.passedCnt = passedCnt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
