/*
 * Pairs a view and a presenter for loading the curriculum home course list. The view has a
 * separate errorCourse callback alongside BaseErrorView.
 */
package com.sollenia.art.exam.contact.curriculum.contacts;

import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.curriculun.CurriculumHomeModel;

import java.util.List;

public class CurriculumHomeContact {

    public interface View extends BaseErrorView {

        void onCurriculumHomeSuccessView(List<CurriculumHomeModel> courseList);
        void errorCourse();
    }

    public interface Presenter {

        void curriculumHome();
    }

}
