/*
 * Shows an analysis of answered questions one at a time: right answers, answer statistics, written
 * explanations, audio, and a staff page in a WebView. onCreate binds the views and asks the
 * presenter for the exam using the intent's type, id and optional student id. The success callback
 * stores the question list and renders the first question. setInterfaceByType is the shared
 * rendering path for that callback and for the previous and next buttons: it stops every player,
 * asks for statistics and picks an ear-training or exercise layout by question type. Four
 * MediaPlayer and Timer pairs drive four audio buttons, and a WebView page receives question data
 * through JavaScript calls.
 */
package com.test.questions.library.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.QuestionPictureInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.utils.PackageUtils;
import com.syrovio.library.utils.StringUtils;
import com.test.questions.library.commont.StaffWebJSInterface;
import com.ralvarex.music.sheetmusic.note.TimeSigSymbol;
import com.ralvarex.music.sheetmusic.sheets.ClefSymbol;
import com.orhanobut.logger.Logger;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.adapter.AnalysisQuestionAdapter;
import com.test.questions.library.adapter.QuestionBlankAnalysisAdapter;
import com.test.questions.library.contact.present.AnalysisWrongQuestionsPresenter;
import com.test.questions.library.contact.present.contacts.AnalysisWrongQuestionsContact;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.QuestionAsksModel;
import com.test.questions.library.model.SingQuestionAnalysisModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 错题解析
 */
public class AnalysisWrongQuestionsActivity extends BaseActivity implements View.OnClickListener, AnalysisWrongQuestionsContact.View {
    private ImageView mCommonToolbarNav;
    private AnalysisWrongQuestionsPresenter mAnalysisWrongQuestionsPresenter;
    /**
     * Shows the position as current/total. For example, questionIndex 2 out of ten questions is
     * written as 3/10 by doPrevious and doNext.
     */
    private TextView mTvNumberView,tv_answer_number;
    private LinearLayout llSingleChoice,ll_blank;
    private LinearLayout llMultipleChoice;
    private LinearLayout llJudgement,layout_exercises,layout_ear_training,
            layout_opeartion,layout_standard_sound ;
    private FrameLayout mLayuotSelectChiosc;
    /**
     * Set by the success callback. Its answer sheet gives the option adapters the user's answers
     * and gives listen_sing questions their score, so it must be set before setInterfaceByType
     * first runs.
     */
    ExamQuestionNewListModel examQuestionListModel;
    private RecyclerView mViewSingleChoice,mListenChoice,mViewMultipleChoice,mViewJudgement,recyclerview_photo,
            melody_write_view_photo,view_blank;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoListAdapter,mQuestionPictureInfoMelodyWriteListAdapter;
    /**
     * Four separate adapter instances, one per RecyclerView, so the single choice, multiple
     * choice, judgement and listen lists each keep their own option data and answer state.
     */
    private AnalysisQuestionAdapter mAnalysisQuestionAdapter,mAnalysisMultipleQuestionAdapter,mChoiceJudgementQuestionAdapter,mListenCheckAdapter;
    private QuestionBlankAnalysisAdapter mQuestionBlankAnalysisAdapter;
    private LinearLayout mLayoutMusic,layout_music_ear,mLayoutMusicEarTwo;
    private TextView tvStem,mTvLastQuestion,tv_title,mTvNext,
            tv_right_answer,tv_wrong_answer_number,title_exp_analysis,tv_status_ear,answer_number_yes,accuracy_rate;
    private ImageView img_status,img_status_ear,img_status_ear_two,img_status_standard;
    private ProgressBar play_progress,play_progress_ear,play_progress_ear_two,play_progress_standard;
    private WebView mWebView,web_dec_view_analysis,web_exper_analysis;
    /**
     * Timer and task that move play_progress for mediaPlayer. A new pair is created each time that
     * player is prepared, and the timer is cancelled on completion and in onPlayStop.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Zero-based position in questions. It starts at 0 by field default, so the first question is
     * shown first. Only doPrevious and doNext change it, and they keep it within 0 to size - 1.
     */
    private int questionIndex;
    List<QuestionAsksModel> questions;
    /**
     * Four independent players. mediaPlayer serves the exercise audio button, mediaPlayerOne the
     * knowledge midi of a write ask, mediaPlayerTwo the bundled std raw sound, and
     * mediaPlayerThere the melody button. A null field means no player exists, and the next tap on
     * that button builds a new one.
     */
    private MediaPlayer mediaPlayer,mediaPlayerOne,mediaPlayerTwo,mediaPlayerThere;
    /**
     * Each timer matches the player with the same suffix and is cancelled by that player's
     * completion listener or stop method.
     */
    private Timer mTimerOne,mTimerThere,mTimerTwo;
    private TimerTask mTimerTaskOne,mTimerTaskTwo,mTimerTaskThere;
    /**
     * Sent, escaped by jsString, as the single argument of the page's init function when
     * initMelodyLoad runs.
     */
    String mids;
    /**
     * Page address last built by setInterfaceByType and loaded by initWebView. It is empty when a
     * listen_write question has no write ask.
     */
    private String url;
    /**
     * isMelodyWrite decides whether initMelodyLoad or initLoad runs when the page reaches full
     * progress. intervals becomes the page's interactive query value and is true only when the
     * knowledge type is intervals.
     */
    boolean isMelodyWrite=false,intervals=false;
    private boolean isInit;
    private LinearLayout layout_content;
    private TextView tv_status;
    /**
     * currentQuestion is the question on screen, and every audio button and initLoad read it.
     * question holds only the first question picked by the success callback.
     */
    QuestionAsksModel currentQuestion,question;


    /**
     * Opens the analysis without a student id. stu_id is therefore absent, and getStringExtra
     * returns null for it when onCreate calls the presenter.
     */
    public static void launch(Activity activity, String type,String selectId){
        Intent intent = new Intent(activity, AnalysisWrongQuestionsActivity.class);
        intent.putExtra("select_type",type);
        intent.putExtra("select_id",selectId);
        activity.startActivity(intent);
    }

