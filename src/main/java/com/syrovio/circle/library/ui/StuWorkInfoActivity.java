/*
 * Shows the detail screen for one student work. It fetches the work through a work-info presenter
 * using the intent's select_id, message_id and IS_TEACHER extras, then
 * onQuestionDetailsSuccessView fills in the author, the counts, the teacher's score block, the
 * comment list and the media area. Posting a comment, collecting, deleting and playing media all
 * go back through the presenter, whose success callbacks update the view; a posted comment
 * triggers a full refetch of the details. Two MediaPlayer fields play audio, and starting one
 * releases the other. A video's preview frame is grabbed off the main thread and kept in a
 * URL-keyed in-memory map.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.HomeworkTypeListAdapter;
import com.syrovio.circle.library.adapter.StuCriterionBaseAdapter;
import com.syrovio.circle.library.contact.present.StuCriterionPresenter;
import com.syrovio.circle.library.contact.present.WorkInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.StuCriterionContact;
import com.syrovio.circle.library.contact.present.contacts.WorkInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.StuWorkCriterionModel;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.playvideo.PLVideoViewActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.grid.CustomNineGridView;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for two presenters, the work-info one and the criterion one. It also receives
 * item clicks from the review grid's adapter and handles every click on the page itself through
 * one onClick switch.
 */
