/*
 * Declares a contract that loads one course's details by id and hands the view a single
 * CourseModel.
 */
package com.quadalin.library.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.CourseModel;

public class TCurriculumDetailsContact {

    public interface Presenter {
        void curriculumDetails(String courseId);
    }

    public interface View extends BaseErrorView {
        void onCurriculumDetailsSuccessView(CourseModel courseModel);
    }

}
