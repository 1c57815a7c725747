/*
 * Declares a view and presenter pair for loading one teacher: getTeacher takes an id and answers
 * with a TeacherModel or an error code.
 */
package com.quadalin.library.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.TeacherModel;

public class TeacherContact {

    public interface View extends BaseErrorView{
        void onGetTeacherSuccessView(TeacherModel data);
        void onGetTeacherErrorView(String code);
    }

    public interface Presenter{
        void getTeacher(String teacherId);
    }
}
