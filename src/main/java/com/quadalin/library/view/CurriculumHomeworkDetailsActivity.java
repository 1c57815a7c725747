/*
 * Shows the details of one homework item. initView reads the id from the launch intent and posts
 * it to the homework detail endpoint, and on success the returned HTML is rendered in the web
 * view. A loading indicator shows from the start of the request until success or failure, and a
 * failure shows the server message as a toast.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.robotpen.utils.StringUtil;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.R;
import com.quadalin.library.model.CourseHomeworkDetailsModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 课程作业详情
 * */
public class CurriculumHomeworkDetailsActivity extends ToolbarActivity {
    private WebView mWebView;
    /**
     * Passes the homework id under the "id" extra that initView reads.
     */
    public static void launch(Activity context, String homeworkId) {
        Intent intent = new Intent(context, CurriculumHomeworkDetailsActivity.class);
        intent.putExtra("id", homeworkId);
        context.startActivity(intent);
    }
    @Override
    protected int getViewLayout() {
        return R.layout.activity_homework_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebView = findViewById(R.id.web_view);
        // Needs mWebView set first, since the success callback writes into it.
        detailCourseHomework(getIntent().getStringExtra("id"));
    }
    /**
     * 课程作业详情
     */
    public void detailCourseHomework(String id) {
        // The request is tagged with this screen and sent without caching, so each open fetches
        // fresh details.
        OkGo.<DataResponse<CourseHomeworkDetailsModel>>post("http://api.app.example/bag/common/course/courseHomeworkDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("id", id)
                .execute(new JsonCallback<DataResponse<CourseHomeworkDetailsModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<CourseHomeworkDetailsModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<CourseHomeworkDetailsModel>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                        // When the data or its job detail is missing or empty, the page stays
                        // blank and no message is shown.
                        if (response.body().data != null && !StringUtil.isEmpty(response.body().data.getJobDetail())) {
                            // The appended style removes the body margin and caps images at the
                            // view width, so wide pictures are scaled down.
                            String data = response.body().data.getJobDetail() + "<style>body{margin:0;}img{max-width:100%}</style>";
                            mWebView.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "UTF-8", null);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<CourseHomeworkDetailsModel>> response,String code, String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }
}
