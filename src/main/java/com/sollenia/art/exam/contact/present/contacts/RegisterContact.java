/*
 * Declares the registration contract. Presenter lists areas and grades, sends and checks a
 * verification code, and registers the user. View extends BaseErrorView and receives the area and
 * grade lists, the code message, the check result and the new UserModel.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BaseErrorView;
import com.sollenia.art.exam.model.GradeListInfoModel;

import java.util.ArrayList;
import java.util.List;

public class RegisterContact {
    public interface View extends BaseErrorView {
        /**
         * parentId comes back with the area list, so the View can place each level of a nested
         * area lookup.
         */
        void listArearSuccessView(List<AearInfoListModel> data, String parentId);

        void listGradesSuccessView(List<GradeListInfoModel> data);

        void registerSuccessView(UserModel userModel);

        void onCodeSuccessView(String message);
        /**
         * The check result is a boxed Boolean, so null is possible, and unboxing it would throw
         * NullPointerException.
         */
        void checkCodeSuccessView(Boolean message);

    }

    public interface Presenter {
        void listAear(String parentId, String level);

        void listGrades();

        /**
         * Thirteen positional parameters, nine of them strings, means that passing two strings in
         * the wrong order would still compile.
         */
        void registerInfo(ArrayList<String> inputList, String phone, String userName, String trueName
                , String password, String code, UserModel.StudentModel.GradeModel gradeModel, List<UserModel.StudentModel.AddresstModel> guardianAddress,
                          String sex,String headUrl,String birthDate,String schoolName,String schoolAddress);

        void geCode(String phone);
        /**
         * Besides the code and phone, checkCode takes both password fields and a showToast flag.
         */
        void checkCode(String code,String phone,String password,String rePassword,boolean showToast);
    }
}
