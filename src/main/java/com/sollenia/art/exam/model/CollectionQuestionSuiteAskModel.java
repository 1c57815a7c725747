/*
 * Serializable bean that pairs an id with a QuestionAsksModel ask and an AnswerSheetModel
 * answerCell, both from the question library, through plain accessors. Nothing here links the
 * answer to the ask or checks that they match.
 */
package com.sollenia.art.exam.model;

import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.io.Serializable;

public class CollectionQuestionSuiteAskModel implements Serializable {

    private String id;
    private QuestionAsksModel ask;
    private AnswerSheetModel answerCell;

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

    public AnswerSheetModel getAnswerCell() {
        return answerCell;
    }

    public void setAnswerCell(AnswerSheetModel answerCell) {
        this.answerCell = answerCell;
    }
}
