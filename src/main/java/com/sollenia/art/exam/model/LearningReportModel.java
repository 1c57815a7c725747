/*
 * Gathers a learner's report figures in one bean: study time and day counts, work and appreciation
 * counts, rank, and three nested sections for musicTheory, earTraining and sightSinging.
 * musicTheory and earTraining share the TheoryModel shape, which nests a SubTypeModel and a
 * CheckedTypeModel. sightSinging uses the flatter SightSingingModel. Apart from getTodayMinute,
 * every accessor reads or writes its field unchanged. Neither this class nor its nested classes
 * implement Serializable.
 */
package com.sollenia.art.exam.model;

import android.text.TextUtils;

/**
 * @描述：  成长报告
 */
public class LearningReportModel {
    /**
     * studyDay, studyMinute, todayMinute, worksCnt and worksPraise are Strings rather than
     * numbers, so callers must parse them before doing arithmetic. Only todayMinute gets a
     * default.
     */
    private String studyDay;
    private String studyMinute;
    private String todayMinute;
    /**
     * An int with no range check, so it cannot hold a fractional rate, and any int, including a
     * negative one, is accepted.
     */
    private int rankRate;
    private int askCnt;
    private String worksCnt;
    private String worksPraise;
    private int appreciateCnt;
    private int studyArtTimes;
    private int seenArtCnt;
    private int todayAppreciateCnt;
    private int schoolHighworksCnt;
    private int unitedHighworksCnt;
    private int artMaterialStudyCnt;
    private int artAppreciationStudyCnt;
    /**
     * musicTheory and earTraining have the same type, so one TheoryModel instance could be set in
     * both. The setters store the reference they are given without copying it, so later changes to
     * that object show through this report.
     */
    private TheoryModel musicTheory;
    private TheoryModel earTraining;
    private SightSingingModel sightSinging;

    public int getArtMaterialStudyCnt() {
        return artMaterialStudyCnt;
    }

    public void setArtMaterialStudyCnt(int artMaterialStudyCnt) {
        this.artMaterialStudyCnt = artMaterialStudyCnt;
    }

    public int getArtAppreciationStudyCnt() {
        return artAppreciationStudyCnt;
    }

    public void setArtAppreciationStudyCnt(int artAppreciationStudyCnt) {
        this.artAppreciationStudyCnt = artAppreciationStudyCnt;
    }

    public int getSeenArtCnt() {
        return seenArtCnt;
    }

    public void setSeenArtCnt(int seenArtCnt) {
        this.seenArtCnt = seenArtCnt;
    }

    public int getStudyArtTimes() {
        return studyArtTimes;
    }

    public void setStudyArtTimes(int studyArtTimes) {
        this.studyArtTimes = studyArtTimes;
    }

    public int getTodayAppreciateCnt() {
        return todayAppreciateCnt;
    }

    public void setTodayAppreciateCnt(int todayAppreciateCnt) {
        this.todayAppreciateCnt = todayAppreciateCnt;
    }

    public int getSchoolHighworksCnt() {
        return schoolHighworksCnt;
    }

    public void setSchoolHighworksCnt(int schoolHighworksCnt) {
        this.schoolHighworksCnt = schoolHighworksCnt;
    }

    public int getUnitedHighworksCnt() {
        return unitedHighworksCnt;
    }

    public void setUnitedHighworksCnt(int unitedHighworksCnt) {
        this.unitedHighworksCnt = unitedHighworksCnt;
    }

    public String getStudyDay() {
        return studyDay;
    }

    public void setStudyDay(String studyDay) {
        this.studyDay = studyDay;
    }

    public String getStudyMinute() {
        return studyMinute;
    }

    public void setStudyMinute(String studyMinute) {
        this.studyMinute = studyMinute;
    }

    public String getTodayMinute() {
        // TextUtils.isEmpty is true for null or a zero-length string, so an unset todayMinute
        // reads as "0", while "15" is returned as is. A string such as " " is not empty and passes
        // through unchanged.
        return !TextUtils.isEmpty(todayMinute) ? todayMinute : "0";
    }

    public void setTodayMinute(String todayMinute) {
        this.todayMinute = todayMinute;
    }

    public int getRankRate() {
        return rankRate;
    }

