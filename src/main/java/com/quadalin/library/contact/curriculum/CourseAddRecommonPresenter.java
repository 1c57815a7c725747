/*
 * Supports recommending a course to students by listing every student across all classes and then
 * posting a chosen course id with a set of student ids. The two calls are independent requests,
 * but batchAddRecommonCourse needs ids that the view took from the list returned by
 * listAllClasssStu. Both show the loading view on start, hide it on either outcome, and send
 * failures to errorView.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.NetConstants;
import com.quadalin.library.contact.curriculum.contacts.CoruseAddRecommonContact;
import com.quadalin.library.model.StudentListInfoModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class CourseAddRecommonPresenter extends BasePresenter<CoruseAddRecommonContact.View> implements CoruseAddRecommonContact.Presenter {
    public CourseAddRecommonPresenter(CoruseAddRecommonContact.View baseView) {
        super(baseView);
    }

    @Override
    public void listAllClasssStu() {

        // No parameters are posted, so the server alone decides which students are included.
        OkGo.<DataResponse<List<StudentListInfoModel>>>post(NetConstants.ALL_CLASS_STU_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<List<StudentListInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<StudentListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<StudentListInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStuSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<StudentListInfoModel>>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        mView.errorView(message, detailMessage);
                    }
                });
    }

    /**
     * stuIds is sent as one string field, so the caller must join several students into it in
     * whatever format the server expects; courseId names the course being recommended.
     */
    public void batchAddRecommonCourse(String courseId, String stuIds) {

        // The reply body carries no data (Void), so success only signals that the server accepted
        // the request.
        OkGo.<DataResponse<Void>>post(NetConstants.ADD_RECOMMON_COURSE_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("courseId", courseId)
                .params("stuIds", stuIds)
                .execute(new JsonCallback<DataResponse<Void>>() {
                    @Override
                    public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Void>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The view is notified without arguments and gets no per-student result.
                        mView.onAddRecommonCourseSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Void>> response, String message, String detailMessage) {
                        mView.oHindingView();
                        mView.errorView(message, detailMessage);
                    }
                });
    }
}
