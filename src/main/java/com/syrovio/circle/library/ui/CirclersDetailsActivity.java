/*
 * Shows one circle post with its author, text, likes, comments and media, and lets the user like,
 * collect, delete, comment on or reply to it. initView binds the views and asks the presenter for
 * the post details. The presenter answers through onQuestionDetailsSuccessView, which fills every
 * part of the screen. Clicks go to presenter actions, and the like and comment callbacks request
 * the details again so counts and lists refresh. Fields shared across callbacks hold the author
 * id, the media URL, the reusable comment dialog and a lazily built MediaPlayer.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.QuestionDetailsInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.QuestionDetailsInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.view.CommontListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageLoaderBitmap;
import com.syrovio.library.view.grid.CustomNineGridView;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.portrait.UserHeadView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of the presenter contract: the presenter calls the on...View and
 * onDelSuccess callbacks, and taps on the header controls all arrive in the single onClick below.
 */
public class CirclersDetailsActivity extends ToolbarActivity implements QuestionDetailsInfoContact.View, View.OnClickListener {
    private LinearLayout mLayoutAvatar;
    private UserHeadView mTvAvatar;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCreatTime;
    private TextView mTvDelect;
    private TextView mTvWeekComment;
    private TextView mTvWeekLike;
    private RecyclerView mCommontRecycleView;
    private CustomNineGridView mRvImage;
    private RelativeLayout mLayoutTwoMd;
    private ImageView mVideoimg;
    private LinearLayout mLayoutAudio;
    private TextView mTvTimeLength;
    private LinearLayout mLayoutCollection;
    private TextView mTvCollection;
    private EditText inputComment;
    private Dialog dialog;
    /**
     * Reset to "1" each time the input dialog opens and set to "2" when it opens for a reply; the
     * send handler passes it to IdeaChatMsg.
     */
    private String type = "1";
    /**
     * selectId comes from the launch intent; authorId stays null until the first details callback
     * sets it, and the like and collect requests send whatever value it holds.
     */
    private String selectId, authorId;
    private QuestionDetailsInfoPresenter mQuestionDetailsInfoPresenter;
    private AllCircleTypeModel allCircleTypeModel;
    /**
     * Stays empty unless the post has no images and at least one md entry. The video and audio
     * click handlers ignore taps while it is empty.
     */
    private String mdUrls = "";
    private TextView favortListTv;
    /**
     * Built on the first audio tap and then reused, so later taps pause or resume the same player;
     * the error paths in playSound set it back to null.
     */
    MediaPlayer mediaPlayer;

    /**
     * Opened without a message id, so the later getStringExtra("message_id") returns null and null
     * reaches the presenter.
     */
    public static void launch(Activity context, String selectId, boolean isTeacher) {
        Intent starter = new Intent(context, CirclersDetailsActivity.class);
        starter.putExtra("select_id", selectId);
        starter.putExtra("IS_TEACHER", isTeacher);
        context.startActivity(starter);
    }

    /**
     * Opened from a message: the post id goes as "select_id" and the message id as "message_id".
     */
    public static void launch(Activity context, String msgId, String sourceId, boolean isTeacher) {
        Intent starter = new Intent(context, CirclersDetailsActivity.class);
        starter.putExtra("select_id", msgId);
        starter.putExtra("message_id", sourceId);
        starter.putExtra("IS_TEACHER", isTeacher);
        context.startActivity(starter);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_circlers_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before anything else here, because the details request below and every click
        // handler call it.
        mQuestionDetailsInfoPresenter = new QuestionDetailsInfoPresenter(this);

        // The comment dialog is dismissed whenever the soft keyboard hides, so closing the
        // keyboard also closes the input overlay.
        SoftKeyBoardListener.setListener(CirclersDetailsActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

                    @Override
                    public void keyBoardShow(int height) {

                    }

                    @Override
                    public void keyBoardHide(int height) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });

        selectId = getIntent().getStringExtra("select_id");
        mLayoutAvatar = findViewById(R.id.layout_avatar);
        mTvAvatar = findViewById(R.id.tv_avatar);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvCreatTime = findViewById(R.id.tv_creat_time);
        mTvDelect = findViewById(R.id.tv_delect);
        mTvWeekComment = findViewById(R.id.tv_week_comment);
        mTvWeekLike = findViewById(R.id.tv_week_like);
        favortListTv = findViewById(R.id.favortListTv);
        mCommontRecycleView = findViewById(R.id.commont_recycle_view);
        mRvImage = findViewById(R.id.rv_image);
        mLayoutTwoMd = findViewById(R.id.layout_two_md);
        mVideoimg = findViewById(R.id.video_img);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mTvTimeLength = findViewById(R.id.tv_time_length);
        mLayoutCollection = findViewById(R.id.layout_collection);
        mTvCollection = findViewById(R.id.tv_collection);

