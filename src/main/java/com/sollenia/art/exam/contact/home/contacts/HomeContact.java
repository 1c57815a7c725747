/*
 * Declares the callbacks HomePresenter reports to and the two requests it implements.
 */
package com.sollenia.art.exam.contact.home.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.home.HomeModel;

import java.util.List;

public class HomeContact {
    public interface View extends BaseErrorView {
        void onHomeSuccessView(List<HomeModel> data);

        /**
         * HomePresenter calls this only after both the grade request and the class request
         * succeed.
         */
        void onPracticeHomeSuccessView(List<HomeClassListInfoModel> classList, List<GradeListInfoModel> gradeList);

        /**
         * HomePresenter calls errorCourse only when home() fails, just before errorView.
         */
        void errorCourse();
    }

    public interface Presenter {
        void home();

        void getClassInfo();
    }
}
