/*
 * Bundles the submission record, the question suite and the answer sheet list that the exam lookup
 * callbacks of both question contacts receive.
 */
package com.test.questions.library.model;

import java.io.Serializable;
import java.util.List;

public class ExamQuestionNewListModel implements Serializable {
    private ExamSubmitModel submited;

    public ExamSubmitModel getSubmited() {
        return submited;
    }

    public void setSubmited(ExamSubmitModel submited) {
        this.submited = submited;
    }

    public ExamQuestionSuiteAskModel getSuiteAsk() {
        return suiteAsk;
    }

    public void setSuiteAsk(ExamQuestionSuiteAskModel suiteAsk) {
        this.suiteAsk = suiteAsk;
    }

    private ExamQuestionSuiteAskModel suiteAsk;

    public List<AnswerSheetModel> getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(List<AnswerSheetModel> answerSheet) {
        this.answerSheet = answerSheet;
    }

    /**
     * Stays null until set, so callers iterating the answer sheet must check for null as well as
     * for an empty list.
     */
    private List<AnswerSheetModel> answerSheet;
}