        // The answer arrives in onQuestionDetailsSuccessView. The same three arguments are sent
        // again after a comment or like succeeds.
        mQuestionDetailsInfoPresenter.questionDetails(selectId,
                getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));


        mTvWeekComment.setOnClickListener(this);
        mTvWeekLike.setOnClickListener(this);
        mLayoutTwoMd.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
        mTvDelect.setOnClickListener(this);
        mLayoutCollection.setOnClickListener(this);
    }

    @Override
    public void onQuestionDetailsSuccessView(AllCircleTypeModel data) {
        // A value of 1 picks the highlight colour and any other value the neutral one;
        // onCollecSuccessView later switches between the same two colours.
        if (data.getCollected() == 1) {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }

        allCircleTypeModel = data;
        // The delete control appears only when the post author matches the logged-in user id.
        authorId = data.getTopic().getAuthorId();
        if (authorId.equals(LoginUserInfo.getInstance().getUserId())) {
            mTvDelect.setVisibility(View.VISIBLE);
        } else {
            mTvDelect.setVisibility(View.GONE);
        }
        mTvAvatar.setHead(data.getTopic().getAuthorName(), 12, data.getTopic().getAuthorAvatar());
        // The listener is replaced on every refresh. Author role 1 opens the person centre keyed
        // by empId; any other role opens the lecturer page keyed by select_id, with the teacher
        // flag from the intent.
        mLayoutAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getTopic().getAuthorRole() == 1) {
                    ARouter.getInstance().build("/person/center")
                            .withString("empId", authorId)
                            .navigation(context);
                } else {
                    ARouter.getInstance().build("/student/lecturer/demeanor")
                            .withString("select_id", authorId)
                            .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                            .navigation(context);
                }
            }
        });
        mTvTitle.setText(data.getTopic().getAuthorName());

        // Type "1" shows the body content and type "2" shows the title; any other type leaves the
        // text view as it was.
        if (data.getTopic().getType().equals("1")) {
            mTvContent.setText(data.getTopic().getContent());
        } else if (data.getTopic().getType().equals("2")) {
            mTvContent.setText(data.getTopic().getTitle());
        }

        // gmtCreate is read as milliseconds and formatted to minute precision, for example
        // "2021-03-05 14:07".
        mTvCreatTime.setText(JodaTimeUtils.formatMillsecondsTime(data.getTopic().getGmtCreate(), "yyyy-MM-dd HH:mm") + "");
        // Both counts are list sizes, and a list that ListUtils reports as empty shows "0".
        mTvWeekComment.setText(!ListUtils.isEmpty(data.getMsgs()) ? data.getMsgs().size() + "" : "0");
        mTvWeekLike.setText(!ListUtils.isEmpty(data.getLikers()) ? data.getLikers().size() + "" : "0");

        //点赞列表
        if (!ListUtils.isEmpty(data.getLikers())) {
            favortListTv.setVisibility(View.VISIBLE);
            // Collects each liker's name in order and joins them with "、", so likers A, B and C
            // show as "A、B、C".
            List<String> likeList = new ArrayList<>();
            for (int i = 0; i < data.getLikers().size(); i++) {
                likeList.add(data.getLikers().get(i).getAuthorName());
            }
            favortListTv.setText(StringUtils.joinStr(likeList, "、"));
        } else {
            favortListTv.setVisibility(View.GONE);
        }

        //评论列表
        if (!ListUtils.isEmpty(data.getMsgs())) {
            mCommontRecycleView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so the comment list does not run its own nested
            // scrolling inside the page.
            mCommontRecycleView.setNestedScrollingEnabled(false);
            mCommontRecycleView.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
            // A new adapter is built on every refresh, so after a like or a comment the list is
            // rebuilt from the freshly loaded messages.
            CommontListAdapter commontListAdapter = new CommontListAdapter();
            commontListAdapter.setNewData(data.getMsgs());
            commontListAdapter.setTeacherStatus(true, "");
            mCommontRecycleView.setAdapter(commontListAdapter);

            commontListAdapter.setOnItemContentClick(new CommontListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int layoutPosition, MsgListTopicModel msgListTopicModel) {
                    // Tapping a comment opens the input dialog in reply mode for that message.
                    showPopupcomment(layoutPosition, msgListTopicModel);
                }

                @Override
                public void onItemPortraitClick(String empId) {
                    ARouter.getInstance().build("/person/center")
                            .withString("empId", empId)
                            .navigation(context);
                }

                @Override
                public void onItemPortraitTeacherClick(String empId) {
                    ARouter.getInstance().build("/student/lecturer/demeanor")
                            .withString("select_id", empId)
                            .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                            .navigation(context);
                }
            });
        } else {
            mCommontRecycleView.setVisibility(View.GONE);
        }

        //多媒体
        ArrayList<String> imgUrls = new ArrayList<String>();
        // Images take priority. The md list is checked only when there are no images, and only its
        // first entry is used.
        if (!ListUtils.isEmpty(allCircleTypeModel.getTopic().getImg())) {
            imgUrls = allCircleTypeModel.getTopic().getImg();
        }
        if (ListUtils.isEmpty(imgUrls)) {
            //判断是否是音频或视频
            if (!ListUtils.isEmpty(allCircleTypeModel.getTopic().getMd())) {
                mdUrls = allCircleTypeModel.getTopic().getMd().get(0);
                if (!TextUtils.isEmpty(mdUrls)) {
                    // A video URL shows the thumbnail layout and loads a frame into mVideoimg; any
                    // other media URL is treated as audio and its duration text is cleared.
                    if (MediaFile.isVideoFileType(mdUrls)) {
                        mLayoutAudio.setVisibility(View.GONE);
                        mLayoutTwoMd.setVisibility(View.VISIBLE);
                        new ImageLoaderBitmap(mVideoimg).loadAsync(mdUrls, 1);
                    } else {
                        mTvTimeLength.setText("");
                        mLayoutAudio.setVisibility(View.VISIBLE);
                        mLayoutTwoMd.setVisibility(View.GONE);
                    }
                }
            } else {
                // With neither images nor md, only the video layout is hidden; the audio layout
                // keeps whatever visibility it had.
                mLayoutTwoMd.setVisibility(View.GONE);
            }
            mRvImage.setVisibility(View.GONE);
        } else {
            mLayoutTwoMd.setVisibility(View.GONE);
            mRvImage.setVisibility(View.VISIBLE);
            mRvImage.setNineGridAdapter(imgUrls);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_week_comment) {
            // Position 0 with no message opens the dialog for a new top-level comment.
            showPopupcomment(0, null);
        } else if (v.getId() == R.id.tv_week_like) {
            // The response action, add or del, decides the toast in onLikeSuccessView, which then
            // reloads the details.
            mQuestionDetailsInfoPresenter
                    .momentLike("2", selectId, authorId);
        } else if (v.getId() == R.id.layout_two_md) {
            if (!TextUtils.isEmpty(mdUrls)) {
                showPlayerDialog(mLayoutTwoMd, mdUrls);
            }
        } else if (v.getId() == R.id.layout_audio) {
            if (!TextUtils.isEmpty(mdUrls)) {
                // The first tap goes to playSound, which prepares and starts the player; later
                // taps toggle pause and start on that same player.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                } else {
                    playSound(mdUrls);
                }
            }
        } else if (v.getId() == R.id.tv_delect) {
            // Deletion runs only from the positive button, and its result arrives in onDelSuccess.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确认删除该瞬间？");
            builder.setPositiveButton(getString(R.string.confirm_operation),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mQuestionDetailsInfoPresenter
                                    .deleteArtCirclePost(selectId, 2);
                        }
                    }).setNegativeButton(getString(R.string.cancle_operation),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } else if (v.getId() == R.id.layout_collection) {
            mQuestionDetailsInfoPresenter
                    .collectMsg("2", selectId, authorId);
        }
    }

    @Override
    public void onDelSuccess(String selectId, int selectType) {
        showToast("删除成功");
        // Returns the deleted id and type to the opener with RESULT_OK, then closes the screen
        // through onBackPressed.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("select_id", selectId);
        intent.putExtra("select_type", selectType);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onCollecSuccessView(OperationSueecssModel operationSueecssModel) {
        // Only the actions "add" and "del" change the colour and show a toast; any other action
        // leaves both untouched.
        if (operationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.collection_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else if (operationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.collection_no_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }
    }

    /**
     * prepareAsync() loads the source in the background, so playback starts only after the audio
     * can be played. On either exception the player is released and the field cleared, so the
     * next tap builds a fresh one.
     */
    public void playSound(final String path) {
        try {
            // An existing player is reused instead of a second one being created.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            // Releasing the player and clearing the field on error makes the next audio tap go
            // through playSound again. Returning false means the player treats the error as
            // unhandled, which by MediaPlayer's rules leads to the completion callback.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Starts on the prepared player passed to the callback, once prepareAsync has
                    // finished.
                    player.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    /**
     * 显示播放dialog
     */
    private void showPlayerDialog(View mAnchorView, String videoPath) {
        // Adds a fresh dialog fragment tagged with its class name. commitAllowingStateLoss does
        // not throw if the activity has already saved its state.
        FragmentManager fragmentManager = getSupportFragmentManager();
        VideoPlaybackDialog videoPlaybackDialog = new VideoPlaybackDialog(this, videoPath);
        if (!videoPlaybackDialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(videoPlaybackDialog, videoPlaybackDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            videoPlaybackDialog.show(fragmentManager, videoPlaybackDialog.getClass().getName());
        }
    }

    /* * 输入评论*/
    private void showPopupcomment(final int layoutPosition, final MsgListTopicModel msgListTopicModel) {
        // The dialog is created once and then reused, but its content view is inflated again on
        // every call, so the input, send button and listeners always belong to the current call's
        // position and message.
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View emptyView = dialog.findViewById(R.id.empty_view);
        // 输入框
        inputComment = dialog.findViewById(R.id.et_content);
        // 发送
        TextView tvSend = dialog.findViewById(R.id.tv_send);

        // Stays empty for a new comment. For a reply it carries the replied message's author id,
        // message id and author name.
        JSONObject jsonObject = new JSONObject();
        type = "1";
        if (msgListTopicModel != null) {
            inputComment.setHint("回复" + msgListTopicModel.getAuthorName() + "：");
            type = "2";

            try {
                jsonObject.put("aid", msgListTopicModel.getAuthorId());
                jsonObject.put("msgId", msgListTopicModel.getId());
                jsonObject.put("authorName", msgListTopicModel.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics dm = ViewUtils.getDisplayMetrics(context);
        // Subtracts twice the status bar height from the screen height; for example 2000 px minus
        // 2 × 60 px gives 1880 px. A result of 0 falls back to WRAP_CONTENT.
        int height = dm.heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        showSoftInput();
        // Tapping the transparent area around the input hides the keyboard and closes the dialog.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftInput(view);
                dialog.dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input of only spaces counts as blank; blank input shows
                // a hint toast and leaves the dialog open.
                String commentContent = inputComment.getText().toString().trim();
                if (commentContent == null || "".equals(commentContent)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                // Sends the position and post id, the text, the comment type, the current user's
                // name and id and the reply JSON. The colour argument and the last argument both
                // follow the teacher flag from the intent.
                mQuestionDetailsInfoPresenter.IdeaChatMsg(null,
                        layoutPosition, selectId,
                        commentContent, "", type,
                        LoginUserInfo.getInstance().getUseName(),
                        LoginUserInfo.getInstance().getUserId(), jsonObject, getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue", getIntent().getBooleanExtra("IS_TEACHER", false));
                // Closes the dialog right after sending, before the server answers.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onIdeaChatMsgSuccessView() {
        // Reloads the details so the comment count and list include the new comment, then clears
        // the input of the most recently inflated dialog.
        mQuestionDetailsInfoPresenter.questionDetails(selectId,
                getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));
        showToast(getString(R.string.comment_success));
        inputComment.getText().clear();
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel like) {
        // add  点赞    del  取消点赞
        if (like.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (like.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        // Reloads the details after both outcomes, so the like count and the liker names match the
        // server.
        mQuestionDetailsInfoPresenter.questionDetails(selectId,
                getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));
    }

    @Override
    protected void onDestroy() {
        // Stops playback only if audio is playing, then releases the player, which frees it
        // whether or not it ever started.
        if (mediaPlayer != null) {
            // 释放资源
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses only when audio is playing. Playback resumes only when the audio layout is tapped
        // again, which calls start on the paused player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }
}
