/*
 * Loads the resources inside an art book for a view: a paged list filtered by book id and
 * description, and a single resource by id. Requests are OkGo posts of form parameters with
 * caching off, tagged with this presenter. Results and errors go back through mView, inherited
 * from BasePresenter. Each callback calls oHindingView before delivering rows and total, the
 * resource, or the error detail.
 */
package com.sollenia.art.exam.contact.art;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.net.data.PageRestResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.art.contact.ArtBookResContact;
import com.sollenia.art.exam.model.art.ArtBookResModel;

import java.util.List;

public class ArtBookResPresenter extends BasePresenter<ArtBookResContact.View> implements ArtBookResContact.Presenter {

    public ArtBookResPresenter(ArtBookResContact.View view) {
        super(view);
    }


    /**
     * onStart shows the loading view only when isLoding is true and isLoadMore is false. Paging a
     * further page with isLoadMore=true never shows it. Both success and failure still call
     * oHindingView.
     */
    @Override
    public void queryArtBookRes(final boolean isLoadMore, String pageNum, String pageSize, String artBookId, String artDesc,  final boolean isLoding) {
        // NO_CACHE means each call reaches the server. Tagging with this lets OkGo find the
        // request by this presenter.
        OkGo.<PageRestResponse<List<ArtBookResModel>>>post("http://api.artexam.example/api/center/cs/ykartbook/queryArtBookResList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNum", pageNum)
                .params("pageSize",pageSize)
                .params("artBookId",artBookId)
                .params("artDesc",artDesc)
                .execute(new JsonCallback<PageRestResponse<List<ArtBookResModel>>>() {
                    @Override
                    public void onStart(Request<PageRestResponse<List<ArtBookResModel>>, ? extends Request> request) {
                        super.onStart(request);
                        if (!isLoadMore && isLoding) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<ArtBookResModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Passes the page rows, the isLoadMore flag and the server total together,
                        // so the view can decide how to merge them and whether more pages remain.
                        mView.onListArtBookResSuccessView(response.body().data.getRows(), isLoadMore,response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<ArtBookResModel>>> response, String errorMsg, String errorDetailMsg) {
                        mView.oHindingView();
                        // The error detail string, not errorMsg, is what the view receives.
                        mView.onArtBookResErrorView(isLoadMore, errorDetailMsg);
                    }
                });
    }
    /**
     * Requests one resource by artBookResId and shows no loading view in onStart. A failure
     * reports through onArtBookResErrorView with isLoadMore set to false, the same callback the
     * list uses.
     */
    @Override
    public void getDetailArtRes(final String  idAccount,  String artBookResId) {
        OkGo.<DataResponse<ArtBookResModel>>post("http://api.artexam.example/api/center/cs/ykartbook/getYkArtBookRes")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("artBookResId", artBookResId)
                .execute(new JsonCallback<DataResponse<ArtBookResModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<ArtBookResModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ArtBookResModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The resource object from the response body goes straight to the view
                        // after the hiding call.
                        mView.onArtBookResSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ArtBookResModel>> response, String errorMsg, String errorDetailMsg) {
                        mView.oHindingView();
                        mView.onArtBookResErrorView(false, errorDetailMsg);
                    }
                });
    }
}
