/*
 * Loads one page of the goods that can be exchanged for points and passes it, with the load-more
 * flag and the total row count, to a MyIntegralExchangeContact view.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MyIntegralExchangeContact;
import com.sollenia.art.exam.model.IntegralExchangeListModel;

import java.util.List;

public class MyIntegralExchangePresenter extends BasePresenter<MyIntegralExchangeContact.View> implements MyIntegralExchangeContact.Presenter {

    public MyIntegralExchangePresenter(MyIntegralExchangeContact.View view) {
        super(view);
    }

    /**
     * 积分兑换
     */
    @Override
    public void queryExchangeList(final boolean isLoadMore, int pageNo, int pageSize) {
        // Posts pageNo and pageSize plus a fixed status value of "valid" sent with every page, and
        // the cache is skipped.
        OkGo.<DataResponse<List<IntegralExchangeListModel>>>post("http://api2.artexam.example/trade/admin/integral/queryGoodsList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("status", "valid")
                .execute(new JsonCallback<DataResponse<List<IntegralExchangeListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<IntegralExchangeListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown for every page, first or load-more, and hidden
                        // again in both outcome callbacks.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<IntegralExchangeListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The body's data list, the unchanged isLoadMore flag and totalRow are
                        // passed together so the view receives the page and its paging figures at
                        // once.
                        mView.onQueryExchangeSuccessView(response.body().data, isLoadMore,response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<IntegralExchangeListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Failures go to onErrorView with isLoadMore and the message, and the
                        // error code is not passed on.
                        mView.onErrorView(isLoadMore, errorMsg);
                    }
                });
    }
}
