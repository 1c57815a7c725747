/*
 * Loads the data shown on the main screen for the logged-in student and reports each result to the
 * MainMessageContact.View. Calling getVersionInfo starts a chain: it fires the unread-count
 * request alongside the version check. After that, each success starts the next request, in the
 * order version check, pop-up messages, coupon home info, sign-in status. A failure in any step
 * after the unread count stops the chain there and passes the code and message to errorView.
 * dailyClockIn and readPopMsg stand alone and are not part of that chain. Requests scoped to the
 * student read the user id from the LoginUserInfo singleton at the moment they are built.
 */
package com.sollenia.art.exam.contact.present;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.present.contacts.MainMessageContact;
import com.sollenia.art.exam.model.GetCouponInfoModel;
import com.sollenia.art.exam.model.MainMessageListModel;

import java.util.List;

public class MainMessagePresenter extends BasePresenter<MainMessageContact.View> implements MainMessageContact.Presenter {

    public MainMessagePresenter(MainMessageContact.View rootView) {
        super(rootView);
    }

    /**
     * Fetches the unread message count for the current student. A failure is dropped with no view
     * call, so it never interrupts the main-screen chain or shows an error.
     */
    @Override
    public void getUnreadedMsgCnt() {
        PostRequest<DataResponse<Integer>> request = OkGo.<DataResponse<Integer>>post("http://api.artexam.example/school/stu/circle/getUnreadedMsgCnt")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", LoginUserInfo.getInstance().getUserId());
        request.execute(new JsonCallback<DataResponse<Integer>>() {
            @Override
            public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Integer>> response) {
                super.onSuccess(response);
                mView.ongUnreadedMsgCntSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<Integer>> response, String code, String message) {
            }
        });
    }

    @Override
    public void getVersionInfo(int verisonCode, final String channel) {
        // Started first and not awaited, so its result arrives independently of the version check
        // below and may come before or after it.
        getUnreadedMsgCnt();
        // Same request as the login screen's version check. Here, though, success also starts the
        // rest of the chain.
        PostRequest<DataResponse<UpdateInfoModel>> request = OkGo.<DataResponse<UpdateInfoModel>>post("http://api.artexam.example/fs/android.version.check")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("versionCode", verisonCode)
                .params("channel", channel)
                .params("appName", "yk_student");
        request.execute(new JsonCallback<DataResponse<UpdateInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<UpdateInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<UpdateInfoModel>> response) {
                super.onSuccess(response);
                mView.onlistVersionSuccessView(response.body().data, channel);
                // The pop-up message list loads only after the update info has reached the view. A
                // failed version check therefore skips all later steps.
                listPopMsg();
            }

            @Override
            public void onFailed(Response<DataResponse<UpdateInfoModel>> response, String code, String message) {
                mView.errorView(code, message);
            }
        });
    }

    @Override
    public void getCouponHomeInfo() {
        // Sends no parameters, unlike the student-scoped calls.
        PostRequest<DataResponse<GetCouponInfoModel>> request = OkGo.<DataResponse<GetCouponInfoModel>>post("http://api.artexam.example/trade/stu/popupset/getHomeInfo")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<DataResponse<GetCouponInfoModel>>() {
            @Override
            public void onStart(Request<DataResponse<GetCouponInfoModel>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<GetCouponInfoModel>> response) {
                super.onSuccess(response);
                mView.onGetCouponSuccessView(response.body().data);
                // The coupon info goes to the view before the sign-in status is requested, so the
                // status never arrives without it.
                getSignInInfo();
            }

            @Override
            public void onFailed(Response<DataResponse<GetCouponInfoModel>> response, String code, String message) {
                mView.errorView(code, message);
            }
        });
    }

    @Override
    public void listPopMsg() {
        PostRequest<DataResponse<List<MainMessageListModel>>> request = OkGo.<DataResponse<List<MainMessageListModel>>>post("http://api.artexam.example/trade/stu/listPopMsg")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<DataResponse<List<MainMessageListModel>>>() {
            @Override
            public void onStart(Request<DataResponse<List<MainMessageListModel>>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<List<MainMessageListModel>>> response) {
                super.onSuccess(response);
                mView.onlistPopMsgSuccessView(response.body().data);
                // After the pop-up list is shown, the coupon step runs. A failure here stops the
                // chain before coupon and sign-in status.
                getCouponHomeInfo();
            }

            @Override
            public void onFailed(Response<DataResponse<List<MainMessageListModel>>> response, String code, String message) {
                mView.errorView(code, message);
            }
        });
    }

    /**
     * Last link of the chain started by getVersionInfo. It asks for the current student's clock-in
     * state, passes the server's integer to the view as-is and starts nothing further.
     */
    @Override
    public void getSignInInfo() {
        PostRequest<DataResponse<Integer>> request = OkGo.<DataResponse<Integer>>post("http://api.artexam.example/trade/admin/integral/checkClocked")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", LoginUserInfo.getInstance().getUserId());
        request.execute(new JsonCallback<DataResponse<Integer>>() {
            @Override
            public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Integer>> response) {
                super.onSuccess(response);
                mView.onSignInStatusSuccessView(response.body().data);
            }

            @Override
            public void onFailed(Response<DataResponse<Integer>> response, String code, String message) {
                mView.errorView(code, message);
            }
        });
    }

    /**
     * Records a daily clock-in for the current student. Success carries no data, so the view only
     * receives a signal. The sign-in status is not requested again here.
     */
    @Override
    public void dailyClockIn() {
        PostRequest<DataResponse<Void>> request = OkGo.<DataResponse<Void>>post("http://api.artexam.example/trade/admin/integral/dailyClockIn")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("stuId", LoginUserInfo.getInstance().getUserId());
        request.execute(new JsonCallback<DataResponse<Void>>() {
            @Override
            public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Void>> response) {
                super.onSuccess(response);
                mView.onDailyClockInSuccessView();
            }

            @Override
            public void onFailed(Response<DataResponse<Void>> response, String code, String message) {
                mView.errorView(code, message);
            }
        });
    }

    /**
     * 将消息置为已读
     *
     * @param msgId
     */
    @Override
    public void readPopMsg(String msgId) {
        // Sends only the message id; no student id is attached.
        PostRequest<DataResponse<Void>> request = OkGo.<DataResponse<Void>>post("http://api.artexam.example/school/stu/readedPopMsg")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("msgId", msgId);
        request.execute(new JsonCallback<DataResponse<Void>>() {
            @Override
            public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<DataResponse<Void>> response) {
                // Success leaves the view untouched; only failures are shown.
                super.onSuccess(response);
            }

            @Override
            public void onFailed(Response<DataResponse<Void>> response, String code, String message) {
                mView.errorView(code, message);
            }
        });
    }
}
