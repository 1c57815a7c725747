/*
 * Declares the login contract. Presenter asks for a verification code, trades a WeChat
 * authorization code for an access token, and logs in. View extends BaseErrorView and receives the
 * code message, the logged-in UserModel, update info and an openID for binding.
 */
package com.sollenia.art.exam.contact.present.contacts;

import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BaseErrorView;

public class LoginContact {
    public interface View extends BaseErrorView {

        void onCodeSuccessView(String message);

        void loginSuccessView(UserModel userModel);

        void onlistVersionSuccessView(UpdateInfoModel model, String isInstall);

        void weiXinBind(String openID);

    }

    public interface Presenter {
        void geCode(String phone);

        void getAccess_token(String weiXinCode);

        /**
         * All five login arguments are strings, including type and registrationID, and the
         * interface gives no valid values for them.
         */
        void loginInfo(String phone, String password, String code, String registrationID, String type);
    }
}
