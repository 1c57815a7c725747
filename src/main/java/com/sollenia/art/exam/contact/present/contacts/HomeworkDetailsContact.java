/*
 * Pairs a View that extends BaseErrorView and receives a StuHomeworkDetailsModel with a Presenter
 * that requests homework details by id.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.StuHomeworkDetailsModel;

public class HomeworkDetailsContact {
    public interface View extends BaseErrorView {
        void onHomeworkDetaiSuccessView(StuHomeworkDetailsModel homeworkDetailsModel);
    }

    public interface Presenter {
        void getHomeworkDetaiContent(String id);
    }
}
