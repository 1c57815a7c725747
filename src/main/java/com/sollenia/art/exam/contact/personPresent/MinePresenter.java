/*
 * Loads the data for the student's personal page and hands each result to a MineContact view.
 * stuMyCourseDto starts two independent flows. One fetches a page of the student's courses. The
 * other is a chain that fetches the student profile, then the learning report, then study-time
 * statistics, passing each result forward so the view receives all three together. getCreditLevel
 * is a separate single request. Every request is tagged with this presenter, skips the OkGo cache,
 * hides the view's loading indicator when its result arrives, and reports failures through
 * errorView.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.CourseListModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MineContact;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;

import java.util.List;

/**
 * Results go to mView, which comes from BasePresenter and is built from the view passed to the
 * constructor.
 */
public class MinePresenter extends BasePresenter<MineContact.View> implements MineContact.Presenter {

    public MinePresenter(MineContact.View view) {
        super(view);
    }

    @Override
    public void stuMyCourseDto(final boolean isLoadMore, int pageNo, int pageSize) {
        // The user id is read from the LoginUserInfo singleton at call time and feeds only the
        // profile chain, not the course request.
        final String userId = LoginUserInfo.getInstance().getUserId();
        // Starts the profile, report and study-time chain before posting the course request.
        // Neither flow waits for the other, so the order in which their callbacks reach the view
        // is not fixed.
        getUserInfo(userId);
        // Posts pageNo and pageSize unchanged as form params. tag(this) groups the call under this
        // presenter so OkGo can cancel it by tag, and NO_CACHE means the response is neither read
        // from nor written to the cache.
        OkGo.<DataResponse<List<CourseListModel>>>post("http://api2.artexam.example/school/stu/course/pagedStuMyCourseDto")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<CourseListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CourseListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The chained requests also show the loading view, so it can be shown
                        // several times before any result arrives.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CourseListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The page, the unchanged isLoadMore flag and the response body's totalRow
                        // count are passed together. body() is read without a null check.
                        mView.onStuMyCourseDtoSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CourseListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // A failed course page fires both the page-specific error callback and the
                        // generic errorView with the server's code and message.
                        mView.onStuMyCourseDtoErrorView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 学分等级
     */
    @Override
    public void getCreditLevel() {
        // Posts with no parameters. Unlike the other requests here, onStart does not show the
        // loading view, but both outcomes still call oHindingView.
        OkGo.<DataResponse<CreditLeveInfoModel>>post("http://api2.artexam.example/school/stu/credit/getCreditLevel")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<CreditLeveInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<CreditLeveInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<CreditLeveInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStuCreditSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CreditLeveInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }



    /**
     * 用户信息
     *
     * @param stuId
     */
    private void getUserInfo(final String stuId) {
        // First link of the chain: posts stuId and on success hands the profile to
        // learningReportContact. A failure at this or any later link stops the chain, so
        // onUserInfoSuccessView is never called.
        OkGo.<DataResponse<UserInfoModel>>post("http://api2.artexam.example/school/stu/common/getStuInfo")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", stuId)
                .execute(new JsonCallback<DataResponse<UserInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<UserInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        learningReportContact(stuId, response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    /***
     * 学习报告
     ***/
    public void learningReportContact(String stuId, final UserInfoModel data) {
        // Second link: posts the same stuId for the learning report, then forwards the profile it
        // was given plus the report to studyTime.
        OkGo.<DataResponse<LearningReportModel>>post("http://api2.artexam.example/bag/stu/report/learningReport")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", stuId)
                .execute(new JsonCallback<DataResponse<LearningReportModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<LearningReportModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<LearningReportModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        studyTime(data, response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<LearningReportModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });

    }

    /**
     * 学习时间统计
     *
     * @param data
     * @param learningReportModel
     */
    public void studyTime(final UserInfoModel data, final LearningReportModel learningReportModel) {
        // Last link: posts with no params. On success the view receives the profile, the report
        // and the study-time statistics in one onUserInfoSuccessView call.
        OkGo.<DataResponse<StudyTimeInfoModel>>post("http://api2.artexam.example/bag/stu/report/studyTime")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<StudyTimeInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<StudyTimeInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<StudyTimeInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onUserInfoSuccessView(data, learningReportModel, response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<StudyTimeInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
