/*
 * The presenter asks for the students of all classes, which the view receives as one unpaged list;
 * the view also gets an argument-free success callback for adding a recommended course.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.StudentListInfoModel;

import java.util.List;

public class CoruseAddRecommonContact {

    public interface Presenter {
        void listAllClasssStu();
    }

    public interface View extends BaseErrorView {
        void onStuSuccessView(List<StudentListInfoModel> list);

        void onAddRecommonCourseSuccessView();
    }

}
