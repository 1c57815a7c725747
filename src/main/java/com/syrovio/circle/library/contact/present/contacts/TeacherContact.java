/*
 * Declares a single request for one teacher by id, with View callbacks for the loaded TeacherModel
 * or an error message.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.TeacherModel;
import com.syrovio.library.net.BaseErrorView;

public class TeacherContact {
    public interface View extends BaseErrorView {
        void onGetTeacherSuccessView(TeacherModel result);

        void onGetTeacherErrorView(String message);
    }

    public interface Presenter {
        void getTeacher(String teacherId);
    }
}
