/*
 * Runs an interactive music-theory exercise screen: a WebView page draws the staff and holds the
 * answer state, while native buttons send it commands as javascript: URLs and two MediaPlayers
 * play the question audio and a bundled reference sound. Each question model enters through
 * onExerciseKnowledge. On its first call it builds the page URL and sets up the WebView, and on
 * later calls it redraws the already loaded page through initLoad; every call also stops audio and
 * resets the controls. Submitting calls the page's checkAnswer(). isRightShow colours the submit
 * button and, 80 ms later, mUpdateResults either fetches the next question or resets the page. The
 * fields isSubmit and isAnswerRight and the visibility of view_bg carry state between clicks and
 * these callbacks.
 */
package com.exercise.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovio.library.ProConfig;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.PackageUtils;
import com.cydanix.present.ChordsRandomPracticePresenter;
import com.cydanix.present.contacts.ChordsRandomPracticeContact;
import com.test.questions.library.commont.StaffWebJSInterface;
import com.ralvarex.music.R;
import com.model.ChordsRandomPracticeQuestionModel;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the presenter's View contract so question models can be handed to
 * onExerciseKnowledge, and is its own click listener for every control registered in initView.
 */
public class EarTrainingActivity extends ToolbarActivity implements ChordsRandomPracticeContact.View, View.OnClickListener {

    private TextView tv_title;
    private WebView mWebView;
    LinearLayout layout_standard_sound;
    private LinearLayout mLayoutMusicEar;
    ImageView img_status_standard;
    private ImageView img_status_ear;
    ProgressBar play_progress_standard;
    private ProgressBar play_progress_ear;
    private TextView tv_status_ear;

    /**
     * Visible only after the answer has been revealed through tv_look_answer; onClick reads its
     * visibility to decide whether the submit button checks the answer or fetches the next
     * question, and onExerciseKnowledge hides it again.
     */
    private View view_bg;
    private TextView tv_answer;
    private Button tv_up_note;
    private Button tv_down_note;
    private CheckBox tv_adue_note;
    private CheckBox tv_reduction_note;
    private CheckBox tv_add_note;
    private CheckBox tv_no_note;
    private Button tv_submit;
    private TextView mTvLookAnswer;
    private TextView tv_skip;

    /**
     * Page address, set once from the first question's knowledge type and returned by getUrl for
     * the initial load.
     */
    private String url;

    private ChordsRandomPracticePresenter mChordsRandomPracticePresenter;

    private ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel;

