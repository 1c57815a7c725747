/*
 * Serializable bean that pairs an id with a QuestionAsksModel ask and an int errCnt. errCnt is
 * stored as set and is never incremented or bounded here, so negative values pass through.
 */
package com.sollenia.art.exam.model;

import com.test.questions.library.model.QuestionAsksModel;

import java.io.Serializable;

public class ErroerQuestionSuiteAskModel implements Serializable {

    private String id;
    private QuestionAsksModel ask;
    private int errCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public QuestionAsksModel getAsk() {
        return ask;
    }

    public void setAsk(QuestionAsksModel ask) {
        this.ask = ask;
    }

    public int getErrCnt() {
        return errCnt;
    }

    public void setErrCnt(int errCnt) {
        this.errCnt = errCnt;
    }
}
