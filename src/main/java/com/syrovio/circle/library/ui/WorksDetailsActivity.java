/*
 * Shows one student work: author, text, time, counts, either its images or its single media file,
 * an optional teacher scoring block and a threaded comment list. It also lets the user comment,
 * reply, collect, delete their own work, and play audio or video. initView binds the views and
 * asks WorkInfoPresenter for details; the presenter answers through the View callbacks here, and
 * onQuestionDetailsSuccessView rebuilds the screen from the returned model, which happens again
 * after each posted comment. Two MediaPlayer fields are kept, one for the work's own audio and one
 * for teacher enclosures, and a tap on either source first releases the other. Video thumbnails
 * come from a background frame read, cached by URL and tracked through an AsyncDrawable
 * placeholder that points back to its task.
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
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.HomeworkTypeListAdapter;
import com.syrovio.circle.library.contact.present.WorkInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.WorkInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.grid.CustomNineGridView;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, as the click listener for its own bound views, and as the listener
 * for taps on teacher enclosures in HomeworkTypeListAdapter.
 */
public class WorksDetailsActivity extends ToolbarActivity implements WorkInfoContact.View, View.OnClickListener, HomeworkTypeListAdapter.OnItemClickListener {
    private ImageView mImgInfo;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvLikeNumber;
    private TextView mTvCommontNumber;
    private RecyclerView mCommontView;
    private LinearLayout mLayoutCommont;
    private EditText mEdCommont;
    private LinearLayout mLayoutCollection;
    private TextView mTvCollection;
    private LinearLayout mLayoutAudio;
    private CustomNineGridView mRvImage;
    private RelativeLayout mLayoutMd;
    private ImageView video_img;
    /**
     * Created in initView before the first details request; every network action on this screen
     * goes through it.
     */
    private WorkInfoPresenter mWorkInfoPresenter;
    /**
     * Work id from the "select_id" extra, sent with every details, comment, collect and delete
     * request.
     */
    private String selectId;
    private CommentListAdapter mCommentListAdapter;
    private AllCircleTypeModel allCircleTypeModel;
    /**
     * Reply dialog, built on the first reply and reused after that; the keyboard-hide listener
     * dismisses it.
     */
    private Dialog dialog;
    /**
     * Input field of the reply dialog, looked up again on each open because the dialog's content
     * view is replaced each time.
     */
    private EditText inputComment;
    /**
     * Set from the loaded details and null until the first load succeeds; it decides whether the
     * delete button shows and is sent with the collect request.
     */
    private String authorId;
    /**
     * First entry of the work's md list, set only when the work has no images; the audio row and
     * the img_info tap both read it.
     */
    private String mdUrls;
    /**
     * Video thumbnails keyed by URL; written from the download task's worker thread through the
     * synchronized helpers, and entries are never removed here.
     */
    private HashMap<String, BitmapDrawable> mMemoryCache = new HashMap<>();
    private TextView mTvDelect;

