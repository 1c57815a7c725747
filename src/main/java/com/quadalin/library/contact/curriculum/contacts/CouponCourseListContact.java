/*
 * Declares a contract for paging the courses tied to a coupon: the view gets each page with
 * hasNext and total, or an error that echoes isMore.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseModel;

import java.util.List;

public class CouponCourseListContact {

    public interface Presenter {
        void listCouponCourse(String page, boolean isMore, int pageIndex, int pageSize);
    }

    public interface View extends BaseErrorView {
        void moreCourseErrorView(boolean isMore,String message);

        void onMoreCourseSuccessView(List<CourseModel> list, boolean hasNext, int total);
    }

}
