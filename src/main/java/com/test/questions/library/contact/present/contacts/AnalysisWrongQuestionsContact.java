/*
 * Pairs a Presenter contract for two requests, a statistic for one question and an exam lookup,
 * with a View contract whose success callbacks return those results; errors reach the view through
 * the methods inherited from BaseErrorView.
 */
package com.test.questions.library.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.QuestionAsksModel;
import com.test.questions.library.model.SingQuestionAnalysisModel;

import java.util.List;

public class AnalysisWrongQuestionsContact {
    public interface Presenter {

        void unitAskStc(String askId,QuestionAsksModel questionAsksModel);

        /**
         * Argument order is exam id, suite id, then paper ids, unlike the two-argument
         * examQueryById in ExaminationQuestionsContact.
         */
        void examQueryById(String examId,String suiteId,String paperIds);
    }

    public interface View extends BaseErrorView {

        void onSingleQuestionAnalysisSuccessView(SingQuestionAnalysisModel itemBean,QuestionAsksModel questionAsksModelBean);

        void onexamQueryByIdSuccessView(ExamQuestionNewListModel examQuestionSuiteAskModel, List<QuestionAsksModel> asks);
    }

}
