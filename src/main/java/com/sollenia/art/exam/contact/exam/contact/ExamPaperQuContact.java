/*
 * Declares the callbacks and requests for submitting a subject answer, ending a subject and
 * fetching a stored answer. The view also has compression and progress callbacks.
 */
package com.sollenia.art.exam.contact.exam.contact;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperAnswerVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;

/**
 * @desc 试卷题目契约类
 */
public class ExamPaperQuContact {
    public interface View extends BaseErrorView {
        void onSuccessView(YkExamPaperAnswerVoModel model);
        void onErrorView(boolean isLoadingMore, String msg);
        /**
         * There are two error callbacks, onErrorView and onErrorUploadView, and both take the
         * isLoadingMore flag and a message.
         */
        void onErrorUploadView(boolean isLoadingMore, String msg);
        void OnEndSuccessView(YkExamPaperSubjectVoModel model);
        void onGetSuccessView(YkExamPaperAnswerModel model);
        void onCompressSuccess();
        /**
         * onProgress and onCompressSuccess have no matching Presenter method in this contract.
         */
        void onProgress(int progress);
    }

    public interface Presenter {
        void submitAnswer(YkExamPaperAnswerModel model);
        void endExamSubject(String id);
        /**
         * The answer is identified by exam paper id, subject id and code, all passed as Strings.
         */
        void getExamSubjectAnswer(String exampaperid, String subjectId, String code);
    }
}
