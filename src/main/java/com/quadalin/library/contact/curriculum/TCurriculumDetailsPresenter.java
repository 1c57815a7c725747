/*
 * Fetches the details of one course by id and hands the CourseModel to the view. Each call shows
 * the loading view when it starts and calls oHindingView when it ends either way. It then reports
 * either the course or the error code and message.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.curriculum.contacts.TCurriculumDetailsContact;
import com.quadalin.library.model.CourseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class TCurriculumDetailsPresenter extends BasePresenter<TCurriculumDetailsContact.View> implements TCurriculumDetailsContact.Presenter{

    public TCurriculumDetailsPresenter(TCurriculumDetailsContact.View view) {
        super(view);
    }

    @Override
    public void curriculumDetails(String courseId) {
        // Keeps no state between calls, so calling it again just sends a new request. Tagging with
        // this lets pending calls be cancelled together by tag.
        OkGo.<DataResponse<CourseModel>>post("http://api2.artschool.example/bag/teacher/course/courseDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId",courseId)
                .execute(new JsonCallback<DataResponse<CourseModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<CourseModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<CourseModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The course model is passed on as JsonCallback parsed it, with no checks
                        // here.
                        mView.onCurriculumDetailsSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CourseModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