    /**
     * Starts this screen with the exercise kind under the "type" extra; every later fetch and
     * initLoad read that same extra, and initLoad only draws something for intervals, chords,
     * notes, key or scale.
     */
    public static void launch(Activity context,String type) {
        Intent intent = new Intent(context, EarTrainingActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_ear_training;
    }

    /**
     * Binds views, installs listeners and asks for the first question; the WebView itself is
     * configured later, on the first onExerciseKnowledge, once the model's type is known for the
     * URL.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitle(getIntent().getStringExtra("title"));
        mChordsRandomPracticePresenter = new ChordsRandomPracticePresenter(this);

        tv_title = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);

        layout_standard_sound = findViewById(R.id.layout_standard_sound);
        img_status_standard = findViewById(R.id.img_status_standard);
        play_progress_standard = findViewById(R.id.play_progress_standard);

        mLayoutMusicEar = findViewById(R.id.layout_music_ear);
        img_status_ear = findViewById(R.id.img_status_ear);
        tv_status_ear = findViewById(R.id.tv_status_ear);
        play_progress_ear = findViewById(R.id.play_progress_ear);

        view_bg = findViewById(R.id.view_bg);

        tv_answer = findViewById(R.id.tv_answer);
        tv_up_note = findViewById(R.id.tv_up_note);
        tv_down_note = findViewById(R.id.tv_down_note);
        tv_adue_note = findViewById(R.id.tv_adue_note);
        tv_reduction_note = findViewById(R.id.tv_reduction_note);
        tv_add_note = findViewById(R.id.tv_add_note);
        // The font is loaded from assets and applied to the three sign boxes that show symbols;
        // tv_no_note keeps its default face.
        Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Sebastian.otf");
        tv_adue_note.setTypeface(typeface);
        tv_reduction_note.setTypeface(typeface);
        tv_add_note.setTypeface(typeface);
        tv_no_note = findViewById(R.id.tv_no_note);
        tv_submit = findViewById(R.id.tv_submit);
        mTvLookAnswer = findViewById(R.id.tv_look_answer);
        tv_skip = findViewById(R.id.tv_skip);
        mWebView = findViewById(R.id.web_view);

        // Must run after the four sign boxes are bound, because it attaches a listener to each of
        // them.
        operation();

        mTvLookAnswer.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_up_note.setOnClickListener(this);
        tv_down_note.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        layout_standard_sound.setOnClickListener(this);
        mLayoutMusicEar.setOnClickListener(this);

        // The second argument is the same fixed string on every fetch in this class; the identical
        // call is repeated for skip, next and a correct answer.
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "falso");
    }

    /**
     * Makes the four sign check boxes behave like a radio group that mirrors the page's flag.
     * Checking one sends setFlag with its symbol, unchecks the other three, re-enables them and
     * disables itself so a second tap cannot uncheck it. The programmatic setChecked(false) calls
     * re-enter the other listeners with isChecked false, which the if-guard ignores, so only one
     * setFlag is sent per choice.
     */
    private void operation() {
        tv_adue_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    Log.e("SSSSS", "-" );
                    // Passes '-' to the page; the other three boxes pass 'n', '#' and an empty
                    // string.
                    mWebView.loadUrl("javascript:setFlag('-')");
                    tv_reduction_note.setChecked(false);
                    tv_add_note.setChecked(false);
                    tv_no_note.setChecked(false);
                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(true);
                    tv_adue_note.setEnabled(false);
                    // Choosing a sign also clears any green or red result colour left on the
                    // submit button from an earlier check.
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

        tv_reduction_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    Log.e("SSSSS", "n" );
                    mWebView.loadUrl("javascript:setFlag('n')");
                    tv_adue_note.setChecked(false);
                    tv_add_note.setChecked(false);
                    tv_no_note.setChecked(false);
                    tv_reduction_note.setEnabled(false);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(true);
                    tv_adue_note.setEnabled(true);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

        tv_add_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    Log.e("SSSSS", "#" );
                    mWebView.loadUrl("javascript:setFlag('#')");
                    tv_adue_note.setChecked(false);
                    tv_reduction_note.setChecked(false);
                    tv_no_note.setChecked(false);
                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(false);
                    tv_no_note.setEnabled(true);
                    tv_adue_note.setEnabled(true);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

        tv_no_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    Log.e("SSSSS", "无" );
                    mWebView.loadUrl("javascript:setFlag('')");
                    tv_adue_note.setChecked(false);
                    tv_reduction_note.setChecked(false);
                    tv_add_note.setChecked(false);
                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(false);
                    tv_adue_note.setEnabled(true);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

    }

    /**
     * Takes a new question and returns the screen to its unanswered state. Example: the first
     * call, with knowledge type T, builds url ending in ?type=T&interactive=true and loads the
     * page, and the question is drawn later, when onProgressChanged reaches 100. A second call
     * skips loading and calls initLoad at once, since the page is already in place.
     */
    @Override
    public void onExerciseKnowledge(ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel) {
        this.chordsRandomPracticeQuestionModel=chordsRandomPracticeQuestionModel;

        tv_title.setText(chordsRandomPracticeQuestionModel.getKnowledge().getTitle());

        if (!isInit) {
            url="http://203.0.113.10:5000/h5/music.html?type="+chordsRandomPracticeQuestionModel.getKnowledge().getType()+"&interactive=true";
            initWebView();
            isInit=true;
        } else {
            initLoad();
        }

        // Releasing both players here means the next tap on the question area builds a new player
        // whose data source is this model's midi value, instead of resuming the previous
        // question's audio.
        onPlayStopOne();
        img_status_ear.setImageResource(R.drawable.ico_yinpin);
        play_progress_ear.setProgress(0);
        play_progress_ear.setVisibility(View.GONE);
        tv_status_ear.setVisibility(View.VISIBLE);

        // Unlike the question area, the reference area's progress bar keeps its current
        // visibility.
        onPlayTwoStop();
        img_status_standard.setImageResource(R.drawable.ico_yinpin);
        play_progress_standard.setProgress(0);

        tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        tv_submit.setText("提交答案");
        view_bg.setVisibility(View.GONE);
        // Unchecking fires the sign listeners with isChecked false, which they ignore, so no
        // setFlag reaches the page during this reset.
        tv_no_note.setChecked(false);
        tv_reduction_note.setChecked(false);
        tv_add_note.setChecked(false);
        tv_adue_note.setChecked(false);
        tv_adue_note.setEnabled(true);
        tv_reduction_note.setEnabled(true);
        tv_add_note.setEnabled(true);
        tv_no_note.setEnabled(true);
    }

    /**
     * True when the next result from the page follows checkAnswer(), false after showAnswer();
     * isRightShow colours the button, and mUpdateResults moves on, only when it is true.
     */
    boolean isSubmit = true;
    /**
     * Result saved by isRightShow so mUpdateResults can act on it after the delay.
     */
    boolean isAnswerRight;

    @Override
    public void onClick(View view) {
        // Tapping the question area first pauses the reference player so the two do not sound
        // together, then toggles the question player: a playing one pauses, a paused one resumes,
        // and when none exists one is created and started.
        if (view.getId() == R.id.layout_music_ear) {
            if (mediaPlayerTwo != null) {
                onAudioTwoSuspend();
            }
            if (mediaPlayerOne != null) {
                if (mediaPlayerOne.isPlaying()) {
                    onAudioSuspendOne();
                } else {
                    // Reached only when the player is not playing, so onAudioSeondOne takes its
                    // resume branch and shows the playing icon.
                    onAudioSeondOne();
                }
            } else {
                playSoundOne();
                img_status_ear.setImageResource(R.drawable.icon_play_status);
                play_progress_ear.setVisibility(View.VISIBLE);
                tv_status_ear.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.layout_standard_sound) {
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
        } else if (view.getId() == R.id.tv_up_note) {
            // After the note moves on the page, all sign boxes are cleared and enabled so the
            // native controls show no chosen sign, and the submit button loses any result colour.
            Log.e("SSSSS", "upNote");
            mWebView.loadUrl("javascript:upNote()");
            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_no_note.setChecked(false);
            tv_adue_note.setChecked(false);
            tv_reduction_note.setEnabled(true);
            tv_add_note.setEnabled(true);
            tv_no_note.setEnabled(true);
            tv_adue_note.setEnabled(true);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        } else if (view.getId() == R.id.tv_down_note) {
            Log.e("SSSSS", "downNote");
            mWebView.loadUrl("javascript:downNote()");
            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_no_note.setChecked(false);
            tv_adue_note.setChecked(false);
            tv_reduction_note.setEnabled(true);
            tv_add_note.setEnabled(true);
            tv_no_note.setEnabled(true);
            tv_adue_note.setEnabled(true);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        } else if (view.getId() == R.id.tv_submit) {
            // view_bg is visible only after a reveal, so this tap means "next"; otherwise isSubmit
            // is set before checkAnswer() so that the result handled in isRightShow counts as a
            // real submission.
            if (view_bg.getVisibility() == View.VISIBLE) {
                Log.e("SSSSS", "下一题");
                mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "falso");
            } else {
                isSubmit=true;
                Log.e("SSSSS", "checkAnswer");
                mWebView.loadUrl("javascript:checkAnswer()");
            }
        } else if (view.getId() == R.id.tv_look_answer) {
            // Clearing isSubmit before showAnswer() makes isRightShow keep the plain background
            // and stops mUpdateResults from fetching or resetting for this reveal.
            isSubmit=false;
            Log.e("SSSSS", "showAnswer");
            mWebView.loadUrl("javascript:showAnswer()");
            view_bg.setVisibility(View.VISIBLE);
            tv_submit.setText("下一个练习");
            tv_no_note.setChecked(false);
            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_adue_note.setChecked(false);
            // Disabling the boxes locks the sign choice while the answer is shown;
            // onExerciseKnowledge enables them again for the next question.
            tv_adue_note.setEnabled(false);
            tv_reduction_note.setEnabled(false);
            tv_add_note.setEnabled(false);
            tv_no_note.setEnabled(false);
        } else if (view.getId() == R.id.tv_skip) {
            // Fetches a new question without checking the current one, after clearing any result
            // colour.
            Log.e("SSSSS", "跳过");
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "falso");
        }
    }

