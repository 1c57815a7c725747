/*
 * Declares the contract for an exam-question screen. View extends BaseErrorView and has two
 * callbacks, one for a finished submission and one for a finished upload. Presenter declares
 * methods to report learning time, submit a single answer and upload a list of files.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.ClassHomeworkListModel;

import java.util.ArrayList;

public class ArtExaminationQuestionsContact {
    public interface View extends BaseErrorView {

        void onSubmitSuccessView();

        /**
         * The upload callback hands back path and fileName along with the URL list, so one View
         * can tell the results of separate uploads apart.
         */
        void onUploadSuccessView(ArrayList<String> imageUrlList, boolean isCallback, String path, String fileName);
    }

    public interface Presenter {
        void learningMinute(long size);

        void singleSubmitAnswer(ArrayList<String> imageUrlList, String answerType, ClassHomeworkListModel.HomeworkSummaryModel innerPaper, String questionId);

        void upload(ArrayList<String> inputList, String path, boolean isAddPrefix, String fileName, String relativeId);
    }
}
