/*
 * Lets the user send written feedback or phone a support number. Both actions go through one click
 * handler, which branches on the view id. Feedback text is checked for emptiness and then handed
 * to the presenter. The presenter's success callback confirms the submission and closes the
 * screen. The call button first asks for the call permission and dials only once it is granted.
 */
package com.sollenia.art.exam.ui.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.PermissionManager;
import com.github.dfqin.grantor.PermissionListener;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.FeedBackPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.FeedBackContact;

/**
 * desc   : 意见反馈
 */
public class FeedBackActivity extends ToolbarActivity implements View.OnClickListener, FeedBackContact.View {

    private EditText mEtContent;
    private TextView mTvNext;
    private TextView mTvCall;
    private FeedBackPresenter mFeedBackPresenter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created before any listener is attached, so onClick can always use it.
        mFeedBackPresenter = new FeedBackPresenter(this);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvCall = (TextView) findViewById(R.id.tv_call);
        mTvNext.setOnClickListener(this);
        mTvCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_next){
            String content = mEtContent.getText().toString();
            // Empty input only shows a toast and sends nothing. Whitespace-only text counts as
            // non-empty and is submitted.
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.please_input_info));
                return;
            }
            mFeedBackPresenter.addFeedback(content);

        }else if(v.getId() == R.id.tv_call){
            // The permission rationale fills in the app name at the format placeholder of the
            // permission text.
            String permissionText = String.format(getString(R.string.permission_call_phone), getString(R.string.app_name));
            PermissionManager.requestPermission(this, new String[]{Manifest.permission.CALL_PHONE},
                    permissionText, new PermissionListener() {

                        @Override
                        public void permissionGranted(String[] permissions) {
                            // Dials the number held in a string resource directly with
                            // ACTION_CALL. Any exception, such as no app to handle the call, is
                            // printed and otherwise ignored.
                            try{
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.teacher_class_opening)));
                                context.startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            // A refusal only informs the user. The call is not attempted.
                            showToast(R.string.permission_denied);
                        }
                    });
        }
    }

    @Override
    public void onAddFeedbackSuccessView() {
        showToast(getString(R.string.info_submit_success));
        finish();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_feed_back;
    }


}
