/*
 * Serves the wrong-question screen with two requests to the practice service: a summary report and
 * a paged list of entries. flawSweeperReport sends no parameters and passes the report model to
 * the view. flawSweeperAsk sends a page number and size and passes the rows, the load-more flag
 * and the total row count. Both requests are tagged with this presenter, skip OkGo's cache, and
 * hide the loading view on success and failure alike.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.WrongQuestionContact;
import com.sollenia.art.exam.model.ErroerQuestionSuiteAskModel;
import com.sollenia.art.exam.model.FlawSweeperModel;

import java.util.List;

public class WrongQuestionPresenter extends BasePresenter<WrongQuestionContact.View> implements WrongQuestionContact.Presenter {
    public WrongQuestionPresenter(WrongQuestionContact.View mView) {
        super(mView);
    }

    /**
     * No form parameters are posted, so every call sends the same request.
     */
    @Override
    public void flawSweeperReport() {
        OkGo.<DataResponse<FlawSweeperModel>>post("http://api2.artexam.example/bag/stu/practice/getFlawSweeperReport")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<FlawSweeperModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<FlawSweeperModel>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is always shown here, because a single report has no
                        // load-more case.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<FlawSweeperModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onFlawSweeperReportSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<FlawSweeperModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void flawSweeperAsk(final boolean isLoadMore, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<ErroerQuestionSuiteAskModel>>>post("http://api2.artexam.example/bag/stu/flawSweeper/pagedFlawSweeperAsk")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<ErroerQuestionSuiteAskModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ErroerQuestionSuiteAskModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // A refresh shows the loading view, while a next-page load leaves the
                        // current list visible.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ErroerQuestionSuiteAskModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Rows, the same isLoadMore flag and the server's totalRow go to the view
                        // unchanged, read directly from the parsed body.
                        mView.onFlawSweeperAskSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ErroerQuestionSuiteAskModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // On failure the list callback receives the flag and the message; the
                        // error code goes no further than this method.
                        mView.onFlawSweeperAskErrorView(isLoadMore, errorMsg);
                    }
                });
    }
}