    /**
     * Same as the shorter launch, but it also puts stu_id, which onCreate forwards as the third
     * argument of examQueryById.
     */
    public static void launch(Activity activity, String type,String stuId,String selectId){
        Intent intent = new Intent(activity, AnalysisWrongQuestionsActivity.class);
        intent.putExtra("select_type",type);
        intent.putExtra("select_id",selectId);
        intent.putExtra("stu_id",stuId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_wrong_questions);
        // Runs the static LoadImages of ClefSymbol and TimeSigSymbol with this activity before any
        // view is bound.
        ClefSymbol.LoadImages(this);
        TimeSigSymbol.LoadImages(this);
        mAnalysisWrongQuestionsPresenter = new AnalysisWrongQuestionsPresenter(this);
        mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
        // The toolbar icon only finishes the activity. onStop then stops and releases any audio
        // still playing.
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNumberView = (TextView) findViewById(R.id.tv_number_view);
        mLayuotSelectChiosc = (FrameLayout) findViewById(R.id.layuot_select_chiosc);
        llSingleChoice = (LinearLayout) findViewById(R.id.ll_single_choice);
        llMultipleChoice = (LinearLayout) findViewById(R.id.ll_multiple_choice);
        llJudgement = (LinearLayout) findViewById(R.id.ll_judgement);
        ll_blank = (LinearLayout) findViewById(R.id.ll_blank);
        tvStem = (TextView) findViewById(R.id.tv_stem);
        recyclerview_photo = findViewById(R.id.recyclerview_photo);
        // Question images for exercise types go into this vertical list. Melody and composition
        // images use a separate list and adapter below, so neither layout overwrites the other's
        // data.
        recyclerview_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoListAdapter = new QuestionPictureInfoListAdapter();
        recyclerview_photo.setAdapter(mQuestionPictureInfoListAdapter);

        melody_write_view_photo= findViewById(R.id.melody_write_view_photo);
        melody_write_view_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoMelodyWriteListAdapter = new QuestionPictureInfoListAdapter();
        melody_write_view_photo.setAdapter(mQuestionPictureInfoMelodyWriteListAdapter);

        web_dec_view_analysis=findViewById(R.id.web_dec_view_analysis);
        // Both explanation WebViews render HTML strings through loadDataWithBaseURL. Their default
        // encoding is set to UTF-8 to match the charset passed with that data.
        web_dec_view_analysis.getSettings().setDefaultTextEncodingName("UTF-8");

        title_exp_analysis=findViewById(R.id.title_exp_analysis);
        // The explanation title stays visible for every question; only the WebViews under it are
        // hidden when a question has no explanation.
        title_exp_analysis.setVisibility(View.VISIBLE);
        web_exper_analysis=findViewById(R.id.web_exper_analysis);
        web_exper_analysis.getSettings().setDefaultTextEncodingName("UTF-8");
        tv_right_answer=findViewById(R.id.tv_right_answer);

        layout_content=findViewById(R.id.layout_content);

        tv_answer_number=findViewById(R.id.tv_answer_number); //答题数
        answer_number_yes=findViewById(R.id.answer_number_yes); //答对
        tv_wrong_answer_number=findViewById(R.id.tv_wrong_answer_number); //答错总数
        accuracy_rate=findViewById(R.id.accuracy_rate); //正确率

        mLayoutMusic=findViewById(R.id.layout_music);
        img_status=findViewById(R.id.img_status);
        tv_status=findViewById(R.id.tv_status);
        play_progress=findViewById(R.id.play_progress);

        mLayoutMusicEarTwo=findViewById(R.id.layout_music_ear_two);
        img_status_ear_two=findViewById(R.id.img_status_ear_two);
        play_progress_ear_two=findViewById(R.id.play_progress_ear_two);

        // Each choice type has its own RecyclerView and AnalysisQuestionAdapter.
        // setInterfaceByType fills only the one that matches the question type and hides the other
        // containers.
        mViewSingleChoice=findViewById(R.id.view_single_choice);
        mViewSingleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAnalysisQuestionAdapter=new AnalysisQuestionAdapter();
        mViewSingleChoice.setAdapter(mAnalysisQuestionAdapter);

        mListenChoice=findViewById(R.id.view_listen_choice);
        mListenChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mListenCheckAdapter=new AnalysisQuestionAdapter();
        mListenChoice.setAdapter(mListenCheckAdapter);

        mViewJudgement=findViewById(R.id.view_judgement);
        mViewJudgement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceJudgementQuestionAdapter=new AnalysisQuestionAdapter();
        mViewJudgement.setAdapter(mChoiceJudgementQuestionAdapter);

        mViewMultipleChoice=findViewById(R.id.view_multiple_choice);
        mViewMultipleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAnalysisMultipleQuestionAdapter=new AnalysisQuestionAdapter();
        mViewMultipleChoice.setAdapter(mAnalysisMultipleQuestionAdapter);

        view_blank=findViewById(R.id.view_blank);
        // Blank answers are laid out in a vertical grid of two columns, so four blanks take two
        // rows.
        view_blank.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        mQuestionBlankAnalysisAdapter=new QuestionBlankAnalysisAdapter();
        view_blank.setAdapter(mQuestionBlankAnalysisAdapter);

        mTvLastQuestion=findViewById(R.id.tv_last_question);
        mTvNext=findViewById(R.id.tv_next);

        layout_exercises=findViewById(R.id.layout_exercises);
        layout_ear_training=findViewById(R.id.layout_ear_training);
        tv_title=findViewById(R.id.tv_title);

        layout_standard_sound=findViewById(R.id.layout_standard_sound);
        img_status_standard=findViewById(R.id.img_status_standard);
        play_progress_standard=findViewById(R.id.play_progress_standard);

        layout_music_ear=findViewById(R.id.layout_music_ear);
        img_status_ear=findViewById(R.id.img_status_ear);
        tv_status_ear=findViewById(R.id.tv_status_ear);
        play_progress_ear=findViewById(R.id.play_progress_ear);

        layout_opeartion=findViewById(R.id.layout_opeartion);
        // The operation row is hidden once here, and no other code in this activity shows it
        // again.
        layout_opeartion.setVisibility(View.GONE);

        mWebView=findViewById(R.id.web_view);

        // Taps on these six views all go to onClick, which dispatches on the view id.
        layout_standard_sound.setOnClickListener(this);
        layout_music_ear.setOnClickListener(this);
        mTvLastQuestion.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mLayoutMusic.setOnClickListener(this);
        mLayoutMusicEarTwo.setOnClickListener(this);

        // Starts loading the exam. Both launch methods put select_type and select_id; stu_id is
        // null when the shorter launch was used.
        mAnalysisWrongQuestionsPresenter.examQueryById(getIntent().getStringExtra("select_type"),getIntent().getStringExtra("select_id"),getIntent().getStringExtra("stu_id"));
    }



    @Override
    public void onexamQueryByIdSuccessView(ExamQuestionNewListModel examDetail, List<QuestionAsksModel> questions) {
        // Keeps the exam detail and the question list. The list must hold at least one question,
        // because get(questionIndex) with index 0 throws on an empty list.
        this.examQuestionListModel=examDetail;
        this.questions=questions;
        // The counter starts at 1 because questionIndex is still 0 here. For example, twelve
        // questions shows 1/12.
        mTvNumberView.setText("1/"+this.questions.size());
        question=this.questions.get(questionIndex);
        // Hands the first question to the shared rendering path, which also sets currentQuestion
        // for the audio buttons.
        setInterfaceByType(question);
    }

