/*
 * Serializable data holders for one submitted answer. The outer class links an answer to an ask by
 * askId and carries its correctness and scores. AnswerBean holds the answer in one of three
 * shapes, and its nested OptsBean and SubBean hold fill-in blanks and subjective answers. None of
 * these classes has any logic beyond getters and setters.
 */
package com.test.questions.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * One answer cell of a submission: the ask it answers (askId), what was answered and whether it
 * was right (right == 1).
 */
public class AnswerSheetModel implements Serializable {

    private String id;
    private String askId;
    private AnswerBean answer;
    /**
     * Stored as an int flag rather than a boolean.
     */
    private int right;
    /**
     * The score is kept as a String, so callers must parse it before doing arithmetic.
     */
    private String score;
    /**
     * A second score string, kept apart from score.
     */
    private String listenSingScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getListenSingScore() {
        return listenSingScore;
    }

    public void setListenSingScore(String listenSingScore) {
        this.listenSingScore = listenSingScore;
    }

    // 答案：选择题 indexs，填空题 blanks，主观题 sub
    public static class AnswerBean implements Serializable {

        /**
         * Tells which of indexs, blanks and sub carries the answer; the other two may be null.
         */
        private String type;
        /**
         * Integer list of the options picked, which allows several choices per ask.
         */
        private List<Integer> indexs;
        private List<OptsBean> blanks;
        private SubBean sub;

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

        public List<OptsBean> getBlanks() {
            return blanks;
        }

        public void setBlanks(List<OptsBean> blanks) {
            this.blanks = blanks;
        }

        public SubBean getSub() {
            return sub;
        }

        public void setSub(SubBean sub) {
            this.sub = sub;
        }

        // 填空题的一个空：第 num 空填了 text
        public static class OptsBean implements Serializable {

            /**
             * Which blank this text belongs to, so blanks can be matched regardless of list order.
             */
            private int num;
            private String text;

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
        }

        // 主观题答案：录音（mds）、图片和文字
        public static class SubBean implements Serializable {

            /**
             * Each recording, image and text is kept as a plain string; the lists may hold several
             * items or be null.
             */
            private List<String> mds;
            private List<String> imgs;
            private String text;

            public List<String> getMds() {
                return mds;
            }

            public void setMds(List<String> mds) {
                this.mds = mds;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
