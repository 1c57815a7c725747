/*
 * Handles the forgotten-password flow for a ForgetPasswordContact.View. geCode asks the server to
 * send a one-time code to a phone number. changeSelfPwd then sends the new password together with
 * that code, a codeKey and the phone, so the caller must have obtained the code before the change
 * call. Both calls follow one pattern: show the loading view on start, hide it again on success or
 * failure, then pass on either the result or the error code and message.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.kit.Codec;
import com.syrovio.library.model.UserModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.ForgetPasswordContact;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordContact.View> implements ForgetPasswordContact.Presenter{

    public ForgetPasswordPresenter(ForgetPasswordContact.View view) {
        super(view);
    }

    /**
     * Sends the phone number as sendTo with sendToType "phone"; the string in the response data
     * goes to onCodeSuccessView unchanged.
     */
    @Override
    public void geCode(String phone) {
        OkGo.<DataResponse<String>>post("http://api.exam-service.example/account/commom/sendOtpCode")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("sendTo",phone)
                .params("sendToType","phone")
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onCodeSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * The password is hashed with Codec.MD5.getMD5Str before sending, and the same hash fills both
     * newPassword and confirmPassword, so the two always match in the request. code, codeKey and
     * mobile are passed as given, and senceCode is fixed at 2. On success, the returned UserModel
     * goes to changeSuccess.
     */
    @Override
    public void changeSelfPwd(String password, String code, String codeKey, String phone) {
        OkGo.<DataResponse<UserModel>>post("http://api.exam-service.example/account/teacher/account/changeSelfPwd")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("newPassword", Codec.MD5.getMD5Str(password))
                .params("confirmPassword", Codec.MD5.getMD5Str(password))
                .params("code",code)
                .params("codeKey",codeKey)
                .params("mobile",phone)
                .params("senceCode",2)
                .execute(new JsonCallback<DataResponse<UserModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<UserModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.changeSuccess(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserModel>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }
}
