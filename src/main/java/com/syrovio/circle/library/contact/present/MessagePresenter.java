/*
 * Loads pages of idea-chat messages for a teacher or a student account and hands them to the bound
 * view. The single request is tagged with the presenter and skips the cache. Its callbacks show
 * the loading view only for a first page and hide it on both success and failure. They then
 * forward the data, the load-more flag and the server's total row count, or the error message.
 */
package com.syrovio.circle.library.contact.present;

import com.syrovio.circle.library.contact.present.contacts.MyMessageContact;
import com.syrovio.circle.library.model.MessageListInfoModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

public class MessagePresenter extends BasePresenter<MyMessageContact.View> implements MyMessageContact.Presenter {

    public MessagePresenter(MyMessageContact.View mView) {
        super(mView);
    }

    @Override
    public void messageListInfo(final boolean isLoadMore, int pageNo, int pageSize, boolean isTeacher) {
        OkGo.<DataResponse<List<MessageListInfoModel>>>post(isTeacher?"http://api.school.example/school/teacher/circle/pagedIdeaChatMsg":"http://api.school.example/school/stu/circle/pagedIdeaChatMsg")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo", pageNo + "")
                .params("pageSize", pageSize + "")
                .execute(new JsonCallback<DataResponse<List<MessageListInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<MessageListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        if (!isLoadMore) {
                            mView.onLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<MessageListInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onMessageListSuccessView(response.body().data, isLoadMore, response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<MessageListInfoModel>>> response, String code, String msg) {
                        mView.oHindingView();
                        // The error carries isLoadMore so a failed first page and a failed next
                        // page can be handled differently.
                        mView.onMessageListErrorView(isLoadMore, msg);
                    }
                });
    }
}
