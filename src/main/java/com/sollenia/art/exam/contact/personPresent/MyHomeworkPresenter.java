/*
 * Serves the student's homework screens through a MyHomeworkContact view with three independent
 * requests: a completion summary, a paged homework list, and the detail of one homework. Each
 * posts form params, bypasses the OkGo cache, is tagged with this presenter, and hands the parsed
 * response body's data to the view. The paged list changes its request by the logged-in student's
 * type and shows the loading view only for a first page.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MyHomeworkContact;
import com.sollenia.art.exam.model.ClassHomeworkCompletionModel;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;

import java.util.List;

public class MyHomeworkPresenter extends BasePresenter<MyHomeworkContact.View> implements MyHomeworkContact.Presenter {

    public MyHomeworkPresenter(MyHomeworkContact.View view) {
        super(view);
    }

    /**
     * 我的作业完成情况接口
     *
     * @param startTime
     * @param endTime
     */
    @Override
    public void getMyHomeWorkStc(long startTime, long endTime) {
        // Posts endTime as a form param. This request neither shows nor hides the loading view,
        // and on success the completion model goes to onHomeworkCompletionSuccessView.
        OkGo.<DataResponse<ClassHomeworkCompletionModel>>post("http://api2.artexam.example/bag/stu/homework/getMyHomeWorkStc")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("endTime", endTime)
                .execute(new JsonCallback<DataResponse<ClassHomeworkCompletionModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<ClassHomeworkCompletionModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ClassHomeworkCompletionModel>> response) {
                        super.onSuccess(response);
                        mView.onHomeworkCompletionSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ClassHomeworkCompletionModel>> response, String errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 分页获取我的作业
     *
     * @param isLoadMore
     * @param pageNo
     * @param pageSize
     */
    @Override
    public void pagedHomework(final boolean isLoadMore, int pageNo, int pageSize) {
        // The student type string from LoginUserInfo picks the branch. For "2" the request carries
        // an extra custom=1 param, and any other value sends only pageNo and pageSize. equals is
        // called on the returned value, so it must not be null here.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {

            OkGo.<DataResponse<List<ClassHomeworkListModel>>>post("http://api2.artexam.example/bag/stu/homework/pagedMyHomeWork")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("pageNo", pageNo)
                    .params("pageSize", pageSize)
                    .params("custom", 1)
                    .execute(new JsonCallback<DataResponse<List<ClassHomeworkListModel>>>() {
                        @Override
                        public void onStart(Request<DataResponse<List<ClassHomeworkListModel>>, ? extends Request> request) {
                            super.onStart(request);
                            // Only a first-page load (isLoadMore false) shows the loading view.
                            // Load-more requests start without it, though both outcomes still call
                            // oHindingView.
                            if (!isLoadMore)
                                mView.onLoadingView();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<List<ClassHomeworkListModel>>> response) {
                            super.onSuccess(response);
                            mView.oHindingView();
                            // The page, the unchanged isLoadMore flag and the totalRow count from
                            // the response body are passed together.
                            mView.onPagedHomeworkSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<List<ClassHomeworkListModel>>> response, String errorCode, String errorMsg) {
                            mView.oHindingView();
                            // Failures report only isLoadMore and the message, not the error code,
                            // which lets the view tell a failed first page from a failed further
                            // page.
                            mView.onPagedHomeworkErrorView(isLoadMore, errorMsg);
                        }
                    });
        } else {

            // Same request and callbacks as the branch above, without the custom param.
            OkGo.<DataResponse<List<ClassHomeworkListModel>>>post("http://api2.artexam.example/bag/stu/homework/pagedMyHomeWork")
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .params("pageNo", pageNo)
                    .params("pageSize", pageSize)
                    .execute(new JsonCallback<DataResponse<List<ClassHomeworkListModel>>>() {
                        @Override
                        public void onStart(Request<DataResponse<List<ClassHomeworkListModel>>, ? extends Request> request) {
                            super.onStart(request);
                            if (!isLoadMore)
                                mView.onLoadingView();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<List<ClassHomeworkListModel>>> response) {
                            super.onSuccess(response);
                            mView.oHindingView();
                            mView.onPagedHomeworkSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<List<ClassHomeworkListModel>>> response, String errorCode, String errorMsg) {
                            mView.oHindingView();
                            mView.onPagedHomeworkErrorView(isLoadMore, errorMsg);
                        }
                    });
        }

    }

    /**
     * 作业详情
     *
     * @param homeworkId
     * @param type
     */
    @Override
    public void homeworkDetail(String homeworkId, final String type) {
        // Posts homeworkId only. type is not sent but is captured and returned with the detail, so
        // the view gets back the type the caller passed in.
        OkGo.<DataResponse<HomeworkIfoListModel>>post("http://api2.artexam.example/bag/stu/practice/homework/homeworkDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("homeworkId", homeworkId)
                .execute(new JsonCallback<DataResponse<HomeworkIfoListModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<HomeworkIfoListModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<HomeworkIfoListModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onHomeworkDetailSuccessView(response.body().data, type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<HomeworkIfoListModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
