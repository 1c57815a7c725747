/*
 * Requests one page of the current user's coupons and hands it to CouponListContact.View, together
 * with the caller's isLoadMore flag and the response's totalRow. The flag is captured by the
 * callback and passed back on both success and failure, so the view can tell which kind of load a
 * result belongs to.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.model.CouponListModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.CouponListContact;

import java.util.List;

public class CouponListPresenter extends BasePresenter<CouponListContact.View> implements CouponListContact.Presenter {

    public CouponListPresenter(CouponListContact.View view) {
        super(view);
    }

    @Override
    public void pagedCoupon(boolean isLoadMore, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<CouponListModel>>>post("http://api.example/trade/stu/coupon/pagedUserCoupon")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<CouponListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CouponListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown only when isLoadMore is false; with isLoadMore
                        // true nothing is shown here, although success and failure still call
                        // oHindingView.
                        if (!isLoadMore){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CouponListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onPagedCouponSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CouponListModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        // Errors go to onPagedCouponErrorView instead of errorView. The server
                        // code is dropped and only the message is passed, along with isLoadMore.
                        mView.onPagedCouponErrorView(isLoadMore, msg);
                    }
                });
    }
}
