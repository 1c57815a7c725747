/*
 * Contract for paging teachers. As with the information list, both view callbacks receive the
 * isLoadMore flag of the request.
 */
package com.sollenia.art.exam.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.TeacherModel;

import java.util.List;

public class MoreTeacherListContact {

    public interface View extends BaseErrorView {
        void onMoreTeacherSuccessView(List<TeacherModel> teacherList,boolean isLoadMore,int totalRow);
        void onMoreTeacherErrorView(boolean isLoadMore, String errorMsg);
    }

    public interface Presenter {
        void moreTeacher(boolean isLoadMore, int pageNo,int pageSize);
    }

}
