/*
 * Declares the personal center contract: a paged course list and a credit level query. The view
 * receives user info with the learning report and study time, course pages with the load-more flag
 * and total, and credit info.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseListModel;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.List;

public class MineContact {
    public interface Presenter {
        //个人中心
        void stuMyCourseDto(boolean isLoadMore, int pageNo, int pageSize);
        //信用等级
        void getCreditLevel();


    }

    public interface View extends BaseErrorView {
        //个人中心
        void onUserInfoSuccessView(UserInfoModel userInfoModel,  LearningReportModel learningReportModel,StudyTimeInfoModel studyTimeInfoModel);
        void onStuMyCourseDtoSuccessView(List<CourseListModel> homeworkList, boolean isLoadMore, int total);
        /**
         * Unlike most paged errors here, this one carries neither the load-more flag nor a
         * message.
         */
        void onStuMyCourseDtoErrorView();
        //信用等级
        void onStuCreditSuccessView(CreditLeveInfoModel creditLeveInfoModel);

    }

}
