/*
 * Serializable wrapper that pairs one comment with whether the viewer has already liked it. The
 * comment itself, in EvaluationListModel, holds the commenter's name and avatar, the text and a
 * like count.
 */
package com.sollenia.art.exam.model.curriculun;

import java.io.Serializable;

/**
 * 资讯评论
 */
public class InformationCommontListModel implements Serializable {
    /**
     * Null until set; the like flag lives on this wrapper, not on the comment.
     */
    private EvaluationListModel evaluation;
    /**
     * A primitive boolean, so an unset flag reads as false.
     */
    private boolean haveClick; //是否已点赞

    public EvaluationListModel getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(EvaluationListModel evaluation) {
        this.evaluation = evaluation;
    }

    public boolean isHaveClick() {
        return haveClick;
    }

    public void setHaveClick(boolean haveClick) {
        this.haveClick = haveClick;
    }

    /**
     * 评论
     */
    public static class EvaluationListModel implements Serializable {
        private String id;
        private String accountName;
        private String accountAvatar;
        private String content;
        /**
         * Stored apart from haveClick; this class does not adjust the count when the flag changes.
         */
        private int likesNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAccountAvatar() {
            return accountAvatar;
        }

        public void setAccountAvatar(String accountAvatar) {
            this.accountAvatar = accountAvatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikesNum() {
            return likesNum;
        }

        public void setLikesNum(int likesNum) {
            this.likesNum = likesNum;
        }
    }
}
