/*
 * Loads and advances one exam subject by posting its id to the exam service and relaying the
 * returned YkExamPaperSubjectVoModel to the view. Each method runs the same cycle: show loading on
 * start, hide it on completion, then call a method-specific success callback, or
 * onErrorView(false, message) on failure. The three calls differ in endpoint, in extra parameters
 * and in which callback receives the result: onSuccessView for a fetch, onStartSuccessView for
 * starting the subject, and onSelectSuccessView for choosing a question. No state is held between
 * calls.
 */
package com.sollenia.art.exam.contact.exam;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.exam.contact.ExamSubjectContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;

public class ExamSubjectPresenter extends BasePresenter<ExamSubjectContact.View> implements ExamSubjectContact.Presenter {

    public ExamSubjectPresenter(ExamSubjectContact.View view) {
        super(view);
    }

    @Override
    public void getExamPaperSubject(String id) {
        // Plain fetch of the subject record; NO_CACHE bypasses OkGo's cache, so each call reaches
        // the server.
        OkGo.<DataResponse<YkExamPaperSubjectVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/getYkExamPaperSubject")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .execute(new JsonCallback<DataResponse<YkExamPaperSubjectVoModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperSubjectVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperSubjectVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperSubjectVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        // false because these calls are not paged, so their errors are never
                        // load-more failures.
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void startExamPaperSubject(String id) {
        // Posts the same id as getExamPaperSubject but to the start endpoint. The result is routed
        // to onStartSuccessView, so the view can tell a start from a plain load.
        OkGo.<DataResponse<YkExamPaperSubjectVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/startYkExamPaperSubject")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .execute(new JsonCallback<DataResponse<YkExamPaperSubjectVoModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperSubjectVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperSubjectVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onStartSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperSubjectVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void startExamSelectQu(String id, String quId, String quName) {
        // Adds the chosen question's quId and quName to the subject id; all three are sent as
        // given.
        OkGo.<DataResponse<YkExamPaperSubjectVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/startYkExamSelectQu")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
                .params("quId",quId)
                .params("quName",quName)
                .execute(new JsonCallback<DataResponse<YkExamPaperSubjectVoModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperSubjectVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperSubjectVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The response type is the same as in the other two calls, so only this
                        // callback marks the result as a question selection.
                        mView.onSelectSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperSubjectVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }
}
