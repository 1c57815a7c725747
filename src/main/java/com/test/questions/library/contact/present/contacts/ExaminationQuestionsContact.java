/*
 * Declares the request contract for working through a question set, covering loading homework or
 * an exam, submitting answers, saving error info and changing a question's collect state, and the
 * View callbacks that report each outcome beside the error handling from BaseErrorView.
 */
package com.test.questions.library.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.List;

public class ExaminationQuestionsContact {
    public interface Presenter {
        void homeworkQueryById(String classId,String suiteId);

        /**
         * Takes paper ids first and suite id second, a different order from examQueryById in
         * AnalysisWrongQuestionsContact.
         */
        void examQueryById(String paperIds,String suiteId);

        /**
         * spendTime is a long here, while ExamSubmitModel stores spendTime as an int.
         */
        void singleSubmitExam(List<AnswerSheetModel> answerSheets,long spendTime,QuestionAsksModel questionAsks,String suiteId,List<Integer> examIdList,boolean isValidate,boolean isFinish,double sort);

        void submitHomework(String answerSheetId,long askId);

        void submitPaper(long id);

        void learningMinute(long singleQuestionId);

        void saveQuestionError(String askId, String errorInfo);

        /**
         * addCollectAsk takes the question id as a long, whereas booleanCollect and removeCollect
         * take it as a String.
         */
        void addCollectAsk(long askId, QuestionAsksModel questionAsks);

        void booleanCollect(String askId);

        void removeCollect(String askId);

    }

    public interface View extends BaseErrorView {
        void onSingleSubmitSuccessView(AnswerSheetModel answerSheet, boolean flag);

        void onSubmitSuccess();

        void onsaveQuestionErrorSuccessView();

        void onexamQueryByIdSuccessView(ExamQuestionNewListModel examQuestionSuiteAskModel, List<QuestionAsksModel> asks);

        void onCollectAskSuccess(boolean isCollect);

        void onIsCollectAskSuccess(boolean isCollect);
    }

}
