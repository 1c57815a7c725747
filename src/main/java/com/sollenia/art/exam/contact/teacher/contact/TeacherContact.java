/*
 * Declares the teacher lookup contract: the presenter fetches a teacher by user id, and the view
 * receives either the model or an error message.
 */
package com.sollenia.art.exam.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.TeacherModel;

public class TeacherContact {
    public interface View extends BaseErrorView {
        void onGetTeacherSuccessView(TeacherModel teacherModel);

        void onGetTeacherErrorView(String errorMsg);
    }

    public interface Presenter {
        void getTeacher(String userId);
    }
}
