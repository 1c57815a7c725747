/*
 * Declares a learning report contract with one presenter call that takes a class id. The view side
 * has five callbacks: report with study time, credit level, user info with a number, work report,
 * and student credit.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StuCreditInfoModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;
import com.sollenia.art.exam.model.WorkReportModel;

public class LearningReportContact {
    public interface Presenter {
        //学习报告
         void  learningReportContact(String classId);

    }

    /**
     * Each callback delivers its own model, so each part of the screen can be filled separately.
     * Only the report callback carries two models together.
     */
    public interface View extends BaseErrorView {
        //学习报告
        void onLearningReportContactSuccessView(LearningReportModel learningReportModel,StudyTimeInfoModel studyTimeInfoModel);

        //信用等级
        void onCreditLevelSuccessView(CreditLeveInfoModel creditLeveInfoModel);

        //个人信息中心
        void onUserInfoSuccessView(UserInfoModel userInfoModel,int number);

        //学生文图详情
        void onWorkReportModeltSuccessView(WorkReportModel listModel);
        //学生信用
        void onStuCreditSuccessView(StuCreditInfoModel stuCreditInfoModel);

    }

}
