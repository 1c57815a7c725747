/*
 * Declares the View callbacks and Presenter requests for reading one exam, paging the exam list
 * and enrolling in an exam.
 */
package com.sollenia.art.exam.contact.exam.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.exam.vo.ExamVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

/**
 * @desc 考试信契约类
 */
public class ExamInfoContact {
    public interface View extends BaseErrorView {
        void onExamSuccessView(ExamVoModel model);
        /**
         * The paged success callback carries the request's isLoadingMore flag and a total count.
         * onExamErrorView passes the same flag back with the message.
         */
        void onListExamSuccessView(List<ExamVoModel> list, boolean isLoadingMore, int count);
        void onExamErrorView(boolean isLoadingMore, String msg);
        void onEnrollExamSuccessView(YkExamPaperVoModel model);
    }

    public interface Presenter {
        void getExamInfo(String id);
        /**
         * Takes the page number and size, type, name and status filters, and a trailing boolean b.
         */
        void queryExamList(boolean isLoadingMore, int pageNo, int pageSize, String type, String name, String status, boolean b);
        void enrollExam(String id);
    }
}
