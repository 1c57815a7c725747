/*
 * Shows the details of one homework for a student: the assignment, the student's submission and
 * the teacher's review. The assignment comes from the serializable intent extra and is drawn right
 * away in initView. The submission and review arrive later through onHomeworkDetaiSuccessView,
 * after initView asks HomeworkDetailsPresenter for them by id. Each of the three sections is a
 * RecyclerView with its own HomeworkDetailsListAdapter. Taps in each list are routed by
 * audioListener: audio plays in one of three MediaPlayer slots ("ONE" for the assignment, "TWO"
 * for the submission, "THERE" for the review), video opens a VideoPlaybackDialog, and images open
 * PreviewImageActivity. Each slot has its own player, timer and tapped row views, and onPause and
 * onDestroy cancel the timers and release the players.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.adapter.HomeworkDetailsListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.HomeworkDetailsPresenter;
import com.sollenia.art.exam.contact.present.contacts.HomeworkDetailsContact;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.HomeworkInfoModel;
import com.sollenia.art.exam.model.StuHomeworkDetailsModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * View side of HomeworkDetailsContact: the presenter built in initView holds this activity and
 * hands the fetched details back through onHomeworkDetaiSuccessView.
 */
public class HomeWorkDetailsActivity extends ToolbarActivity implements HomeworkDetailsContact.View {
    private TextView mTvTitle;
    private TextView mTvNum;
    private TextView mTvTime;
    /**
     * List of the assignment's own material: images in a 3-column grid, or md entries in one
     * column.
     */
    private RecyclerView mImgView;
    /**
     * Adapter for the assignment list; its clicks use slot "ONE" and questionListUrl.
     */
    private HomeworkDetailsListAdapter mHomeworkDetailsListAdapter;


    private TextView mTvStuName;
    private TextView mTvJoinTime;
    /**
     * List of the student's submitted material, filled by onHomeworkDetaiSuccessView.
     */
    private RecyclerView mImgStuView;
    private UserHeadView mIvHeadPortrait;
    private TextView mTvScore;
    private TextView mTvComment;
    /**
     * List of the teacher's review enclosures (images, audios or videos), filled by
     * onHomeworkDetaiSuccessView.
     */
    private RecyclerView mImgTeacView;
    /**
     * Adapter for the review list; its clicks use slot "THERE" and reviewListUrl.
     */
    private HomeworkDetailsListAdapter mHomeworkTypeListTwoAdapter2;

    private HomeworkDetailsPresenter mHomeworkDetailsPresenter;
    /**
     * Summary passed in by launch; supplies the title, description, deadline and assignment
     * material, and its title is reused by all three adapters.
     */
    private ClassHomeworkListModel.HomeworkSummaryModel homeworkPresentModel;

