/*
 * Declares a presenter and view contract for paging courses by a label id. The View's error
 * callbacks echo the request's isMore flag, so a failed first page can be told from a failed next
 * page.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseModel;

import java.util.List;

public class ArtCourseContact {

    public interface Presenter {
        void  classCoursePage( String labelId,boolean isMore, int pageIndex, int pageSize);

    }

    public interface View extends BaseErrorView {
        void onClassCourseSuccessView(List<CourseModel> list, boolean hasNext, int total);
        void onClassCourseError(boolean isMore, String message);
        void  moreCourseErrorView(boolean isMore,String message);

        void onMoreCourseSuccessView(List<CourseModel> list, boolean hasNext, int total);
    }

}
