/*
 * Serializable record of one submission: identifiers, time spent, and two report sections, one for
 * practice and one for exam results. The nested report classes are static, so they can be created
 * without an ExamSubmitModel. Values are only stored; none of the counts, rates or scores is
 * computed or cross-checked here, so callers read exactly what the data holds.
 */
package com.test.questions.library.model;

import java.io.Serializable;
import java.util.List;

public class ExamSubmitModel implements Serializable {

    private long id;
    private String senceItemId;
    private String senceType;
    private String suiteId;
    /**
     * Held as an int, while ExaminationQuestionsContact.singleSubmitExam takes spendTime as a
     * long, so moving a value from there into here needs a narrowing cast.
     */
    private int spendTime;//用户练习时间

    public RracticeReport getPracticeReport() {
        return practiceReport;
    }

    public void setPracticeReport(RracticeReport practiceReport) {
        this.practiceReport = practiceReport;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    /**
     * Both report fields stay null until set, so callers must check which one is present before
     * reading it.
     */
    private ExamReport examReport;
    private RracticeReport practiceReport;

    public ExamReport getExamReport() {
        return examReport;
    }

    public void setExamReport(ExamReport examReport) {
        this.examReport = examReport;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSenceItemId() {
        return senceItemId;
    }

    public void setSenceItemId(String senceItemId) {
        this.senceItemId = senceItemId;
    }

    public String getSenceType() {
        return senceType;
    }

    public void setSenceType(String senceType) {
        this.senceType = senceType;
    }

    public String getSuiteId() {
        return suiteId;
    }

    public void setSuiteId(String suiteId) {
        this.suiteId = suiteId;
    }

    // 练习的结果（错误数，正确率）
    public static class RracticeReport implements Serializable{

        /**
         * The four counts are not tied together here; totalCnt equalling rightCnt + errorCnt +
         * unSubmitCnt is not enforced, and each defaults to 0.
         */
        private int totalCnt;
        private int errorCnt;
        private int rightCnt;
        /**
         * rightRate is stored, not derived; for example rightCnt 3 and totalCnt 4 do not set it to
         * 0.75 on their own.
         */
        private double rightRate;

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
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

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public int getUnSubmitCnt() {
            return unSubmitCnt;
        }

        public void setUnSubmitCnt(int unSubmitCnt) {
            this.unSubmitCnt = unSubmitCnt;
        }

        private int unSubmitCnt;

    }

    public static class ExamReport implements Serializable{

        /**
         * fullMark and score are floats while passedScore, subScore and objectScore are ints;
         * comparing score with passedScore widens the int, e.g. 59.5f against 60 compares as 59.5f
         * < 60.0f.
         */
        private float fullMark;
        private int passedScore;
        private float score;
        private int subScore;
        private int objectScore;
        private List<SummariesModel> summaries;

        public float getFullMark() {
            return fullMark;
        }

        public void setFullMark(float fullMark) {
            this.fullMark = fullMark;
        }

        public int getPassedScore() {
            return passedScore;
        }

        public void setPassedScore(int passedScore) {
            this.passedScore = passedScore;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getSubScore() {
            return subScore;
        }

        public void setSubScore(int subScore) {
            this.subScore = subScore;
        }

        public int getObjectScore() {
            return objectScore;
        }

        public void setObjectScore(int objectScore) {
            this.objectScore = objectScore;
        }

        public List<SummariesModel> getSummaries() {
            return summaries;
        }

        public void setSummaries(List<SummariesModel> summaries) {
            this.summaries = summaries;
        }

        /**
         * Per-type breakdown where rightScore and rightRate are doubles but totalScore is an int;
         * the summaries list itself is null until set.
         */
        public static class SummariesModel implements Serializable {

            private String type;
            private double rightRate;
            private double rightScore;
            private int totalScore;

            public double getRightRate() {
                return rightRate;
            }

            public void setRightRate(double rightRate) {
                this.rightRate = rightRate;
            }

            public double getRightScore() {
                return rightScore;
            }

            public void setRightScore(double rightScore) {
                this.rightScore = rightScore;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

        }
    }
}
