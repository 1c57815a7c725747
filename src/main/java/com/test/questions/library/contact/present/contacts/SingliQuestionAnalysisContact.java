/*
 * Declares a one-request contract: the presenter asks for statistics on one question by id, and
 * the view receives either a SingQuestionAnalysisModel or an error through BaseErrorView.
 */
package com.test.questions.library.contact.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.test.questions.library.model.SingQuestionAnalysisModel;

public class SingliQuestionAnalysisContact {
    public interface Presenter {

        void unitAskStc(String askId);
    }

    public interface View extends BaseErrorView {

        void onSingleQuestionAnalysisSuccessView(SingQuestionAnalysisModel singQuestionAnalysisModel);

    }

}
