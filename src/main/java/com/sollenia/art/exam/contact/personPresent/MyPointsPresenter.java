/*
 * Fetches the student's points summary for a given studentId and delivers it to a MyPointsContact
 * view.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MyPointsContact;
import com.sollenia.art.exam.model.MyPointsInfoModel;

public class MyPointsPresenter extends BasePresenter<MyPointsContact.View> implements MyPointsContact.Presenter {

    public MyPointsPresenter(MyPointsContact.View view) {
        super(view);
    }

    /**
     * 我的积分
     */
    @Override
    public void findMyIntegral(String studentId) {
        // Posts studentId as given and bypasses the cache, and the id is not checked before it is
        // sent.
        OkGo.<DataResponse<MyPointsInfoModel>>post("http://api2.artexam.example/trade/admin/integral/findMyIntegral")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("studentId", studentId)
                .execute(new JsonCallback<DataResponse<MyPointsInfoModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<MyPointsInfoModel>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown on start and hidden on both outcomes.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<MyPointsInfoModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // On success the body's data model goes straight to onMyPointsSuccessView,
                        // and on failure the code and message go to errorView.
                        mView.onMyPointsSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<MyPointsInfoModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });
    }
}