    /**
     * Image URLs of the assignment in adapter order, so the position from a preview tap indexes
     * the same picture here.
     */
    private ArrayList<String> questionListUrl = new ArrayList<>();
    /**
     * Image URLs of the student's submission, copied one by one from the response and used only
     * for image preview.
     */
    private ArrayList<String> workListUrl = new ArrayList<>();
    /**
     * Review image URLs for preview; in the non-JSON case it is replaced by the response's own
     * list rather than filled.
     */
    private ArrayList<String> reviewListUrl = new ArrayList<>();
    /**
     * Adapter for the student's submission list; clicks use slot "TWO".
     */
    private HomeworkDetailsListAdapter mHomeworkTypeListTwoAdapter;
    /**
     * Student's text answer; shown only when the response carries non-empty text.
     */
    private TextView tv_dec;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_job_details_student;
    }

    /**
     * Only entry point shown: "select_id" is later sent to the presenter and "select_model" must
     * be Serializable, because initView reads it back with getSerializableExtra.
     */
    public static void launch(Activity activity, String id, ClassHomeworkListModel.HomeworkSummaryModel homeworkSummaryModel) {
        Intent launcher = new Intent(activity, HomeWorkDetailsActivity.class);
        launcher.putExtra("select_id", id);
        launcher.putExtra("select_model", homeworkSummaryModel);
        activity.startActivity(launcher);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires the extra put by launch; with it absent this is null and the getTitle call two
        // lines down throws.
        homeworkPresentModel = (ClassHomeworkListModel.HomeworkSummaryModel) getIntent().getSerializableExtra("select_model");
        mHomeworkDetailsPresenter = new HomeworkDetailsPresenter(this);
        setTitle(homeworkPresentModel.getTitle());
        mTvTitle = findViewById(R.id.tv_title);
        mTvNum = findViewById(R.id.tv_num);
        mTvTime = findViewById(R.id.tv_time);
        mImgView = findViewById(R.id.img_view);
        // Nested scrolling is turned off on each list so it moves with its parent container
        // instead of scrolling by itself.
        mImgView.setNestedScrollingEnabled(false);
        mHomeworkDetailsListAdapter = new HomeworkDetailsListAdapter();
        mHomeworkDetailsListAdapter.setTitle(homeworkPresentModel.getTitle());

        mTvStuName = findViewById(R.id.tv_stu_name);
        mTvJoinTime = findViewById(R.id.tv_join_time);
        tv_dec = findViewById(R.id.tv_dec);
        mImgStuView = findViewById(R.id.img_stu_view);
        mImgStuView.setNestedScrollingEnabled(false);

        mIvHeadPortrait = findViewById(R.id.iv_head_portrait);
        mTvScore = findViewById(R.id.tv_score);
        mTvComment = findViewById(R.id.tv_comment);
        mImgTeacView = findViewById(R.id.img_teac_view);
        mImgTeacView.setNestedScrollingEnabled(false);
        mHomeworkTypeListTwoAdapter2 = new HomeworkDetailsListAdapter();
        // Starts the fetch of the student's submission and review. The response handler uses
        // mHomeworkTypeListTwoAdapter, created on the next line, and the listeners set by
        // audioListener at the end of this method, so it must run after initView returns.
        mHomeworkDetailsPresenter.getHomeworkDetaiContent(getIntent().getStringExtra("select_id"));
        mHomeworkTypeListTwoAdapter = new HomeworkDetailsListAdapter();
        mHomeworkTypeListTwoAdapter.setTitle(homeworkPresentModel.getTitle());
        mTvTitle.setText(homeworkPresentModel.getDesc());
        // The count field is not used on this screen.
        mTvNum.setVisibility(View.GONE);
        // Deadline in milliseconds, formatted with the pattern "yyyy/MM/dd HH:mm" and followed by
        // a fixed suffix.
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(homeworkPresentModel.getLastJoinedTime(), "yyyy/MM/dd HH:mm") + "截止");
        // Images win over md: with any images, the list becomes a 3-column grid, so 5 images lay
        // out as rows of 3 and 2. Only when there are no images are md entries shown in one
        // column. With neither, the adapter gets no data and the list stays empty.
        if (!ListUtils.isEmpty(homeworkPresentModel.getImg()) && homeworkPresentModel.getImg().size() > 0) {
            mImgView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));

            for (int i = 0; i < homeworkPresentModel.getImg().size(); i++) {
                questionListUrl.add(homeworkPresentModel.getImg().get(i).getUrl());
            }
            mHomeworkDetailsListAdapter.setNewData(questionListUrl);
        } else if (!ListUtils.isEmpty(homeworkPresentModel.getMd()) && homeworkPresentModel.getMd().size() > 0) {
            mImgView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            List<String> mdList = new ArrayList<>();
            // The first md entry may be a JSON array string holding every entry. For example, a
            // first entry of ["a","b"] becomes the two items a and b, and any later entries are
            // ignored. Otherwise the model's list is used as it is.
            if (StringUtils.isJSONArrayJson(homeworkPresentModel.getMd().get(0))) {
                JSONArray arr1;
                try {
                    arr1 = new JSONArray(homeworkPresentModel.getMd().get(0));
                    for (int i = 0; i < arr1.length(); i++) {
                        mdList.add(arr1.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                mdList = homeworkPresentModel.getMd();
            }

            mHomeworkDetailsListAdapter.setNewData(mdList);
        }
        // The adapter is attached even when no data was set, so the click listeners added next
        // still have a target.
        mImgView.setAdapter(mHomeworkDetailsListAdapter);
        // Must run after all three adapters exist, because it registers a listener on each of
        // them.
        audioListener();
    }

    @Override
    public void onHomeworkDetaiSuccessView(StuHomeworkDetailsModel stuHomeworkDetailsModel) {
        mTvStuName.setText(stuHomeworkDetailsModel.getStudent().getName());
        mTvJoinTime.setText(JodaTimeUtils.formatMillsecondsTime(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getSubmitTime(), "yyyy/MM/dd HH:mm") + "加入班级");


        // Draws the avatar from the student's name and avatar URL, with a size argument of 12.
        mIvHeadPortrait.setHead(stuHomeworkDetailsModel.getStudent().getName(), 12, stuHomeworkDetailsModel.getStudent().getAvatar());
        // The score is turned into text by string concatenation, so it shows exactly as the model
        // holds it.
        mTvScore.setText(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getScore() + "");
        // A null or empty comment shows as blank text instead of the string "null".
        if (StringUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getComment()) || stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getComment() == null) {
            mTvComment.setText("");
        } else {
            mTvComment.setText(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getComment() + "");
        }

        mHomeworkTypeListTwoAdapter2.setTitle(homeworkPresentModel.getTitle());
        // The submission is drawn only when answerCell, answer and sub are all non-null. Otherwise
        // the student list gets no adapter and tv_dec keeps its layout state.
        if (stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell() != null) {
            if (stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer() != null && stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub() != null) {
                // Images take priority over md entries, as in the assignment list. The images are
                // also copied into workListUrl for preview, while the adapter receives the
                // response's list directly.
                if (!ListUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getImgs()) && stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getImgs().size() > 0) {
                    mImgStuView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                    for (int i = 0; i < stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getImgs().size(); i++) {
                        workListUrl.add(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getImgs().get(i));
                    }
                    mHomeworkTypeListTwoAdapter.setNewData(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getImgs());
                } else if (!ListUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getMds()) && stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getMds().size() > 0) {
                    mImgStuView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));

                    mHomeworkTypeListTwoAdapter.setNewData(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getMds());
                }
                // Text answer, independent of which media branch ran; an empty or null text hides
                // the view.
                if (!TextUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getText())) {
                    tv_dec.setVisibility(View.VISIBLE);
                    tv_dec.setText(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getAnswerCell().getAnswer().getSub().getText());
                } else {
                    tv_dec.setVisibility(View.GONE);
                }
                mImgStuView.setAdapter(mHomeworkTypeListTwoAdapter);
            }
        }

        // The first non-empty kind wins, in the order images, audios, videos. Every branch unwraps
        // a JSON-array first entry in the same way as the assignment's md list.
        if (stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures() != null) {
            if (!ListUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getImgs()) && stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getImgs().size() > 0) {
                mImgTeacView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                // JSON case: each string inside the first entry is appended to reviewListUrl, so
                // preview positions match the adapter.
                if (StringUtils.isJSONArrayJson(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getImgs().get(0))) {
                    JSONArray arr1;
                    try {
                        arr1 = new JSONArray(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getImgs().get(0));
                        for (int i = 0; i < arr1.length(); i++) {
                            String url = arr1.getString(i);
                            reviewListUrl.add(url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    for (int i = 0; i < stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getImgs().size(); i++) {
                        // The cast needs the response to hold an ArrayList at runtime, or a
                        // ClassCastException is thrown.
                        reviewListUrl = (ArrayList<String>) stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getImgs();
                    }
                }
                mHomeworkTypeListTwoAdapter2.setNewData(reviewListUrl);
            } else if (!ListUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getAudios()) && stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getAudios().size() > 0) {
                mImgTeacView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
                List<String> audiosList = new ArrayList<>();
                if (StringUtils.isJSONArrayJson(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getAudios().get(0))) {
                    JSONArray arr1;
                    try {
                        arr1 = new JSONArray(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getAudios().get(0));
                        for (int i = 0; i < arr1.length(); i++) {
                            audiosList.add(arr1.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    audiosList = stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getAudios();
                }
                mHomeworkTypeListTwoAdapter2.setNewData(audiosList);
            } else if (!ListUtils.isEmpty(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getVedios()) && stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getVedios().size() > 0) {
                mImgTeacView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
                List<String> vediosList = new ArrayList<>();
                if (StringUtils.isJSONArrayJson(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getVedios().get(0))) {
                    JSONArray arr1;
                    try {
                        arr1 = new JSONArray(stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getVedios().get(0));
                        for (int i = 0; i < arr1.length(); i++) {
                            vediosList.add(arr1.getString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    vediosList = stuHomeworkDetailsModel.getMusicHomeworkCntDto().getHomeworkPresent().getEnclosures().getVedios();
                }
                mHomeworkTypeListTwoAdapter2.setNewData(vediosList);
            }
            // The review adapter is attached only when enclosures exist, so with null enclosures
            // the review list stays without an adapter.
            mImgTeacView.setAdapter(mHomeworkTypeListTwoAdapter2);
        }
    }

    /**
     * Row views of the item last tapped in the assignment list. Slot "ONE" callbacks and
     * onAudioOneSeond change this row's icon, progress bar and label.
     */
    ImageView imgStatusOne;
    ProgressBar progressBarOne;
    TextView tvNameOne;
    /**
     * Row views of the item last tapped in the submission list, used by slot "TWO".
     */
    ImageView imgStatusTwo;
    ProgressBar progressBarTwo;
    TextView tvNameTwo;
    /**
     * Row views of the item last tapped in the review list, used by slot "THERE".
     */
    ImageView imgStatusThere;
    ProgressBar progressBarThere;
    TextView tvNameThere;
    /**
     * Registers one listener per adapter. In each listener, onItemVideoClick plays audio in that
     * list's slot, onItemPlayClick opens the video dialog, and onItemPrviewClick opens the image
     * preview with that list's URLs.
     */
    private void audioListener() {
        mHomeworkDetailsListAdapter.setOnItemClickListener(new HomeworkDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemVideoClick(View v, String model, ImageView imgStatus, ProgressBar progressBar, TextView tvName) {
                // The row views are stored first, because the playback callbacks and the toggle
                // read them from these fields.
                imgStatusOne = imgStatus;
                progressBarOne = progressBar;
                tvNameOne = tvName;
                // Pausing the other two slots leaves this list's clip as the only one playing.
                onAudioTwoSuspend();
                onAudioThereSuspend();
                // A non-null player means a clip from this list is already loaded, so the tap
                // toggles pause or play instead of loading model.
                if (mediaPlayer != null) {
                    onAudioOneSeond();
                } else {
                    // A new clip shows the playing icon and the progress bar in place of the name
                    // until completion or error puts them back.
                    playSound(model,"ONE");
                    imgStatusOne.setImageResource(R.drawable.icon_play_status);
                    progressBarOne.setVisibility(View.VISIBLE);
                    tvNameOne.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemPlayClick(String v) {
                showPlayerDialog(mImgView, v);
            }

            @Override
            public void onItemPrviewClick(int pos) {
                // pos indexes questionListUrl, which holds the same images in the same order as
                // the adapter.
                PreviewImageActivity.launch(context, questionListUrl, false, pos);
            }
        });
        mHomeworkTypeListTwoAdapter.setOnItemClickListener(new HomeworkDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemVideoClick(View v, String model, ImageView imgStatus, ProgressBar progressBar, TextView tvName) {
                imgStatusTwo = imgStatus;
                progressBarTwo = progressBar;
                tvNameTwo = tvName;
                // Same flow as the assignment listener, but on slot "TWO"; slots "ONE" and "THERE"
                // are paused first.
                onAudioOneSuspend();
                onAudioThereSuspend();
                if (mediaPlayerTwo != null) {
                    onAudioTwoSeond();
                } else {
                    playSound(model,"TWO");
                    imgStatusTwo.setImageResource(R.drawable.icon_play_status);
                    progressBarTwo.setVisibility(View.VISIBLE);
                    tvNameTwo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemPlayClick(String v) {
                showPlayerDialog(mImgView, v);
            }

            @Override
            public void onItemPrviewClick(int pos) {

                // Preview uses workListUrl, the copy of the submitted images made in
                // onHomeworkDetaiSuccessView.
                PreviewImageActivity.launch(context, workListUrl, false, pos);
            }
        });
        mHomeworkTypeListTwoAdapter2.setOnItemClickListener(new HomeworkDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemVideoClick(View v, String model, ImageView imgStatus, ProgressBar progressBar, TextView tvName) {
                imgStatusThere = imgStatus;
                progressBarThere = progressBar;
                tvNameThere = tvName;
                // Same flow on slot "THERE"; slots "TWO" and "ONE" are paused first.
                onAudioTwoSuspend();
                onAudioOneSuspend();
                if (mediaPlayerThere != null) {
                    onAudioThereSeond();
                } else {
                    playSound(model,"THERE");
                    imgStatusThere.setImageResource(R.drawable.icon_play_status);
                    progressBarThere.setVisibility(View.VISIBLE);
                    tvNameThere.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemPlayClick(String v) {
                showPlayerDialog(mImgView, v);
            }

            @Override
            public void onItemPrviewClick(int pos) {
                // Preview uses reviewListUrl, which lines up with the review adapter's images.
                PreviewImageActivity.launch(context, reviewListUrl, false, pos);
            }
        });
    }

    /**
     * 播放视频
     */
    private void showPlayerDialog(View view, String url) {
        // A new dialog is built for every call and committed with commitAllowingStateLoss, which
        // still commits if the activity has already saved its state.
        FragmentManager fm = getSupportFragmentManager();
        VideoPlaybackDialog mediaPlayerDialog = new VideoPlaybackDialog(this, url);
        if (!mediaPlayerDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(mediaPlayerDialog, mediaPlayerDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mediaPlayerDialog.show(fm, mediaPlayerDialog.getClass().getName());
        }
    }

    //====音频===================
    MediaPlayer mediaPlayer;
    /**
     * One player per list; null means no clip is loaded for that list and the next tap builds a
     * new one.
     */
    MediaPlayer mediaPlayerTwo;
    MediaPlayer mediaPlayerThere;
    /**
     * Each slot's timer moves its progress bar every 10 ms. It is cancelled on completion, onPause
     * and onDestroy, and since a cancelled Timer cannot be rescheduled, onPrepared creates a fresh
     * one each time.
     */
    private Timer mTimer;
    private Timer mTimerTwo;
    private Timer mTimerThere;
    private TimerTask mTimerTask;
    private TimerTask mTimerTaskTwo;
    private TimerTask mTimerTaskThere;
    /**
     * type picks which player field is built: "ONE", "TWO" or "THERE". Any other value does
     * nothing. IOException from setDataSource and IllegalStateException are printed, not passed
     * on, and the player of that type is released.
     */
    private void playSound(String path,String type)  {
        try {
            // type must not be null; the click listeners always pass one of the three constants.
            if(type.equals("ONE")){
                if(mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // May throw IOException, which is handled by the catch at the end, where the
                    // half-built player is released.
                    mediaPlayer.setDataSource(path);
                    // Playback starts only once async preparation ends. The bar's max is set to
                    // the duration in milliseconds, so a 30000 ms clip gives max 30000 and the bar
                    // is moved to the current position about 100 times a second.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            progressBarOne.setMax(mediaPlayer.getDuration());
                            mTimer = new Timer();
                            mTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    // The task runs on the timer's own thread and rereads the
                                    // field on every tick, because completion, error or onPause
                                    // may have released and nulled the player. An exception from a
                                    // player in a bad state is printed and the next tick tries
                                    // again.
                                    if (mediaPlayer != null) {
                                        try {
                                            progressBarOne.setProgress(mediaPlayer.getCurrentPosition());
                                        }catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            mTimer.schedule(mTimerTask, 0, 10);
                        }
                    });
                               // Releases the player and resets the row. Returning false makes
                               // MediaPlayer also call the completion listener, which then finds
                               // the field null, cancels the timer and resets the row again.
                               mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if(mediaPlayer!=null)
                            {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                          imgStatusOne.setImageResource(R.drawable.ico_yinpin);
                            progressBarOne.setProgress(0);
                            progressBarOne.setVisibility(View.GONE);
                            tvNameOne.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                               // The timer is cancelled before the release, so no tick reads a
                               // released player. Nulling the field makes the next tap in this
                               // list load a fresh clip.
                               mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer player) {
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            if (mediaPlayer!=null){
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            imgStatusOne.setImageResource(R.drawable.ico_yinpin);
                            progressBarOne.setProgress(0);
                            progressBarOne.setVisibility(View.GONE);
                            tvNameOne.setVisibility(View.VISIBLE);
                        }

                    });
                               // Returns at once; start happens later in onPrepared.
                               mediaPlayer.prepareAsync();
                }else {
                    mediaPlayer.stop();
                    mediaPlayer.prepareAsync();
                    mediaPlayer = null;
                }
            }else if(type.equals("TWO")) {
                if(mediaPlayerTwo == null) {
                    // Slot "TWO" follows the same build, listener and preparation steps as slot
                    // "ONE", using the Two fields and the submission row views.
                    mediaPlayerTwo = new MediaPlayer();
                    mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayerTwo.setDataSource(path);
                    mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            progressBarTwo.setMax(mediaPlayer.getDuration());
                            mTimerTwo = new Timer();
                            mTimerTaskTwo = new TimerTask() {
                                @Override
                                public void run() {
                                    if (mediaPlayerTwo != null) {
                                        try {
                                            progressBarTwo.setProgress(mediaPlayerTwo.getCurrentPosition());
                                        }catch(Exception e) {
                                            Log.e("SSSSSS", "" + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            mTimerTwo.schedule(mTimerTaskTwo, 0, 10);
                        }
                    });
                    mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener(){

                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if(mediaPlayerTwo!=null)
                            {
                                mediaPlayerTwo.release();
                                mediaPlayerTwo = null;
                            }
                            imgStatusTwo.setImageResource(R.drawable.ico_yinpin);
                            progressBarTwo.setProgress(0);
                            progressBarTwo.setVisibility(View.GONE);
                            tvNameTwo.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                    mediaPlayerTwo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (mTimerTwo != null) {
                                mTimerTwo.cancel();
                            }
                            if (mediaPlayerTwo!=null){
                                mediaPlayerTwo.release();
                                mediaPlayerTwo = null;
                            }
                            imgStatusTwo.setImageResource(R.drawable.ico_yinpin);
                            progressBarTwo.setProgress(0);
                            progressBarTwo.setVisibility(View.GONE);
                            tvNameTwo.setVisibility(View.VISIBLE);
                        }

                    });
                    mediaPlayerTwo.prepareAsync();
                }else {
                    mediaPlayerTwo.stop();
                    mediaPlayerTwo.prepareAsync();
                    mediaPlayerTwo = null;
                }

            }else if(type.equals("THERE")) {
                if(mediaPlayerThere == null) {
                    // Slot "THERE" follows the same steps again, using the There fields and the
                    // review row views.
                    mediaPlayerThere = new MediaPlayer();
                    mediaPlayerThere.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayerThere.setDataSource(path);
                    mediaPlayerThere.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            progressBarThere.setMax(mediaPlayer.getDuration());
                            mTimerThere = new Timer();
                            mTimerTaskThere = new TimerTask() {
                                @Override
                                public void run() {
                                    if (mediaPlayerThere != null) {
                                        try {
                                            progressBarThere.setProgress(mediaPlayerThere.getCurrentPosition());
                                        }catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            mTimerThere.schedule(mTimerTaskThere, 0, 10);
                        }
                    });
                    mediaPlayerThere.setOnErrorListener(new MediaPlayer.OnErrorListener(){

                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if(mediaPlayerThere!=null)
                            {
                                mediaPlayerThere.release();
                                mediaPlayerThere = null;
                            }
                            imgStatusThere.setImageResource(R.drawable.ico_yinpin);
                            progressBarThere.setProgress(0);
                            progressBarThere.setVisibility(View.GONE);
                            tvNameThere.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                    mediaPlayerThere.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (mTimerThere != null) {
                                mTimerThere.cancel();
                            }
                            if (mediaPlayerThere!=null){
                                mediaPlayerThere.release();
                                mediaPlayerThere = null;
                            }
                            imgStatusThere.setImageResource(R.drawable.ico_yinpin);
                            progressBarThere.setProgress(0);
                            progressBarThere.setVisibility(View.GONE);
                            tvNameThere.setVisibility(View.VISIBLE);
                        }

                    });
                    mediaPlayerThere.prepareAsync();
                }else {
                    mediaPlayerThere.stop();
                    mediaPlayerThere.prepareAsync();
                    mediaPlayerThere = null;
                }

            }
        }catch (IllegalStateException e) {
            e.printStackTrace();
            releaseFailedPlayer(type);
        } catch (IOException e) {
            e.printStackTrace();
            releaseFailedPlayer(type);
        }
    }

    /**
     * Releases the player of type whose source failed to load, so the next tap builds a new one.
     */
    private void releaseFailedPlayer(String type) {
        if (type.equals("ONE") && mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        } else if (type.equals("TWO") && mediaPlayerTwo != null) {
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        } else if (type.equals("THERE") && mediaPlayerThere != null) {
            mediaPlayerThere.release();
            mediaPlayerThere = null;
        }
    }

    /**
     * Toggles slot "ONE": pause when playing, start otherwise. It expects a non-null player, which
     * its only caller checks first.
     */
    public void onAudioOneSeond(){
        if (mediaPlayer.isPlaying()) {
            imgStatusOne.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
        }else{
            imgStatusOne.setImageResource(R.drawable.icon_play_status);
            mediaPlayer.start();
        }
    }

    /**
     * Pauses slot "ONE" only when it is playing and keeps the player, so a later tap in that list
     * resumes from the same position.
     */
    public  void onAudioOneSuspend(){
        if ( mediaPlayer!=null && mediaPlayer.isPlaying()) {
            imgStatusOne.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
        }
    }
    /**
     * Toggles slot "TWO" in the same way, with the pause icon while paused and the play icon while
     * playing.
     */
    public void onAudioTwoSeond(){
        if ( mediaPlayerTwo!=null &&mediaPlayerTwo.isPlaying()){
            imgStatusTwo.setImageResource(R.drawable.icon_suspend);
            mediaPlayerTwo.pause();
        }else{
            imgStatusTwo.setImageResource(R.drawable.icon_play_status);
            mediaPlayerTwo.start();
        }
    }
    /**
     * Pauses slot "TWO" when it is playing; a null or idle player is left alone.
     */
    public  void onAudioTwoSuspend(){
        if (mediaPlayerTwo!=null && mediaPlayerTwo.isPlaying()){
            imgStatusTwo.setImageResource(R.drawable.icon_suspend);
            mediaPlayerTwo.pause();

        }
    }
    /**
     * Toggles slot "THERE"; it expects a non-null player, which its caller checks first.
     */
    public void onAudioThereSeond(){
        if (mediaPlayerThere.isPlaying()){
            imgStatusThere.setImageResource(R.drawable.icon_suspend);
            mediaPlayerThere.pause();
        }else{
            imgStatusThere.setImageResource(R.drawable.icon_play_status);
            mediaPlayerThere.start();
        }
    }
    /**
     * Pauses slot "THERE" when it is playing; a null or idle player is left alone.
     */
    public  void onAudioThereSuspend(){
        if (mediaPlayerThere!=null&&mediaPlayerThere.isPlaying()){
            imgStatusThere.setImageResource(R.drawable.icon_suspend);
            mediaPlayerThere.pause();
        }
    }
    @Override
    protected void onDestroy() {

        // Timers are cancelled before the players are released, so no progress tick runs against a
        // released player.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTwo != null) {
            mTimerTwo.cancel();
        }
        if (mTimerThere != null) {
            mTimerThere.cancel();
        }
        if (mediaPlayer!=null){
            // Each player has its own try, so a failure on one still lets the others be released.
            try {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mediaPlayerTwo!=null){
            try {
                if(mediaPlayerTwo.isPlaying()){
                    mediaPlayerTwo.stop();
                }
                mediaPlayerTwo.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mediaPlayerThere!=null){
            try {
                if(mediaPlayerThere.isPlaying()){
                    mediaPlayerThere.stop();
                }
                mediaPlayerThere.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        // Leaving the foreground stops every slot, so audio does not keep playing in the
        // background. The tapped rows keep whatever icon they showed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTwo != null) {
            mTimerTwo.cancel();
        }
        if (mTimerThere != null) {
            mTimerThere.cancel();
        }
        // released players are dropped so a later tap starts a fresh one
        if (mediaPlayer!=null){
            try {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mediaPlayerTwo!=null){
            try {
                if(mediaPlayerTwo.isPlaying()){
                    mediaPlayerTwo.stop();
                }
                mediaPlayerTwo.release();
                mediaPlayerTwo = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mediaPlayerThere!=null){
            try {
                if(mediaPlayerThere.isPlaying()){
                    mediaPlayerThere.stop();
                }
                mediaPlayerThere.release();
                mediaPlayerThere = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }
}
