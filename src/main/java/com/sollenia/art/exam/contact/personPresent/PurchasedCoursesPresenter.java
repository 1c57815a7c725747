/*
 * Fetches the student's course orders page by page from the trade service, filtered by a name, and
 * hands the rows, the load-more flag and the total row count to the view. The request is tagged
 * with this presenter and skips OkGo's cache. Success and failure both hide the loading view
 * before reporting.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.PurchasedCoursesContact;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

public class PurchasedCoursesPresenter extends BasePresenter<PurchasedCoursesContact.View> implements PurchasedCoursesContact.Presenter {

    public PurchasedCoursesPresenter(PurchasedCoursesContact.View mView) {
        super(mView);
    }

    /**
     * name is sent as the form field "course", and pageNo and pageSize are posted unchanged.
     * isLoadMore is not sent; it only steers the loading view and is handed back with the result.
     */
    @Override
    public void pagedPurchasedCoursesWish(String name, final boolean isLoadMore, int pageNo, int pageSize) {
        OkGo.<DataResponse<List<MyCourseOrderModel>>>post("http://api2.artexam.example/trade/common/order/pageOrder")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("course", name)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new JsonCallback<DataResponse<List<MyCourseOrderModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<MyCourseOrderModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The full loading view appears only for a refresh. When isLoadMore is
                        // true, the rows already on screen stay visible.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<MyCourseOrderModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onPagedPurchasedCoursesSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<MyCourseOrderModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // The list error callback receives the flag and the message but not the
                        // error code.
                        mView.onPagedPurchasedCoursesErrorView(isLoadMore, errorMsg);
                    }
                });
    }
}
