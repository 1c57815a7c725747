/*
 * Serves a learning desk screen with three independent uncached POSTs. The first fetches a
 * homework list for a class and student filtered by status, the second fetches one homework's
 * details, and the third fetches the first page of a class's courseware. The presenter holds no
 * fields of its own, so the calls may run in any order. Each shows loading on start, hides it when
 * done, and routes failure to errorView.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.library.model.CoursewareInfoModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.LearningDeskContact;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkIfoListModel;

import java.util.List;

//桌面presenter
public class LearningDeskPresenter extends BasePresenter<LearningDeskContact.View> implements LearningDeskContact.Presenter {

    public LearningDeskPresenter(LearningDeskContact.View mView) {
        super(mView);
    }

    @Override
    public void stuAllExamById(String classId, String stuId, String status) {
        String mUrl;
        mUrl = "http://api.exam-service.example/bag/stu/practice/listLeftHomeWork";
        // classId, stuId and status are sent as form parameters without paging, so the whole list
        // arrives in one response.
        OkGo.<DataResponse<List<ClassHomeworkListModel>>>post(mUrl)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", classId)//班级id
                .params("stuId", stuId)
                .params("status", status)
                .execute(new JsonCallback<DataResponse<List<ClassHomeworkListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ClassHomeworkListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ClassHomeworkListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStuAllExamSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ClassHomeworkListModel>>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * suiteFrom is not sent to the server; it is captured by the callback and handed back with the
     * result so the view can branch on it.
     */
    @Override
    public void homeworkDetail(String homeworkId, final String suiteFrom) {
        OkGo.<DataResponse<HomeworkIfoListModel>>post("http://api.exam-service.example/bag/stu/practice/homework/homeworkDetail")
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
                        mView.onHomeworkDetailSuccessView(response.body().data, suiteFrom);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<HomeworkIfoListModel>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void stuAttachmentById(String classId) {
        String mUrl;
        mUrl = "http://api.exam-service.example/school/teacher/class/pagedClassWare";
        // Only the first page of two items is requested, with pageNo and pageSize passed as ints
        // rather than strings.
        OkGo.<DataResponse<List<CoursewareInfoModel>>>post(mUrl)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", classId)
                .params("pageNo", 1)
                .params("pageSize", 2)
                .execute(new JsonCallback<DataResponse<List<CoursewareInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CoursewareInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CoursewareInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The two items come with the server's totalRow, so the view gets the full
                        // count even though it holds only a short list.
                        mView.onStuAttachmentSuccessView(response.body().data, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CoursewareInfoModel>>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                        // Unlike the other two requests, this failure path calls onErrorView after
                        // errorView.
                        mView.onErrorView();
                    }
                });
    }
}
