/*
 * Fetches the student's collected items as a list of category-tree models and hands them to a
 * MyCollectionExerciseContact view in a single request.
 */
package com.sollenia.art.exam.contact.personPresent;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.MyCollectionExerciseContact;
import com.sollenia.art.exam.model.CollectionCateGoryTreeListModel;

import java.util.List;

public class MyCollectionExercisePresenter extends BasePresenter<MyCollectionExerciseContact.View> implements MyCollectionExerciseContact.Presenter {

    public MyCollectionExercisePresenter(MyCollectionExerciseContact.View view) {
        super(view);
    }

    /**
     * 我的收藏
     */
    @Override
    public void myCollection(String studentId) {
        // Posts with no form parameters and bypasses the OkGo cache. The tag ties the call to this
        // presenter for cancellation by tag.
        OkGo.<DataResponse<List<CollectionCateGoryTreeListModel>>>post("http://api2.artexam.example/bag/stu/collect/listCollects")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<List<CollectionCateGoryTreeListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<CollectionCateGoryTreeListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading view is shown here and hidden in both outcome callbacks. On
                        // success, the body's data list goes unchanged and unpaged to
                        // onMyCollectionSuccessView, and on failure, the server's code and message
                        // go to errorView.
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<CollectionCateGoryTreeListModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onMyCollectionSuccessView(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<CollectionCateGoryTreeListModel>>> response, String errorCode, String errorMsg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMsg);
                    }
                });

    }

}