    /**
     * Starts the screen without a message id, so initView reads a null "message_id" and passes it
     * on to questionDetails.
     */
    public static void launch(Activity activity, String selectId, boolean isTeacher) {
        Intent intent = new Intent(activity, WorksDetailsActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("IS_TEACHER", isTeacher);
        activity.startActivity(intent);
    }

    /**
     * Adds a message id extra, which initView and onIdeaChatMsgSuccessView forward unchanged to
     * the details request.
     */
    public static void launch(Activity activity, String selectId, String messageId, boolean isTeacher) {
        Intent intent = new Intent(activity, WorksDetailsActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("message_id", messageId);
        intent.putExtra("IS_TEACHER", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_works_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Makes the window resize, rather than be covered, when the soft keyboard opens for the
        // comment inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWorkInfoPresenter = new WorkInfoPresenter(this);
        selectId = getIntent().getStringExtra("select_id");
        mImgInfo = (ImageView) findViewById(R.id.img_info);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvDelect = (TextView) findViewById(R.id.tv_delect);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvLikeNumber = (TextView) findViewById(R.id.tv_like_number);
        mTvCommontNumber = (TextView) findViewById(R.id.tv_commont_number);
        mCommontView = (RecyclerView) findViewById(R.id.commont_view);
        mLayoutCommont = (LinearLayout) findViewById(R.id.layout_commont);
        mEdCommont = (EditText) findViewById(R.id.ed_commont);
        mLayoutCollection = (LinearLayout) findViewById(R.id.layout_collection);
        mTvCollection = (TextView) findViewById(R.id.tv_collection);
        mLayoutAudio = (LinearLayout) findViewById(R.id.layout_audio);
        mCommontView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvImage = (CustomNineGridView) findViewById(R.id.rv_image);
        mLayoutMd = (RelativeLayout) findViewById(R.id.layout_md);
        video_img = (ImageView) findViewById(R.id.video_img);

        // First details load; IS_TEACHER falls back to false when the launcher left it out, and
        // the result arrives in onQuestionDetailsSuccessView.
        mWorkInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));
        mLayoutCommont.setOnClickListener(this);
        mLayoutCollection.setOnClickListener(this);
        mImgInfo.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
        mTvDelect.setOnClickListener(this);


        // Closing the keyboard also closes the reply dialog, so hiding the keyboard ends a reply
        // without a second tap.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
     * Runs on the first load and again after each posted comment; the header view and the comment
     * adapter are built new each time, so headers never pile up across reloads.
     */
    @Override
    public void onQuestionDetailsSuccessView(AllCircleTypeModel models) {
        hideLoading();
        allCircleTypeModel = models;

        authorId = models.getWorks().getAuthorId();
        // The delete label shows only when the logged-in user's id equals the work's author id.
        if (authorId.equals(LoginUserInfo.getInstance().getUserId())) {
            mTvDelect.setVisibility(View.VISIBLE);
        } else {
            mTvDelect.setVisibility(View.GONE);
        }


        // A collected value of 1 draws the collect label in the highlight color, any other value
        // in gray; onCollecSuccessView changes it later.
        if (models.getCollected() == 1) {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }

        mTvName.setText(models.getWorks().getAuthorName());
        mTvContent.setText(models.getWorks().getDesc());
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(models.getWorks().getGmtCreate(), "yyyy/MM/dd HH:mm") + "");
        mTvLikeNumber.setText(models.getWorks().getLikeCnt());
        mTvCommontNumber.setText(models.getWorks().getCommentCnt());

        // Inflated with no parent because the comment adapter adds it as its header row below.
        View commontTopView = LayoutInflater.from(this).inflate(R.layout.item_commont_top, null);
        LinearLayout layoutScore = commontTopView.findViewById(R.id.layout_score);
        // A mark of 1 fills the score block with the teacher's name, rank, avatar, score, comment,
        // mark time and enclosures; any other value hides the block.
        if (models.getWorks().getMark() == 1) {
            layoutScore.setVisibility(View.VISIBLE);

            RecyclerView mImgView = commontTopView.findViewById(R.id.img_view);
            UserHeadView mIvHeadPortrait = commontTopView.findViewById(R.id.iv_head_portrait);
            TextView mTvTeachName = commontTopView.findViewById(R.id.tv_teach_name);
            TextView mTvInfo = commontTopView.findViewById(R.id.tv_info);
            TextView mTvScore = commontTopView.findViewById(R.id.tv_score);
            TextView mTvCommont = commontTopView.findViewById(R.id.tv_commont);
            TextView mTvCommentTime = commontTopView.findViewById(R.id.tv_comment_time);
            TextView btnTitle = commontTopView.findViewById(R.id.tv_title);

            mImgView.setNestedScrollingEnabled(false);
            // Three-column grid for enclosures; nested scrolling is off so the grid moves with the
            // outer comment list.
            GridLayoutManager manager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
            mImgView.setLayoutManager(manager);

            // Enclosure taps come back through onItemVideoClick, which plays with the second
            // MediaPlayer, and onItemPlayClick, which opens the video dialog.
            HomeworkTypeListAdapter typeListAdapter = new HomeworkTypeListAdapter();
            typeListAdapter.setOnItemClickListener(this);
            typeListAdapter.setTitle("语音点评");
            mIvHeadPortrait.setImageHead(models.getTeacher().getTeacherName(), models.getTeacher().getAvatar(), 12);
            mTvTeachName.setText(models.getTeacher().getTeacherName());
            mTvInfo.setText(models.getTeacher().getRankName());
            mTvScore.setText(models.getWorks().getScore() + "");
            mTvCommont.setText(models.getWorks().getComment());
            mTvCommentTime.setText(JodaTimeUtils.formatMillsecondsTime(models.getWorks().getMarkTime(), "yyyy/MM/dd HH:mm") + "");

            // Only the first non-empty list among images, audios and videos is shown, in that
            // order: a work with both images and audios shows only the images. The adapter is
            // attached only when enclosures exist, and with none of the lists filled it is
            // attached with no data.
            if (models.getWorks().getEnclosures() != null) {
                if (!ListUtils.isEmpty(models.getWorks().getEnclosures().getImgs()) && models.getWorks().getEnclosures().getImgs().size() > 0) {
                    typeListAdapter.setNewData(models.getWorks().getEnclosures().getImgs());
                } else if (!ListUtils.isEmpty(models.getWorks().getEnclosures().getAudios()) && models.getWorks().getEnclosures().getAudios().size() > 0) {
                    typeListAdapter.setNewData(models.getWorks().getEnclosures().getAudios());
                } else if (!ListUtils.isEmpty(models.getWorks().getEnclosures().getVedios()) && models.getWorks().getEnclosures().getVedios().size() > 0) {
                    typeListAdapter.setNewData(models.getWorks().getEnclosures().getVedios());
                }
                mImgView.setAdapter(typeListAdapter);
            }

            // The title above the comments shows only when the comment list is not empty.
            if (!ListUtils.isEmpty(models.getMsgs())) {
                btnTitle.setVisibility(View.VISIBLE);
            } else {
                btnTitle.setVisibility(View.GONE);
            }
        } else {
            layoutScore.setVisibility(View.GONE);
        }

        // A fresh adapter each load; the header is added after attaching, which places the score
        // block above the first comment.
        mCommentListAdapter = new CommentListAdapter();
        mCommentListAdapter.setNewData(models.getMsgs());

        mCommontView.setAdapter(mCommentListAdapter);
        mCommentListAdapter.addHeaderView(commontTopView);


        // Starts as an empty list so that a null image list in the model counts as no images
        // below.
        ArrayList<String> imgs = new ArrayList<>();

        if (!ListUtils.isEmpty(allCircleTypeModel.getWorks().getImg())) {
            imgs = allCircleTypeModel.getWorks().getImg();
        }

        // Without images the first md entry decides between a video thumbnail and the audio row;
        // with images the nine-grid shows and the media block is hidden.
        if (ListUtils.isEmpty(imgs)) {
            if (!ListUtils.isEmpty(allCircleTypeModel.getWorks().getMd())) {
                mdUrls = (String) allCircleTypeModel.getWorks().getMd().get(0);
                if (!TextUtils.isEmpty(mdUrls)) {
                    if (MediaFile.isVideoFileType(mdUrls)) {
                        mLayoutAudio.setVisibility(View.GONE);
                        mLayoutMd.setVisibility(View.VISIBLE);

                        // A cached thumbnail is shown at once; otherwise a task starts unless one
                        // for the same URL is still pending on this ImageView.
                        BitmapDrawable bitmapDrawable = getBitmapDrawableFromMemoryCache(mdUrls);
                        if (bitmapDrawable != null) {
                            video_img.setImageDrawable(bitmapDrawable);
                        } else if (cancelPotentialTask(mdUrls, video_img)) {
                            DownLoadTask task = new DownLoadTask(video_img);
                            // The placeholder is the error picture wrapped with a weak link to the
                            // task; it stays on screen if no frame can be read.
                            AsyncDrawable downloadedDrawable = new AsyncDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.img_pic_error), task);
                            video_img.setImageDrawable(downloadedDrawable);
                            // execute runs the task on AsyncTask's default serial executor, so
                            // tasks queue one after another.
                            task.execute(mdUrls);
                        }
                    } else {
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
            // The nine-grid receives the full image URL list.
            mRvImage.setNineGridAdapter(imgs);
        }
    }


    /**
     * Dispatches on the clicked view's id, one branch per bound view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_commont) {
            String text = mEdCommont.getText().toString();
            // An empty input shows a toast and sends nothing; the text is not trimmed here, so an
            // input of only spaces is sent.
            if (TextUtils.isEmpty(text)) {
                showToast(R.string.input_commont_content);
                return;
            }
            // Top-level comment: position 0, type "1" and an empty JSON target. The mark is "red"
            // for a teacher and "blue" otherwise, and the adapter later reads it to pick the badge
            // and the profile route; on success onIdeaChatMsgSuccessView reloads the details.
            mWorkInfoPresenter.IdeaChatMsg(null, 0, selectId, text, "", "1", LoginUserInfo.getInstance().getUseName(),
                    LoginUserInfo.getInstance().getUserId(), new JSONObject(),
                    getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue",
                    getIntent().getBooleanExtra("IS_TEACHER", false));

        } else if (v.getId() == R.id.layout_collection) {
            // The server's response action, "add" or "del", sets the label color in
            // onCollecSuccessView.
            mWorkInfoPresenter.collectMsg("1", selectId, authorId);
        } else if (v.getId() == R.id.img_info) {
            // Opens the video dialog only once a media URL has been loaded, passing that URL as
            // the video id.
            if (!TextUtils.isEmpty(mdUrls)) {
                showPlayerDialog(mdUrls);
            }
        } else if (v.getId() == R.id.layout_audio) {
            Log.e("sssss", mdUrls + "");
            // Releases the enclosure player first, so the work's audio and an enclosure never play
            // at once.
            onPlayStopTwo();
            if (!TextUtils.isEmpty(mdUrls)) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                } else {
                    // The first tap creates and prepares the player, which starts once ready. Later
                    // taps only toggle pause and resume.
                    playSound(mdUrls);
                }
            }
        } else if (v.getId() == R.id.tv_delect) {
            // Asks for confirmation; the delete request goes out only from the positive button,
            // and the type 1 sent here comes back in onDelSuccess.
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

    /**
     * Hands the deleted id and type back to the caller as RESULT_OK, then leaves through back
     * navigation.
     */
    @Override
    public void onDelSuccess(String id, int select_type) {
        showToast("删除成功");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("select_id", id);
        intent.putExtra("select_type", select_type);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Player for the work's own audio; null before the first tap and after an error, a failed
     * setup or onPlayStop.
     */
    MediaPlayer mediaPlayer;

    /**
     * 播放音频文件
     */
    public void playSound(String url) {
        try {
            // onClick calls this only while the field is null, so in that path a new player is
            // always built here.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // Stream type, data source and listeners are all set before prepareAsync, since
            // MediaPlayer accepts a data source only before preparing.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // An error releases the player and clears the field, so the next tap builds a fresh
            // one; returning false marks the error as not handled.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 释放资源
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });
            // Prepared in the background; playback starts once the source is ready. A failure
            // releases the player and clears the field.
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

    /**
     * Player for teacher enclosures, kept apart from the work's own audio player.
     */
    MediaPlayer mediaPlayerTwo;
    /**
     * URL last loaded into mediaPlayerTwo; onItemVideoClick compares a tapped URL against it to
     * choose between resuming and reloading.
     */
    private String mediaPlayerTwoUrl;

    /**
     * Same setup as playSound for the enclosure player; onItemVideoClick records mediaPlayerTwoUrl
     * before calling this.
     */
    public void playSoundTwo(String url) {
        try {
            if (mediaPlayerTwo == null) {
                mediaPlayerTwo = new MediaPlayer();
            }

            mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerTwo.setDataSource(url);
            mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 释放资源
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
     * 视频播放
     */
    private void showPlayerDialog(String videoId) {
        // Builds a new dialog on each call. The transaction path uses commitAllowingStateLoss,
        // which does not throw if the activity state has already been saved, and show is used only
        // for an instance that reports it is already added.
        FragmentManager fragmentManager = getSupportFragmentManager();
        VideoPlaybackDialog dialog = new VideoPlaybackDialog(this, videoId);
        if (!dialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, dialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            dialog.show(fragmentManager, dialog.getClass().getName());
        }
    }


    /**
     * This screen offers no like action, so the callback does nothing.
     */
    @Override
    public void onLikeSuccessView(OperationSueecssModel models, int position) {

    }

    /**
     * Action "add" shows a toast and the highlight color, "del" a toast and gray; any other action
     * changes nothing.
     */
    @Override
    public void onCollecSuccessView(OperationSueecssModel models) {
        if (models.getAction().equals("add")) {
            showToast(getString(R.string.collection_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else if (models.getAction().equals("del")) {
            showToast(getString(R.string.collection_no_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }
    }

    /**
     * Clears the input and reloads the details so the new comment and the counts appear; the
     * position argument is not used here.
     */
    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        mEdCommont.getText().clear();
        mWorkInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"), getIntent().getBooleanExtra("IS_TEACHER", false));
        showToast(getString(R.string.comment_success));
    }

    /**
     * The list callbacks of the shared contract are not used on this screen.
     */
    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> models, boolean isFirstPage, int totalSize) {

    }

    /**
     * Left empty for the same reason as the list success callback.
     */
    @Override
    public void onListStuWorkserrorView(boolean isFirstPage, String err) {

    }

    /**
     * Tapping clip A plays it, tapping A again pauses it, a third tap resumes it, and tapping clip
     * B releases A and loads B.
     */
    @Override
    public void onItemVideoClick(View view, String url) {
        Log.e("sssss", url + "");
        if (!TextUtils.isEmpty(url)) {
            onPlayStop();
            // A different enclosure releases the current player, so the tapped clip is loaded.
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
                mediaPlayerTwoUrl = url;
                playSoundTwo(url);
            }
        }
    }

    /**
     * A video enclosure opens the same playback dialog used for the work's own video.
     */
    @Override
    public void onItemPlayClick(String s) {
        showPlayerDialog(s);
    }

    /**
     * Inner class so each row can read the activity's intent and context for navigation.
     */
    public class CommentListAdapter extends BaseQuickAdapter<MsgListTopicModel, BaseViewHolder> {

        public CommentListAdapter() {
            super(R.layout.item_comment_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgListTopicModel model) {
            UserHeadView mIvHeadPortrait = helper.getView(R.id.iv_head_portrait);
            // A "red" mark routes the portrait tap to the lecturer page with is_teacher; any other
            // mark routes to the personal center with empId.
            helper.getView(R.id.layout_portrait).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getMark().equals("red")) {
                        ARouter.getInstance().build("/student/lecturer/demeanor").withString("select_id", model.getAuthorId()).withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false)).navigation(context);
                    } else {
                        ARouter.getInstance().build("/person/center").withString("empId", model.getAuthorId()).navigation(context);
                    }

                }
            });

            mIvHeadPortrait.setHead(model.getAuthorName(), 12.0F, model.getAuthorAvatar());
            // Null names become empty strings so the span offsets below can take their lengths.
            String authorName = model.getAuthorName() == null ? "" : model.getAuthorName();
            String nickName = model.getReplyTo() == null || model.getReplyTo().getAuthorName() == null ? "" : model.getReplyTo().getAuthorName();

            TextView mTvName = helper.getView(R.id.tv_name);
            // A red mark gets the badge in front; an empty nickName means a top-level comment,
            // otherwise the row is a reply.
            if (model.getMark().equals("red")) {
                if (TextUtils.isEmpty(nickName)) {
                    String contentText1 = authorName + ": ";
                    // The badge text is four characters (space, two characters, space), so offsets
                    // 0 to 4 are the badge and the name starts at 4.
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(" 老师 ");
                    ForegroundColorSpan foreground1 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    // EXCLUSIVE_INCLUSIVE lets this white span grow over text appended later; the
                    // gray span set after the append, over the same characters, is the one that
                    // shows there.
                    builder1.setSpan(foreground1, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //背景色
                    BackgroundColorSpan background = new BackgroundColorSpan(Color.parseColor("#F5A623"));
                    // EXCLUSIVE_EXCLUSIVE keeps the orange background on the four badge characters
                    // only, even after more text is appended.
                    builder1.setSpan(background, 0, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder1.append(contentText1);
                    ForegroundColorSpan foreground = new ForegroundColorSpan(Color.parseColor("#FF909399"));
                    builder1.setSpan(foreground, 4, builder1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //设置文本点击事件

                    ClickableSpan publishTimeClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ARouter.getInstance().build("/student/lecturer/demeanor").withString("select_id", model.getAuthorId()).withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false)).navigation(context);
                        }

                        // Leaves out the super call, so the link gets neither underline nor link
                        // color; its color comes from the foreground spans.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);   // 去掉下划线
                        }
                    };
                    // Covers the name and ": ": with the name "Li", contentText1 is "Li: " (4
                    // characters), the builder is 8 long and the clickable span runs 4 to 8.
                    builder1.setSpan(publishTimeClickSpan, 4, contentText1.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                    mTvName.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvName.setText(builder1);
                } else {
                    // The reply word comes from the app's string resources, so its length depends
                    // on the resource.
                    String reply = BaseApplication.getInstance().getString(R.string.reply);

                    String contentText = nickName + ": ";
                    SpannableStringBuilder builder = new SpannableStringBuilder(" 老师 ");
                    ForegroundColorSpan foreground = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    builder.setSpan(foreground, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //背景色
                    BackgroundColorSpan background = new BackgroundColorSpan(Color.parseColor("#F5A623"));
                    builder.setSpan(background, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The author follows the badge; the reply word and then the nickname with ": "
                    // are appended after it.
                    builder.append(authorName);
                    ForegroundColorSpan foreground1 = new ForegroundColorSpan(Color.parseColor("#FF9DA7AC"));
                    builder.setSpan(foreground1, 4, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    ClickableSpan publishTimeClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ARouter.getInstance().build("/student/lecturer/demeanor").withString("select_id", model.getAuthorId()).withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false)).navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);   // 去掉下划线
                        }
                    };
                    // Clickable on the author name only: with "Li" the span runs 4 to 6.
                    builder.setSpan(publishTimeClickSpan, 4, authorName.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    builder.append(reply);
                    ForegroundColorSpan foreground2 = new ForegroundColorSpan(Color.parseColor("#FF9DA7AC"));
                    // Starts after the badge and author, at 6 for "Li", and grows with each append
                    // because it is EXCLUSIVE_INCLUSIVE.
                    builder.setSpan(foreground2, authorName.length() + 4, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    builder.append(contentText);
                    ForegroundColorSpan foreground3 = new ForegroundColorSpan(Color.parseColor("#FF9DA7AC"));
                    // Starts after the badge, the author and the reply word: with "Li" and a reply
                    // word of length r, the nickname part begins at 6 + r.
                    builder.setSpan(foreground3, 4 + authorName.length() + reply.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                    mTvName.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvName.setText(builder);
                }

            } else {
                // Rows without a red mark get no badge: "name: " for a top-level comment, "name +
                // reply word + nickname: " for a reply.
                String contentText = TextUtils.isEmpty(nickName) ? (authorName + ": ") : (authorName + BaseApplication.getInstance().getString(R.string.reply) + nickName + ": ");


                SpannableStringBuilder builder = new SpannableStringBuilder(contentText);//这里输入需要显示的内容
                if (TextUtils.isEmpty(nickName)) {

                    // With "Li" the text is "Li: ", the color covers 0 to 3 ("Li:") and the link
                    // covers 0 to 2.
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), 0, authorName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //设置文本点击事件

                    ClickableSpan publishTimeClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ARouter.getInstance().build("/person/center").withString("empId", model.getAuthorId()).navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);   // 去掉下划线
                        }
                    };
                    builder.setSpan(publishTimeClickSpan, 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    //设置文本点击事件
                    ClickableSpan publishTimeClickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            ARouter.getInstance().build("/person/center").withString("empId", model.getAuthorId()).navigation(context);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);   // 去掉下划线
                        }
                    };
                    builder.setSpan(publishTimeClickSpan, 0, authorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // These offsets treat the reply word as two characters: with "Li" and nickname
                    // "Wang", the gray span is 2 to 4 and the next span 4 to 9 covers "Wang" and
                    // the colon.
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9da7ac)), authorName.length(), authorName.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), authorName.length() + 2, authorName.length() + 2 + nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }
                mTvName.setMovementMethod(LinkMovementMethod.getInstance());
                mTvName.setText(builder);
            }

            // Counts are turned into strings with + "" before being set.
            helper.setText(R.id.tv_content, model.getContent());
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getGmtCreate(), "yyyy/MM/dd HH:mm") + "");
            helper.setText(R.id.tv_week_comment, model.getCommentCnt() + "");
            helper.setText(R.id.tv_week_like, model.getLikeCnt() + "");
            TextView textView = helper.getView(R.id.tv_week_comment);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition counts the header row, so the first comment is position 1;
                    // that position goes to the presenter with the reply.
                    showPopupcomment(helper.getLayoutPosition(), model);
                }
            });
        }
    }

    private void showPopupcomment(int position, MsgListTopicModel model) {
        // Built once and reused; the translucent no-title theme lets the empty area above the
        // input show the screen beneath.
        if (dialog == null) dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);
        // The content view is replaced on every call, so the send listener always holds the
        // current position and model.
        dialog.setContentView(view);

        View view_empty = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);

        // Screen height minus twice the status bar height: a 1920-pixel screen with a 60-pixel
        // status bar gives 1800; a result of 0 falls back to WRAP_CONTENT.
        int height5 = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height5 == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height5);

        view_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before dismissing, so the keyboard does not stay up over the
                // screen.
                HideSoftInput(view);
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conentStr = inputComment.getText().toString().trim();
                // The input is trimmed first, so a blank or spaces-only reply shows the toast and
                // sends nothing.
                if (conentStr == null || "".equals(conentStr)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }

                // Identifies the comment being answered by message id, author name and author id;
                // if a put throws, the request still goes out with whatever was added.
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("msgId", model.getId());
                    jsonObject.put("authorName", model.getAuthorName());
                    jsonObject.put("aid", model.getAuthorId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reply request with type "2", the row position and the reply target; the mark
                // follows the same teacher rule as top-level comments.
                mWorkInfoPresenter.IdeaChatMsg(null, position, selectId, conentStr, "", "2",
                        LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), jsonObject
                        , getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue", getIntent().getBooleanExtra("IS_TEACHER", false));

                // Dismissed right after sending; the list refreshes only when the presenter
                // reports success.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Synchronized because doInBackground calls it on a worker thread while the UI thread reads
     * the map; the first drawable stored for a URL is kept.
     */
    private synchronized void addBitmapDrawableToMemoryCache(String url, BitmapDrawable bitmapDrawable) {
        if (getBitmapDrawableFromMemoryCache(url) == null) {
            mMemoryCache.put(url, bitmapDrawable);
        }
    }

    /**
     * Returns null for a URL that has not been cached yet.
     */
    private synchronized BitmapDrawable getBitmapDrawableFromMemoryCache(String url) {
        BitmapDrawable bitmapDrawable = mMemoryCache.get(url);
        return bitmapDrawable;
    }


    /**
     * Reads the first video frame off the UI thread and shows it in the given ImageView in place
     * of the placeholder.
     */
    class DownLoadTask extends AsyncTask<String, Void, BitmapDrawable> {
        private ImageView mImageView;
        String url;

        public DownLoadTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected BitmapDrawable doInBackground(String... params) {

            // Set as the task starts. cancelPotentialTask reads it to tell whether a pending task
            // serves the same URL. It is null before then and cleared again when no frame is read.
            url = params[0];
            // 提供一个MediaMetadataRetriever的实例
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            Bitmap bitmapT = null;
            try {
                try {
                    // A failure to open the source is logged, and no frame read is tried; the
                    // finally block still runs.
                    retriever.setDataSource(url, new HashMap<String, String>());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }

                // 取得视频的第一帧
                bitmapT = retriever.getFrameAtTime();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on every path, including the early return; an IOException
                // from release is ignored.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }

            // A failed read is not cached, and the placeholder stays.
            if (bitmapT == null) {
                return null;
            }
            // The drawable is cached before returning, so a later load of the same URL skips the
            // download.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmapT);
            addBitmapDrawableToMemoryCache(url, drawable);
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmap) {
            super.onPostExecute(bitmap);
            // Showing the frame replaces the AsyncDrawable, after which getDownLoadTask no longer
            // finds this task for the view.
            if (mImageView != null && bitmap != null) {
                mImageView.setImageDrawable(bitmap);
            }
            if (bitmap == null) {
                // Nothing is cached and the placeholder stays, so a later call may try again.
                url = null;
            }
        }
    }

    /**
     * Placeholder that carries a weak link to its task, so the drawable held by the ImageView does
     * not by itself keep the task reachable.
     */
    class AsyncDrawable extends BitmapDrawable {
        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, DownLoadTask downLoadTask) {
            super(res, bitmap);
            this.downLoadTaskWeakReference = new WeakReference<>(downLoadTask);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }

    /**
     * Returns true when a new task may start. A pending task for a different URL, or one that has
     * not yet recorded its URL or read no frame, is cancelled with interruption. A pending task for
     * the same URL returns false so the same download is not started twice.
     */
    private boolean cancelPotentialTask(String url, ImageView imageView) {
        // Per AsyncTask, a cancelled task runs onCancelled instead of onPostExecute, so its result
        // never reaches the ImageView.
        DownLoadTask downLoadTask = getDownLoadTask(imageView);

        if (downLoadTask != null) {
            String bitmpUrl = downLoadTask.url;
            if (bitmpUrl == null || !bitmpUrl.equals(url)) {
                downLoadTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a task only while the ImageView shows an AsyncDrawable; after a frame is shown, or
     * once the weak link is cleared, it returns null.
     */
    private DownLoadTask getDownLoadTask(ImageView video_img) {
        if (video_img != null) {
            Drawable drawable = video_img.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable downLoadTask = (AsyncDrawable) drawable;
                return downLoadTask.getDownLoadTaskFromAsyncDrawable();
            }
        }
        return null;
    }

    /**
     * Stops whichever player is playing and releases both before super.onDestroy; the fields are
     * left set because the activity is ending.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

        if (mediaPlayerTwo != null) {
            if (mediaPlayerTwo.isPlaying()) {
                mediaPlayerTwo.stop();
            }
            mediaPlayerTwo.release();
        }
        super.onDestroy();
    }

    /**
     * Only pauses, so the players stay prepared and the next tap in onClick or onItemVideoClick
     * resumes from the same point.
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
     * Stops, releases and clears the work's audio player, so the next tap prepares it again from
     * the start; called before enclosure playback.
     */
    private void onPlayStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Same for the enclosure player; also used when a different enclosure URL is tapped and before
     * the work's own audio plays.
     */
    private void onPlayStopTwo() {
        if (mediaPlayerTwo != null) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        }
    }
}
