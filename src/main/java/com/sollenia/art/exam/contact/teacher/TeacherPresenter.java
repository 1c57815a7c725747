/*
 * Loads a single teacher by id with a POST form parameter, bypassing the cache, and reports to the
 * view. The loading view is shown when the request starts and hidden on both success and failure;
 * success hands over the decoded data field, and failure calls two separate error callbacks.
 */
package com.sollenia.art.exam.contact.teacher;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.TeacherModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.teacher.contact.TeacherContact;

public class TeacherPresenter extends BasePresenter<TeacherContact.View> implements TeacherContact.Presenter {

    public TeacherPresenter(TeacherContact.View view) {
        super(view);
    }

    @Override
    public void getTeacher(String teacherId) {
        // Tagging the request with this presenter lets OkGo requests be cancelled by that tag.
        OkGo.<DataResponse<TeacherModel>>post("http://api.example/school/teacher/queryById")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", teacherId)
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
                        // The data field is passed on as decoded, without a null check here.
                        mView.onGetTeacherSuccessView(response.body().data);
                    }
                    @Override
                    public void onFailed(Response<DataResponse<TeacherModel>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        // Failure goes to both the teacher-specific handler, with the message
                        // only, and the shared errorView, with code and message.
                        mView.onGetTeacherErrorView(msg);
                        mView.errorView(errorCode, msg);
                    }
                });
    }

}
