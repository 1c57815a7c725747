/*
 * Sends the user's collection requests to a remote HTTP API through OkGo and reports each outcome
 * to the view that BasePresenter holds as mView. Each public method builds one POST with form
 * parameters, tags it with this presenter, disables caching and handles the result in an anonymous
 * JsonCallback. On both success and failure, oHindingView runs before the result or error
 * callback. Only the paged query shows a loading view on start.
 */
package com.sollenia.art.exam.contact.collection;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.net.data.PageRestResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.collection.contact.UserCollectionContact;
import com.sollenia.art.exam.model.collection.UserCollectionModel;

import java.util.List;

public class UserCollectionPresenter extends BasePresenter<UserCollectionContact.View>
        implements UserCollectionContact.Presenter {
    public UserCollectionPresenter(UserCollectionContact.View view) {
        super(view);
    }

    /**
     * Fetches the collection record for one object, keyed by objectTypeId and objectId. On success
     * the response body's data model goes to onGetSuccessView. On failure the server message goes
     * to onErrorView with isLoadMore false.
     */
    @Override
    public void getUserCollection(Integer objectTypeId,String objectId) {
        OkGo.<DataResponse<UserCollectionModel>>post("http://api.example/api/center/cs/userCollection/getUserCollection")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("objectTypeId", objectTypeId)
                .params("objectId", objectId)
                .execute(new JsonCallback<DataResponse<UserCollectionModel>>() {
                    // This only defers to JsonCallback's start handling. Unlike
                    // queryUserCollection, it shows no loading view here.
                    @Override
                    public void onStart(Request<DataResponse<UserCollectionModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<UserCollectionModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onGetSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<UserCollectionModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.onErrorView(false,errorMsg);
                    }
                });

    }

    /**
     * Adds an object to the collection with its display name and a note, all sent as form
     * parameters. The Boolean in the response body is not read: any success reports true to
     * onSuccessView.
     */
    @Override
    public void addUserCollection(String objectName,Integer objectTypeId,String objectId, String note) {
        OkGo.<DataResponse<Boolean>>post("http://api.example/api/center/cs/userCollection/addUserCollection")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("objectTypeId", objectTypeId)
                .params("objectId", objectId)
                .params("objectName", objectName)
                .params("note", note)
                .execute(new JsonCallback<DataResponse<Boolean>>() {
                    @Override
                    public void onStart(Request<DataResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Boolean>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onSuccessView(true);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.onErrorView(false,errorMsg);
                    }
                });
    }

    /**
     * Removes a collected object, identified by the same objectTypeId and objectId pair used by
     * the get and add calls. It shares onSuccessView with addUserCollection, so the view receives
     * true after either one and must track which request it sent.
     */
    @Override
    public void cancelUserCollection(Integer objectTypeId,String objectId) {
        OkGo.<DataResponse<Boolean>>post("http://api.example/api/center/cs/userCollection/cancelUserCollection")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("objectTypeId", objectTypeId)
                .params("objectId", objectId)
                .execute(new JsonCallback<DataResponse<Boolean>>() {
                    @Override
                    public void onStart(Request<DataResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Boolean>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onSuccessView(true);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.onErrorView(false,errorMsg);
                    }
                });
    }
    /**
     * Fetches one page of collected objects of one objectTypeId, chosen by pageNum and pageSize.
     * The response data exposes getRows and getTotal. The rows and getTotal's value, not pageSize,
     * go to onListSuccessView as the list and size.
     */
    @Override
    public void queryUserCollection(boolean isLoadMore, int pageNum, int pageSize, int objectTypeId, boolean isLoding) {
        OkGo.<PageRestResponse<List<UserCollectionModel>>>post("http://api.example/api/center/cs/userCollection/getPageCollectionList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .params("objectTypeId", objectTypeId)
                .execute(new JsonCallback<PageRestResponse<List<UserCollectionModel>>>() {
                    @Override
                    public void onStart(Request<PageRestResponse<List<UserCollectionModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view appears only when isLoadMore is false and isLoding is
                        // true. If either isLoadMore is true or isLoding is false, nothing is
                        // shown, for example when appending a next page.
                        if (isLoadMore == false && isLoding == true) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<PageRestResponse<List<UserCollectionModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onListSuccessView(response.body().data.getRows(), isLoadMore, response.body().data.getTotal());
                    }

                    @Override
                    public void onFailed(Response<PageRestResponse<List<UserCollectionModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        // Unlike the other three methods, this passes the caller's isLoadMore on,
                        // so the view can tell a failed next page from a failed first load.
                        mView.onErrorView(isLoadMore,errorMsg);
                    }
                });
    }
}
