/*
 * Fetches the detail of one exchange item by id and submits an exchange of an item for the current
 * user. Results go to the CouponExchangeContact.View in mView. Both methods post through OkGo
 * without caching and use the same callback pattern: show the loading view on start, hide it on
 * success or failure, then pass either the result or the server's code and message to the view.
 * exchangeGoods reads no state left by goodsDetail, so either may be called alone.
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
import com.sollenia.art.exam.contact.personPresent.contacts.CouponExchangeContact;
import com.sollenia.art.exam.model.IntegralExchangeListModel;

public class CouponExchangePresenter extends BasePresenter<CouponExchangeContact.View> implements CouponExchangeContact.Presenter {

    public CouponExchangePresenter(CouponExchangeContact.View view) {
        super(view);
    }

    @Override
    public void goodsDetail(String id) {
        // The detail request sends only the item id, and the parsed IntegralExchangeListModel goes
        // to couponDetails as received.
        OkGo.<DataResponse<IntegralExchangeListModel>>post("http://api.example/trade/admin/integral/goodsDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .execute(new JsonCallback<DataResponse<IntegralExchangeListModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<IntegralExchangeListModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<IntegralExchangeListModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.couponDetails(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<IntegralExchangeListModel>> response, String code, String msg) {
                        mView.oHindingView();
                        mView.errorView(code, msg);
                    }
                });
    }

    @Override
    public void exchangeGoods(String goodsId) {
        // accountId is read from the LoginUserInfo singleton at call time, so the exchange is made
        // for whichever user is logged in when the method runs.
        OkGo.<DataResponse<String>>post("http://api.example/trade/stu/integral/exchangeGoods")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("accountId", LoginUserInfo.getInstance().getUserId())
                .params("goodsId", goodsId)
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
                        // The String data in the response is not read; the view only learns that
                        // the exchange succeeded.
                        mView.onExchangeGoodsSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        mView.oHindingView();
                        // Failures report the server's code and message after hiding the loading
                        // view, just as in goodsDetail.
                        mView.errorView(code, msg);
                    }
                });
    }
}