    /**
     * Question-audio player with its progress timer and task; a null player tells onClick to
     * create one rather than toggle it.
     */
    private MediaPlayer mediaPlayerOne;
    private Timer mTimerOne;
    private TimerTask mTimerTaskOne;

    /**
     * Builds the question player with the model's midi value as its data source and prepares it
     * asynchronously, so playback starts in onPrepared rather than here. onPrepared sets the
     * progress maximum to the duration and schedules a task that copies the current position into
     * the bar every 10 ms, starting at once. On completion the timer is cancelled, the player is
     * released and nulled, and the idle icon and status text return, so the next tap plays from
     * the start.
     */
    private void playSoundOne() {
        try {
            if (mediaPlayerOne == null) {
                mediaPlayerOne = new MediaPlayer();
                mediaPlayerOne.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (chordsRandomPracticeQuestionModel != null) {
                    mediaPlayerOne.setDataSource(chordsRandomPracticeQuestionModel.getKnowledge().getMidi());
                }
                mediaPlayerOne.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        play_progress_ear.setMax(mediaPlayer.getDuration());
                        mTimerOne = new Timer();
                        mTimerTaskOne = new TimerTask() {
                            public void run() {
                                if (mediaPlayer == null)
                                    return;
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        play_progress_ear.setProgress(mediaPlayer.getCurrentPosition());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        mTimerOne.schedule(mTimerTaskOne, 0, 10);
                    }
                });
                mediaPlayerOne.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // The failing player is released and the field nulled so the next tap
                        // builds a fresh one; the idle icon, zero progress and status text are
                        // restored. Returning false marks the error as not handled for
                        // MediaPlayer.
                        if (mediaPlayerOne != null) {
                            mediaPlayerOne.reset();
                            mediaPlayerOne.release();
                            mediaPlayerOne = null;
                        }
                        img_status_ear.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear.setProgress(0);
                        play_progress_ear.setVisibility(View.GONE);
                        tv_status_ear.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                mediaPlayerOne.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mTimerOne != null) {
                            mTimerOne.cancel();
                        }
                        if (mediaPlayerOne != null) {
                            mediaPlayerOne.reset();
                            mediaPlayerOne.release();
                            mediaPlayerOne = null;
                        }
                        img_status_ear.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear.setProgress(0);
                        play_progress_ear.setVisibility(View.GONE);
                        tv_status_ear.setVisibility(View.VISIBLE);
                    }
                });
                mediaPlayerOne.prepareAsync();
            } else {
                mediaPlayerOne.stop();
                mediaPlayerOne.prepareAsync();
                mediaPlayerOne = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles an existing question player between pause and play and swaps the icon to match;
     * mediaPlayerOne must be non-null, as onClick checks before calling.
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
     * Pauses the question player and shows the paused icon; it does nothing when there is no
     * player or it is already paused, so callers need not check its state first.
     */
    public void onAudioSuspendOne() {
        if (mediaPlayerOne != null) {
            if (mediaPlayerOne.isPlaying()) {
                img_status_ear.setImageResource(R.drawable.icon_suspend);
                mediaPlayerOne.pause();
            }
        }
    }

    /**
     * Reference-sound player and its timer, following the same null-means-absent rule as the
     * question player's fields.
     */
    private MediaPlayer mediaPlayerTwo;
    private Timer mTimerTwo;
    private TimerTask mTimerTaskTwo;

    /**
     * Same lifecycle as playSoundOne, but the data source is the bundled raw resource std,
     * addressed by an android.resource URI built from this package's name and the resource id. Its
     * error and completion handlers restore only the icon and progress value, leaving the progress
     * bar's visibility unchanged.
     */
    private void playTwoSound() {
        try {
            if (mediaPlayerTwo == null) {

                mediaPlayerTwo = new MediaPlayer();
                mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayerTwo.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.std));

                mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayerTwo.start();
                        play_progress_standard.setMax(mediaPlayerTwo.getDuration());
                        mTimerTwo = new Timer();
                        mTimerTaskTwo = new TimerTask() {
                            public void run() {
                                try {
                                    if (mediaPlayerTwo != null) {
                                        if (mediaPlayerTwo.isPlaying()) {
                                            play_progress_standard.setProgress(mediaPlayerTwo.getCurrentPosition());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        mTimerTwo.schedule(mTimerTaskTwo, 0, 10);
                    }
                });

                mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        if (mediaPlayerTwo != null) {
                            mediaPlayerTwo.reset();
                            mediaPlayerTwo.release();
                            mediaPlayerTwo = null;
                        }
                        img_status_standard.setImageResource(R.drawable.ico_yinpin);
                        play_progress_standard.setProgress(0);

                        return false;
                    }
                });

                mediaPlayerTwo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mTimerTwo != null) {
                            mTimerTwo.cancel();
                        }
                        if (mediaPlayerTwo != null) {
                            mediaPlayerTwo.reset();
                            mediaPlayerTwo.release();
                            mediaPlayerTwo = null;
                        }
                        img_status_standard.setImageResource(R.drawable.ico_yinpin);
                        play_progress_standard.setProgress(0);
                    }
                });
                mediaPlayerTwo.prepareAsync();
            } else {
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
     * Toggles an existing reference player and its icon; mediaPlayerTwo must be non-null.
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
     * Pauses the reference player only if it exists and is playing, so onClick can call it before
     * touching the question player.
     */
    public void onAudioTwoSuspend() {
        if (mediaPlayerTwo != null) {
            if (mediaPlayerTwo.isPlaying()) {
                img_status_standard.setImageResource(R.drawable.icon_suspend);
                mediaPlayerTwo.pause();
            }
        }
    }

    /**
     * Draws the current question on the loaded page by calling one of five page functions, chosen
     * by the intent's type extra rather than the model's type. Each call passes the clef and key
     * in single quotes, plus the field for that kind: note_start and note_end for intervals,
     * note_list for chords, note for notes, key_number for key and scale for scale. Example: type
     * chords with clef C1 and key K1 loads javascript:initChord('C1','K1','<note_list>'). Any
     * other type loads nothing. chordsRandomPracticeQuestionModel must already be set.
     */
    private  void initLoad(){
        if ("intervals".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss","intervals");
            mWebView.loadUrl("javascript:init('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote_start() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote_end() + "')");
        } else if ("chords".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss","chords");
            mWebView.loadUrl("javascript:initChord('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote_list() + "')");
        } else if ("notes".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss","notes");
            mWebView.loadUrl("javascript:initNote('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote() + "')");
        } else if ("key".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss","key");
            mWebView.loadUrl("javascript:initKey('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey_number() + "')");
        } else if ("scale".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss","scale");
            mWebView.loadUrl("javascript:initScale('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getScale() + "')");
        }
    }

    /**
     * Created while the activity is built on the main thread, so it posts to the main looper;
     * mUpdateResults goes through it so the view and presenter calls run there and not on the
     * delay thread.
     */
    final Handler handler = new Handler();

    /**
     * Shows the outcome of a check: a green or red submit background when isSubmit is set,
     * otherwise the plain background. It then starts a short-lived thread that sleeps 80 ms and
     * posts mUpdateResults to the handler, which performs the follow-up step.
     */
    public void isRightShow(boolean isRight){
        Log.e("SSSSS", ""+isRight+isSubmit);
        if (isSubmit){
            isAnswerRight = isRight;
            if (isRight){
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_green_key));
            }else {
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_error_key));
            }
        }else {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(80);
                    handler.post(mUpdateResults);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs on the main thread after the delay and first restores the plain background. For a real
     * submission it fetches the next question when the answer was right, or calls the page's
     * reset() when it was wrong. After showAnswer, with isSubmit false, it does nothing more.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            if (isSubmit){
                if (isAnswerRight){
                    Log.e("SSSSS2", ""+isAnswerRight);
                    mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "falso");
                }else {
                    mWebView.loadUrl("javascript:reset()");
                    Log.e("SSSSS3", ""+isAnswerRight+"d调方法");
                }
            }
        }
    };

    /**
     * Logs page and navigation events; apart from hiding the loading indicator when a page
     * finishes, each override defers to the default WebViewClient behaviour.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Logger.i("onPageStarted, url: " + url);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Logger.i("onPageFinished, url: " + url);
            hideLoading();
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Logger.e("onReceivedError, description: " + description);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        // The request-based overload exists from API 23; the string-based one above serves earlier
        // versions, and both only log before deferring.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            Logger.e("onReceivedError, error: " + rerr.getDescription());
            super.onReceivedError(view, req, rerr);
        }

        // Returning the super result keeps the WebView's default navigation handling; the two
        // overloads cover API 21 and later and earlier versions respectively.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.i("shouldOverrideUrlLoading, request: " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.i("shouldOverrideUrlLoading, url: " + url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load on certificate errors
            super.onReceivedSslError(webView, handler, error);
        }

    };

    /**
     * Calls initLoad when load progress reaches 100, which is how the first question is drawn
     * after initWebView's load; the title callback keeps the default behaviour.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 100) {
                initLoad();
            }
        }

    };

    /**
     * False until the first question has set up and loaded the WebView; onExerciseKnowledge uses
     * it to load the page only once.
     */
    private boolean isInit;

    /**
     * Installs both clients, registers a StaffWebJSInterface instance under the name Android for
     * the page's scripts, applies settings and loads url with a "version" request header carrying
     * the app's version name. url must be set before this runs, because getUrl only returns that
     * field.
     */
    private void initWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings(mWebView);
        mWebView.addJavascriptInterface(new StaffWebJSInterface(context), "Android");
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("version", PackageUtils.getAppVersionName(context));
        mWebView.loadUrl(getUrl(), extraHeaders);
    }

    /**
     * JavaScript has to be on because every interaction in this class goes through javascript:
     * URLs. LOAD_NO_CACHE makes each load fetch from the network. The layer type is hardware on
     * KitKat and later and software below it. From API 17 the page may start media without a user
     * gesture.
     */
    private void settings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //支持JavaScript脚本，默认false
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false); //禁止保存密码
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBlockNetworkImage(false); //是否阻止网络图像
        webSettings.setAllowFileAccess(true); //允许访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webSettings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);       //设置此属性，可任意比例缩放
        webSettings.setDomStorageEnabled(true);     //开启DOM storage API功能
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setGeolocationEnabled(true);    //启用地理定位
        // One cache directory is used for geolocation, database and app cache storage.
        String dir = ProConfig.getInstance().getCachePath();
        Logger.i("WebCache", "dir:" + dir + "   appcache:" + dir);
        webSettings.setGeolocationDatabasePath(dir);    //设置定位的数据库路径
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);               //配置应用缓存的路径
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE); //配置应用缓存的大小
        // Appends a fixed suffix to the default user agent rather than replacing it.
        String ua = webSettings.getUserAgentString();
        ua = ua.concat("+sampleapp");
        webSettings.setUserAgentString(ua);             //设置用户代理UA
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Returns null until onExerciseKnowledge first runs.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Both stop methods check for null, so repeating them after onStop does no more than cancel
     * the timers again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPlayStopOne();
        onPlayTwoStop();
    }

    /**
     * Audio is stopped and released whenever the screen leaves the foreground; on return, a tap
     * builds a new player that starts from the beginning.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onPlayStopOne();
        onPlayTwoStop();
    }
    /**
     * Cancels the progress timer, then stops, releases and nulls the question player; each step is
     * guarded, so calling it with nothing playing has no effect.
     */
    private void onPlayStopOne() {
        if (mTimerOne!=null) {
            mTimerOne.cancel();
        }
        if (mediaPlayerOne!=null) {
            mediaPlayerOne.stop();
            mediaPlayerOne.release();
            mediaPlayerOne=null;
        }
    }
    /**
     * Same teardown for the reference player and its timer.
     */
    private void onPlayTwoStop() {
        if (mTimerTwo != null) {
            mTimerTwo.cancel();
        }
        if (mediaPlayerTwo != null) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo=null;
        }
    }

}
