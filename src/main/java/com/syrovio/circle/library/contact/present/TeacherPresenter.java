/*
 * Fetches one teacher record by id with a form POST and hands it to the view. The loading view
 * shows when the request starts and hides on either outcome. Success passes the unwrapped
 * TeacherModel to onGetTeacherSuccessView; failure reports the message through
 * onGetTeacherErrorView and then errorView with the result code.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.TeacherContact;
import com.syrovio.circle.library.model.TeacherModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class TeacherPresenter extends BasePresenter<TeacherContact.View> implements TeacherContact.Presenter {
    public TeacherPresenter(TeacherContact.View mView) {
        super(mView);
    }

    @Override
    public void getTeacher(String id) {
        // tag(this) ties the request to this presenter so OkGo can cancel it by tag; NO_CACHE
        // makes each call go to the server.
        OkGo.<DataResponse<TeacherModel>>post("http://api.example/school/teacher/queryById")
            .tag(this)
            .cacheMode(CacheMode.NO_CACHE)
            .params("id", id)
            .execute(new JsonCallback<DataResponse<TeacherModel>>() {

                @Override
                public void onStart(Request<DataResponse<TeacherModel>, ? extends Request> request) {
                    super.onStart(request);
                    mView.onLoadingView();
                }

                @Override
                public void onSuccess(Response<DataResponse<TeacherModel>> response) {
                    super.onSuccess(response);
                    mView.oHindingView();
                    mView.onGetTeacherSuccessView(response.body().data);
                }

                @Override
                public void onFailed(Response<DataResponse<TeacherModel>> response, String resultCode, String resultMessage) {
                    mView.oHindingView();
                    mView.onGetTeacherErrorView(resultMessage);
                    mView.errorView(resultCode, resultMessage);
                }
            });
    }
}
