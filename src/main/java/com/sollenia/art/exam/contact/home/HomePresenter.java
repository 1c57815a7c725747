/*
 * Loads the home configuration list. It also loads the grade list and then the class list, and
 * reports each outcome to a HomeContact.View through mView, inherited from BasePresenter. Every
 * request is posted through OkGo with NO_CACHE and tagged with this presenter. The first request
 * of each method shows the loading view in onStart, and every success and failure callback hides
 * it. getClassInfo sends the class request only after the grade request succeeds, then delivers
 * both lists in one callback.
 */
package com.sollenia.art.exam.contact.home;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.home.contacts.HomeContact;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;
import com.sollenia.art.exam.model.home.HomeModel;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContact.View> implements HomeContact.Presenter {
    /**
     * The view is handed to BasePresenter, and every callback below reaches it as mView.
     */
    public HomePresenter(HomeContact.View view) {
        super(view);
    }

    /**
     * 首页接口
     */
    @Override
    public void home() {
        // NO_CACHE makes each call go to the network without reading or writing OkGo's cache. The
        // request sends applyTo "c_index" along with moduleType. Tagging with this presenter
        // groups the request under it for OkGo's tag-based cancellation.
        OkGo.<DataResponse<List<HomeModel>>>post("http://api2.exam-platform.example/sysconfig/homeConfig/queryConfigList")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("moduleType", "")
                .params("applyTo", "c_index")
                .execute(new JsonCallback<DataResponse<List<HomeModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<HomeModel>>, ? extends Request> request) {
                        // super runs first so JsonCallback's start handling is kept, then the
                        // loading view is shown before the request goes out.
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<HomeModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // body().data goes to the view as received, with no null or empty check
                        // here.
                        List<HomeModel> mList = response.body().data;
                        mView.onHomeSuccessView(mList);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<HomeModel>>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        // errorCourse is called before errorView, so the view gets the
                        // home-specific signal first and then the generic code and message.
                        mView.errorCourse();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    @Override
    public void getClassInfo() {
        // The grade request sends no params. Its onStart shows the loading view for the whole
        // chain.
        OkGo.<DataResponse<List<GradeListInfoModel>>>post("http://api2.exam-platform.example/school/stu/common/listGrades")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<DataResponse<List<GradeListInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<GradeListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<GradeListInfoModel>>> response) {
                        super.onSuccess(response);
                        // The loading view is hidden as soon as grades arrive. The class request's
                        // onStart only calls super and does not show it again, yet both class
                        // callbacks still call oHindingView.
                        mView.oHindingView();
                        // gList is captured by the inner callback, so it must stay effectively
                        // final. It reaches the view only if the class request also succeeds. The
                        // nested request uses HomePresenter.this as its tag because a bare this
                        // there would be the enclosing JsonCallback.
                        List<GradeListInfoModel> gList = response.body().data;
                        // grades loaded, now fetch the class list and deliver both together
                        OkGo.<DataResponse<List<HomeClassListInfoModel>>>post("http://api2.exam-platform.example/school/stu/class/getClass")
                                .tag(HomePresenter.this)
                                .cacheMode(CacheMode.NO_CACHE)
                                .execute(new JsonCallback<DataResponse<List<HomeClassListInfoModel>>>() {
                                    @Override
                                    public void onStart(Request<DataResponse<List<HomeClassListInfoModel>>, ? extends Request> request) {
                                        super.onStart(request);
                                    }

                                    @Override
                                    public void onSuccess(Response<DataResponse<List<HomeClassListInfoModel>>> response) {
                                        super.onSuccess(response);
                                        mView.oHindingView();
                                        List<HomeClassListInfoModel> mList = response.body().data;
                                        // The class list is passed first and the grades second,
                                        // matching the parameter order of
                                        // onPracticeHomeSuccessView.
                                        mView.onPracticeHomeSuccessView(mList, gList);
                                    }

                                    @Override
                                    public void onFailed(Response<DataResponse<List<HomeClassListInfoModel>>> response, String errorCode, String msg) {
                                        // If the class request fails, the grades already fetched
                                        // are dropped and only errorView is called. Unlike home(),
                                        // errorCourse is not called.
                                        mView.oHindingView();
                                        mView.errorView(errorCode, msg);
                                    }
                                });
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<GradeListInfoModel>>> response, String errorCode, String msg) {
                        // A grade failure ends the chain: the class request is never sent, and the
                        // view gets only errorView.
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });

    }
}
