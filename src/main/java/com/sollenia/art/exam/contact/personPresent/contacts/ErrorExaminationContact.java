/*
 * Declares the contract for working through wrong questions: loading a question set by unit and
 * number, answering questions one at a time, submitting, collecting, reporting an error in a
 * question and recording study minutes. The view gets the question list with a type value, an
 * answer sheet after each single submit, and success signals for the error report, collect
 * changes, submission and the collected-state check.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.ErroerQuestionSuiteAskModel;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.List;

public class ErrorExaminationContact {
    public interface Presenter {
        //错题通
        void examQueryById(int unitId, int numberId);

        void addCollectAsk(long askId, QuestionAsksModel model);

        /**
         * flag, isRemove and score travel with each single answer, and onSingleSubmitSuccessView
         * returns the flag together with the answer sheet.
         */
        void singleSubmitExam(long askId, ErroerQuestionSuiteAskModel errorAskModel,  String type , List<Integer> num , boolean flag ,boolean isRemove, double score);

        void submitPaper(long askId);

        void saveQuestionError(String sureId, String errorContent);

        void learningMinute(long minute);

        /**
         * The remove and lookup calls take the question id as a String, while addCollectAsk takes
         * a long.
         */
        void removeCollect(String askId);

        void booleanCollect(String askId);
    }

    public interface View extends BaseErrorView {
        //错题通
        void onexamQueryByIdSuccessView(List<ErroerQuestionSuiteAskModel> erroerQuestionSuiteAskModel, int questionTypes);

        //单体提交
        void onSingleSubmitSuccessView(AnswerSheetModel answerSheetModel, boolean flag);

        void onsaveQuestionErrorSuccessView();

        void onCollectAskSuccess(boolean flag);

        void onSubmitSuccess();

        void onIsCollectAskSuccess(boolean flag);

    }

}
