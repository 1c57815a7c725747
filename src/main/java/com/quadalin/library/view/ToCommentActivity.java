/*
 * Lets the signed-in user rate a course with whole stars and a text comment, then submits both.
 * launch passes the course id as an extra, and the toolbar's right-hand button calls
 * modifyEvaluation. That method checks the input, builds a JSON body with the rating, text, course
 * id and the user's details, and posts it. On success it broadcasts a comment event on the bus and
 * closes; on failure it shows the server's message and stays open.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.quadalin.library.R;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 评论
 */
public class ToCommentActivity extends ToolbarActivity {


    private RatingBar mAppRatingbar;
    private EditText mEditDetail;

    /**
     * Stores the course id under course_id, which modifyEvaluation reads back and sends as
     * topicId.
     */
    public static void launch(Activity activity, String courseId) {
        Intent intent = new Intent(activity, ToCommentActivity.class);
        intent.putExtra("course_id", courseId);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.act_comment_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCommonToolbar.setRightText("提交");
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_47a2ff));
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyEvaluation();
            }
        });
        mAppRatingbar = (RatingBar) findViewById(R.id.app_ratingbar);
        mEditDetail = (EditText) findViewById(R.id.edit_detail);
        mAppRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 用户选择时取整星
                if (fromUser) {
                    // Rounds a user's pick to the nearest whole star, so 3.5 becomes 4 and 3.4
                    // becomes 3; the programmatic setRating reports fromUser as false, so this
                    // does not loop.
                    ratingBar.setRating((int) (rating + 0.5f));
                }
            }
        });
    }


    /**
     * Description 提交课程评价
     */
    public void modifyEvaluation() {
        // The negated comparison rejects a zero rating; a comment must also be non-empty before
        // anything is sent.
        if (!(mAppRatingbar.getRating() > 0)) {
            showToast(getString(R.string.train_please_select_star));
            return;
        }
        if (TextUtils.isEmpty(mEditDetail.getText().toString())) {
            showToast(getString(R.string.train_please_enter_comment));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The rating is already whole after rounding, so the int cast keeps its value.
            jsonObject.put("degree", (int) mAppRatingbar.getRating());
            jsonObject.put("topicId", getIntent().getStringExtra("course_id"));
            jsonObject.put("content", mEditDetail.getText().toString());
            jsonObject.put("authorAvatar", LoginUserInfo.getInstance().getAvatar());
            jsonObject.put("authorId", LoginUserInfo.getInstance().getUserId());
            jsonObject.put("authorName", LoginUserInfo.getInstance().getUseName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mimeType = MediaType.parse("application/json; charset=utf-8");
        // The JSON is sent as a raw application/json body rather than as form fields.
        RequestBody body = RequestBody.create(mimeType, String.valueOf(jsonObject));
        OkGo.<DataResponse<String>>post("http://api2.courses.example/bag/stu/course/addCourseEvaluation")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        // The loading indicator shown here is hidden again in both onSuccess and
                        // onFailed.
                        showLoading();

                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        // Subscribers to CURRICULUM_COMMENT are notified before this screen
                        // finishes.
                        BusProvider.getEventBus().post(new CurriculumInfoEvent(CurriculumInfoEvent.Event.CURRICULUM_COMMENT));
                        finish();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }


}
