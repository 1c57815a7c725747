/*
 * Loads one page of the user's points log and passes it to a MyIntegralDetailsContact view,
 * together with the load-more flag and the total row count from the response.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MyIntegralDetailsContact;
import com.sollenia.art.exam.model.PointsDetailsListModel;

import java.util.List;

public class MyIntegralDetailsPresenter extends BasePresenter<MyIntegralDetailsContact.View> implements MyIntegralDetailsContact.Presenter {

    public MyIntegralDetailsPresenter(MyIntegralDetailsContact.View view) {
        super(view);
    }

    /**
     * 积分明细
     */
    @Override
    public void userIntegralLog(final boolean isLoadMore, int pageNo, int pageSize) {
        // pageNo and pageSize are posted as given and the cache is skipped. The tag ties the call
        // to this presenter for cancellation by tag.
        OkGo.<DataResponse<List<PointsDetailsListModel>>>post("http://api2.artexam.example/trade/admin/integral/pagedUserIntegralLog")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<PointsDetailsListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<PointsDetailsListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Unlike the homework list, the loading view is shown for every page
                        // including load-more, and it is hidden again on success or failure.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<PointsDetailsListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onIntegraDtoSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<PointsDetailsListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Failure gives the view the isLoadMore flag and the message, not the
                        // error code.
                        mView.onErrorView(isLoadMore, errorMsg);
                    }
                });
    }
}
