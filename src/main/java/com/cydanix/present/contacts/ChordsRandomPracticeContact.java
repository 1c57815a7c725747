/*
 * Pairs the view and presenter interfaces for chord random practice: the presenter asks for
 * questions by type and sub type, and the view gets the model or an error.
 */
package com.cydanix.present.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.model.ChordsRandomPracticeQuestionModel;

public class ChordsRandomPracticeContact {

    public interface View extends BaseErrorView {
        void onExerciseKnowledge(ChordsRandomPracticeQuestionModel model);
    }

    public interface Presenter {
        void getExerciseKnowledge(String type, String subType);
    }
}
