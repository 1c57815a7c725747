/*
 * Declares a request to fetch student work criteria for a class type and course, and a request to
 * update one criterion by id. View callbacks receive the fetched list, the update's Integer result
 * or a fetch error.
 */
package com.syrovio.circle.library.contact.present.contacts;

import com.syrovio.circle.library.model.StuWorkCriterionModel;
import com.syrovio.library.net.BaseErrorView;

import java.util.List;

public class StuCriterionContact {
    public interface View extends BaseErrorView {
        void onGetErrorView(String msg);

        void onGetSuccessView(List<StuWorkCriterionModel> result);

        void onUpdateSuccessView(Integer result);
    }

    public interface Presenter {
        void getStuCriterion(String classTypeId, String courseId);

        void updateStuCriterion(String criterion, String criterionId);
    }
}
