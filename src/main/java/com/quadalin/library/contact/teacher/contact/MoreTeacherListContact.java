/*
 * Declares a view and presenter pair for paged teacher lists: moreTeacher asks for a page of a
 * given size, and the view gets either the TeacherModel list with a total page count or an error
 * code, each with isMore passed back.
 */
package com.quadalin.library.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.TeacherModel;

import java.util.List;

public class MoreTeacherListContact {
    public interface View extends BaseErrorView {
        void onMoreTeacherSuccessView(List<TeacherModel> listData, boolean isMore, int totalPage);

        void onMoreTeacherErrorView(boolean isMore, String code);
    }

    public interface Presenter {
        void moreTeacher(boolean isMore, int pageSize, int page);
    }
}
