/*
 * Serializable model of one question from the bank, holding its stem, options or blanks, correct
 * answer, explanation, score and, for staff-writing questions, a knowledge point. It implements
 * the three marker interfaces nested in ExamQuestionSuiteAskModel, so one instance can be used
 * wherever any of those types is expected. All classes here only hold fields with getters and
 * setters.
 */
package com.test.questions.library.model;

import com.model.ChordsRandomPracticeQuestionModel;

import java.io.Serializable;
import java.util.List;

/**
 * One question (ask) of the question bank. type is a QuestionConstants.QuestionTypeStatus value;
 * dataType "100" marks answers that are uploaded (recordings) or judged by the student.
 */
public class QuestionAsksModel implements Serializable, ExamQuestionSuiteAskModel.AsksBean,
        ExamQuestionSuiteAskModel.PartsBean.ASKBean, ExamQuestionSuiteAskModel.PartsBean.AsksBean {

    private String id;
    private String tagId;
    /**
     * Kept as a String, so comparisons against constants must use string equality.
     */
    private String type;
    /**
     * A String compared by value; only "100" has a meaning given in the class comment.
     */
    private String dataType;
    private TitleBean title;
    /**
     * One list serves both choice options and fill-in blanks, depending on type.
     */
    private List<OptsBean> opts;
    /**
     * Holds the correct choices as option indexes. No fill-in or subjective answer field is
     * present here.
     */
    private RightAnswerBean rightAnswer;
    private String answerDes;
    /**
     * The score is a String, like the score on AnswerSheetModel.
     */
    private String score;
    /**
     * Holds data only for staff-writing questions, so other question types may leave it null.
     */
    private WriteAskBean writeAsk;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    public List<OptsBean> getOpts() {
        return opts;
    }

    public void setOpts(List<OptsBean> opts) {
        this.opts = opts;
    }

    public RightAnswerBean getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(RightAnswerBean rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getAnswerDes() {
        return answerDes;
    }

    public void setAnswerDes(String answerDes) {
        this.answerDes = answerDes;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public WriteAskBean getWriteAsk() {
        return writeAsk;
    }

    public void setWriteAsk(WriteAskBean writeAsk) {
        this.writeAsk = writeAsk;
    }

    // 题干：文字、图片和音频
    public static class TitleBean implements Serializable {

        private String text;
        private List<String> imgs;
        /**
         * Audio stems are listed as plain strings, next to the images.
         */
        private List<String> midis;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public List<String> getMidis() {
            return midis;
        }

        public void setMidis(List<String> midis) {
            this.midis = midis;
        }
    }

    // 选项（选择题）或空（填空题）：num 是序号，content 是学生填写的内容
    public static class OptsBean implements Serializable {

        private int num;
        private String text;
        private String img;
        /**
         * The student's entry sits on the question's own option object, so one instance mixes
         * question data with answer state.
         */
        private String content;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    // 正确答案：选项序号
    public static class RightAnswerBean implements Serializable {

        private String type;
        /**
         * A list, so one question can have several correct options.
         */
        private List<Integer> indexs;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Integer> getIndexs() {
            return indexs;
        }

        public void setIndexs(List<Integer> indexs) {
            this.indexs = indexs;
        }
    }

    // 五线谱构写题的知识点
    public static class WriteAskBean implements Serializable {

        /**
         * The knowledge point reuses the KnowledgeBean type from ChordsRandomPracticeQuestionModel
         * instead of defining its own.
         */
        private ChordsRandomPracticeQuestionModel.KnowledgeBean knowledge;

        public ChordsRandomPracticeQuestionModel.KnowledgeBean getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(ChordsRandomPracticeQuestionModel.KnowledgeBean knowledge) {
            this.knowledge = knowledge;
        }
    }
}
