/*
 * Loads art books for a view: a paged list filtered by tag, type, charge type and title, and a
 * single book by id. Each method posts form parameters through OkGo with caching turned off and
 * tagged with this presenter. The parsed response goes to the view that BasePresenter holds as
 * mView. Every success and failure path first calls oHindingView, then passes rows and total, the
 * book, or the error detail back, with isLoadMore forwarded.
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
import com.sollenia.art.exam.contact.art.contact.ArtBookContact;
import com.sollenia.art.exam.model.art.ArtBookModel;

import java.util.List;

public class ArtBookPresenter extends BasePresenter<ArtBookContact.View> implements ArtBookContact.Presenter {

    public ArtBookPresenter(ArtBookContact.View view) {
        super(view);
    }


    /**
     * The loading view appears in onStart only for a first-page request with isLoding set. For
     * example, isLoadMore=false with isLoding=true shows it, and isLoadMore=true never does. Every
     * outcome still calls oHindingView. All filters are sent exactly as the String arguments
     * passed in.
     */
    @Override
    public void queryArtBook(final boolean isLoadMore,String pageNum,String pageSize,String tagId,String artType,String chargeType,String artTitle, final boolean isLoding) {
        // tag(this) ties the request to this presenter as OkGo tag, and NO_CACHE sends every call
        // to the network.
        OkGo.<PageRestResponse<List<ArtBookModel>>>post("http://api.artexam.example/api/center/cs/ykartbook/queryArtBookList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNum", pageNum)
                .params("pageSize",pageSize)
                .params("artTitle",artTitle)
                .params("tagId",tagId)
                .params("artType",artType)
                .params("chargeType",chargeType)
                .execute(new JsonCallback<PageRestResponse<List<ArtBookModel>>>() {
                    @Override
                    public void onStart(Request<PageRestResponse<List<ArtBookModel>>, ? extends Request> request) {
                        super.onStart(request);
                        if (!isLoadMore && isLoding) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<ArtBookModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // The total travels with the rows so the view can compare how many items
                        // it holds against how many exist.
                        mView.onListArtBookSuccessView(response.body().data.getRows(), isLoadMore,response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<ArtBookModel>>> response, String errorMsg, String errorDetailMsg) {
                        mView.oHindingView();
                        // isLoadMore is forwarded so the view can tell a failed further page from
                        // a failed first load.
                        mView.onArtBookErrorView(isLoadMore, errorDetailMsg);
                    }
                });
    }
    /**
     * Fetches one book by artBookId. Unlike the list call, onStart shows no loading view. Errors
     * go to the same onArtBookErrorView as the list, with isLoadMore fixed to false.
     */
    @Override
    public void getDetailArt(final String  idAccount,  String artBookId, boolean isLoding) {
        OkGo.<DataResponse<ArtBookModel>>post("http://api.artexam.example/api/center/cs/ykartbook/getYkArtBook")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("artBookId", artBookId)
                .execute(new JsonCallback<DataResponse<ArtBookModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<ArtBookModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ArtBookModel>> response) {
                        super.onSuccess(response);
                        // oHindingView runs before the data is delivered, matching the list
                        // callback's order.
                        mView.oHindingView();
                        mView.onArtBookSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ArtBookModel>> response, String errorMsg, String errorDetailMsg) {
                        mView.oHindingView();
                        mView.onArtBookErrorView(false, errorDetailMsg);
                    }
                });
    }
}
