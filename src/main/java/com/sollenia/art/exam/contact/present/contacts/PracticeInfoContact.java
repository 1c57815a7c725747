/*
 * Declares the contract for a practice home screen. Presenter declares requests for classes,
 * credit level, banners, counts, study time, circle and works listings, and marking a topic read.
 * View extends BaseErrorView and receives one result per request, plus onHomeErrorView.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.HomeNumberListModel;
import com.sollenia.art.exam.model.PracticeHomeBannerModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;

import java.util.List;

public class PracticeInfoContact {
    public interface View extends BaseErrorView {

        /**
         * The class list and the grade list arrive together in one callback, not in separate ones.
         */
        void onPracticeHomeSuccessView(List<HomeClassListInfoModel> list, List<GradeListInfoModel> gradeList);

        void onHomeErrorView();

        void onStuCreditSuccessView(CreditLeveInfoModel data);


        void onBannerSuccessView(List<PracticeHomeBannerModel> data);

        void onNumStatisticsSuccessView(List<HomeNumberListModel> data);

        void onStudyTimeSuccessView(StudyTimeInfoModel data);

        /**
         * unreadedMsg is a boxed Integer, so it may be null, and unboxing it would throw
         * NullPointerException.
         */
        void setShowUnread(Integer unreadedMsg);
        void onWorksSuccessView(int size);
        void onQuestionSuccessView(int size);

    }

    public interface Presenter {
        void getClassInfo();

        void getCreditLevel();

        void queryBannerList();

        /**
         * listStuCircle takes an int, but listStuWorks takes a boxed Integer that can be null.
         */
        void listStuCircle(int size);

        void NumStatisticsInfo();

        void studyTime();

        void listStuWorks(Integer size);

        void readClassCircleIdeaTopic(String imId);
    }
}
