/*
 * Claims a coupon for the user and then shows a result image with a memo. The launcher passes the
 * coupon id, the image address and the memo text, and starts this screen for a result. The memo is
 * shown at once, and the claim request is sent as soon as the view is set up. The image loads only
 * if the claim succeeds. Leaving with back always returns RESULT_OK to the caller.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.view.glide.ImageUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;

/**
 * desc   : 领取优惠劵
 */
public class GetCouponkActivity extends ToolbarActivity {

    private ImageView mImgUrl;
    private TextView mTvMemo;

    /**
     * Started with startActivityForResult, so the caller receives the code set in onBackPressed
     * under the given request code.
     */
    public static void launch(Activity activity, String selectid, String resulturl, String resultMemo, int request) {
        Intent intent = new Intent(activity, GetCouponkActivity.class);
        intent.putExtra("select_id", selectid);
        intent.putExtra("resulturl", resulturl);
        intent.putExtra("resultMemo", resultMemo);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImgUrl = (ImageView) findViewById(R.id.img_url);
        mTvMemo = (TextView) findViewById(R.id.tv_memo);
        // The memo is shown before the claim result is known, so it appears even if the claim
        // fails.
        mTvMemo.setText(getIntent().getStringExtra("resultMemo"));
        receiveCoupon();
    }

    public void receiveCoupon() {
        // Sends the coupon id from the intent as the id parameter. With no caching, each opening
        // of the screen sends a new claim.
        OkGo.<DataResponse<Void>>post("http://api.example/trade/stu/popupset/receiveCoupon")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", getIntent().getStringExtra("select_id"))
                .execute(new JsonCallback<DataResponse<Void>>() {

                    @Override
                    public void onStart(Request<DataResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Void>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // The result image appears only after a successful claim. The error
                        // drawable is the fallback if the image cannot load.
                        ImageUtils.loadImageView(getIntent().getStringExtra("resulturl"), R.drawable.img_pic_error, mImgUrl);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Void>> response, String code, String msg) {
                        hideLoading();
                        // On failure the image stays empty and only the server's message is shown.
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it. It is RESULT_OK whether the claim succeeded or not.
        this.setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_get_coupon;
    }


}
