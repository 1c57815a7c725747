/*
 * Loads a student's learning report as a chain of POST requests. Each request is sent with no
 * cache and tagged with this presenter. Within the chain, every later request starts only from the
 * success callback of an earlier one. The entry call fetches a student count, then the student's
 * profile. When the profile arrives, the view receives it with the count, and three requests start
 * together: the learning report, the credit info and the credit levels. The report's success then
 * starts the study-time and works-report requests. A failure at any step ends that branch and
 * passes the error code and message to errorView.
 */
package com.sollenia.art.exam.contact.personPresent;

import android.text.TextUtils;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.LearningReportContact;
import com.sollenia.art.exam.model.CreditLeveInfoModel;
import com.sollenia.art.exam.model.LearningReportModel;
import com.sollenia.art.exam.model.StuCreditInfoModel;
import com.sollenia.art.exam.model.StudyTimeInfoModel;
import com.sollenia.art.exam.model.UserInfoModel;
import com.sollenia.art.exam.model.WorkReportModel;

/**
 * Keeps no fields of its own; student ids move between steps only as arguments captured by the
 * anonymous callbacks.
 */
public class LearningReportPresenter extends BasePresenter<LearningReportContact.View> implements LearningReportContact.Presenter {

    /**
     * The view goes to BasePresenter, and every callback below reports to it through mView, which
     * this class does not declare.
     */
    public LearningReportPresenter(LearningReportContact.View view) {
        super(view);
    }

    /**
     * 进入页面时的请求操作
     */
    @Override
    public void learningReportContact(String stuId) {
        // Only the count request starts here, and the rest of the page waits for it to succeed. A
        // failure here means none of the later requests is sent.
        registedStudentsCnt(stuId);
    }

    /**
     * @param stuId 学生id
     * 获取机构的学生总数接口
     */
    private void registedStudentsCnt(String stuId){
        // Sends no parameters, so the count does not depend on stuId; stuId is only carried
        // forward to the profile step.
        OkGo.<DataResponse<Integer>>post("http://api.example/school/stu/report/registedStudentsCnt")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<Integer>>() {
                    @Override
                    public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                        super.onStart(request);
                        // The first three steps of the chain call onLoadingView at start and call
                        // oHindingView in both the success and the failure callback.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // TextUtils.isEmpty is true for null or "", and then the logged-in user's
                        // id replaces stuId. For example, stuId "" with login id "u42" requests
                        // profile "u42". The Integer count is unboxed to int here, so the response
                        // must carry a non-null data value.
                        getUserInfo(TextUtils.isEmpty(stuId)?LoginUserInfo.getInstance().getUserId():stuId,response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> call, String errorCode, String message) {
                        // The chain stops here on failure: getUserInfo and every report request
                        // after it are never sent.
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * @param stuId 学生id
     * @param numcnt 全部学生数
     * 获取学生的个人信息
     */
    private void getUserInfo(String stuId,int numcnt){
        OkGo.<DataResponse<UserInfoModel>>post("http://api.example/school/stu/common/getStuInfo")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId",stuId)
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
                        // The view gets the profile and the count first. The three requests below
                        // then run at the same time, may finish in any order, and each delivers to
                        // its own view callback.
                        mView.onUserInfoSuccessView(response.body().data,numcnt);
                        learningReport(stuId);
                        getStuCredit(stuId);
                        getCreditLevel();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserInfoModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * @param stuId 学生id
     * 个人学习数据报表接口
     */
    public void learningReport(String stuId){
        OkGo.<DataResponse<LearningReportModel>>post("http://api.example/bag/stu/report/learningReport")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId",stuId)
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
                        // The report model is not shown on its own; it is carried into studyTime
                        // so the view receives it in one call together with the study-time data.
                        studyTime(response.body().data,stuId);
                        // Runs alongside studyTime, so the works report can reach the view before
                        // or after the study-time result.
                        artWorksReport(stuId);
                  }

                    @Override
                    public void onFailed(Response<DataResponse<LearningReportModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }

    /**
     * @param stuId 学生id
     * @param data 上个接口返回的部分数据
     *             此接口返回的是详细的学习时长信息
     */
    public void studyTime(LearningReportModel data,String stuId){
        OkGo.<DataResponse<StudyTimeInfoModel>>post("http://api.example/bag/stu/report/studyTime")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId",stuId)
                .execute(new JsonCallback<DataResponse<StudyTimeInfoModel>>() {
                    // From this step on, onStart only calls the base method and makes no
                    // onLoadingView call.
                    @Override
                    public void onStart(Request<DataResponse<StudyTimeInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<StudyTimeInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Both the earlier report and this response are delivered together, so the
                        // view gets the two only as a pair. If studyTime fails, the report data
                        // from learningReport never reaches the view.
                        mView.onLearningReportContactSuccessView(data,response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<StudyTimeInfoModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * 作品报告接口
     * @param stuId 学生id
     */
    public void artWorksReport(String stuId){
        OkGo.<DataResponse<WorkReportModel>>post("http://api.example/school/stu/report/artWorksReport")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId",stuId)
                .execute(new JsonCallback<DataResponse<WorkReportModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<WorkReportModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<WorkReportModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The works report goes straight to the view and starts no further
                        // request.
                        mView.onWorkReportModeltSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<WorkReportModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }

    /**
     * @param stuId 学生id
     * 获取学生的学习信用
     */
    private void getStuCredit(String stuId){
        // The endpoint is chosen by whose credit is asked for. An empty stuId or the logged-in
        // user's own id uses the student path, and any other id uses the teacher path. For
        // example, with login id "u42", stuId "u42" uses the student path and "s7" uses the
        // teacher path. When called from getUserInfo, stuId has already been resolved, so it can
        // be empty only if the login id is.
        OkGo.<DataResponse<StuCreditInfoModel>>post((TextUtils.isEmpty(stuId)||stuId.equals(LoginUserInfo.getInstance().getUserId()))?"http://api.example/school/stu/credit/getStuCredit":"http://api.example/school/teacher/credit/getStuCredit")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId",stuId)
                .execute(new JsonCallback<DataResponse<StuCreditInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<StuCreditInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<StuCreditInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStuCreditSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<StuCreditInfoModel>> call, String errorCode, String message) {
                        mView.oHindingView();
                        mView.errorView(errorCode,message);
                    }
                });
    }
    /**
     * 获取学习信用等级
     */
    public void getCreditLevel(){
        // Takes no stuId, so the result does not depend on the student shown. The callbacks call
        // neither onLoadingView nor oHindingView and only deliver the levels or the error.
        OkGo.<DataResponse<CreditLeveInfoModel>>post("http://api.example/school/stu/credit/getCreditLevel")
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
                        mView.onCreditLevelSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CreditLeveInfoModel>> call, String errorCode, String message) {
                        mView.errorView(errorCode,message);
                    }
                });
    }
}
