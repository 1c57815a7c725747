/*
 * Loads lookup lists for the view over HTTP with OkGo: child areas under a parent id, and schools
 * in a province. Both requests are tagged with this presenter and uncached. Each shows the loading
 * view on start and clears it on success or failure. Errors go to errorView with the server's code
 * and message.
 */
package com.sollenia.art.exam.contact.curriculum;

import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.curriculum.contacts.ApprecitationArtContact;
import com.sollenia.art.exam.model.SchoolListInfoModel;

import java.util.List;

public class ApprecitationArtPresenter extends BasePresenter<ApprecitationArtContact.View> implements ApprecitationArtContact.Presenter {
    public ApprecitationArtPresenter(ApprecitationArtContact.View view) {
        super(view);
    }

    /**
     * Asks for the areas whose parentId is id. The type value is never sent to the server. The
     * callback captures it and hands it back with the list, so one view can issue several listAear
     * calls and tell which one each result answers.
     */
    @Override
    public void listAear(String id,String type) {
        OkGo.<DataResponse<List<AearInfoListModel>>>post("http://api.example/account/common/listAear")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("parentId", id)
                .execute(new JsonCallback<DataResponse<List<AearInfoListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<AearInfoListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // This call is made on every request, and nothing here counts pending
                        // requests. If listAear and listSchool run together, each shows and hides
                        // the loading view on its own.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<AearInfoListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.listArearSuccessView(response.body().data,type);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<AearInfoListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Failures keep the errorCode and pass it along with the message, unlike
                        // the collection presenter's onErrorView.
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Fetches schools filtered by the given province. The list from the response body's data goes
     * straight to listSchoolSuccessView.
     */
    @Override
    public void listSchool(String province) {
        OkGo.<DataResponse<List<SchoolListInfoModel>>>post("http://api.example/bag/common/qabank/listSchool")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("province",province)
                .execute(new JsonCallback<DataResponse<List<SchoolListInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<SchoolListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<SchoolListInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.listSchoolSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<SchoolListInfoModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }
}
