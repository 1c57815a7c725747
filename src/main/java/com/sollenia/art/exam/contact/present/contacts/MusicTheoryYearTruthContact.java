/*
 * Declares the contract for a past-exam question screen. Presenter lists exam questions, submits
 * an order and checks course ownership. View extends BaseErrorView and receives the exam list, the
 * two payment results and the ownership check.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.ExamInfoNewModel;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

public class MusicTheoryYearTruthContact {
    public interface View extends BaseErrorView {

        void onListExamQuestionSuccessView(List<ExamInfoNewModel> examList);

        void aLiSubmitSuccess(String result,AliPayModel model);

        void submitSuccess(String result,WeiXinPayModel model);
        /**
         * The ownership result echoes price, examId, userId, type and the exam model, so the View
         * has every value it needs to act on the result.
         */
        void isHaveCourse(List<MyCourseOrderModel> courseId,double price, String examId,String userId,int type,ExamInfoNewModel modul,String id);

    }

    public interface Presenter {

        void queryExamQuestionList(String examPaperId, String id, String title);

        /**
         * price is a String here but a double in stuMDto, so callers have to convert between the
         * two.
         */
        void submitOrder(String price, String type);
        void stuMDto(ExamInfoNewModel modul,double price, String examId,String userId,int type, String clazzId);
    }
}
