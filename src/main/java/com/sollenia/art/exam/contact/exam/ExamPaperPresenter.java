/*
 * Sends the exam-paper requests for the exam screens as form POSTs through OkGo and reports each
 * outcome to the bound view. Every request follows the same cycle: onStart shows the loading view,
 * onSuccess hides it and hands over the body's data, and onFailed hides it and passes the server
 * message to onErrorView. The three single-paper calls deliver a YkExamPaperVoModel to
 * onSuccessView. The two paged queries deliver rows plus the total count and carry isLoadMore
 * through, so the view can append or replace. No state is kept between calls, so requests may
 * overlap.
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
import com.sollenia.art.exam.contact.exam.contact.ExamPaperContact;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperRankingVo;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.List;

public class ExamPaperPresenter extends BasePresenter<ExamPaperContact.View> implements ExamPaperContact.Presenter {

    public ExamPaperPresenter(ExamPaperContact.View view) {
        super(view);
    }

    @Override
    public void startExamPaper(String examId) {
        // Tagged with this presenter so that all of its pending requests share one OkGo tag for
        // cancellation. NO_CACHE makes each call reach the server, and examId is sent as a form
        // parameter.
        OkGo.<DataResponse<YkExamPaperVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexam/startYkExamPaper")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("examId", examId)
                .execute(new JsonCallback<DataResponse<YkExamPaperVoModel>>() {

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<DataResponse<YkExamPaperVoModel>, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<YkExamPaperVoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // response.body().data is passed on unchanged, so the view receives
                        // whatever the server put in data.
                        mView.onSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        // false marks this as a non-paging error, unlike the list queries, which
                        // forward their isLoadMore flag.
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void getMyExamPaper(String id) {
        // Same request cycle as startExamPaper, but keyed by the paper id rather than the exam id.
        OkGo.<DataResponse<YkExamPaperVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexampaper/getMyYkExamPaper")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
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
                        mView.onSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void getMyExamPaperRank(String id) {
        // The ranking variant decodes into the same YkExamPaperVoModel and reports through
        // onSuccessView, so the view receives it exactly like the result of getMyExamPaper.
        OkGo.<DataResponse<YkExamPaperVoModel>>post("https://api.exam-service.example/api/exam/cs/ykexampaper/getMyYkExamPaperRank")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id",id)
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
                        mView.onSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<YkExamPaperVoModel>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(false,message);
                    }
                });
    }

    @Override
    public void queryMyExamPaperList(boolean isLoadMore, int pageNum, int pageSize, String sysbject, String title,boolean isLoding) {
        // sysbject is sent under the key subject. pageNum and pageSize go to the server unchanged,
        // so the caller does the paging arithmetic.
        OkGo.<PageRestResponse<List<YkExamPaperVoModel>>>post("https://api.exam-service.example/api/exam/cs/ykexampaper/queryMyExamPaperList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNum",pageNum)
                .params("pageSize",pageSize)
                .params("subject",sysbject)
                .params("title",title)
                .execute(new JsonCallback<PageRestResponse<List<YkExamPaperVoModel>>>() {

                    @Override
                    public void onStart(Request<PageRestResponse<List<YkExamPaperVoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The spinner shows only for a first-page load that the caller asked to
                        // show. isLoadMore true or isLoding false skips it, so a load-more for
                        // page 2 never shows it, and neither does a silent refresh of page 1.
                        if(!isLoadMore&&isLoding){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<YkExamPaperVoModel>>> response) {
                        super.onSuccess(response);
                        // Hidden on every success, even when onStart skipped showing it.
                        mView.oHindingView();
                        // Rows and total come from the page wrapper in data. isLoadMore tells the
                        // view whether to append the rows or replace its list, and total lets it
                        // judge whether more pages remain.
                        mView.onListSuccessView(response.body().data.getRows(), isLoadMore, response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<YkExamPaperVoModel>>> response, String code, String message) {
                        mView.oHindingView();
                        // isLoadMore is forwarded so the view can tell a failed extra page from a
                        // failed first load.
                        mView.onErrorView(isLoadMore,message);
                    }
                });
    }

    @Override
    public void queryYkExamPaperRankingVo(boolean isLoadMore, int pageNum, int pageSize, String examId, boolean isLoding) {
        // Ranking list for one exam, paged the same way as queryMyExamPaperList and using the same
        // spinner rule.
        OkGo.<PageRestResponse<List<YkExamPaperRankingVo>>>post("https://api.exam-service.example/api/exam/cs/ykexampaper/queryYkExamPaperRankingList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNum",pageNum)
                .params("pageSize",pageSize)
                .params("examId",examId)
                .execute(new JsonCallback<PageRestResponse<List<YkExamPaperRankingVo>>>() {

                    @Override
                    public void onStart(Request<PageRestResponse<List<YkExamPaperRankingVo>>, ? extends Request> request) {
                        super.onStart(request);
                        if(!isLoadMore&&isLoding){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<YkExamPaperRankingVo>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Rows are YkExamPaperRankingVo entries, delivered with the page total to
                        // onRankingSuccessView instead of onListSuccessView.
                        mView.onRankingSuccessView(response.body().data.getRows(), isLoadMore, response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<YkExamPaperRankingVo>>> response, String code, String message) {
                        mView.oHindingView();
                        mView.onErrorView(isLoadMore,message);
                    }
                });
    }
}
