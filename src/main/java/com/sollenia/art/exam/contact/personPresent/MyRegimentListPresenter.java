/*
 * Talks to the trade service for a paged list of team orders and for refunds, and hands each
 * result to the bound view. pagedRegiment posts a page number and size, then passes the rows, the
 * load-more flag and the server's total row count to the view. doRefund posts an order id and
 * reports either success or the error code and message. Both requests hide the loading view on
 * success and on failure before reporting.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MyRegimentListContact;
import com.sollenia.art.exam.model.RegimentListModel;

import java.util.List;

public class MyRegimentListPresenter extends BasePresenter<MyRegimentListContact.View> implements MyRegimentListContact.Presenter {

    public MyRegimentListPresenter(MyRegimentListContact.View mView) {
        super(mView);
    }

    /**
     * isLoadMore is final so the anonymous callback can read it. A refresh (false) shows the full
     * loading view and a next-page request (true) does not, so the rows already on screen stay in
     * place.
     */
    @Override
    public void pagedRegiment(final boolean isLoadMore, int pageNo, int pageSize) {
        // Tagging with this presenter lets OkGo cancel all of its requests by that tag. NO_CACHE
        // makes OkGo neither read nor write its cache, so every call goes to the network.
        OkGo.<DataResponse<List<RegimentListModel>>>post("http://api2.artexam.example/trade/common/act/pagedActTeamOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<RegimentListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<RegimentListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<RegimentListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The page rows, the same isLoadMore flag and the server's totalRow are
                        // passed on unchanged, read straight from the parsed response body.
                        mView.onPagedRegimentSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<RegimentListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // The list error callback gets only the flag and the message, not the
                        // code, so a failed next page stays distinguishable from a failed refresh.
                        mView.onPagedRegimenterrorView(isLoadMore, errorMsg);
                    }
                });
    }

    /**
     * doRefund always shows the loading view, because a refund is a single action rather than a
     * page fetch. The request carries the order id and a fixed pwd value. The String payload of a
     * successful response is never read; the view is only told the refund went through.
     */
    @Override
    public void doRefund(String orderId) {
        OkGo.<DataResponse<String>>post("http://api2.artexam.example/trade/common/trade/doRefund")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("orderId", orderId)
                .params("pwd", "<REFUND_PASSWORD>")
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onDoRefundSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