    public void setRankRate(int rankRate) {
        this.rankRate = rankRate;
    }

    public int getAskCnt() {
        return askCnt;
    }

    public void setAskCnt(int askCnt) {
        this.askCnt = askCnt;
    }

    public String getWorksCnt() {
        return worksCnt;
    }

    public void setWorksCnt(String worksCnt) {
        this.worksCnt = worksCnt;
    }

    public String getWorksPraise() {
        return worksPraise;
    }

    public void setWorksPraise(String worksPraise) {
        this.worksPraise = worksPraise;
    }

    public int getAppreciateCnt() {
        return appreciateCnt;
    }

    public void setAppreciateCnt(int appreciateCnt) {
        this.appreciateCnt = appreciateCnt;
    }

    public TheoryModel getMusicTheory() {
        return musicTheory;
    }

    public void setMusicTheory(TheoryModel musicTheory) {
        this.musicTheory = musicTheory;
    }

    public TheoryModel getEarTraining() {
        return earTraining;
    }

    public void setEarTraining(TheoryModel earTraining) {
        this.earTraining = earTraining;
    }

    public SightSingingModel getSightSinging() {
        return sightSinging;
    }

    public void setSightSinging(SightSingingModel sightSinging) {
        this.sightSinging = sightSinging;
    }

    /**
     * Non-static inner class created through an enclosing LearningReportModel. Its avg and
     * myTotalScore are doubles, unlike the String scores in SubTypeModel.
     */
    public class SightSingingModel {
        private double avg;
        private double myTotalScore;
        private int totalCnt;

        public double getAvg() {
            return avg;
        }

        public void setAvg(double avg) {
            this.avg = avg;
        }

        public double getMyTotalScore() {
            return myTotalScore;
        }

        public void setMyTotalScore(double myTotalScore) {
            this.myTotalScore = myTotalScore;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }
    }

    /**
     * Groups an askCnt with checkedType and subType. This askCnt is separate from the report-level
     * askCnt, and nothing here sums or compares the two.
     */
    public class TheoryModel {
        private int askCnt;
        private CheckedTypeModel checkedType;
        private SubTypeModel subType;

        public int getAskCnt() {
            return askCnt;
        }

        public void setAskCnt(int askCnt) {
            this.askCnt = askCnt;
        }

        public CheckedTypeModel getCheckedType() {
            return checkedType;
        }

        public void setCheckedType(CheckedTypeModel checkedType) {
            this.checkedType = checkedType;
        }

        public SubTypeModel getSubType() {
            return subType;
        }

        public void setSubType(SubTypeModel subType) {
            this.subType = subType;
        }

        /**
         * Keeps totalScore and myTotalScore as Strings while avg is a double, so comparing a
         * learner's score with the average requires parsing first. Creating one needs a
         * TheoryModel instance, which in turn needs a LearningReportModel.
         */
        public class SubTypeModel {
            private int totalCnt;
            private String totalScore;
            private String myTotalScore;
            private double avg;

            public int getTotalCnt() {
                return totalCnt;
            }

            public void setTotalCnt(int totalCnt) {
                this.totalCnt = totalCnt;
            }

            public String getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(String totalScore) {
                this.totalScore = totalScore;
            }

            public String getMyTotalScore() {
                return myTotalScore;
            }

            public void setMyTotalScore(String myTotalScore) {
                this.myTotalScore = myTotalScore;
            }

            public double getAvg() {
                return avg;
            }

            public void setAvg(double avg) {
                this.avg = avg;
            }

        }

        /**
         * Stores rightCnt as a String next to an int totalCnt and a double rightRate. rightRate is
         * never recomputed, so 8 right out of 10 leaves it at whatever was set rather than 0.8.
         */
        public class CheckedTypeModel {
            private int totalCnt;
            private String rightCnt;
            private double rightRate;

            public int getTotalCnt() {
                return totalCnt;
            }

            public void setTotalCnt(int totalCnt) {
                this.totalCnt = totalCnt;
            }

            public String getRightCnt() {
                return rightCnt;
            }

            public void setRightCnt(String rightCnt) {
                this.rightCnt = rightCnt;
            }

            public double getRightRate() {
                return rightRate;
            }

            public void setRightRate(double rightRate) {
                this.rightRate = rightRate;
            }
        }
    }

}
