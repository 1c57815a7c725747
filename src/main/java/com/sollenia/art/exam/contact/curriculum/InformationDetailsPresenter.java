/*
 * Drives a detail screen for a "found" item: loading the item, loading its comments, liking or
 * unliking it, posting a comment and liking a comment. Each method sends one uncached POST with
 * OkGo, tagged with this presenter. Each callback shows the loading view on start and clears it on
 * success or failure, and failures go to errorView with code and message. The like and comment
 * calls do not read the response body; their success callbacks return the caller's own arguments
 * so the view can update itself without refetching.
 */
package com.sollenia.art.exam.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.curriculum.contacts.InformationDetailsContact;
import com.sollenia.art.exam.model.curriculun.InformationCommontListModel;
import com.sollenia.art.exam.model.curriculun.InformationDetailsListModel;

import java.util.List;

public class InformationDetailsPresenter extends BasePresenter<InformationDetailsContact.View> implements InformationDetailsContact.Presenter {
    public InformationDetailsPresenter(InformationDetailsContact.View view) {
        super(view);
    }

    /**
     * Loads one item by id, always sending from as APP. The body's data goes to
     * onFoundQueryByIdSuccessView.
     */
    @Override
    public void foundQueryById(String id) {
        OkGo.<DataResponse<InformationDetailsListModel>>post("http://api.example/sysconfig/found/queryById")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .params("from", "APP")
                .execute(new JsonCallback<DataResponse<InformationDetailsListModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<InformationDetailsListModel>, ? extends Request> request) {
                        super.onStart(request);
                        // If this and foundCommontQueryById run together, each calls onLoadingView
                        // and oHindingView on its own, because this class does not count pending
                        // requests.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<InformationDetailsListModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onFoundQueryByIdSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<InformationDetailsListModel>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Loads the comments for objectId id in a single request. It asks for pageNo 1 with pageSize
     * 9999, so up to 9999 comments arrive in one page, and no later page is requested here.
     */
    @Override
    public void foundCommontQueryById(String id) {
        OkGo.<DataResponse<List<InformationCommontListModel>>>post("http://api.example/sysconfig/app/common/queryEvaluationList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("objectId", id)
                .params("pageNo", 1)
                .params("pageSize", 9999)
                .execute(new JsonCallback<DataResponse<List<InformationCommontListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<InformationCommontListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<InformationCommontListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onFoundCommontQueryByIdSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<InformationCommontListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Likes or unlikes the item itself, sending type found with the caller's optType. The response
     * is typed as a comment list but is never read. On success, optType is passed back to
     * onLikesSuccess.
     */
    @Override
    public void foundModifyLikesById(String id,String optType) {
       // likeToId carries the target id, and type chooses whether the like applies to the item
       // (found) or to a comment (evaluation), as foundEvaluationLikesById shows.
       OkGo.<DataResponse<List<InformationCommontListModel>>>post("http://api.example/sysconfig/app/common/modifyLikes")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("likeToId", id)
                .params("type", "found")
                .params("optType", optType)
                .execute(new JsonCallback<DataResponse<List<InformationCommontListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<InformationCommontListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Even a like toggle goes through the full show-and-hide loading cycle on
                        // each call.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<InformationCommontListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onLikesSuccess(optType);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<InformationCommontListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Posts a comment with objectType found on the item id. On success the view receives the
     * submitted content string rather than anything from the server.
     */
    @Override
    public void foundModifyEvaluationById(String id, String content) {
        // These parameter names differ from the like endpoint: the target goes in objectId with
        // objectType, not in likeToId with type.
        OkGo.<DataResponse<List<InformationCommontListModel>>>post("http://api.example/sysconfig/app/common/modifyEvaluation")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("content", content)
                .params("objectId", id)
                .params("objectType", "found")
                .execute(new JsonCallback<DataResponse<List<InformationCommontListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<InformationCommontListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<InformationCommontListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onCommontSuccess(content);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<InformationCommontListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }

    /**
     * Uses the same modifyLikes endpoint as foundModifyLikesById but with type evaluation, so id
     * here is a comment's id. The callback captures commomtModel and layoutPosition and carries
     * them back, letting the view update that comment at that row.
     */
    @Override
    public void foundEvaluationLikesById(String id, String optType, final InformationCommontListModel commomtModel, final int layoutPosition) {
        OkGo.<DataResponse<List<InformationCommontListModel>>>post("http://api.example/sysconfig/app/common/modifyLikes")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("likeToId", id)
                .params("type", "evaluation")
                .params("optType", optType)
                .execute(new JsonCallback<DataResponse<List<InformationCommontListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<InformationCommontListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<InformationCommontListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onEvaluationLikesSuccess(optType,commomtModel,layoutPosition);
                    }

                    // On failure the model and position are dropped. The view only gets errorView
                    // and cannot tell from it which comment's like failed.
                    @Override
                    public void onFailed(Response<DataResponse<List<InformationCommontListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode,errorMsg);
                    }
                });
    }

}
