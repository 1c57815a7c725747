/*
 * Declares the password reset contract: a verification code is requested for a phone number, then
 * the new password is sent twice together with that code.
 */
package com.sollenia.art.exam.contact.personPresent.contacts;

import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BaseErrorView;

public class ForgetPasswordContact {
    public interface Presenter {
        //验证码
         void  geCode(String phone);

        //修改密码
         void changeSelfPwd(String cellPhone, String inputVerificationCode, String newPasswordOne, String newPasswordTwo);



    }

    /**
     * A successful change hands a UserModel to the view, and a code request hands back a message
     * string.
     */
    public interface View extends BaseErrorView {
        //验证码
         void onCodeSuccessView(String msg);

        //修改成功
        void changeSuccess(UserModel userModel);


    }

}
