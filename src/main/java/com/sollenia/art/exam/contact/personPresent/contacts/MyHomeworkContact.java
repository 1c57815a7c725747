/*
 * Declares the homework contract: a paged homework list, the details of one homework in a class,
 * and completion statistics for a homework and student. The view gets pages with the flag and
 * total, paged errors with the flag, details with a flag string, and the completion model.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.ClassHomeworkCompletionModel;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;

import java.util.List;

public class MyHomeworkContact {
    public interface Presenter {
        //作业列表
        void pagedHomework(boolean isLoadMore, int pageNo, int pageSize);

        //作业详情
        void homeworkDetail(String homeworkId, String classId);
        /**
         * Takes long ids, while homeworkDetail takes String ids; its result comes through
         * onHomeworkCompletionSuccessView.
         */
        void  getMyHomeWorkStc( long homeworkId,long studentId);
    }

    public interface View extends BaseErrorView {
        //作业列表
        void onPagedHomeworkSuccessView(List<ClassHomeworkListModel> homeworkList, boolean isLoadMore, int total);

        //作业列表错误
        void onPagedHomeworkErrorView(boolean isLoadMore, String msg);

        //作业详情
        void onHomeworkDetailSuccessView(HomeworkIfoListModel homeworkInfoListModel,String flag);

        //作业详情统计
        void onHomeworkCompletionSuccessView(ClassHomeworkCompletionModel model);

    }

}
