/*
 * Declares the contract for editing a profile. Presenter lists areas and grades, loads user info
 * and submits revisions. View extends BaseErrorView and receives the lists, a revise-success
 * signal and a UserInfoModel.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class RevisedInfoContact {
    public interface View extends BaseErrorView {
        /**
         * The parentId of the request comes back with the areas, telling the View which parent
         * level these areas belong to.
         */
        void listArearSuccessView(List<AearInfoListModel> data, String parentId);
        void listGradesSuccessView(List<GradeListInfoModel> data);
        void reviseSuccess();
        void onStuInfo(UserInfoModel stuModel);
    }

    public interface Presenter {
        void listAear(String parentId, String level);
        void listGrades();
        /**
         * gradeModel and guardianAddress use the nested UserModel types, the same ones that the
         * registration contract takes.
         */
        void reviseInfo(ArrayList<String> inputList,String userId,String sex,UserModel.StudentModel.GradeModel gradeModel, List<UserModel.StudentModel.AddresstModel> guardianAddress,String headUrl);

        void getUserInfo(String id);
    }
}
