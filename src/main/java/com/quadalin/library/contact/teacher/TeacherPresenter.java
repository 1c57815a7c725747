/*
 * Fetches one teacher by id with an uncached POST. It shows loading on start, hides it when done,
 * and passes the teacher model or the error code to the view.
 */
package com.quadalin.library.contact.teacher;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.teacher.contact.TeacherContact;
import com.quadalin.library.model.TeacherModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 老师
 */
public class TeacherPresenter extends BasePresenter<TeacherContact.View> implements TeacherContact.Presenter {

    public TeacherPresenter(TeacherContact.View mView) {
        super(mView);
    }

    @Override
    public void getTeacher(String id) {
        OkGo.<DataResponse<TeacherModel>>post("https://api.school-service.example/school/teacher/queryById").tag(this)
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
                        // The response's data field is passed on as is, with no null check.
                        mView.onGetTeacherSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<TeacherModel>> response, String errCode, String msg) {
                        mView.oHindingView();
                        // onGetTeacherErrorView receives the error code, not the message;
                        // errorView gets both.
                        mView.onGetTeacherErrorView(errCode);
                        mView.errorView(errCode,msg);
                    }
                });
    }

}
