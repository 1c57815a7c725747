/*
 * Loads exam details, enrolls the user in an exam and pages through an exam list, reporting each
 * result to an ExamInfoContact.View. All three methods post through OkGo with NO_CACHE and tag the
 * request with this presenter. Their callbacks call oHindingView on both success and failure and
 * send every failure to onExamErrorView. The list call differs from the other two in two ways. It
 * parses a PageRestResponse whose data holds rows and a total, and it decides from two flags
 * whether to show the loading view.
 */
package com.sollenia.art.exam.contact.exam;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.net.data.PageRestResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.exam.contact.ExamInfoContact;
import com.sollenia.art.exam.model.exam.vo.ExamVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

public class ExamInfoPresenter extends BasePresenter<ExamInfoContact.View> implements ExamInfoContact.Presenter {
    public ExamInfoPresenter(ExamInfoContact.View view) {
        super(view);
    }

    @Override
    public void getExamInfo(String examId) {
        // Fetches a single exam by id, and this call always shows the loading view on start.
        OkGo.<DataResponse<ExamVoModel>>post("https://api.example/api/exam/cs/ykexam/getYkExam").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("examId", examId)
                .execute(new JsonCallback<DataResponse<ExamVoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<ExamVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ExamVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onExamSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ExamVoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Passes false for the load-more flag because this is not a paged call.
                        mView.onExamErrorView(false, errorMsg);
                    }
                });
    }

    @Override
    public void enrollExam(String examId) {
        // The enrollment reply is a YkExamPaperVoModel, a different type from the ExamVoModel used
        // for details.
        OkGo.<DataResponse<YkExamPaperVoModel>>post("https://api.example/api/exam/cs/ykexam/enrollYkExamPaper").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("examId", examId)
                .execute(new JsonCallback<DataResponse<YkExamPaperVoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<YkExamPaperVoModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onEnrollExamSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperVoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Failures share onExamErrorView with the detail fetch and also pass
                        // false, so the arguments alone do not tell the view which call failed.
                        mView.onExamErrorView(false,errorMsg);
                    }
                });
    }

    @Override
    public void queryExamList(final boolean isLoadMore, int pageNum, int pageSize, String subject, String paperGrade, String title, final boolean isLoding) {
        // Uses pageNum where other paged calls use pageNo. It sends subject, paperGrade and title
        // as filters alongside the paging values.
        OkGo.<PageRestResponse<List<ExamVoModel>>>post("https://api.example/api/exam/cs/ykexam/queryExamList").tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .params("subject", subject)
                .params("paperGrade", paperGrade)
                .params("title", title)
                .execute(new JsonCallback<PageRestResponse<List<ExamVoModel>>>() {
                    @Override
                    public void onStart(Request<PageRestResponse<List<ExamVoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view needs both a first load and isLoding true. For example,
                        // isLoadMore false with isLoding false shows nothing, yet oHindingView is
                        // still called at the end.
                        if (!isLoadMore && isLoding){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<ExamVoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // getRows gives this page's items and getTotal the total the server
                        // reports, both read from the page object inside data. isLoadMore is
                        // passed back unchanged.
                        mView.onListExamSuccessView(response.body().data.getRows(), isLoadMore, response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<ExamVoModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.onExamErrorView(isLoadMore, errorMsg);
                    }
                });
    }
}
