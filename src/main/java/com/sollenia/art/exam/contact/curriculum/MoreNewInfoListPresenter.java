/*
 * Fetches one page of information items for a tag from the found/queryList endpoint and passes it
 * to a MoreNewInfoListContact.View. moreNewInfo posts the tag, page number, page size and a fixed
 * status of valid. An anonymous JsonCallback then reports each stage of the request to the view:
 * onStart, then either onSuccess or onFailed. The isLoadMore flag goes through unchanged to both
 * the success and error callbacks, so the view receives the same flag it was called with.
 */
package com.sollenia.art.exam.contact.curriculum;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.curriculum.contacts.MoreNewInfoListContact;
import com.sollenia.art.exam.model.curriculun.InformationModel;

import java.util.List;

public class MoreNewInfoListPresenter extends BasePresenter<MoreNewInfoListContact.View> implements MoreNewInfoListContact.Presenter {
    public MoreNewInfoListPresenter(MoreNewInfoListContact.View view) {
        super(view);
    }

    @Override
    public void moreNewInfo(final boolean isLoadMore, String tagId, int pageNo, int pageSize) {
        // The request is tagged with this presenter, so OkGo can cancel it by tag. NO_CACHE makes
        // every call go to the network instead of returning a stored reply.
        OkGo.<DataResponse<List<InformationModel>>>post("https://api.example/sysconfig/found/queryList")
                .tag(this).cacheMode(CacheMode.NO_CACHE)
                .params("tagId", tagId)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("status", "valid")
                .execute(new JsonCallback<DataResponse<List<InformationModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<InformationModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // Only a first load shows the loading view. For example, isLoadMore true
                        // with pageNo 2 skips it, but oHindingView is still called when the
                        // request ends.
                        if (!isLoadMore){
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<InformationModel>>> response) {
                        super.onSuccess(response);
                        DataResponse<List<InformationModel>> dataResponse = response.body();
                        mView.oHindingView();
                        // The view gets this page's list and the server's totalRow count from the
                        // DataResponse body, along with the caller's isLoadMore flag.
                        mView.onMoreNewInfoSuccessView(dataResponse.data,isLoadMore,dataResponse.totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<InformationModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.onMoreNewInfoErrorView(isLoadMore,errorMsg);
                    }
                });
    }
}
