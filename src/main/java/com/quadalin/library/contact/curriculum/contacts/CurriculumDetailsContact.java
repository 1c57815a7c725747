/*
 * Declares the contract for a course details screen, covering details loading, ordering, wishes,
 * group activities, learning-time and chapter tracking, and sharing. The view receives details,
 * owned-course lists, group activity data, live room entry data, and a WeiXin or Ali pay model
 * keyed by course id.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.model.LiveEnterTypeModel;

import java.util.List;

public class CurriculumDetailsContact {

    public interface Presenter {
        void curriculumDetails(String courseId);

        void submitOrder(String skuId, String rankId, String type);

        void addStuWish(String content);

        void courseGroupAct(String id);

        void stuMyCourseDto(String id);

        /**
         * Takes the learning time as a long, unlike the String ids the other methods take.
         */
        void learningMinute(long times);
        void traceShareCourse(String id);
        void chapterLearned(String id, String chapterNo);
    }

    public interface View extends BaseErrorView {
        void onCurriculumDetailsSuccessView(CurriculumDetailsModel curriculumDetailsModel);

        void onCurriculumDetailsErrorView();

        void isHaveCourse(List<CourseListModel> list);

        void onAddStuWishSuccessView();

        void onGetCourseGroupActSuccessView(CourseGroupActListModel model);

        void onEnterRoomSuccessView(LiveEnterTypeModel model, String courseId, String course);

        /**
         * Both pay callbacks carry the course id alongside the pay model.
         */
        void submitSuccess(String courseId, WeiXinPayModel model);

        void aLiSubmitSuccess(String courseId, AliPayModel data);
    }

}
