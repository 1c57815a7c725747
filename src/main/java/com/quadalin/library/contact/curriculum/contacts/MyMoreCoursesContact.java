/*
 * Declares a contract for paging CourseListModel items filtered by a type string; the view gets
 * each page with hasNext and total, or an error that carries the request's isMore flag.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseListModel;

import java.util.List;

public class MyMoreCoursesContact {

    public interface Presenter {
        void stuMyCourseDto(String type, boolean isMore, int pageIndex, int pageSize);
    }

    public interface View extends BaseErrorView {
        void onStuMyCourseDtoSuccessView(List<CourseListModel> list, boolean hasNext, int total);

        void stuMyCourseDtoErrorView(boolean isMore, String message);
    }

}