    @Override
    public void onClick(View v) {
        // Navigation ids go to doNext and doPrevious, and layout_music toggles the exercise audio.
        // The second if chain below handles the three ear-training audio buttons.
        if (v.getId()==R.id.tv_next){
            doNext(v);
        }else if (v.getId()==R.id.tv_last_question){
            doPrevious(v);
        }else if (v.getId()==R.id.layout_music){
            // When a player already exists, a tap pauses it if it is playing and resumes it
            // otherwise. onAudioSeond sees the player is not playing and calls start.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    onAudioSuspend();
                } else {
                    onAudioSeond();
                }
            } else {
                // When there is no player yet, playback starts only if the first title midi is
                // non-empty. The icon changes and the progress bar replaces the status text;
                // otherwise a toast reports that there is no audio file.
                if (currentQuestion.getTitle().getMidis()!=null&&!TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))){
                    playSound();
                    img_status.setImageResource(R.drawable.icon_play_status);
                    play_progress.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                }else {
                    showToast("无音频文件");
                }
            }
        }

        if (v.getId()==R.id.layout_music_ear){
            // Toggling or starting the knowledge audio first pauses the standard-sound player, so
            // the two ear-training sounds never play together.
            if (mediaPlayerTwo != null) {
                onAudioTwoSuspend();
            }

            if (mediaPlayerOne != null) {
                if (mediaPlayerOne.isPlaying()) {
                    onAudioSuspendOne();
                } else {
                    onAudioSeondOne();
                }
            } else {
                playSoundOne();
                img_status_ear.setImageResource(R.drawable.icon_play_status);
                play_progress_ear.setVisibility(View.VISIBLE);
                tv_status_ear.setVisibility(View.GONE);
            }
        }else if (v.getId()==R.id.layout_standard_sound){
            // Mirror of the branch above: the knowledge audio is paused before the standard sound
            // is toggled or started.
            if (mediaPlayerOne != null) {
                onAudioSuspendOne();
            }

            if (mediaPlayerTwo != null) {
                if (mediaPlayerTwo.isPlaying()) {
                    onAudioTwoSuspend();
                } else {
                    onAudioTwoSeond();
                }
            } else {
                playTwoSound();
                img_status_standard.setImageResource(R.drawable.icon_play_status);
                play_progress_standard.setVisibility(View.VISIBLE);
            }
        }else if (v.getId()==R.id.layout_music_ear_two){
            // The melody button toggles only its own player and leaves the other three untouched.
            if (mediaPlayerThere != null) {
                if (mediaPlayerThere.isPlaying()) {
                    onAudioSuspendThere();
                } else {
                    onAudioSeondThere();
                }
            } else {
                img_status_ear_two.setImageResource(R.drawable.icon_play_status);
                play_progress_ear_two.setVisibility(View.VISIBLE);
                playSoundThere();
            }
        }
    }

    /**
     * Builds mediaPlayer for the first title midi and prepares it asynchronously; playback starts
     * only in onPrepared. The completion and error listeners release the player and set the field
     * to null, which lets the next tap in onClick build a fresh player.
     */
    private void playSound() {
        try {
            if (mediaPlayer==null){
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The data source is set only when the first midi is non-empty, which is the same
                // check onClick makes before calling here.
                if (currentQuestion.getTitle().getMidis()!=null&&!TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))){
                    mediaPlayer.setDataSource(currentQuestion.getTitle().getMidis().get(0));
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        // Duration is in milliseconds, so the bar counts milliseconds. For
                        // example, a 90 s clip gives max 90000, and position 45000 fills half the
                        // bar.
                        play_progress.setMax(mediaPlayer.getDuration());
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    try {
                                        if (!mediaPlayer.isPlaying()) {
                                            return;
                                        }
                                        play_progress.setProgress(mediaPlayer.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        // Runs on the Timer's own thread every 10 ms, starting at once. The task
                        // skips the update while the player is paused, so the bar stays at the
                        // paused position.
                        mTimer.schedule(mTimerTask, 0, 10);
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // The player is reset and released, and the field is set to null, so the
                        // next tap goes through playSound again instead of toggling a dead player.
                        if (mediaPlayer != null) {
                            (mediaPlayer).reset();
                            (mediaPlayer).release();
                            mediaPlayer = null;
                        }
                        img_status.setImageResource(com.ralvarex.music.R.drawable.ico_yinpin);
                        play_progress.setProgress(0);
                        play_progress.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        // The button returns to its idle icon and status text before the method
                        // returns false, which tells MediaPlayer this listener did not handle the
                        // error.
                        return false;
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The task captured the player passed to onPrepared, not the field.
                        // Cancelling the timer is therefore what stops it from polling the player
                        // released just below.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mediaPlayer != null) {
                            (mediaPlayer).reset();
                            (mediaPlayer).release();
                            mediaPlayer = null;
                        }
                        img_status.setImageResource(com.ralvarex.music.R.drawable.ico_yinpin);
                        play_progress.setProgress(0);
                        play_progress.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                    }
                });
                // prepareAsync returns at once, and the prepared listener above starts playback
                // when the source is ready.
                mediaPlayer.prepareAsync();
            }else {
                mediaPlayer.stop();
                mediaPlayer.prepareAsync();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from setDataSource leaves an unusable player. Releasing it and
            // setting the field to null lets a later tap start over. An IllegalStateException is
            // only logged.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Flips the exercise player between playing and paused and sets the matching icon. It
     * dereferences mediaPlayer without a check, so callers must ensure the player exists, as
     * onClick does.
     */
    public void onAudioSeond() {
        if (mediaPlayer.isPlaying()) {
            img_status.setImageResource(com.ralvarex.music.R.drawable.icon_suspend);
            mediaPlayer.pause();
        } else {
            img_status.setImageResource(com.ralvarex.music.R.drawable.icon_play_status);
            mediaPlayer.start();
        }
    }

    /**
     * Pauses only when the player exists and is playing, so calling it otherwise does nothing.
     */
    public void onAudioSuspend() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            img_status.setImageResource(com.ralvarex.music.R.drawable.icon_suspend);
            mediaPlayer.pause();
        }
    }

    /**
     * Same build, prepare and play cycle as playSound, but for the melody button. The source is
     * the first title midi and is set without an emptiness check; setInterfaceByType shows this
     * button only when that midi is non-empty.
     */
    private void playSoundThere() {
        try {
            if (mediaPlayerThere==null){
                mediaPlayerThere = new MediaPlayer();
                mediaPlayerThere.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayerThere.setDataSource(currentQuestion.getTitle().getMidis().get(0));
                mediaPlayerThere.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // These calls read the mediaPlayerThere field rather than the onPrepared
                        // argument; both refer to the same player while it is being prepared.
                        mediaPlayerThere.start();
                        play_progress_ear_two.setMax(mediaPlayerThere.getDuration());
                        mTimerThere = new Timer();
                        mTimerTaskThere = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayerThere != null) {
                                    try {
                                        if (!mediaPlayerThere.isPlaying()) {
                                            return;
                                        }
                                        play_progress_ear_two.setProgress(mediaPlayerThere.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        // Polls every 10 ms on the timer thread. Because the task reads the field,
                        // setting mediaPlayerThere to null in the listeners below also stops the
                        // updates.
                        mTimerThere.schedule(mTimerTaskThere, 0, 10);
                    }
                });

                mediaPlayerThere.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mediaPlayerThere != null) {
                            (mediaPlayerThere).reset();
                            (mediaPlayerThere).release();
                            mediaPlayerThere = null;
                        }
                        // Only the icon and progress are reset here; the melody button has no
                        // status text to restore or progress visibility to toggle.
                        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear_two.setProgress(0);
                        return false;
                    }
                });

                mediaPlayerThere.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The timer is cancelled before the player is released, so no further
                        // progress reads reach it.
                        if (mTimerThere != null) {
                            mTimerThere.cancel();
                        }
                        if (mediaPlayerThere != null) {
                            (mediaPlayerThere).reset();
                            (mediaPlayerThere).release();
                            mediaPlayerThere = null;
                        }
                        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear_two.setProgress(0);
                    }
                });
                mediaPlayerThere.prepareAsync();
            }else {
                mediaPlayerThere.stop();
                mediaPlayerThere.prepareAsync();
                mediaPlayerThere = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed setDataSource the player is released and cleared, so the next tap
            // creates a new one.
            if (mediaPlayerThere != null) {
                mediaPlayerThere.release();
                mediaPlayerThere = null;
            }
        }
    }

    /**
     * Pauses the melody player and shows the paused icon, but only while it is playing; otherwise
     * it does nothing.
     */
    public void onAudioSuspendThere() {
        if (mediaPlayerThere != null && mediaPlayerThere.isPlaying()) {
            img_status_ear_two.setImageResource(R.drawable.icon_suspend);
            mediaPlayerThere.pause();
        }
    }

    /**
     * Flips the melody player between paused and playing. It requires mediaPlayerThere to be
     * non-null, which onClick checks before calling.
     */
    public void onAudioSeondThere() {
        if (mediaPlayerThere.isPlaying()) {
            img_status_ear_two.setImageResource(R.drawable.icon_suspend);
            mediaPlayerThere.pause();
        } else {
            img_status_ear_two.setImageResource(R.drawable.icon_play_status);
            mediaPlayerThere.start();
        }
    }

    /**
     * Fills the statistics block for the question it receives. Radio, multi and judge questions
     * show the right option labels, blank questions show the expected texts, and every other type
     * hides the counts and content. Answered, right and wrong counts all come from total and
     * rightCnt of the model.
     */
    @Override
    public void onSingleQuestionAnalysisSuccessView(SingQuestionAnalysisModel singQuestionAnalysisModel, QuestionAsksModel questionAsksModel) {
        List<String> list=new ArrayList<>();
        if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())||
                questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())||
                questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())){
            tv_answer_number.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.VISIBLE);
            // Each right index is turned into its option label through SelectStatus.getDesc, then
            // the labels are joined with the enumeration comma into the right_key string. For
            // example, indexes 0 and 2 become label0、label2.
            for (int i = 0; i <questionAsksModel.getRightAnswer().getIndexs().size() ; i++) {
                list.add(QuestionConstants.SelectStatus.getDesc(String.valueOf(questionAsksModel.getRightAnswer().getIndexs().get(i))));
            }
           tv_right_answer.setText(getString(R.string.right_key, StringUtils.joinStr(list,"、")));

            tv_answer_number.setText(""+singQuestionAnalysisModel.getTotal());
            answer_number_yes.setText(""+singQuestionAnalysisModel.getRightCnt());
            // Wrong answers are derived, not received: total minus rightCnt, for example 10 - 7 =
            // 3.
            tv_wrong_answer_number.setText(""+(singQuestionAnalysisModel.getTotal()-singQuestionAnalysisModel.getRightCnt()));
            // Accuracy is rightCnt / total * 100 in float, rounded by MathUtils and followed by %.
            // For example, 3 right out of 4 gives 75.0 before rounding. A rightCnt of zero shows
            // 0% directly, which also skips the division when total is 0.
            if (singQuestionAnalysisModel.getRightCnt()!=0){
                accuracy_rate.setText(MathUtils.roundingMoreTwoMode(
                        Float.parseFloat(String.valueOf(singQuestionAnalysisModel.getRightCnt()))/
                                Float.parseFloat(String.valueOf(singQuestionAnalysisModel.getTotal()))*100)+"%");
            }else {
                accuracy_rate.setText("0%");
            }
        }else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())){
            tv_answer_number.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.VISIBLE);
            // For blank questions the right answer is the text of every option, in order, joined
            // the same way as the choice labels.
            for (int i = 0; i <questionAsksModel.getOpts().size() ; i++) {
                list.add(questionAsksModel.getOpts().get(i).getText());
            }
            tv_right_answer.setText(getString(R.string.right_key, StringUtils.joinStr(list,"、")));

            tv_answer_number.setText(""+singQuestionAnalysisModel.getTotal());
            answer_number_yes.setText(""+singQuestionAnalysisModel.getRightCnt());
            tv_wrong_answer_number.setText(""+(singQuestionAnalysisModel.getTotal()-singQuestionAnalysisModel.getRightCnt()));
            if (singQuestionAnalysisModel.getRightCnt()!=0){
                accuracy_rate.setText(MathUtils.roundingMoreTwoMode(
                        Float.parseFloat(String.valueOf(singQuestionAnalysisModel.getRightCnt()))/
                                Float.parseFloat(String.valueOf(singQuestionAnalysisModel.getTotal()))*100)+"%");
            }else {
                accuracy_rate.setText("0%");
            }
        }else {
            // Types outside the two groups above, such as listen_sing and the ear-training types,
            // hide the count row and content block.
            tv_answer_number.setVisibility(View.GONE);
            layout_content.setVisibility(View.GONE);
        }
    }


    /**
     * Shared rendering path for one question, called by the success callback, doPrevious and
     * doNext. It asks for the question's statistics, makes it currentQuestion, and stops and
     * resets all four audio buttons. It then shows the ear-training layout for listen_write,
     * melody_write and composition, or the exercise layout for every other type.
     */
    private void setInterfaceByType(QuestionAsksModel questionAsksModel) {
        // Passes the question id and the question itself to the presenter;
        // onSingleQuestionAnalysisSuccessView takes a statistics model together with the question
        // it belongs to.
        mAnalysisWrongQuestionsPresenter.unitAskStc(questionAsksModel.getId(),questionAsksModel);
        // currentQuestion must be set before any audio tap or initLoad, because they all read it.
        currentQuestion=questionAsksModel;
        // Stopping each player here keeps audio from the previous question from playing over this
        // one. The lines after it return each button to its idle icon and empty progress.
        onPlayStop();
        img_status.setImageResource(com.ralvarex.music.R.drawable.ico_yinpin);
        play_progress.setProgress(0);
        play_progress.setVisibility(View.GONE);
        tv_status.setVisibility(View.VISIBLE);

        //视唱听辨
        onPlayStopOne();
        img_status_ear.setImageResource(R.drawable.ico_yinpin);
        play_progress_ear.setProgress(0);
        play_progress_ear.setVisibility(View.GONE);
        tv_status_ear.setVisibility(View.VISIBLE);

        // 标准音
        onPlayTwoStop();
        img_status_standard.setImageResource(R.drawable.ico_yinpin);
        play_progress_standard.setProgress(0);

        //旋律听写
        onPlayStopThere();
        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
        play_progress_ear_two.setProgress(0);

        //web
        isInit=false;
        isMelodyWrite=false;
        // The staff WebView and melody image list start hidden for each question. The branches
        // below, or the page reaching full progress, make them visible again.
        mWebView.setVisibility(View.GONE);
        melody_write_view_photo.setVisibility(View.GONE);

        if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())){
            layout_ear_training.setVisibility(View.VISIBLE);
            layout_exercises.setVisibility(View.GONE);
            // The standard-sound button is hidden when select_type equals exam and shown for any
            // other value; select_type must be non-null at this point.
            if (getIntent().getStringExtra("select_type").equals("exam")){
                layout_standard_sound.setVisibility(View.GONE);
            }else {
                layout_standard_sound.setVisibility(View.VISIBLE);
            }

            // The knowledge audio button appears only when the title has a non-empty first midi,
            // even though playSoundOne plays the write ask's knowledge midi.
            if (questionAsksModel.getTitle().getMidis() !=null&& questionAsksModel.getTitle().getMidis().size()>0&&!TextUtils.isEmpty(questionAsksModel.getTitle().getMidis().get(0))){
                layout_music_ear.setVisibility(View.VISIBLE);
            }else {
                layout_music_ear.setVisibility(View.GONE);
            }

            mLayoutMusicEarTwo.setVisibility(View.GONE);
            if (questionAsksModel.getWriteAsk()!=null){
                tv_title.setText(questionAsksModel.getWriteAsk().getKnowledge().getTitle());


                if (!isInit){
                    // Sent to the page as its interactive flag. For example, knowledge type
                    // intervals gives interactive=true and chords gives interactive=false.
                    intervals=currentQuestion.getWriteAsk().getKnowledge().getType().equals("intervals");
                    // The page address carries the knowledge type and the interactive flag as
                    // query parameters. initWebView loads it with a version header.
                    url="http://203.0.113.10:5000/h5/music.html?type="+questionAsksModel.getWriteAsk().getKnowledge().getType()+"&interactive="+intervals;
                    initWebView();
                    isInit=true;
                }else {
                    initLoad();
                }
            }else {
                // Without a write ask the title is cleared and the WebView is given an empty URL.
                tv_title.setText("");

                if (!isInit){
                    url="";
                    initWebView();
                    isInit=true;
                }else {
                    initLoad();
                }
            }

            // The explanation HTML gets a style appended that removes the body margin and limits
            // images to the view width, and it is loaded as UTF-8 data.
            if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                web_exper_analysis.setVisibility(View.VISIBLE);
                web_exper_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            }else {
                web_exper_analysis.setVisibility(View.GONE);
            }
        }else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())||
                     questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())){
            layout_ear_training.setVisibility(View.VISIBLE);
            layout_exercises.setVisibility(View.GONE);
            if (getIntent().getStringExtra("select_type").equals("exam")){
                layout_standard_sound.setVisibility(View.GONE);
            }else {
                layout_standard_sound.setVisibility(View.VISIBLE);
            }
            layout_music_ear.setVisibility(View.GONE);

          if (questionAsksModel.getTitle().getMidis()!=null&&questionAsksModel.getTitle().getMidis().size()>0&&!TextUtils.isEmpty(questionAsksModel.getTitle().getMidis().get(0))){
              mLayoutMusicEarTwo.setVisibility(View.VISIBLE);
          }else {
              mLayoutMusicEarTwo.setVisibility(View.GONE);
          }
            // Makes the page receive initMelodyLoad instead of initLoad when its progress reaches
            // 100.
            isMelodyWrite=true;


            // Melody and composition images go to their own adapter and list; a null or empty
            // image list hides that list.
            if (questionAsksModel.getTitle().getImgs() != null && questionAsksModel.getTitle().getImgs().size() > 0) {
                mQuestionPictureInfoMelodyWriteListAdapter.setNewData(questionAsksModel.getTitle().getImgs());
                melody_write_view_photo.setVisibility(View.VISIBLE);
            }
            else {
                melody_write_view_photo.setVisibility(View.GONE);
            }

            // For these types the heading is the title text itself, not a knowledge title.
            tv_title.setText(questionAsksModel.getTitle().getText());
            if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                web_exper_analysis.setVisibility(View.VISIBLE);
                web_exper_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            }else {
                web_exper_analysis.setVisibility(View.GONE);
            }
        }else {
            layout_ear_training.setVisibility(View.GONE);
            layout_exercises.setVisibility(View.VISIBLE);

            // listen_sing has no statistics block. Its right-answer line shows instead the score
            // of the answer sheet entry whose askId matches this question; if several match, the
            // last one wins.
            if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())){
                tv_answer_number.setVisibility(View.GONE);
                layout_content.setVisibility(View.GONE);
                for (int i = 0; i <examQuestionListModel.getAnswerSheet().size() ; i++) {
                    if (examQuestionListModel.getAnswerSheet().get(i).getAskId().equals(questionAsksModel.getId())){
                       tv_right_answer.setText(getString(R.string.answer_score,examQuestionListModel.getAnswerSheet().get(i).getScore()+""));
                    }
                }
            }

            // Exercise images are shown only for a non-null, non-empty list, otherwise the list is
            // hidden.
            if (questionAsksModel.getTitle().getImgs() != null && questionAsksModel.getTitle().getImgs().size() > 0) {
                recyclerview_photo.setVisibility(View.VISIBLE);
                mQuestionPictureInfoListAdapter.setNewData(questionAsksModel.getTitle().getImgs());
            }
            else {
                recyclerview_photo.setVisibility(View.GONE);
            }

            // The exercise audio button shows only for a non-null, non-empty midi list whose first
            // entry is non-empty, which is the same test onClick makes before playing.
            if (questionAsksModel.getTitle().getMidis()!=null&&questionAsksModel.getTitle().getMidis().size()>0){
                if (!TextUtils.isEmpty(questionAsksModel.getTitle().getMidis().get(0))){
                    mLayoutMusic.setVisibility(View.VISIBLE);
                }else {
                    mLayoutMusic.setVisibility(View.GONE);
                }
            }else {
                mLayoutMusic.setVisibility(View.GONE);
            }

            if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
                mViewSingleChoice.setVisibility(View.VISIBLE);
                mListenChoice.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.VISIBLE);
                // Options are copied into a new list for the adapter. setAnswer receives the whole
                // answer sheet, the question id, the right indexes and true before setNewData
                // hands over the options.
                List<QuestionAsksModel.OptsBean> questionSelectList = new ArrayList<>();
                for (int i = 0; i < questionAsksModel.getOpts().size(); i++) {
                    questionSelectList.add(questionAsksModel.getOpts().get(i));
                }
                mAnalysisQuestionAdapter.setAnswer(examQuestionListModel.getAnswerSheet(),questionAsksModel.getId(),questionAsksModel.getRightAnswer().getIndexs(),true);
                mAnalysisQuestionAdapter.setNewData(questionSelectList);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llMultipleChoice.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
                ll_blank.setVisibility(View.GONE);
                // A non-empty explanation is loaded into the exercise explanation view with the
                // same appended style; otherwise that view is hidden.
                if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                    web_dec_view_analysis.setVisibility(View.VISIBLE);
                    web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                }else {
                    web_dec_view_analysis.setVisibility(View.GONE);
                }
            } else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
                // Same steps as radio, but with the multiple-choice adapter and container visible
                // and the other containers hidden.
                List<QuestionAsksModel.OptsBean> questionSelectList = new ArrayList<>();
                for (int i = 0; i < questionAsksModel.getOpts().size(); i++) {
                    questionSelectList.add(questionAsksModel.getOpts().get(i));
                }
                mAnalysisMultipleQuestionAdapter.setAnswer(examQuestionListModel.getAnswerSheet(),questionAsksModel.getId(),questionAsksModel.getRightAnswer().getIndexs(),true);
                mAnalysisMultipleQuestionAdapter.setNewData(questionSelectList);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llMultipleChoice.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
                ll_blank.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                    web_dec_view_analysis.setVisibility(View.VISIBLE);
                    web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                }else {
                    web_dec_view_analysis.setVisibility(View.GONE);
                }
            } else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                // Same steps as radio, but with the judgement adapter and container.
                llJudgement.setVisibility(View.VISIBLE);
                List<QuestionAsksModel.OptsBean> questionSelectList = new ArrayList<>();
                for (int i = 0; i < questionAsksModel.getOpts().size(); i++) {
                    questionSelectList.add(questionAsksModel.getOpts().get(i));
                }
                mChoiceJudgementQuestionAdapter.setAnswer(examQuestionListModel.getAnswerSheet(),questionAsksModel.getId(),questionAsksModel.getRightAnswer().getIndexs(),true);
                mChoiceJudgementQuestionAdapter.setNewData(questionSelectList);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);
                ll_blank.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                    web_dec_view_analysis.setVisibility(View.VISIBLE);
                    web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                }else {
                    web_dec_view_analysis.setVisibility(View.GONE);
                }
            }else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                // Blank questions pass the options twice: to setAnswer as the expected answers,
                // and to the two-column grid as its data.
                ll_blank.setVisibility(View.VISIBLE);
                List<QuestionAsksModel.OptsBean> questionSelectList = new ArrayList<>();
                for (int i = 0; i < questionAsksModel.getOpts().size(); i++) {
                    questionSelectList.add(questionAsksModel.getOpts().get(i));
                }
                mQuestionBlankAnalysisAdapter.setAnswer(examQuestionListModel.getAnswerSheet(),questionAsksModel.getId(),questionAsksModel.getOpts());
                mQuestionBlankAnalysisAdapter.setNewData(questionSelectList);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                    web_dec_view_analysis.setVisibility(View.VISIBLE);
                    web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                }else {
                    web_dec_view_analysis.setVisibility(View.GONE);
                }
            }else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())){
                // listen_sing shows no option list: the whole choice frame and every choice
                // container are hidden, and only the explanation may appear.
                mLayuotSelectChiosc.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(questionAsksModel.getAnswerDes())&&questionAsksModel.getAnswerDes()!=null){
                    web_dec_view_analysis.setVisibility(View.VISIBLE);
                    web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                }else {
                    web_dec_view_analysis.setVisibility(View.GONE);
                }
            }else {
                // Any other exercise type hides the three choice containers.
                llMultipleChoice.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
            }

            // Builds the stem as the type description in grey followed by a space and the title
            // text in dark grey. For example, a three-character description and title Abc give
            // seven characters: span 0 to 3 grey and span 3 to 7 dark, the space included.
            String desc = QuestionConstants.QuestionTypeStatus.getDesc(questionAsksModel.getType());
            String s =" " + questionAsksModel.getTitle().getText();
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_909399)),0, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(s);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_303133)), desc.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvStem.setText(builder);
        }

    }

    /**
     * Steps back one question unless already at index 0, where it only shows a toast. For example,
     * from index 3 of 10 it moves to index 2 and shows 3/10.
     */
    public void doPrevious(View view) {
        if (questionIndex > 0) {
            questionIndex = questionIndex - 1;
            mTvNumberView.setText((questionIndex + 1) + "/" + questions.size());
            setInterfaceByType(questions.get(questionIndex));
        } else {
            showToast("当前已是第一题");
        }
    }

    /**
     * Steps forward while questionIndex is below size - 1. For example, with 5 questions, index 3
     * moves to 4 and shows 5/5, and at index 4 only a toast appears.
     */
    public void doNext(View view) {
        if (questionIndex < (questions.size() - 1)) {
            questionIndex = questionIndex + 1;
            mTvNumberView.setText((questionIndex + 1) + "/" + questions.size());
            setInterfaceByType(questions.get(questionIndex));
        } else {
            showToast("当前已是最后一题");
        }
    }

    /**
     * Attaches the clients, applies settings, exposes StaffWebJSInterface and loads url. The
     * chrome client's progress callback then pushes the current question into the page.
     */
    private void initWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings(mWebView);
        // The page can reach StaffWebJSInterface under the JavaScript name Android.
        mWebView.addJavascriptInterface(new StaffWebJSInterface(context), "Android");
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Each load sends the app's version name in a request header named version.
        extraHeaders.put("version", PackageUtils.getAppVersionName(context));
        mWebView.loadUrl(url, extraHeaders);
    }


    /**
     * Configures the staff WebView: JavaScript and DOM storage on, zoom allowed without on-screen
     * controls, wide viewport with overview mode, file URL cross-access off, and a storage path
     * from ProConfig.
     */
    private void settings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSavePassword(false);
        // Pages are always fetched from the network, bypassing the WebView cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Hardware layers are used from API 19 up, and software layers below it.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Text zoom is fixed at 100 so the system font size does not change the page's layout.
        webSetting.setTextZoom(100);
        webSetting.setDatabaseEnabled(true); //开启 database storage API 功能
        webSetting.setAppCacheEnabled(true);//开启 Application Caches 功能
        webSetting.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSetting.setSupportMultipleWindows(false);
        webSetting.setBlockNetworkImage(false);
        webSetting.setAllowFileAccess(true); //设置可以访问文件
        if (Build.VERSION.SDK_INT >= 16) {
            webSetting.setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取其他的本地文件,Android 4.1开始才有
            webSetting.setAllowUniversalAccessFromFileURLs(false);//是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，Android 4.1开始才有
        }
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //是否允许JavaScript进行打开新窗口的操作

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置布局的优先级
        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setNeedInitialFocus(true);
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSetting.setGeolocationEnabled(true);//启用地理定位
        // The same cache directory from ProConfig serves as the geolocation, database and
        // app-cache path, and it is logged for inspection.
        String dir = ProConfig.getInstance().getCachePath();
        Logger.i("WebCache", "dir:" + dir + "   appcache:" + dir);
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setDatabasePath(dir);
        webSetting.setAppCachePath(dir);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        String ua = webSetting.getUserAgentString();
        // A fixed suffix is appended to the platform user agent rather than replacing it.
        webSetting.setUserAgentString(ua.concat("+sollenia"));//设置自定义UserAgent
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //允许媒体无需用户操作自动播放
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Returns the address most recently built by setInterfaceByType, which may be empty.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Calls the page's init function with mids escaped and wrapped in single quotes.
     */
    private void initMelodyLoad() {
        mWebView.loadUrl("javascript:init('" + jsString(mids) + "')");
    }

    /**
     * Escapes any value for use inside a single-quoted JavaScript string. String.valueOf turns
     * null into the text null. The builder gets 16 extra characters of room for escapes; for
     * example, It's becomes It\'s.
     */
    private static String jsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Pushes the write ask's knowledge data into the page, choosing the JavaScript function by
     * knowledge type. It does nothing when there is no write ask or the type is none of the five
     * handled here.
     */
    private void initLoad() {
        if (currentQuestion.getWriteAsk()!=null){
            if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("intervals")){
                // intervals sends clef, key, start note and end note to init. The other types send
                // clef, key and one type-specific value, each escaped and quoted, for example
                // initNote('clef','key','note').
                mWebView.loadUrl("javascript:init('" + jsString(currentQuestion.getWriteAsk().getKnowledge().getClef()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getKey()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getNote_start()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getNote_end()) + "')");
            }else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("chords")){
                Log.e("ssss","chords");
                mWebView.loadUrl("javascript:initChord('" + jsString(currentQuestion.getWriteAsk().getKnowledge().getClef()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getKey()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getNote_list()) + "')");
            }else  if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("notes")){
                Log.e("ssss","notes");
                mWebView.loadUrl("javascript:initNote('" + jsString(currentQuestion.getWriteAsk().getKnowledge().getClef()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getKey()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getNote()) + "')");
            }else  if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("key")){
                Log.e("ssss","key");
                mWebView.loadUrl("javascript:initKey('" + jsString(currentQuestion.getWriteAsk().getKnowledge().getClef()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getKey()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getKey_number()) + "')");
            }else  if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("scale")){
                Log.e("ssss","scale");
                mWebView.loadUrl("javascript:initScale('" + jsString(currentQuestion.getWriteAsk().getKnowledge().getClef()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getKey()) + "','" + jsString(currentQuestion.getWriteAsk().getKnowledge().getScale()) + "')");
            }
        }
    }

    /**
     * Logs the page's lifecycle and errors, passing each event on to the default handling; only
     * onPageFinished adds behaviour by hiding the loading indicator.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Logger.i("onPageStarted, url: " + s);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            Logger.i("onPageFinished, url: " + s);
            // Clears the loading indicator of BaseActivity once the page finishes loading.
            hideLoading();
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            Logger.e("onReceivedError, description: " + s);
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            Logger.e("onReceivedError, error: " + webResourceError.getDescription());
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            Logger.i("shouldOverrideUrlLoading, request: " + webResourceRequest);
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Logger.i("shouldOverrideUrlLoading, url: " + s);
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书无效时取消加载
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    };

    /**
     * Only onProgressChanged adds behaviour; the title callback just calls the default.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent the page is made visible and receives the current question's data:
            // initMelodyLoad for melody and composition questions, initLoad for the rest.
            if (newProgress >= 100) {
                mWebView.setVisibility(View.VISIBLE);
                if (isMelodyWrite) {
                    initMelodyLoad();
                } else {
                    initLoad();
                }
            }
        }

    };

    /**
     * Builds mediaPlayerOne for the write ask's knowledge midi and prepares it asynchronously. Its
     * listeners mirror playSound: progress every 10 ms, and on completion or error the player is
     * released and the knowledge button returns to idle.
     */
    private void playSoundOne() {
        try {
            if (mediaPlayerOne == null) {
                mediaPlayerOne = new MediaPlayer();
                mediaPlayerOne.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The data source is set only when the question has a write ask.
                if (currentQuestion.getWriteAsk()!=null){
                    mediaPlayerOne.setDataSource(currentQuestion.getWriteAsk().getKnowledge().getMidi());
                }
                mediaPlayerOne.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The task below captures this onPrepared argument, so cancelling
                        // mTimerOne is what stops progress reads after release.
                        mediaPlayer.start();
                        play_progress_ear.setMax(mediaPlayer.getDuration());
                        mTimerOne = new Timer();
                        mTimerTaskOne = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    try {
                                        if (!mediaPlayer.isPlaying()) {
                                            return;
                                        }
                                        play_progress_ear.setProgress(mediaPlayer.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        // Polls every 10 ms on the timer thread and skips updates while paused, so
                        // the bar holds the paused position.
                        mTimerOne.schedule(mTimerTaskOne, 0, 10);
                    }
                });

                mediaPlayerOne.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mediaPlayerOne != null) {
                            (mediaPlayerOne).reset();
                            (mediaPlayerOne).release();
                            mediaPlayerOne = null;
                        }
                        img_status_ear.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear.setProgress(0);
                        play_progress_ear.setVisibility(View.GONE);
                        tv_status_ear.setVisibility(View.VISIBLE);
                        // The knowledge button is back to its idle icon, hidden bar and status
                        // text before the method returns false, which tells MediaPlayer this
                        // listener did not handle the error.
                        return false;
                    }
                });

                mediaPlayerOne.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The timer is cancelled first so the progress task stops before the
                        // player is reset and released.
                        if (mTimerOne != null) {
                            mTimerOne.cancel();
                        }
                        if (mediaPlayerOne != null) {
                            (mediaPlayerOne).reset();
                            (mediaPlayerOne).release();
                            mediaPlayerOne = null;
                        }
                        img_status_ear.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear.setProgress(0);
                        play_progress_ear.setVisibility(View.GONE);
                        tv_status_ear.setVisibility(View.VISIBLE);
                    }
                });
                mediaPlayerOne.prepareAsync();
            }else {
                mediaPlayerOne.stop();
                mediaPlayerOne.prepareAsync();
                mediaPlayerOne = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException drops the half-built player so a later tap on the knowledge button
            // starts over.
            if (mediaPlayerOne != null) {
                mediaPlayerOne.release();
                mediaPlayerOne = null;
            }
        }
    }

    /**
     * Flips the knowledge player between playing and paused and sets the icon. It requires
     * mediaPlayerOne to be non-null, which onClick checks first.
     */
    public void onAudioSeondOne() {
        if (mediaPlayerOne.isPlaying()) {
            img_status_ear.setImageResource(R.drawable.icon_suspend);
            mediaPlayerOne.pause();
        } else {
            img_status_ear.setImageResource(R.drawable.icon_play_status);
            mediaPlayerOne.start();
        }
    }

    /**
     * Pauses the knowledge player only when it exists and is playing. The standard-sound tap calls
     * it so the two ear-training sounds do not overlap.
     */
    public void onAudioSuspendOne() {
        if (mediaPlayerOne != null && mediaPlayerOne.isPlaying()) {
            img_status_ear.setImageResource(R.drawable.icon_suspend);
            mediaPlayerOne.pause();
        }
    }

    /**
     * Plays the bundled std raw resource through mediaPlayerTwo, following the same prepare, poll
     * and release cycle as the other players.
     */
    private void playTwoSound() {
        try {
            if (mediaPlayerTwo==null){
                mediaPlayerTwo = new MediaPlayer();
                mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The raw resource is passed as a file descriptor with its start offset and
                // length. The AssetFileDescriptor is closed once setDataSource returns, since the
                // player keeps its own reference to the data.
                AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.std);
                mediaPlayerTwo.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // These calls read the mediaPlayerTwo field, which is the same player as
                        // the onPrepared argument at this point.
                        mediaPlayerTwo.start();
                        play_progress_standard.setMax(mediaPlayerTwo.getDuration());
                        mTimerTwo = new Timer();
                        mTimerTaskTwo = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayerTwo != null) {
                                    try {
                                        if (!mediaPlayerTwo.isPlaying()) {
                                            return;
                                        }
                                        play_progress_standard.setProgress(mediaPlayerTwo.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        // Polls every 10 ms; because the task reads the field, setting
                        // mediaPlayerTwo to null also ends the updates.
                        mTimerTwo.schedule(mTimerTaskTwo, 0, 10);
                    }
                });

                mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mediaPlayerTwo != null) {
                            (mediaPlayerTwo).reset();
                            (mediaPlayerTwo).release();
                            mediaPlayerTwo = null;
                        }
                        img_status_standard.setImageResource(R.drawable.ico_yinpin);
                        play_progress_standard.setProgress(0);
                        // Only the icon and progress are reset; the standard-sound button never
                        // shows a status text.
                        return false;
                    }
                });

                mediaPlayerTwo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mTimerTwo != null) {
                            mTimerTwo.cancel();
                        }
                        if (mediaPlayerTwo != null) {
                            (mediaPlayerTwo).reset();
                            (mediaPlayerTwo).release();
                            mediaPlayerTwo = null;
                        }
                        img_status_standard.setImageResource(R.drawable.ico_yinpin);
                        play_progress_standard.setProgress(0);
                    }
                });
                mediaPlayerTwo.prepareAsync();
            }else {
                mediaPlayerTwo.stop();
                mediaPlayerTwo.prepareAsync();
                mediaPlayerTwo = null;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flips the standard-sound player between playing and paused and sets the icon. It requires
     * mediaPlayerTwo to be non-null, which onClick checks first.
     */
    public void onAudioTwoSeond() {
        if (mediaPlayerTwo.isPlaying()) {
            img_status_standard.setImageResource(R.drawable.icon_suspend);
            mediaPlayerTwo.pause();
        } else {
            img_status_standard.setImageResource(R.drawable.icon_play_status);
            mediaPlayerTwo.start();
        }
    }

    /**
     * Pauses the standard sound only when it exists and is playing. The knowledge-audio tap calls
     * it first so the two sounds do not overlap.
     */
    public void onAudioTwoSuspend() {
        if (mediaPlayerTwo != null && mediaPlayerTwo.isPlaying()) {
            img_status_standard.setImageResource(R.drawable.icon_suspend);
            mediaPlayerTwo.pause();
        }
    }

    /**
     * Releases all four players when the activity ends. Each stop method checks for null, and
     * Timer.cancel may be repeated, so running again after onStop has no further effect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPlayStop();
        onPlayStopOne();
        onPlayTwoStop();
        onPlayStopThere();
    }

    /**
     * Leaving the screen stops and releases all four players, so coming back needs a new tap to
     * play.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onPlayStop();
        onPlayStopOne();
        onPlayTwoStop();
        onPlayStopThere();
    }

    /**
     * Cancels the progress timer before stopping and releasing the player, then sets the field to
     * null so the next tap builds a new player.
     */
    private void onPlayStop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Same order for the knowledge player: timer first, then stop, release and null.
     */
    private void onPlayStopOne() {
        if (mTimerOne != null) {
            mTimerOne.cancel();
        }
        if (mediaPlayerOne != null) {
            mediaPlayerOne.stop();
            mediaPlayerOne.release();
            mediaPlayerOne = null;
        }
    }

    /**
     * Same order for the standard-sound player.
     */
    private void onPlayTwoStop() {
        if (mTimerTwo != null) {
            mTimerTwo.cancel();
        }
        if (mediaPlayerTwo != null) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        }
    }

    /**
     * Same order for the melody player.
     */
    private void onPlayStopThere() {
        if (mTimerThere != null) {
            mTimerThere.cancel();
        }
        if (mediaPlayerThere != null) {
            mediaPlayerThere.stop();
            mediaPlayerThere.release();
            mediaPlayerThere = null;
        }
    }


}
