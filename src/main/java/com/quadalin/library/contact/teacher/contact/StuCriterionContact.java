/*
 * Declares a view and presenter pair for a list of StuWorkCriterionModel entries: getStuCriterion
 * answers through onGetSuccessView or onGetErrorView, and updateStuCriterion sends its flag as a
 * String while onUpdateSuccessView reports it back as an Integer.
 */
package com.quadalin.library.contact.teacher.contact;

import com.syrovio.library.net.BaseErrorView;
import com.quadalin.library.model.StuWorkCriterionModel;

import java.util.List;

public class StuCriterionContact {
    public interface View extends BaseErrorView{
        void onGetSuccessView(List<StuWorkCriterionModel> stuWorkCriterionModel);
        void onGetErrorView(String code);
        void onUpdateSuccessView(Integer isOpenStuWorkCriterion);
    }
    public interface Presenter{
        void getStuCriterion(String teacher,String courseId);
        void updateStuCriterion(String teacherId, String isOpenClassCriterion);
    }
}
