/*
 * Declares a personal center contract in which every presenter call takes a personCenterCode. The
 * view gets user info, course pages, credit info and study time through separate callbacks.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseListModel;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.List;

public class PersonCenterContact {
    public interface Presenter {
        //个人中心
        void stuMyCourseDto(String personCenterCode,boolean isLoadMore, int pageNo, int pageSize);
        //信用等级
        void getCreditLevel(String personCenterCode);
    }

    /**
     * Unlike the contract in MineContact, user info and study time arrive through separate
     * callbacks.
     */
    public interface View extends BaseErrorView {
        //个人中心
        void onUserInfoSuccessView(UserInfoModel userInfoModel);
        void onStuMyCourseDtoSuccessView(List<CourseListModel> homeworkList, boolean isLoadMore, int total);
        /**
         * This error callback carries no load-more flag and no message.
         */
        void onStuMyCourseDtoErrorView();
        //信用等级
        void onStuCreditSuccessView(CreditLeveInfoModel creditLeveInfoModel);
        //学习计时
        void onStudyTimeSuccessView(StudyTimeInfoModel creditLeveInfoModel);

    }

}
