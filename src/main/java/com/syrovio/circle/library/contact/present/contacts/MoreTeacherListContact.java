/*
 * Declares one paged request for a teacher list, with View callbacks for a loaded page of
 * TeacherModel entries or an error message, both carrying isRefresh.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.TeacherModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class MoreTeacherListContact {
    public interface View extends BaseErrorView {
        void onMoreTeacherSuccessView(List<TeacherModel> result, boolean isRefresh, int page);

        void onMoreTeacherErrorView(boolean isRefresh, String msg);
    }

    public interface Presenter {
        void moreTeacher(boolean isRefresh,int select_id,int pageSize);
    }
}