public class StuWorkInfoActivity extends ToolbarActivity implements WorkInfoContact.View, View.OnClickListener, HomeworkTypeListAdapter.OnItemClickListener,
        StuCriterionContact.View {

    private WorkInfoPresenter mWorkInfoPresenter;
    private ImageView mImgInfo, video_img;
    private UserHeadView mIvUserUrl;
    private TextView mTvName, mTvContent, mTvTime, mTvLikeNumber, mTvCommontNumber, mTvCollection, mTvTagType, mTvDelect;
    private CustomNineGridView mRvImage;
    private RecyclerView mCriterionRecyclerView, mCommontView;
    private LinearLayout mLayoutAudio, mLayoutCommont, mLayoutCollection;
    private EditText mEdCommont;
    private RelativeLayout mLayoutMd;
    private CommentListAdapter mCommentListAdapter;
    /**
     * Id of the work shown. It is read once in initView and passed to every presenter call:
     * fetching details, posting comments, collecting and deleting.
     */
    private String selectId;
    /**
     * Latest detail model, replaced on each successful fetch, so it always reflects the most
     * recent server response.
     */
    private AllCircleTypeModel allCircleTypeModel;
    private StuCriterionBaseAdapter mStuCriterionAdapter;
    /**
     * Criteria shown as tags. onGetSuccessView replaces this with a new filtered list and hands it
     * to the adapter with setNewData.
     */
    private List<StuWorkCriterionModel> mStuCriterionList = new ArrayList<>();
    private StuCriterionPresenter mStuCriterionPresenter;
    /**
     * First entry of the work's md list, set only when the work has no images. Both the video-play
     * click and the audio click read it, so it stays null or stale if the last fetch never reached
     * that branch.
     */
    private String mdUrls;
    /**
     * Author id from the last fetch. It decides whether the delete action is visible and is sent
     * with collect requests.
     */
    private String authorId;
    /**
     * Reply popup, created lazily on the first reply tap and reused afterwards. Hiding the soft
     * keyboard dismisses it.
     */
    private Dialog dialog;
    /**
     * Text field inside the reply popup, looked up again each time the popup is inflated.
     */
    private EditText inputComment;

    /**
     * Starts the screen with a work id and the teacher flag. No message_id extra is set, so the
     * later getStringExtra("message_id") yields null.
     */
    public static void launch(Activity context, String id, boolean is_teacher) {
        Intent intent = new Intent(context, StuWorkInfoActivity.class);
        intent.putExtra("select_id", id);
        intent.putExtra("IS_TEACHER", is_teacher);
        context.startActivity(intent);
    }

    /**
     * Same as the shorter launch, but also passes a message id, which initView forwards to the
     * details request.
     */
    public static void launch(Activity context, String id, String messageId, boolean is_teacher) {
        Intent intent = new Intent(context, StuWorkInfoActivity.class);
        intent.putExtra("select_id", id);
        intent.putExtra("message_id", messageId);
        intent.putExtra("IS_TEACHER", is_teacher);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_stu_work_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Resizing the window when the keyboard opens keeps the bottom comment field visible above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWorkInfoPresenter = new WorkInfoPresenter(this);
        mStuCriterionPresenter = new StuCriterionPresenter(this);
        selectId = getIntent().getStringExtra("select_id");

        mImgInfo = findViewById(R.id.img_info);
        mIvUserUrl = findViewById(R.id.iv_user_url);
        mTvTagType = findViewById(R.id.tv_tag_type);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
        mTvDelect = findViewById(R.id.tv_delect);
        mTvTime = findViewById(R.id.tv_time);
        mTvLikeNumber = findViewById(R.id.tv_like_number);
        mTvCommontNumber = findViewById(R.id.tv_commont_number);
        mCommontView = findViewById(R.id.commont_view);
        mLayoutCommont = findViewById(R.id.layout_commont);
        mEdCommont = findViewById(R.id.ed_commont);
        mLayoutCollection = findViewById(R.id.layout_collection);
        mTvCollection = findViewById(R.id.tv_collection);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mCriterionRecyclerView = findViewById(R.id.rv_stu_criterion);
        // Criterion tags flow left to right and wrap onto new rows instead of scrolling sideways.
        final FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setAlignItems(AlignItems.STRETCH);
        mCriterionRecyclerView.setLayoutManager(manager);
        mStuCriterionAdapter = new StuCriterionBaseAdapter(context, mStuCriterionList);
        // The list starts empty; criteria appear only after onGetSuccessView delivers them.
        mStuCriterionAdapter.setNewData(mStuCriterionList);
        mCriterionRecyclerView.setAdapter(mStuCriterionAdapter);
        mCommontView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvImage = findViewById(R.id.rv_image);
        mLayoutMd = findViewById(R.id.layout_md);
        video_img = findViewById(R.id.video_img);

        // Asks for the work details; the response arrives in onQuestionDetailsSuccessView.
        // IS_TEACHER defaults to false when the extra is absent.
        mWorkInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));
        mLayoutCommont.setOnClickListener(this);
        mLayoutCollection.setOnClickListener(this);
        mImgInfo.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
        mTvDelect.setOnClickListener(this);
        // Closing the keyboard dismisses the reply popup, so the popup never stays open without
        // the keyboard once the user hides it.
        SoftKeyBoardListener.setListener(StuWorkInfoActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills the screen from a details response. It runs again after every successful comment post,
     * so each adapter is rebuilt and each view re-set from the new model on every call.
     */
    @Override
    public void onQuestionDetailsSuccessView(AllCircleTypeModel allCircleTypeModel) {
        hideLoading();
        this.allCircleTypeModel = allCircleTypeModel;
        authorId = allCircleTypeModel.getWorks().getAuthorId();
        // Only the logged-in user who wrote the work sees the delete action.
        if (authorId.equals(LoginUserInfo.getInstance().getUserId())) {
            mTvDelect.setVisibility(View.VISIBLE);
        } else {
            mTvDelect.setVisibility(View.GONE);
        }
        // A collected value of 1 gives the collect label its highlight color; onCollecSuccessView
        // switches the color later without a refetch.
        if (allCircleTypeModel.getCollected() == 1) {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }
        // The label prefix is joined with the work's tag type into one string.
        String str = "分类：" + this.allCircleTypeModel.getWorks().getTagType();
        mTvTagType.setText(str);
        mIvUserUrl.setImageHead(allCircleTypeModel.getWorks().getAuthorName(), allCircleTypeModel.getWorks().getAuthorAvatar(), 12);
        mTvName.setText(allCircleTypeModel.getWorks().getAuthorName());
        mTvContent.setText(allCircleTypeModel.getWorks().getDesc());
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(allCircleTypeModel.getWorks().getGmtCreate(), "yyyy/MM/dd HH:mm") + "");
        mTvLikeNumber.setText(allCircleTypeModel.getWorks().getLikeCnt());
        mTvCommontNumber.setText(allCircleTypeModel.getWorks().getCommentCnt());
        LinearLayout layoutScore = findViewById(R.id.layout_score);
        // A mark of 1 shows the teacher review block and requests the criteria for this work id
        // and tag type; any other value hides the block.
        if (allCircleTypeModel.getWorks().getMark() == 1) {
            mStuCriterionPresenter.getStuCriterion(this.allCircleTypeModel.getWorks().getId(), this.allCircleTypeModel.getWorks().getTagType());
            layoutScore.setVisibility(View.VISIBLE);
            RecyclerView imgView = findViewById(R.id.img_view);
            UserHeadView headPortrait = findViewById(R.id.iv_head_portrait);
            TextView tvName = findViewById(R.id.tv_teach_name);
            TextView tvInfo = findViewById(R.id.tv_info);
            TextView tvScore = findViewById(R.id.tv_score);
            TextView tvCommont = findViewById(R.id.tv_commont1);
            TextView tvTime = findViewById(R.id.tv_comment_time);

            // With nested scrolling off, the attachment grid moves with the outer page instead of
            // scrolling on its own.
            imgView.setNestedScrollingEnabled(false);
            imgView.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
            // A new adapter is built on each fetch, with this activity as its click listener, so
            // taps reach onItemVideoClick and onItemPlayClick.
            HomeworkTypeListAdapter adapter = new HomeworkTypeListAdapter();
            adapter.setOnItemClickListener(this);
            adapter.setTitle("语音点评");
            headPortrait.setImageHead(allCircleTypeModel.getTeacher().getTeacherName(), allCircleTypeModel.getTeacher().getAvatar(), 12);
            tvName.setText(allCircleTypeModel.getTeacher().getTeacherName());
            tvInfo.setText(allCircleTypeModel.getTeacher().getRankName());
            tvScore.setText("" + allCircleTypeModel.getWorks().getScore());
            tvCommont.setText(allCircleTypeModel.getWorks().getComment());
            tvTime.setText("" + JodaTimeUtils.formatMillsecondsTime(allCircleTypeModel.getWorks().getMarkTime(), "yyyy/MM/dd HH:mm"));
            // Only one kind of attachment is shown: images first, then audios, then videos. For
            // example, a review with both an audio and a video lists only the audio. Nothing is
            // attached to the grid when enclosures is null.
            if (allCircleTypeModel.getWorks().getEnclosures() != null) {
                if (!ListUtils.isEmpty(allCircleTypeModel.getWorks().getEnclosures().getImgs()) && allCircleTypeModel.getWorks().getEnclosures().getImgs().size() > 0) {
                    adapter.setNewData(allCircleTypeModel.getWorks().getEnclosures().getImgs());
                } else if (!ListUtils.isEmpty(allCircleTypeModel.getWorks().getEnclosures().getAudios()) && allCircleTypeModel.getWorks().getEnclosures().getAudios().size() > 0) {
                    adapter.setNewData(allCircleTypeModel.getWorks().getEnclosures().getAudios());
                } else if (!ListUtils.isEmpty(allCircleTypeModel.getWorks().getEnclosures().getVedios()) && allCircleTypeModel.getWorks().getEnclosures().getVedios().size() > 0) {
                    adapter.setNewData(allCircleTypeModel.getWorks().getEnclosures().getVedios());
                }
                imgView.setAdapter(adapter);

            }

        } else {
            layoutScore.setVisibility(View.GONE);
        }

        // The comment list adapter is rebuilt from the fresh message list on each fetch, so a new
        // comment appears after the refetch.
        mCommentListAdapter = new CommentListAdapter();
        mCommentListAdapter.setNewData(allCircleTypeModel.getMsgs());
        mCommontView.setAdapter(mCommentListAdapter);
        // The work's images take priority over its md entry. When images exist, the nine-grid is
        // shown and the md area hidden; otherwise the first md entry decides between a video
        // preview and the audio row.
        ArrayList<String> list = new ArrayList<>();
        if (!ListUtils.isEmpty(this.allCircleTypeModel.getWorks().getImg())) {
            list = this.allCircleTypeModel.getWorks().getImg();
        }
        if (ListUtils.isEmpty(list)) {
            if (!ListUtils.isEmpty(this.allCircleTypeModel.getWorks().getMd())) {
                // Only the first md entry is used; any further entries are ignored.
                mdUrls = (String) this.allCircleTypeModel.getWorks().getMd().get(0);
                if (!TextUtils.isEmpty(mdUrls)) {
                    // A video URL shows the preview area and hides the audio row; any other
                    // non-empty URL is treated as audio.
                    if (MediaFile.isVideoFileType(mdUrls)) {
                        mLayoutAudio.setVisibility(View.GONE);
                        mLayoutMd.setVisibility(View.VISIBLE);
                        // A frame already grabbed for this URL is reused at once, so a refetch
                        // after commenting does not download it again.
                        BitmapDrawable drawable = getBitmapDrawableFromMemoryCache(mdUrls);
                        if (drawable != null) {
                            video_img.setImageDrawable(drawable);
                        } else {
                            // A task already loading the same URL into this view returns false
                            // here, so no duplicate task starts while the first is still running.
                            if (cancelPotentialTask(mdUrls, video_img)) {
                                DownLoadTask downLoadTask = new DownLoadTask(video_img);

                                // The placeholder drawable carries a weak link to its task, which
                                // lets getDownLoadTask find the running task from the ImageView on
                                // a later call.
                                AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), BitmapFactory.decodeResource(getResources(),
                                        R.drawable.img_pic_error), downLoadTask);
                                video_img.setImageDrawable(asyncDrawable);
                                downLoadTask.execute(mdUrls);
                            }
                        }
                    } else {
                        // Non-video media gets the audio row; tapping it plays mdUrls through the
                        // first player.
                        mLayoutAudio.setVisibility(View.VISIBLE);
                        mLayoutMd.setVisibility(View.GONE);
                    }
                }
            } else {
                mLayoutMd.setVisibility(View.GONE);
            }
            mRvImage.setVisibility(View.GONE);
        } else {
            mLayoutMd.setVisibility(View.GONE);
            mRvImage.setVisibility(View.VISIBLE);
            mRvImage.setNineGridAdapter(list);
        }
    }

    @Override
    public void onClick(View view) {
        // Sends a top-level comment from the bottom input. Empty text only shows a hint and sends
        // nothing.
        if (view.getId() == R.id.layout_commont) {
            String content = mEdCommont.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast(R.string.input_commont_content);
                return;
            }
            // Top-level comments use position 0, type "1" and an empty reply object. The mark is
            // "red" when the screen was opened as a teacher and "blue" otherwise; replies in
            // showPopupcomment differ by type "2" and a filled reply object.
            mWorkInfoPresenter.IdeaChatMsg(null, 0, selectId, content, "", "1", LoginUserInfo.getInstance().getUseName(),
                    LoginUserInfo.getInstance().getUserId(), new JSONObject(), getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue",
                    getIntent().getBooleanExtra("IS_TEACHER", false));
        } else if (view.getId() == R.id.layout_collection) {
            // The result's action, "add" or "del", decides the toast and the label color in
            // onCollecSuccessView.
            mWorkInfoPresenter.collectMsg("1", selectId, authorId);
        } else if (view.getId() == R.id.img_info) {
            // Opens the full-screen player with the md URL; it does nothing while mdUrls is null
            // or empty.
            if (!TextUtils.isEmpty(mdUrls)) {
                Intent intent = new Intent(this, PLVideoViewActivity.class);
                intent.putExtra("videoPath", mdUrls);
                intent.putExtra("mediaCodec", 0);
                intent.putExtra("liveStreaming", 1);
                intent.putExtra("disable-log", false);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.layout_audio) {
            Log.e("sssss", "" + mdUrls);
            // Releases the review-clip player first, so the two players never sound together.
            onPlayStopTwo();
            if (!TextUtils.isEmpty(mdUrls)) {
                // An existing player only toggles pause and resume; without one, playSound creates
                // and prepares a new player.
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
        } else if (view.getId() == R.id.tv_delect) {
            // Deletion runs only after the user confirms; the cancel button just closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确认删除该作品？");
            builder.setPositiveButton(getString(R.string.confirm_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mWorkInfoPresenter.deleteArtCirclePost(selectId, 1);
                }
            });

            builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel operationSueecssModel, int position) {

    }

    @Override
    public void onUpdateSuccessView(Integer position) {

    }

    /**
     * Returns the deleted id as select_id and the position as select_type to the caller through
     * the activity result, then leaves the screen.
     */
    @Override
    public void onDelSuccess(String selectId, int position) {
        showToast("删除成功");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("select_id", selectId);
        intent.putExtra("select_type", position);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Keeps only criteria whose status is 1 and sets their type to 2 before display. For example,
     * statuses 1, 0, 1 give two tags. A null or empty list clears the tags.
     */
    @Override
    public void onGetSuccessView(List<StuWorkCriterionModel> list) {
        mStuCriterionList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus().equals(1)) {
                    list.get(i).setType(2);
                    mStuCriterionList.add(list.get(i));
                }
            }
        }
        mStuCriterionAdapter.setNewData(mStuCriterionList);
    }

    @Override
    public void onGetErrorView(String msg) {

    }

    //播放网络音频
    public void playSound(String url) {
        // Prepares a stream on the first player and starts it once ready. After release and null
        // on any failure, the next tap builds a fresh player.
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // On a playback error the player is released and nulled, so the next tap on the audio
            // row calls playSound again instead of toggling a broken player.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int i, int i1) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });
            // Buffered in the background; playback starts once the stream is ready.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //播放网络音频
    public void playSoundTwo(String url) {
        try {
            if (mediaPlayerTwo == null) {
                mediaPlayerTwo = new MediaPlayer();
            }
            mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerTwo.setDataSource(url);
            // Errors release and null the second player, so the next item tap reloads it.
            mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int i, int i1) {
                    if (mediaPlayerTwo != null) {
                        mediaPlayerTwo.release();
                        mediaPlayerTwo = null;
                    }
                    return false;
                }
            });
            mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayerTwo.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        }
    }

    /**
     * Shows a video in a dialog fragment keyed by its class name. A freshly built dialog is not
     * yet added, so the transaction branch runs, and commitAllowingStateLoss lets it commit even
     * after state has been saved.
     */
    private void showPlayerDialog(String videoId) {
        FragmentManager fragm = getSupportFragmentManager();
        VideoPlaybackDialog dialog = new VideoPlaybackDialog(this, videoId);
        if (!dialog.isAdded()) {//如果没有添加给管理器
            fragm.beginTransaction().add(dialog, dialog.getClass().getName())
                    .commitAllowingStateLoss(); //提交时添加没有被添加的DiloagFragment、//添加到管理器
        } else {
            dialog.show(fragm, dialog.getClass().getName());//添加成功直接显示
        }
    }

    /**
     * Clears the input and refetches the whole detail, which rebuilds the comment list and counts
     * with the new comment included.
     */
    @Override
    public void onIdeaChatMsgSuccessView(int layoutPosition) {
        mEdCommont.getText().clear();
        mWorkInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));
        showToast(getString(R.string.comment_success));
    }

    @Override
    public void onCollecSuccessView(OperationSueecssModel operationSueecssModel) {
        // Actions other than "add" or "del" change nothing.
        if (operationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.collection_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else if (operationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.collection_no_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }
    }

    /**
     * Player for the work's own audio; it is null when none has been created or after a release.
     */
    MediaPlayer mediaPlayer;
    /**
     * Player for clips tapped in the review grid.
     */
    MediaPlayer mediaPlayerTwo;
    /**
     * URL loaded into the second player. It decides whether a tap toggles the current clip or
     * loads another.
     */
    private String mediaPlayerTwoUrl;

    /**
     * Playback only pauses here; the players stay prepared, so a later tap resumes where it
     * stopped.
     */
    @Override
    protected void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mediaPlayerTwo != null && mediaPlayerTwo.isPlaying()) {
            mediaPlayerTwo.pause();
        }
        super.onPause();
    }

    /**
     * Stops and releases the first player and clears the field, so the next audio tap prepares it
     * again from the start.
     */
    private void onPlayStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Same teardown for the second player; it also forces a reload on the next grid tap.
     */
    private void onPlayStopTwo() {
        if (mediaPlayerTwo != null) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        }
    }

    /**
     * Releases both players when the screen is destroyed, stopping first any that is still
     * playing.
     */
    @Override
    protected void onDestroy() {
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

        if (null != mediaPlayerTwo) {
            if (mediaPlayerTwo.isPlaying()) {
                mediaPlayerTwo.stop();
            }
            mediaPlayerTwo.release();
        }
        super.onDestroy();
    }

    /**
     * Handles a tap on an audio item in the review grid. The work's own audio is stopped first,
     * and an empty URL does nothing.
     */
    @Override
    public void onItemVideoClick(View view, String url) {
        Log.e("sssss", "" + url);
        if (!TextUtils.isEmpty(url)) {
            onPlayStop();
            // A different item releases the current player, so the tapped clip is loaded; the same
            // item only toggles it.
            if (mediaPlayerTwo != null && !url.equals(mediaPlayerTwoUrl)) {
                onPlayStopTwo();
            }
            if (mediaPlayerTwo != null) {
                if (mediaPlayerTwo.isPlaying()) {
                    mediaPlayerTwo.pause();
                } else {
                    mediaPlayerTwo.start();
                }
            } else {
                // playSoundTwo starts playback once preparation succeeded.
                mediaPlayerTwoUrl = url;
                playSoundTwo(url);
            }
        }
    }

    /**
     * Opens the video item in a playback dialog, using res as the video id.
     */
    @Override
    public void onItemPlayClick(String res) {
        showPlayerDialog(res);
    }

    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> allCircleTypeModelList, boolean isLoadMore, int num) {

    }

    @Override
    public void onListStuWorkserrorView(boolean isLoadMore, String msg) {

    }

    /**
     * Binds one comment row: avatar, a styled name line, text, time and counts. As an inner class
     * it reads the activity's intent and context for navigation and replies.
     */
    public class CommentListAdapter extends BaseQuickAdapter<MsgListTopicModel, BaseViewHolder> {

        public CommentListAdapter() {
            super(R.layout.item_comment_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgListTopicModel model) {
            UserHeadView headView = helper.getView(R.id.iv_head_portrait);
            LinearLayout mLayoutPortrait = helper.getView(R.id.layout_portrait);
            // Comments marked "red" open the lecturer page with the author id as select_id; all
            // others open the person center with it as empId.
            mLayoutPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getMark().equals("red")) {
                        ARouter.getInstance().build("/student/lecturer/demeanor")
                                .withString("select_id", model.getAuthorId())
                                .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                                .navigation(context);
                    } else {
                        ARouter.getInstance().build("/person/center")
                                .withString("empId", model.getAuthorId())
                                .navigation(context);
                    }
                }
            });
            headView.setHead(model.getAuthorName(), 12.0F, model.getAuthorAvatar());
            // Despite its name, replyTo holds this comment's author name, and replyToName holds
            // the name of the user being replied to. Each becomes "" when missing, so the length
            // arithmetic below never sees null.
            String replyTo;
            if (model.getAuthorName() == null) {
                replyTo = "";
            } else {
                replyTo = model.getAuthorName();
            }

            String replyToName;
            if (model.getReplyTo() == null || model.getReplyTo().getAuthorName() == null) {
                replyToName = "";
            } else {
                replyToName = model.getReplyTo().getAuthorName();
            }
            TextView tvCommentName = helper.getView(R.id.tv_name);
            // Teacher comments start with a fixed four-character badge (space, two characters,
            // space), so every later span offset starts at 4.
            if (model.getMark().equals("red")) {
                if (TextUtils.isEmpty(replyToName)) {
                    String nickname = replyTo + ": ";
                    // Example: for the author "ab", the nickname is "ab: " and the text becomes
                    // the badge plus "ab: ", eight characters, with the clickable span covering 4
                    // to 8.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(" 老师 ");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, 34);
                    // The badge color spans are applied while the builder holds only the badge, so
                    // ssb.length() is 4 here.
                    ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#F5A623")), 0, ssb.length(), 33);
                    ssb.append(nickname);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF909399")), 4, ssb.length(), 34);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ARouter.getInstance().build("/student/lecturer/demeanor")
                                    .withString("select_id", model.getAuthorId())
                                    .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 4, 4 + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCommentName.setMovementMethod(LinkMovementMethod.getInstance());
                    tvCommentName.setText(ssb);
                } else {
                    // Reply layout: badge, author, the reply word, the replied-to name and ": ".
                    // Only the author part, from 4 to 4 plus its length, is clickable.
                    String reply = BaseApplication.getInstance().getString(R.string.reply);
                    String nickname = replyToName + ": ";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(" 老师 ");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, 34);
                    ssb.setSpan(new BackgroundColorSpan(Color.parseColor("#F5A623")), 0, ssb.length(), 33);
                    ssb.append(replyTo);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), 4, ssb.length(), 34);
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ARouter.getInstance().build("/student/lecturer/demeanor")
                                    .withString("select_id", model.getAuthorId())
                                    .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 4, 4 + replyTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(reply);
                    // Example: for the author "ab" and a reply word of length r, this span starts
                    // at 6 and ends after the reply word, at 6 + r.
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), replyTo.length() + 4, ssb.length(), 34);
                    ssb.append(nickname);
                    // The replied-to name and colon start at 4 + author length + reply length. In
                    // the "ab" example that is 6 + r.
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), 4 + replyTo.length() + reply.length(), ssb.length(), 34);
                    tvCommentName.setMovementMethod(LinkMovementMethod.getInstance());
                    tvCommentName.setText(ssb);
                }
            } else {
                // Student comments have no badge, so offsets start at 0. The text is "author: " or
                // "author + reply word + name: ".
                String nickname;
                if (TextUtils.isEmpty(replyToName)) {
                    nickname = replyTo + ": ";
                } else {
                    nickname = replyTo + BaseApplication.getInstance().getString(R.string.reply) + replyToName + ": ";
                }
                SpannableStringBuilder spanStr = new SpannableStringBuilder(nickname);
                if (TextUtils.isEmpty(replyToName)) {
                    // The color covers the author plus the colon while only the name is clickable.
                    // For "ab: ", the color spans 0 to 3 and the click 0 to 2.
                    spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), 0, replyTo.length() + 1, 34);
                    spanStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ARouter.getInstance().build("/person/center")
                                    .withString("empId", model.getAuthorId())
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 0, replyTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), 0, replyTo.length(), 34);
                    spanStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ARouter.getInstance().build("/person/center")
                                    .withString("empId", model.getAuthorId())
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 0, replyTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colors the two characters after the author, then the replied-to name plus
                    // one more character. For the author "ab" and the name "cd", these spans are 2
                    // to 4 and 4 to 7.
                    spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9da7ac)), replyTo.length(), replyTo.length() + 2, 34);
                    spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), replyTo.length() + 2, replyTo.length() + 2 + replyToName.length() + 1, 34);
                }
                tvCommentName.setMovementMethod(LinkMovementMethod.getInstance());
                tvCommentName.setText(spanStr);
            }
            helper.setText(R.id.tv_content, model.getContent());
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getGmtCreate(), "yyyy/MM/dd HH:mm") + "");
            // Counts are concatenated with "" so setText gets a string rather than a value it
            // could read as a resource id.
            helper.setText(R.id.tv_week_comment, model.getCommentCnt() + "");
            helper.setText(R.id.tv_week_like, model.getLikeCnt() + "");
            TextView tvComment = helper.getView(R.id.tv_week_comment);
            // Tapping the comment count opens the reply popup for this row, passing its current
            // layout position and model.
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupcomment(helper.getLayoutPosition(), model);
                }
            });
        }
    }

    /**
     * One Dialog is reused, but its content is inflated again on every call, so the send button is
     * bound to the row and model just tapped.
     */
    private void showPopupcomment(final int layoutPosition, MsgListTopicModel model) {
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(contentView);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tvSend = dialog.findViewById(R.id.tv_send);
        // The popup height is the screen height minus twice the status bar height. For example,
        // 1920 − 2 × 60 = 1800 pixels. A result of 0 falls back to wrap content.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height);
        // Tapping outside the input closes the popup and hides the keyboard.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftInput(contentView);
                dialog.dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is trimmed to "" and rejected with the same hint used for
                // top-level comments.
                String comment = inputComment.getText().toString().trim();
                if (comment == null || "".equals(comment)) {
                    showToast(getString(R.string.input_commont_content));
                } else {
                    // The reply object names the replied-to message's id, author name and author
                    // id. A JSONException is only printed, and the request still goes out with
                    // whatever fields were set.
                    JSONObject r = new JSONObject();
                    try {
                        r.put("msgId", model.getId());
                        r.put("authorName", model.getAuthorName());
                        r.put("aid", model.getAuthorId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Replies use type "2" and the row's layout position. The popup closes at
                    // once, and onIdeaChatMsgSuccessView refetches the detail when the post
                    // succeeds.
                    mWorkInfoPresenter.IdeaChatMsg(null, layoutPosition, selectId, comment, "", "2", LoginUserInfo.getInstance().getUseName(),
                            LoginUserInfo.getInstance().getUserId(), r, getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue",
                            getIntent().getBooleanExtra("IS_TEACHER", false));
                    dialog.dismiss();
                }

            }
        });
        dialog.show();

    }

    /**
     * Placeholder drawable that records which task is loading into its ImageView. The weak
     * reference lets the task be found from the view without this drawable keeping the task alive.
     */
    class AsyncDrawable extends BitmapDrawable {

        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, DownLoadTask downLoadTask) {
            super(res, bitmap);
            downLoadTaskWeakReference = new WeakReference<>(downLoadTask);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }

    /**
     * Grabs one frame from a video URL on a background thread and shows it in the given view.
     */
    class DownLoadTask extends AsyncTask<String, Void, BitmapDrawable> {

        private ImageView mImageView;
        /**
         * Set at the start of doInBackground and cleared after a failed grab, so
         * cancelPotentialTask can tell whether this task is still loading a given URL.
         */
        String url;

        public DownLoadTask(ImageView mImageView) {
            this.mImageView = mImageView;
        }

        @Override
        protected BitmapDrawable doInBackground(String... strings) {
            // Only the first argument is used as the URL.
            url = strings[0];
            Bitmap bitmap = null;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                try {
                    // An empty header map selects the network-URL form of setDataSource. A
                    // failure here is logged, and no frame extraction is tried.
                    media.setDataSource(url, new HashMap());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // An IllegalArgumentException here leaves bitmap null, which is handled below.
                bitmap = media.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                // The retriever is released on every path, including the early return from the
                // inner catch.
                try { media.release(); } catch (java.io.IOException ignored) { }
            }
            // A failed grab is not cached, and the placeholder stays.
            if (bitmap == null) {
                return null;
            }
            // The frame is cached before it is returned, so the next detail refresh finds it and
            // skips the download.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            addBitmapDrawableToMemoryCache(url, bitmapDrawable);
            return bitmapDrawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            // The view is updated only with a real frame; on failure the placeholder stays
            // visible.
            if (mImageView != null && bitmapDrawable != null) {
                mImageView.setImageDrawable(bitmapDrawable);
            }
            if (bitmapDrawable == null) {
                // Nothing is cached and the placeholder stays, so a later call may try again.
                url = null;
            }
        }
    }

    /**
     * Frames keyed by video URL. Entries are only added, never removed, for the activity's
     * lifetime.
     */
    private HashMap<String, BitmapDrawable> mMemoryCache = new HashMap<>();

    /**
     * Synchronized because the worker thread writes through addBitmapDrawableToMemoryCache while
     * the main thread reads here.
     */
    private synchronized BitmapDrawable getBitmapDrawableFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * The first drawable stored for a key wins; a later one for the same URL is dropped.
     */
    private synchronized void addBitmapDrawableToMemoryCache(String key, BitmapDrawable bitmapDrawable) {
        if (getBitmapDrawableFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmapDrawable);
        }
    }

    /**
     * Returns false when the view already has a task loading this same URL, so no second download
     * starts. A task for a different URL, or one that has not yet recorded its URL or read no frame,
     * is cancelled, and the caller may start a new one.
     */
    private boolean cancelPotentialTask(String url, ImageView mImageView) {
        DownLoadTask downLoadTask = getDownLoadTask(mImageView);

        if (downLoadTask != null) {
            String bitmapUrl = downLoadTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                downLoadTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the view is null, its drawable is not a placeholder (for example, a real
     * frame or a cache hit), or the task has been collected.
     */
    private DownLoadTask getDownLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getDownLoadTaskFromAsyncDrawable();
            }
        }
        return null;
    }
}
