/*
 * Describes one class homework record as a Serializable bean: a homework id, a
 * HomeworkSummaryModel summary, an ExamSubmitModel submit from the question library and a
 * HomeworkInfoModel present. The summary nests a list of ImgInfoModel images. Every accessor is a
 * plain field read or write except the two summary time getters, which scale the stored value by
 * 1000 on each read.
 */
package com.sollenia.art.exam.model;

import com.test.questions.library.model.ExamSubmitModel;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：班级作业记录
 */
public class ClassHomeworkListModel implements Serializable {
    private String homeworkId;
    private HomeworkSummaryModel summary;
    /**
     * Java serialization writes every non-transient field, so serializing a record whose submit is
     * non-null also requires ExamSubmitModel to be Serializable.
     */
    private ExamSubmitModel submit;
    private HomeworkInfoModel present;

    public ExamSubmitModel getSubmit() {
        return submit;
    }

    public HomeworkInfoModel getPresent() {
        return present;
    }

    public void setPresent(HomeworkInfoModel present) {
        this.present = present;
    }

    public void setSubmit(ExamSubmitModel submit) {
        this.submit = submit;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public HomeworkSummaryModel getSummary() {
        return summary;
    }

    public void setSummary(HomeworkSummaryModel summary) {
        this.summary = summary;
    }

    /**
     * Non-static inner class, so a summary is created through an enclosing ClassHomeworkListModel.
     * Serializing a summary on its own also writes that outer record through the hidden outer
     * reference.
     */
    public class HomeworkSummaryModel implements Serializable {
        private String desc;
        private String suiteFrom;
        private String suiteId;
        private String dateDay;
        private List<String> md;
        private List<ImgInfoModel> img;
        private long dateLine;
        private long lastJoinedTime;
        /**
         * A boolean field exposed through isCustom rather than getCustom, following the bean
         * naming rule for booleans.
         */
        private boolean custom;
        private int joinedCnt;
        private int askCnt;
        private String title;
        private String id;

        public boolean isCustom() {
            return custom;
        }

        public void setCustom(boolean custom) {
            this.custom = custom;
        }

        /**
         * Returns the stored value times 1000, while setLastJoinedTime stores the raw value, so
         * after set(1700) this returns 1700000. Passing this result back to the setter would scale
         * it a second time.
         */
        public long getLastJoinedTime() {
            return lastJoinedTime * 1000;
        }

        public void setLastJoinedTime(long lastJoinedTime) {
            this.lastJoinedTime = lastJoinedTime;
        }

        public String getDateDay() {
            return dateDay;
        }

        public void setDateDay(String dateDay) {
            this.dateDay = dateDay;
        }

        public List<ImgInfoModel> getImg() {
            return img;
        }

        public void setImg(List<ImgInfoModel> img) {
            this.img = img;
        }

        public List<String> getMd() {
            return md;
        }

        public void setMd(List<String> md) {
            this.md = md;
        }

        public String getSuiteId() {
            return suiteId;
        }

        public void setSuiteId(String suiteId) {
            this.suiteId = suiteId;
        }

        public String getSuiteFrom() {
            return suiteFrom;
        }

        public void setSuiteFrom(String suiteFrom) {
            this.suiteFrom = suiteFrom;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Uses the same scaling as getLastJoinedTime: a stored 250 reads back as 250000. The
         * multiplication is done in long, so it overflows only when the stored value is above
         * about 9.2e15.
         */
        public long getDateLine() {
            return dateLine * 1000;
        }

        public void setDateLine(long dateLine) {
            this.dateLine = dateLine;
        }

        public int getAskCnt() {
            return askCnt;
        }

        public void setAskCnt(int askCnt) {
            this.askCnt = askCnt;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getJoinedCnt() {
            return joinedCnt;
        }

        public void setJoinedCnt(int joinedCnt) {
            this.joinedCnt = joinedCnt;
        }

        /**
         * Nested inside the summary, so creating an ImgInfoModel needs a HomeworkSummaryModel
         * instance, which in turn needs a ClassHomeworkListModel.
         */
        public class ImgInfoModel implements Serializable {
            private String id;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
