/*
 * Fetches one page of student works for a StuWorkContact.View. It posts the page and filter values
 * through OkGo with caching off and the presenter as tag. The isLoadMore flag decides whether the
 * loading view is shown, and it is passed back with the result list or with the error. A success
 * also carries the server's total row count.
 */
package com.sollenia.art.exam.contact.home;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.home.contacts.StuWorkContact;
import com.sollenia.art.exam.model.home.StuWorkModel;

import java.util.List;

public class StuWorkPresenter extends BasePresenter<StuWorkContact.View> implements StuWorkContact.Presenter {

    public StuWorkPresenter(StuWorkContact.View view) {
        super(view);
    }


    @Override
    public void pageStuWorkList(boolean isLoadMore, Integer type, String tagType, Integer mark, int pageNo, int pageSize) {
        // type and mark are unboxed with intValue() while the params are built, so a null for
        // either throws NullPointerException before any request is sent. tagType is sent as a
        // String and pageNo and pageSize as ints.
        OkGo.<DataResponse<List<StuWorkModel>>>post("http://api2.exam-platform.example/school/stu/circle/pagedVDisStuWorks")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .params("type",type.intValue())
                .params("tagType",tagType)
                .params("mark",mark.intValue())
                .execute(new JsonCallback<DataResponse<List<StuWorkModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<StuWorkModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view appears only for a fresh load. With isLoadMore true,
                        // for example when fetching pageNo 2 with pageSize 10, no loading view is
                        // shown.
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<StuWorkModel>>> response) {
                        super.onSuccess(response);
                        // oHindingView runs on both outcomes, even for a load-more page where no
                        // loading view was shown.
                        mView.oHindingView();
                        List<StuWorkModel> list = response.body().data;
                        // count comes from totalRow in the response body, not from list.size().
                        // For example, a 10-item page with totalRow 35 reports 35.
                        int row = response.body().totalRow;
                        mView.onStuWorkListSuccessView(list, isLoadMore, row);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<StuWorkModel>>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        // Only isLoadMore and msg are passed on failure. errorCode is not
                        // forwarded, and errorView is not called.
                        mView.errorStuWorkListView(isLoadMore, msg);
                    }
                });
    }
}
