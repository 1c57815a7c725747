/*
 * Loads one student's courses page by page and passes each page with the server's totalRow to the
 * view. The caller's isLoadMore flag decides whether the loading view is shown at the start, and
 * it is handed back unchanged on success and on failure.
 */
package com.quadalin.library.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.contact.curriculum.contacts.MyMoreCoursesContact;
import com.quadalin.library.model.CourseListModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MyMoreCoursesPresenter extends BasePresenter<MyMoreCoursesContact.View> implements MyMoreCoursesContact.Presenter{

    public MyMoreCoursesPresenter(MyMoreCoursesContact.View view) {
        super(view);
    }

    @Override
    public void stuMyCourseDto(String stuId, boolean isLoadMore, int pageNo, int pageSize) {
        // stuId is sent as given, and pageNo and pageSize come from the caller, so the presenter
        // keeps no paging state of its own.
        OkGo.<DataResponse<List<CourseListModel>>>post("http://api2.artschool.example/school/stu/course/pagedStuMyCourseDto")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("stuId", stuId)
                .execute(new JsonCallback<DataResponse<List<CourseListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseListModel>>, ? extends Request> request) {
                        super.onStart(request);

                        // Follow-up pages skip the loading view, but oHindingView still runs on
                        // every outcome.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();

                        mView.onStuMyCourseDtoSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // errorCode is dropped, so only isLoadMore and the message reach the view.
                        mView.stuMyCourseDtoErrorView(isLoadMore,errorMsg);
                    }
                });
    }
}
