/*
 * Declares the callbacks and requests for starting, selecting and reading an exam paper's
 * subjects. Each success callback receives a YkExamPaperSubjectVoModel.
 */
package com.sollenia.art.exam.contact.exam.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;

/**
 * @desc 试题契约类
 */
public class ExamSubjectContact {
    public interface View extends BaseErrorView {
        void onStartSuccessView(YkExamPaperSubjectVoModel model);
        void onSuccessView(YkExamPaperSubjectVoModel model);
        void onErrorView(boolean isLoadingMore, String msg);
        void onSelectSuccessView(YkExamPaperSubjectVoModel model);
    }

    public interface Presenter {
        void startExamPaperSubject(String id);
        /**
         * The caller supplies url and param along with the id.
         */
        void startExamSelectQu(String url, String param, String id);
        void getExamPaperSubject(String id);
    }
}
