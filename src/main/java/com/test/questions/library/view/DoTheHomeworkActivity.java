/*
 * Runs one question-by-question session for a practice, exam or homework scene, chosen by the
 * sence_type extra. The presenter loads the questions, and setInterfaceByType shows the panel for
 * each type: single, multiple, judgement, blank, a sing recording, an ear-training staff in a
 * WebView, or melody-write/composition. saveAnswer keeps each answer in the answers array, and
 * singleSubmitExam sends it. onSingleSubmitSuccessView merges the returned sheet entry into
 * examQuestionListModel, then moves questionIndex on or submits the whole paper. A one-second
 * Handler tick counts elapsed time, counts down an exam and reports learning minutes every two
 * minutes, while five MediaPlayer fields play question, reference and recorded audio.
 */
package com.test.questions.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.ui.TeacherListActivity;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.QuestionPictureInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.AudioManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.PackageUtils;
import com.syrovio.library.utils.ViewUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.ralvarex.music.sheetmusic.note.TimeSigSymbol;
import com.ralvarex.music.sheetmusic.sheets.ClefSymbol;
import com.orhanobut.logger.Logger;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.adapter.CardViewListAdapter;
import com.test.questions.library.adapter.ChoiceBlankQuestionAdapter;
import com.test.questions.library.adapter.ChoiceMultipleQuestionAdapter;
import com.test.questions.library.adapter.ChoiceQuestionAdapter;
import com.test.questions.library.commont.StaffWebJSInterface;
import com.test.questions.library.contact.present.ExaminationQuestionsPresenter;
import com.test.questions.library.contact.present.contacts.ExaminationQuestionsContact;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the single listener for its own buttons, the presenter's result callbacks, the
 * answer-card grid, the recorder and the three choice adapters, so every event lands in this one
 * instance and works on the same shared fields: questions, questionIndex, the answers array and
 * examQuestionListModel.
 */
public class DoTheHomeworkActivity extends BaseActivity
        implements View.OnClickListener, ExaminationQuestionsContact.View, CardViewListAdapter.OnItemClickListener, AudioManager.AudioStateListener, ChoiceQuestionAdapter.OnItemClickListener, ChoiceMultipleQuestionAdapter.OnItemClickListener, ChoiceBlankQuestionAdapter.OnItemClickListener {

    /**
     * Created in onCreate with this activity as its view; every network call goes through it, and
     * results come back through the onexamQueryByIdSuccessView, onSingleSubmitSuccessView,
     * onSubmitSuccess and collection callbacks below.
     */
    private ExaminationQuestionsPresenter mExaminationQuestionsPresenter;
    /**
     * Recorder obtained once in onCreate with the app's external Movies folder as its directory;
     * its current file path is the answer saved for a listen_sing question and is set to an empty
     * string each time a question is shown.
     */
    private AudioManager mAudioManager;
    private LinearLayout mIvAnswerCard;
    private TextView mTvNumberView;
    /**
     * The loaded paper: getSubmited().getId() identifies the submission sent with every request,
     * and getAnswerSheet() is the list that single-submit results are merged into and that the
     * answer card counts against the question list.
     */
    ExamQuestionNewListModel examQuestionListModel;
    private FrameLayout mLayuotSelectChiosc;
    private LinearLayout llSingleChoice;
    private LinearLayout llMultipleChoice;
    private LinearLayout llJudgement;
    private LinearLayout llBlank;
    private LinearLayout layout_exercises;
    private TextView tvStem;
    private RecyclerView recyclerview_photo, melody_write_view_photo;
    private NestedScrollView layout_other;
    private RecyclerView mViewSingleChoice;
    private RecyclerView mViewMultipleChoice;
    private RecyclerView mViewListenChoice;
    private RecyclerView mViewJudgement;
    private RecyclerView view_blank;
    private TextView mTvSubmit;
    /**
     * Scratch copy of answers[questionIndex], used only while setInterfaceByType restores an
     * earlier selection into a choice adapter.
     */
    private String answer;
    private TextView mTvViewResolution;
    private TextView mTvNext;
    private TextView mTvFeedback;
    private TextView mTvCollection;
    /**
     * Built the first time the answer card opens and reused afterwards; showDialog sets its
     * content view again on every call, so its child views and listeners are rebuilt each time.
     */
    Dialog cardDialog;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoListAdapter;
    private ChoiceQuestionAdapter mChoiceQuestionAdapter;
    private ChoiceQuestionAdapter mListenCheckAdapter;
    private ChoiceMultipleQuestionAdapter mChoiceMultipleQuestionAdapter;
    private ChoiceQuestionAdapter mChoiceJudgementQuestionAdapter;
    private ChoiceBlankQuestionAdapter mHomeworkBlankPreviewAdapter;
    private TextView mCommonToolbarNav;
    /**
     * Seconds left in an exam: select_time minutes times 60, decremented by one on each MyRunnable
     * tick; other scenes leave it at zero and never read it.
     */
    private int totalTime;
    /**
     * Learning minutes already reported by the two-minute check in MyRunnable; the final report
     * subtracts it from the elapsed minutes, and onSubmitSuccess resets it to zero.
     */
    private int totalTimeRecord;
    private MyRunnable mRunnable;
    private final Handler mHandler = new Handler();
    /**
     * Elapsed milliseconds, increased by 1000 on every MyRunnable tick, so it counts ticks of the
     * handler rather than reading a clock.
     */
    private long currentSecond = 0;
    private LinearLayout layout_submit_status,layout_ear_training;
    private Button tv_up_note,tv_down_note, tv_submit;
    /**
     * Whether the answer and analysis panel of a melody-write or composition question is open;
     * tv_view_hint toggles it and setInterfaceByType clears it for each new question.
     */
    private boolean isLookAnswer;
    /**
     * Cleared in setInterfaceByType just before the listen_write branch reads it, so each
     * listen_write question that is shown loads its page through initWebView.
     */
    private boolean isInit;
    private RecyclerView solfeggio_view_photo;
    private LinearLayout mLayoutSub;
    private LinearLayout mLayoutStart;

    private ImageView mImgVoice;
    private LinearLayout mLayoutSing;
    private TextView mTvSolfeggioScore;
    private LinearLayout mLayoutLoading;
    private LinearLayout mLayoutFinihsh;
    private ImageView mImgVoicePlay;
    private ProgressBar mPlayProgress;
    private TextView mTvPublicWork;
    private TextView mTvDown;
    private LinearLayout layout_standard_sound;
    private ImageView img_status;
    private TextView tv_status;
    private ProgressBar play_progress_question;
    /**
     * Last score handed in through isRestShow, passed as the final argument of every
     * singleSubmitExam call; it keeps its value when the next question is shown.
     */
    private double score;
    private LinearLayout mLayoutMusic;

    /**
     * Starts the screen without a homework id or task type. Extras read elsewhere, such as
     * select_time, select_title and is_teacher, are not set here, so they fall back to 0, null and
     * false; with sence_type exam this makes totalTime 0, and the first MyRunnable tick already
     * shows the time-over dialog.
     */
    public static void launch(Activity activity, String type, String id , String name) {
        Intent intent = new Intent(activity, DoTheHomeworkActivity.class);
        intent.putExtra("sence_type", type);
        intent.putExtra("stu_id", id);
        intent.putExtra("select_name", name);
        activity.startActivity(intent);
    }

    /**
     * Homework entry point: onCreate uses select_homeworkId for the query and every final submit
     * reuses it, while select_type decides in setInterfaceByType whether the standard-pitch button
     * is offered on ear-training questions.
     */
    public static void homeworkLaunch(Activity activity, String type, String id, String homeworkId, String taskType, String name) {
        Intent intent = new Intent(activity, DoTheHomeworkActivity.class);
        intent.putExtra("sence_type", type);
        intent.putExtra("stu_id", id);
        intent.putExtra("select_homeworkId", homeworkId);
        intent.putExtra("select_type", taskType);
        intent.putExtra("select_name", name);
        activity.startActivity(intent);
    }


    /**
     * Plays back the learner's own recording, apart from the four question players; initPlayer
     * creates it, playAudio drives its progress bar, stop rewinds it, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private TextView tv_title;
    private View view_bg;
    private LinearLayout layout_opeartion, layout_opeartion_write;
    private TextView tv_skip;
    private TextView mTvLookAnswer;
    private ImageView img_status_standard,img_status_ear_two;
    private ProgressBar play_progress_standard,  play_progress_ear_two;
    private WebView mWebView;
    /**
     * Address of the ear-training page, built in setInterfaceByType from the write task's
     * knowledge type and an interactive flag, or empty when the question has no write task; getUrl
     * exposes it.
     */
    private String url;
    private LinearLayout mLayoutMusicEarTwo;
    private LinearLayout mLayoutMusicEar;
    String mids;


    /**
     * The order here matters: the recorder and presenter are created first, initView must bind the
     * views before any listener is attached to them, and the load request goes out last, so its
     * callback finds every view and adapter ready. The sence_type extra must be present, because
     * each equals call on it throws when it is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_the_homework);
        // Recordings go to the Movies folder of the app's external files area, passed with a
        // trailing separator.
        mAudioManager = AudioManager.getmInstance(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator);
        mAudioManager.setAudioStateListener(this);

        // Loads the static images of the clef and time-signature symbol classes once per activity
        // creation.
        ClefSymbol.LoadImages(this);
        TimeSigSymbol.LoadImages(this);
        mExaminationQuestionsPresenter = new ExaminationQuestionsPresenter(this);

        mCommonToolbarNav = findViewById(R.id.toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitHint();
            }
        });

        // The one-second clock starts at creation, before any question has loaded, so elapsed time
        // also covers the load; onDestroy removes it.
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 0);
        }

        // Exam scene: select_time is in minutes, so 45 becomes 2700 seconds, and the toolbar shows
        // that value, formatted by JodaTimeUtils, until MyRunnable starts counting down.
        if (getIntent().getStringExtra("sence_type").equals("exam")) {
            totalTime = getIntent().getIntExtra("select_time", 0) * 60;
            String time = JodaTimeUtils.getDate(getIntent().getIntExtra("select_time", 0) * 60);
            mCommonToolbarNav.setText(time);

        }
        initView();

        mIvAnswerCard.setOnClickListener(this);
        // Practice hides the paper-level submit button and pads the answer-card button instead; in
        // exam and homework the button is hidden only for a teacher.
        if (getIntent().getStringExtra("sence_type").equals("practice")) {
            mTvSubmit.setVisibility(View.GONE);
            mIvAnswerCard.setPadding(ViewUtils.dip2pxInt(context, 17), 0, ViewUtils.dip2pxInt(context, 17), 0);
        } else {
            if (getIntent().getBooleanExtra("is_teacher", false)) {
                mTvSubmit.setVisibility(View.GONE);
            } else {
                mTvSubmit.setVisibility(View.VISIBLE);
            }
        }
        mTvSubmit.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvFeedback.setOnClickListener(this);
        mTvCollection.setOnClickListener(this);
        mImgVoice.setOnClickListener(this);
        mLayoutLoading.setOnClickListener(this);
        mImgVoicePlay.setOnClickListener(this);
        mTvPublicWork.setOnClickListener(this);
        mTvDown.setOnClickListener(this);
        mLayoutMusic.setOnClickListener(this);

        // Homework is queried by homework id and student id; every other scene passes the scene
        // name itself as the first argument of examQueryById. Both answers arrive in
        // onexamQueryByIdSuccessView.
        if (getIntent().getStringExtra("sence_type").equals("homework")) {
            mExaminationQuestionsPresenter.homeworkQueryById(getIntent().getStringExtra("select_homeworkId"), getIntent().getStringExtra("stu_id"));
        } else {
            mExaminationQuestionsPresenter.examQueryById(getIntent().getStringExtra("sence_type"), getIntent().getStringExtra("stu_id"));
        }

    }

    /**
     * Binds every view and builds one adapter per answer panel. The single-choice,
     * listening-choice, judgement and multiple-choice adapters get this activity as listener and
     * the scene type before they get any data.
     */
    private void initView() {
        layout_exercises = findViewById(R.id.layout_exercises);
        mTvNumberView = findViewById(R.id.tv_number_view);
        mLayuotSelectChiosc = findViewById(R.id.layuot_select_chiosc);
        llSingleChoice = findViewById(R.id.ll_single_choice);
        llMultipleChoice = findViewById(R.id.ll_multiple_choice);
        llJudgement = findViewById(R.id.ll_judgement);
        llBlank = findViewById(R.id.ll_blank);
        tvStem = findViewById(R.id.tv_stem);
        recyclerview_photo = findViewById(R.id.recyclerview_photo);
        recyclerview_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoListAdapter = new QuestionPictureInfoListAdapter();
        recyclerview_photo.setAdapter(mQuestionPictureInfoListAdapter);

        // The sing panel and the melody-write panel each get their own picture adapter, so each
        // keeps its own image list while the other panels change.
        solfeggio_view_photo = findViewById(R.id.solfeggio_view_photo);
        solfeggio_view_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoSolfeggioListAdapter = new QuestionPictureInfoListAdapter();
        solfeggio_view_photo.setAdapter(mQuestionPictureInfoSolfeggioListAdapter);

        melody_write_view_photo = findViewById(R.id.melody_write_view_photo);
        melody_write_view_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoMelodyWriteListAdapter = new QuestionPictureInfoListAdapter();
        melody_write_view_photo.setAdapter(mQuestionPictureInfoMelodyWriteListAdapter);
        layout_other = findViewById(R.id.layout_other);
        mLayoutSub = findViewById(R.id.layout_sub);
        mLayoutStart = findViewById(R.id.layout_start);
        mImgVoice = findViewById(R.id.img_voice);
        mLayoutSing = findViewById(R.id.layout_sing);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutMusic = findViewById(R.id.layout_music);
        img_status = findViewById(R.id.img_status);
        tv_status = findViewById(R.id.tv_status);
        play_progress_question = findViewById(R.id.play_progress_question);

        mTvSolfeggioScore = findViewById(R.id.tv_solfeggio_score);
        mLayoutFinihsh = findViewById(R.id.layout_finihsh);
        mImgVoicePlay = findViewById(R.id.img_voice_play);
        mPlayProgress = findViewById(R.id.play_progress);
        mTvPublicWork = findViewById(R.id.tv_public_work);
        mTvDown = findViewById(R.id.tv_down);

        mTvViewResolution = findViewById(R.id.tv_view_resolution);

        mViewSingleChoice = findViewById(R.id.view_single_choice);
        mViewSingleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceQuestionAdapter = new ChoiceQuestionAdapter();
        mChoiceQuestionAdapter.setOnItemClickListener(this);
        mChoiceQuestionAdapter.setType(getIntent().getStringExtra("sence_type"));
        mViewSingleChoice.setAdapter(mChoiceQuestionAdapter);

        mViewListenChoice = findViewById(R.id.view_listen_choice);
        mViewListenChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mListenCheckAdapter = new ChoiceQuestionAdapter();
        mListenCheckAdapter.setOnItemClickListener(this);
        mListenCheckAdapter.setType(getIntent().getStringExtra("sence_type"));
        mViewListenChoice.setAdapter(mListenCheckAdapter);

        mViewJudgement = findViewById(R.id.view_judgement);
        mViewJudgement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceJudgementQuestionAdapter = new ChoiceQuestionAdapter();
        mChoiceJudgementQuestionAdapter.setType(getIntent().getStringExtra("sence_type"));
        mChoiceJudgementQuestionAdapter.setOnItemClickListener(this);
        mViewJudgement.setAdapter(mChoiceJudgementQuestionAdapter);

        mViewMultipleChoice = findViewById(R.id.view_multiple_choice);
        mViewMultipleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceMultipleQuestionAdapter = new ChoiceMultipleQuestionAdapter();
        mChoiceMultipleQuestionAdapter.setOnItemClickListener(this);
        mChoiceMultipleQuestionAdapter.setType(getIntent().getStringExtra("sence_type"));
        mViewMultipleChoice.setAdapter(mChoiceMultipleQuestionAdapter);

        view_blank = findViewById(R.id.view_blank);
        // Blank-question options are laid out two per row.
        view_blank.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        mHomeworkBlankPreviewAdapter = new ChoiceBlankQuestionAdapter();
        mHomeworkBlankPreviewAdapter.setOnItemClickListener(this);
        view_blank.setAdapter(mHomeworkBlankPreviewAdapter);

        mIvAnswerCard = findViewById(R.id.iv_answer_card);
        mTvSubmit = findViewById(R.id.to_submit);
        mTvNext = findViewById(R.id.tv_next);
        mTvFeedback = findViewById(R.id.tv_feedback);
        mTvCollection = findViewById(R.id.tv_collection);
        layout_ear_training = findViewById(R.id.layout_ear_training);
        tv_title = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        layout_standard_sound = findViewById(R.id.layout_standard_sound);
        img_status_standard = findViewById(R.id.img_status_standard);
        play_progress_standard = findViewById(R.id.play_progress_standard);
        mLayoutMusicEar = findViewById(R.id.layout_music_ear);
        img_status_ear = findViewById(R.id.img_status_ear);
        tv_status_ear = findViewById(R.id.tv_status_ear);
        play_progress_ear = findViewById(R.id.play_progress_ear);
        layout_opeartion = findViewById(R.id.layout_opeartion);
        layout_opeartion_write = findViewById(R.id.layout_opeartion_write);
        view_bg = findViewById(R.id.view_bg);
        tv_up_note = findViewById(R.id.tv_up_note);
        tv_down_note = findViewById(R.id.tv_down_note);
        tv_adue_note = findViewById(R.id.tv_adue_note);
        tv_reduction_note = findViewById(R.id.tv_reduction_note);
        tv_add_note = findViewById(R.id.tv_add_note);

        // Three of the four accidental checkboxes share a font loaded from assets; tv_no_note
        // keeps the default typeface.
        Typeface typeFaceNoto = Typeface.createFromAsset(getAssets(), "fonts/Sebastian.otf");
        tv_adue_note.setTypeface(typeFaceNoto);
        tv_reduction_note.setTypeface(typeFaceNoto);
        tv_add_note.setTypeface(typeFaceNoto);

        tv_no_note = findViewById(R.id.tv_no_note);
        tv_submit = findViewById(R.id.tv_submit);
        mTvLookAnswer = findViewById(R.id.tv_look_answer);
        tv_skip = findViewById(R.id.tv_skip);
        // Practice shows the show-answer and check buttons, and the skip button is labelled as
        // skipping the question; other scenes hide both, and the same button is labelled as the
        // next question.
        if (getIntent().getStringExtra("sence_type").equals("practice")) {
            mTvLookAnswer.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
            tv_skip.setText("跳过该题");
        } else {
            mTvLookAnswer.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_skip.setText("下一题");

        }
        // operation attaches the listeners of the four accidental checkboxes, so it has to run
        // after they are found.
        operation();

        mLayoutMusicEarTwo = findViewById(R.id.layout_music_ear_two);
        img_status_ear_two = findViewById(R.id.img_status_ear_two);
        play_progress_ear_two = findViewById(R.id.play_progress_ear_two);
        tv_view_hint = findViewById(R.id.tv_view_hint);
        title_exp_analysis = findViewById(R.id.title_exp_analysis);
        web_exper_analysis = findViewById(R.id.web_exper_analysis);
        // The analysis WebView only needs a text encoding here; it receives HTML through
        // loadDataWithBaseURL, not the ear-training page.
        WebSettings webSettings = web_exper_analysis.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");

        layout_submit_status = findViewById(R.id.layout_submit_status);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);

        mTvLookAnswer.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_up_note.setOnClickListener(this);
        tv_down_note.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        layout_standard_sound.setOnClickListener(this);
        mLayoutMusicEar.setOnClickListener(this);
        mLayoutMusicEarTwo.setOnClickListener(this);
        tv_view_hint.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }


    /**
     * Presenter callback for the loaded paper. It drops any stored sing result, sizes answers to
     * the question count with every slot null, and renders the question at questionIndex, which is
     * 0 on first load, while the counter text is fixed at 1/N. An empty list makes questions.get
     * throw.
     */
    @Override
    public void onexamQueryByIdSuccessView(ExamQuestionNewListModel examQuestionListModel, List<QuestionAsksModel> asksModels) {
        solfeggioAnswerSheetModel = null;

        this.examQuestionListModel = examQuestionListModel;
        questions = asksModels;
        mTvNumberView.setText("" + 1 + "/" + questions.size());
        answers = new String[questions.size()];

        setInterfaceByType(questions.get(questionIndex));
    }

    /**
     * Two separate chains run for every click: the first handles paper-level, collection and sing
     * controls, the second the ear-training controls. An id handled in one chain matches nothing
     * in the other.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            nextRequestion();
        } else if (v.getId() == R.id.iv_answer_card) {
            showDialog(v);
        } else if (v.getId() == R.id.tv_feedback) {
            showFeedbackDialog(v);
        } else if (v.getId() == R.id.tv_collection) {
            // isCollect comes from the booleanCollect query made when the question was shown; the
            // presenter answers the add or remove through onCollectAskSuccess, which sets the flag
            // and the colour.
            if (isCollect) {
                mExaminationQuestionsPresenter.removeCollect(currentQuestion.getId());
            } else {
                mExaminationQuestionsPresenter.addCollectAsk(examQuestionListModel.getSubmited().getId(), currentQuestion);
            }
        } else if (v.getId() == R.id.to_submit) {
            // Practice submits at once; exam and homework ask first, and only the positive button
            // calls doSubmit.
            if (getIntent().getStringExtra("sence_type").equals("practice")) {
                doSubmit();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (getIntent().getStringExtra("sence_type").equals("exam")) {
                    builder.setMessage("确定提交当前试卷？");
                } else if (getIntent().getStringExtra("sence_type").equals("homework")) {
                    builder.setMessage("确定提交当前作业？");
                }
                builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doSubmit();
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

        } else if (v.getId() == R.id.layout_music) {

            // Play button for the question's own audio. The first press creates the player, later
            // presses pause or resume it, and after completion or an error the field is null
            // again, so the next press starts from the beginning.
            if (mediaPlayerQuestion != null) {
                if (mediaPlayerQuestion.isPlaying()) {
                    onAudioSuspend();
                } else {
                    onAudioSeond();
                }
            } else {
                // Only the first midis entry is played; a null list or an empty first entry stops
                // here with a toast, while a non-null but empty list would make get(0) throw.
                if (currentQuestion.getTitle().getMidis() == null || TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                    showToast("无音频文件");
                    return;
                }
                playSound();
                img_status.setImageResource(R.drawable.icon_play_status);
                play_progress_question.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.img_voice) {
            // Starts a listen_sing recording. The question audio is paused first, then storage and
            // microphone permissions are requested, and the rest runs only when they are granted.
            if (mediaPlayerQuestion != null) {
                if (mediaPlayerQuestion.isPlaying()) {
                    onAudioSuspend();
                }
            }

            String message = String.format(getString(R.string.permission_storage), getString(R.string.app_name));
            PermissionManager.requestPermission(this,
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.RECORD_AUDIO"
                    },
                    message, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permission) {
                            // prepareAudio starts the recorder, then stop reloads the playback
                            // player from the recorder's current path. The sing layout replaces
                            // the start and finish layouts, and isSolfeggio is cleared so a score
                            // from an earlier recording is not read as this one's.
                            mAudioManager.prepareAudio();
                            stop(mAudioManager.getmCurrentFilePath());
                            mLayoutSing.setVisibility(View.VISIBLE);
                            mLayoutStart.setVisibility(View.GONE);
                            mLayoutFinihsh.setVisibility(View.GONE);
                            isSolfeggio = false;
                            mTvSolfeggioScore.setVisibility(View.GONE);

                        }

                        @Override
                        public void permissionDenied(String[] permission) {
                            showToast(com.syrovio.circle.library.R.string.permission_denied);
                        }
                    });
        } else if (v.getId() == R.id.layout_loading) {
            // Finishes the recording. isSolfeggio is set before the submit, so
            // onSingleSubmitSuccessView keeps the returned sheet and shows the score instead of
            // moving on. saveAnswer stores the recorder's file path as this question's answer.
            mLayoutSing.setVisibility(View.GONE);
            mLayoutStart.setVisibility(View.VISIBLE);
            mLayoutFinihsh.setVisibility(View.VISIBLE);
            isSolfeggio = true;

            mAudioManager.release();
            saveAnswer();
            mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, false, score);

        } else if (v.getId() == R.id.img_voice_play) {

            if (mediaPlayerQuestion != null) {
                if (mediaPlayerQuestion.isPlaying()) {
                    onAudioSuspend();
                }
            }

            // Plays or pauses the finished recording from the recorder's current path.
            initPlayer(mAudioManager.getmCurrentFilePath());

        } else if (v.getId() == R.id.tv_public_work) {
            // Hands the recording path to the teacher list screen.
            TeacherListActivity.launch(DoTheHomeworkActivity.this, mAudioManager.getmCurrentFilePath());
        } else if (v.getId() == R.id.tv_down) {
            // Only shows a toast; nothing is written here.
            showToast("保存成功");
        }

        // Ear audio of an ear-training question. The standard pitch is paused first so only one
        // sound plays, then mediaPlayerOne follows the same create-or-toggle pattern as the
        // question audio, and the progress bar replaces the status text.
        if (v.getId() == R.id.layout_music_ear) {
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

        } else if (v.getId() == R.id.layout_standard_sound) {

            // Standard-pitch reference: both ear players are paused before mediaPlayerTwo is
            // toggled, or created from the bundled raw resource.
            if (mediaPlayerOne != null) {
                onAudioSuspendOne();
            }
            if (mediaPlayerThere != null) {
                onAudioSuspendThere();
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
        } else if (v.getId() == R.id.layout_music_ear_two) {
            // Audio of a melody-write or composition question, held in mediaPlayerThere; the
            // standard pitch is paused first.
            if (mediaPlayerTwo != null) {
                onAudioTwoSuspend();
            }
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
        } else if (v.getId() == R.id.tv_up_note) {
            // Moves the selected note up in the page, then unchecks and re-enables every
            // accidental box, so the next accidental choice starts with none picked; the check
            // button returns to its neutral background. The down button below does the same
            // through downNote.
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
        } else if (v.getId() == R.id.tv_down_note) {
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
        } else if (v.getId() == R.id.tv_submit) {
            // For a question with a write task, only the listen_write type asks the page to check
            // the answer; isSkip makes isRightShow send the correctness it receives straight into
            // singleSubmitExam. A question without a write task submits its stored answer
            // directly.
            if (currentQuestion.getWriteAsk() != null) {

                if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                    isSkip = true;
                    isSubmit = false;
                    mWebView.loadUrl("javascript:checkAnswer()");
                }
            } else {
                mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, false, score);

            }
        } else if (v.getId() == R.id.tv_look_answer) {
            // Showing the answer clears isSkip and isSubmit, so a later isRightShow call only
            // resets the button colour. The overlay view_bg covers the staff, the check button is
            // relabelled for the next exercise, and all accidentals are unchecked and disabled.
            isSkip = false;
            isSubmit = false;
            mWebView.loadUrl("javascript:showAnswer()");
            view_bg.setVisibility(View.VISIBLE);
            tv_submit.setText("下一个练习");
            tv_no_note.setChecked(false);
            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_adue_note.setChecked(false);
            tv_adue_note.setEnabled(false);
            tv_reduction_note.setEnabled(false);
            tv_add_note.setEnabled(false);
            tv_no_note.setEnabled(false);
        } else if (v.getId() == R.id.tv_skip) {
            // Skipping resets the check button colour, then follows the same check-or-submit path
            // as tv_submit.
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            if (currentQuestion.getWriteAsk() != null) {
                if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                    isSkip = true;
                    isSubmit = false;
                    mWebView.loadUrl("javascript:checkAnswer()");
                }
            } else {
                mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, false, score);
            }

        } else if (v.getId() == R.id.tv_view_hint) {
            // Toggles the answer panel of a melody-write or composition question. Opening shows
            // the pictures whenever the title has images, the yes/no self-grade buttons, and the
            // analysis HTML with a style that removes body margin and limits image width to the
            // screen; closing hides these again and keeps the pictures only for composition.
            if (!isLookAnswer) {
                isLookAnswer = true;
                if (currentQuestion.getTitle().getImgs() != null && currentQuestion.getTitle().getImgs().size() > 0) {
                    melody_write_view_photo.setVisibility(View.VISIBLE);
                } else {
                    melody_write_view_photo.setVisibility(View.GONE);
                }
                tv_view_hint.setText("隐藏答案");
                layout_submit_status.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(currentQuestion.getAnswerDes()) && currentQuestion.getAnswerDes() != null) {
                    web_exper_analysis.setVisibility(View.VISIBLE);
                    title_exp_analysis.setVisibility(View.VISIBLE);
                    web_exper_analysis.loadDataWithBaseURL(null, currentQuestion.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                } else {
                    web_exper_analysis.setVisibility(View.GONE);
                    title_exp_analysis.setVisibility(View.GONE);
                }
            } else {
                isLookAnswer = false;
                if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    if (currentQuestion.getTitle().getImgs() != null && currentQuestion.getTitle().getImgs().size() > 0) {
                        melody_write_view_photo.setVisibility(View.VISIBLE);
                    } else {
                        melody_write_view_photo.setVisibility(View.GONE);
                    }
                } else {
                    melody_write_view_photo.setVisibility(View.GONE);
                }
                tv_view_hint.setText("查看答案");
                layout_submit_status.setVisibility(View.GONE);
                title_exp_analysis.setVisibility(View.GONE);
                web_exper_analysis.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_yes) {
            // Self-grading: yes submits with the correctness argument true and no with false, both
            // with the paper-level argument false, and onSingleSubmitSuccessView decides from its
            // flag whether to move on.
            mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, true, score);
        } else if (v.getId() == R.id.tv_no) {
            mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, false, score);
        }

    }


    /**
     * The question being shown; only setInterfaceByType assigns it, and every handler reads its
     * id, type, title or write task from here.
     */
    QuestionAsksModel currentQuestion;
    List<QuestionAsksModel> questions;
    /**
     * Option keys of the current blank answer, filled by saveAnswer and cleared when a question is
     * shown; it goes with every single submit.
     */
    private List<Integer> num = new ArrayList<>();
    /**
     * Index of the current question in both questions and answers; nextRequestion,
     * onSingleSubmitSuccessView and doQuetion change it.
     */
    private int questionIndex;

    /**
     * Set once the recording player has its data source, so later initPlayer calls only start or
     * pause it.
     */
    private boolean isPlayAudio = false;

    /**
     * Next-question action with two paths. After a sing score has arrived, alreadyAcored is set
     * and the stored sheet entry is committed locally without another request. Otherwise the
     * current answer is saved if one was given, and a single submit is sent whose callback moves
     * on.
     */
    private void nextRequestion() {
        if (alreadyAcored) {
            isSolfeggio = false;
            alreadyAcored = false;
            stop(mAudioManager.getmCurrentFilePath());
            if (isSubmit == true) {
                // Reports the minutes not yet sent: 330000 ms gives 5 minutes, and with 4 already
                // reported by MyRunnable the call sends 1.
                mExaminationQuestionsPresenter.learningMinute((currentSecond / 1000 / 60) - totalTimeRecord);
                if (getIntent().getStringExtra("sence_type").equals("homework")) {
                    mExaminationQuestionsPresenter.submitHomework(getIntent().getStringExtra("select_homeworkId"), examQuestionListModel.getSubmited().getId());
                } else {
                    mExaminationQuestionsPresenter.submitPaper(examQuestionListModel.getSubmited().getId());
                }

            }else {
                // Merges the stored sing entry into the answer sheet by askId: every entry with a
                // matching id is replaced, the entry is appended when none matches, and a null
                // sheet is created first.
                if (!ListUtils.isEmpty(examQuestionListModel.getAnswerSheet())) {
                    boolean isContains = false;
                    for (int i = 0; i < examQuestionListModel.getAnswerSheet().size(); i++) {
                        if (!TextUtils.isEmpty(examQuestionListModel.getAnswerSheet().get(i).getAskId())) {
                            if (examQuestionListModel.getAnswerSheet().get(i).getAskId().equals(solfeggioAnswerSheetModel.getAskId())) {
                                examQuestionListModel.getAnswerSheet().set(i, solfeggioAnswerSheetModel);
                                isContains = true;
                            }
                        }
                    }
                    if (!isContains) {
                        examQuestionListModel.getAnswerSheet().add(solfeggioAnswerSheetModel);
                    }
                } else {
                    if (examQuestionListModel.getAnswerSheet() != null) {
                        examQuestionListModel.getAnswerSheet().add(solfeggioAnswerSheetModel);
                    } else {
                        examQuestionListModel.setAnswerSheet(new ArrayList<>());
                        examQuestionListModel.getAnswerSheet().add(solfeggioAnswerSheetModel);
                    }
                }

                // Moves to the next question with a counter of index+1 over the total, so leaving
                // index 2 of 5 shows 4/5; after the last question the minutes are reported and the
                // whole homework or paper is submitted.
                if (questionIndex < questions.size() - 1) {
                    questionIndex++;
                    mTvNumberView.setText("" + (questionIndex + 1) + "/" + questions.size());
                    setInterfaceByType(questions.get(questionIndex));
                } else {
                    mExaminationQuestionsPresenter.learningMinute((currentSecond / 1000 / 60) - totalTimeRecord);
                    if (getIntent().getStringExtra("sence_type").equals("homework")) {
                        mExaminationQuestionsPresenter.submitHomework(getIntent().getStringExtra("select_homeworkId"), examQuestionListModel.getSubmited().getId());
                    } else {
                        mExaminationQuestionsPresenter.submitPaper(examQuestionListModel.getSubmited().getId());
                    }
                }
            }
        } else {
            // Saves only when something is selected, so a question left untouched keeps any answer
            // saved earlier; a sing question always saves its recorder path, even an empty one.
            isSolfeggio = false;
            stop(mAudioManager.getmCurrentFilePath());
            if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
                if (mChoiceQuestionAdapter.getDefItem() != -1) {
                    saveAnswer();
                }
            } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
                if (!ListUtils.isEmpty(mChoiceMultipleQuestionAdapter.getDefItem())) {
                    saveAnswer();
                }
            } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                if (mChoiceJudgementQuestionAdapter.getDefItem() != -1) {
                    saveAnswer();
                }
            } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                if (!ListUtils.isEmpty(mHomeworkBlankPreviewAdapter.getDefItem())) {
                    saveAnswer();
                }
            } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                saveAnswer();
            }

            // Sends the current question with the paper-level flag false; moving on happens in
            // onSingleSubmitSuccessView.
            mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, false, score);
        }
    }

    /**
     * One answer string per question, parallel to questions, null until saveAnswer fills it;
     * setInterfaceByType reads it back to restore a selection when the learner returns.
     */
    private String[] answers;


    /**
     * Whether the current question is in the learner's collection, set by onIsCollectAskSuccess
     * and onCollectAskSuccess.
     */
    private boolean isCollect = false;

    /**
     * Renders asksModel as the current question. It first resets everything a previous question
     * may have left: blank keys, the collection lookup, the recorder path, all four question
     * players with their icons and progress bars, the analysis panel, the WebView and the sing
     * score. It then picks one of three layouts: listen_write; melody_write or composition; or the
     * choice-style panel for every other type.
     */
    private void setInterfaceByType(QuestionAsksModel asksModel) {
        currentQuestion = asksModel;
        mTvViewResolution.setVisibility(View.GONE);
        num.clear();
        // Asynchronous; the result arrives in onIsCollectAskSuccess and colours the collection
        // button.
        mExaminationQuestionsPresenter.booleanCollect(currentQuestion.getId());
        // An empty path means no recording exists yet for this question; doQuetion relies on it to
        // skip saving a sing answer.
        mAudioManager.setmCurrentFilePath("");
        onPlayStop();
        img_status.setImageResource(R.drawable.ico_yinpin);
        play_progress_question.setProgress(0);
        play_progress_question.setVisibility(View.GONE);
        tv_status.setVisibility(View.VISIBLE);

        onPlayStopOne();
        img_status_ear.setImageResource(R.drawable.ico_yinpin);
        play_progress_ear.setProgress(0);
        play_progress_ear.setVisibility(View.GONE);
        tv_status_ear.setVisibility(View.VISIBLE);

        onPlayTwoStop();
        img_status_standard.setImageResource(R.drawable.ico_yinpin);
        play_progress_standard.setProgress(0);

        onPlayStopThere();
        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
        play_progress_ear_two.setProgress(0);


        title_exp_analysis.setVisibility(View.GONE);
        web_exper_analysis.setVisibility(View.GONE);

        isInit = false;
        mWebView.setVisibility(View.GONE);

        melody_write_view_photo.setVisibility(View.GONE);
        isLookAnswer = false;
        tv_view_hint.setText("查看答案");
        layout_submit_status.setVisibility(View.GONE);
        mTvSolfeggioScore.setVisibility(View.GONE);
        // listen_write uses the ear-training layout with the accidental operation bar and the
        // first ear button; the standard-pitch rule below depends on the scene.
        if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
            layout_exercises.setVisibility(View.GONE);
            layout_other.setVisibility(View.GONE);
            mLayoutSub.setVisibility(View.GONE);

            mLayoutMusicEarTwo.setVisibility(View.GONE);
            layout_opeartion_write.setVisibility(View.GONE);
            layout_ear_training.setVisibility(View.VISIBLE);

            //判断音频
            if (getIntent().getStringExtra("sence_type").equals("homework")) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("select_type"))) {
                    if (getIntent().getStringExtra("select_type").equals("exam")) {
                        layout_standard_sound.setVisibility(View.GONE);
                    } else {
                        layout_standard_sound.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_standard_sound.setVisibility(View.VISIBLE);
                }
            } else if (getIntent().getStringExtra("sence_type").equals("practice")) {
                layout_standard_sound.setVisibility(View.VISIBLE);
            } else {
                layout_standard_sound.setVisibility(View.GONE);
            }
            layout_opeartion.setVisibility(View.VISIBLE);
            view_bg.setVisibility(View.GONE);

            // The ear button depends on the title's first midi entry, but playSoundOne plays the
            // write task's own midi for this type.
            if (currentQuestion.getTitle().getMidis() == null || currentQuestion.getTitle().getMidis().size() <= 0 || TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                mLayoutMusicEar.setVisibility(View.GONE);
            } else {
                mLayoutMusicEar.setVisibility(View.VISIBLE);
            }

            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            tv_submit.setText("提交答案");

            tv_no_note.setChecked(false);
            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_adue_note.setChecked(false);
            tv_adue_note.setEnabled(true);
            tv_reduction_note.setEnabled(true);
            tv_add_note.setEnabled(true);
            tv_no_note.setEnabled(true);

            // isMelodyWrite false makes the page's load-complete callback call initLoad rather
            // than initMelodyLoad.
            isMelodyWrite = false;
            if (currentQuestion.getWriteAsk() != null) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(currentQuestion.getWriteAsk().getKnowledge().getTitle());
                if (isInit == false) {
                    // Only an intervals task is marked interactive in the page address; the
                    // knowledge type goes in as the type parameter.
                    intervals = currentQuestion.getWriteAsk().getKnowledge().getType().equals("intervals");
                    url = "http://203.0.113.10:5000/h5/music.html?type=" + currentQuestion.getWriteAsk().getKnowledge().getType() + "&interactive=" + intervals;
                    initWebView();
                    isInit = true;
                } else {
                    initLoad();
                }
            } else {
                tv_title.setVisibility(View.GONE);
                tv_title.setText("");
                if (isInit == false) {
                    // Without a write task the address is empty.
                    url = "";
                    initWebView();
                    isInit = true;
                } else {
                    initLoad();
                }
            }
        } else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                || currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
            //判断音频
            if (getIntent().getStringExtra("sence_type").equals("homework")) {
                // Same standard-pitch rule as for listen_write.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("select_type"))) {
                    if (getIntent().getStringExtra("select_type").equals("exam")) {
                        layout_standard_sound.setVisibility(View.GONE);
                    } else {
                        layout_standard_sound.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_standard_sound.setVisibility(View.VISIBLE);
                }
            } else if (getIntent().getStringExtra("sence_type").equals("practice")) {
                layout_standard_sound.setVisibility(View.VISIBLE);
            } else {
                layout_standard_sound.setVisibility(View.GONE);
            }
            // Melody-write and composition share the ear-training layout but use the write
            // operation bar and the second ear button; the first ear button and the choice panels
            // are hidden.
            layout_ear_training.setVisibility(View.VISIBLE);
            layout_exercises.setVisibility(View.GONE);
            mLayoutSub.setVisibility(View.GONE);
            layout_other.setVisibility(View.GONE);
            mLayoutMusicEar.setVisibility(View.GONE);


            layout_opeartion.setVisibility(View.GONE);
            layout_opeartion_write.setVisibility(View.VISIBLE);


            // isMelodyWrite true routes the page's load-complete callback to initMelodyLoad.
            isMelodyWrite = true;

            // Pictures are shown at once only for composition, but the adapter gets them for both
            // types, so opening the answer panel can show them for melody-write as well.
            if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus()) && currentQuestion.getTitle().getImgs() != null && currentQuestion.getTitle().getImgs().size() > 0) {
                melody_write_view_photo.setVisibility(View.VISIBLE);
            } else {
                melody_write_view_photo.setVisibility(View.GONE);
            }
            if (currentQuestion.getTitle().getImgs() != null && currentQuestion.getTitle().getImgs().size() > 0) {
                mQuestionPictureInfoMelodyWriteListAdapter.setNewData(currentQuestion.getTitle().getImgs());
            }

            if (currentQuestion.getTitle().getMidis() == null || currentQuestion.getTitle().getMidis().size() <= 0 || TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                mLayoutMusicEarTwo.setVisibility(View.GONE);
            } else {
                mLayoutMusicEarTwo.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(currentQuestion.getTitle().getText())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(currentQuestion.getTitle().getText());
            } else {
                tv_title.setVisibility(View.GONE);
            }

        } else {
            // Choice-style layout: the title's pictures and question audio button appear only when
            // present, then the panel matching the type is filled.
            layout_ear_training.setVisibility(View.GONE);
            layout_exercises.setVisibility(View.VISIBLE);
            if (currentQuestion.getTitle().getImgs() != null && currentQuestion.getTitle().getImgs().size() > 0) {
                recyclerview_photo.setVisibility(View.VISIBLE);
                mQuestionPictureInfoListAdapter.setNewData(currentQuestion.getTitle().getImgs());
            } else {
                recyclerview_photo.setVisibility(View.GONE);
            }
            if (currentQuestion.getTitle().getMidis() == null || currentQuestion.getTitle().getMidis().size() <= 0 || TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                mLayoutMusic.setVisibility(View.GONE);
            } else {
                mLayoutMusic.setVisibility(View.VISIBLE);
            }
            if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
                mViewSingleChoice.setVisibility(View.VISIBLE);
                mViewListenChoice.setVisibility(View.GONE);
                mLayoutSub.setVisibility(View.GONE);
                layout_other.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.VISIBLE);
                // -1 means no option is selected; the loop below restores a saved choice.
                mChoiceQuestionAdapter.setDefItem(-1);
                List<QuestionAsksModel.OptsBean> optsBeans = new ArrayList<>();
                for (int j = 0; j < currentQuestion.getOpts().size(); j++) {
                    optsBeans.add(currentQuestion.getOpts().get(j));
                }
                mChoiceQuestionAdapter.setAnswer(currentQuestion.getRightAnswer().getIndexs());
                mChoiceQuestionAdapter.setQuestionId(currentQuestion.getId());
                mChoiceQuestionAdapter.setNewData(optsBeans);
                llMultipleChoice.setVisibility(View.INVISIBLE);
                llJudgement.setVisibility(View.INVISIBLE);
                llBlank.setVisibility(View.INVISIBLE);

                // Restores a saved answer by comparing its text with each option's number, so a
                // saved 2 selects the option whose getNum is 2.
                answer = answers[questionIndex];
                if (answer != null) {
                    for (int j = 0; j < optsBeans.size(); j++) {
                        if (answer.equals("" + optsBeans.get(j).getNum())) {
                            mChoiceQuestionAdapter.setDefItem(j);
                        }
                    }
                }

            } else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
                // Multiple choice keeps its picks in the adapter's own list.
                mLayoutSub.setVisibility(View.GONE);
                layout_other.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);

                // The previous question's picks are cleared in place.
                mChoiceMultipleQuestionAdapter.getDefItem().clear();
                List<QuestionAsksModel.OptsBean> optsBeans = new ArrayList<>();
                for (int i = 0; i < currentQuestion.getOpts().size(); i++) {
                    optsBeans.add(currentQuestion.getOpts().get(i));
                }
                mChoiceMultipleQuestionAdapter.setAnswer(currentQuestion.getRightAnswer().getIndexs());
                mChoiceMultipleQuestionAdapter.setNewData(optsBeans);
                mChoiceMultipleQuestionAdapter.setQuestionId(currentQuestion.getId());
                llMultipleChoice.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.INVISIBLE);
                llJudgement.setVisibility(View.INVISIBLE);
                llBlank.setVisibility(View.INVISIBLE);

                // A saved answer such as 1,3, is matched one character at a time, so the options
                // numbered 1 and 3 are selected and the commas match nothing; only
                // single-character option numbers can be restored this way.
                answer = answers[questionIndex];
                if (answer != null) {
                    for (int j = 0; j < optsBeans.size(); j++) {
                        for (int i = 0; i < answer.length(); i++) {
                            if (String.valueOf(answer.charAt(i)).equals("" + optsBeans.get(j).getNum())) {
                                mChoiceMultipleQuestionAdapter.setDefItem(j);
                            }
                        }

                    }
                }
            } else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                // Judgement works like single choice, with its own adapter and the same restore by
                // option number.
                mLayoutSub.setVisibility(View.GONE);
                layout_other.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);


                llJudgement.setVisibility(View.VISIBLE);
                llBlank.setVisibility(View.INVISIBLE);

                mChoiceJudgementQuestionAdapter.setDefItem(-1);
                List<QuestionAsksModel.OptsBean> optsBeans = new ArrayList<>();
                for (int j = 0; j < currentQuestion.getOpts().size(); j++) {
                    optsBeans.add(currentQuestion.getOpts().get(j));
                }
                mChoiceJudgementQuestionAdapter.setAnswer(currentQuestion.getRightAnswer().getIndexs());
                mChoiceJudgementQuestionAdapter.setNewData(optsBeans);
                mChoiceJudgementQuestionAdapter.setQuestionId(currentQuestion.getId());
                llSingleChoice.setVisibility(View.INVISIBLE);
                llMultipleChoice.setVisibility(View.INVISIBLE);

                answer = answers[questionIndex];
                if (answer != null) {
                    for (int j = 0; j < optsBeans.size(); j++) {
                        if (answer.equals("" + optsBeans.get(j).getNum())) {
                            mChoiceJudgementQuestionAdapter.setDefItem(j);
                        }
                    }
                }
            } else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                // Blank questions show their options in the two-column grid with no right answer
                // passed to the adapter.
                mLayoutSub.setVisibility(View.GONE);
                layout_other.setVisibility(View.VISIBLE);
                llBlank.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);

                llJudgement.setVisibility(View.INVISIBLE);

                mHomeworkBlankPreviewAdapter.setDefItem(-1);
                List<QuestionAsksModel.OptsBean> optsBeans = new ArrayList<>();
                for (int j = 0; j < currentQuestion.getOpts().size(); j++) {
                    optsBeans.add(currentQuestion.getOpts().get(j));
                }
                mHomeworkBlankPreviewAdapter.setNewData(optsBeans);
                mHomeworkBlankPreviewAdapter.setQuestionId(currentQuestion.getId());
                llSingleChoice.setVisibility(View.INVISIBLE);
                llMultipleChoice.setVisibility(View.INVISIBLE);


                // Restores by comparing the saved text directly with each option's getNum.
                answer = answers[questionIndex];
                if (answer != null) {
                    for (int j = 0; j < optsBeans.size(); j++) {

                        if (answer.equals(optsBeans.get(j).getNum())) {
                            mHomeworkBlankPreviewAdapter.setDefItem(j);
                        }
                    }
                }

            } else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                // Sing questions hide the choice panels and show the recording panel in its start
                // state with finish hidden; isSolfeggio is cleared so no earlier score is applied.
                mLayuotSelectChiosc.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);

                mLayoutSub.setVisibility(View.VISIBLE);
                layout_other.setVisibility(View.GONE);

                mLayoutSing.setVisibility(View.GONE);
                mLayoutStart.setVisibility(View.VISIBLE);
                mLayoutFinihsh.setVisibility(View.GONE);

                isSolfeggio = false;
                if (currentQuestion.getTitle().getImgs() != null && currentQuestion.getTitle().getImgs().size() > 0) {
                    solfeggio_view_photo.setVisibility(View.VISIBLE);
                    mQuestionPictureInfoSolfeggioListAdapter.setNewData(currentQuestion.getTitle().getImgs());
                } else {
                    solfeggio_view_photo.setVisibility(View.GONE);
                }

            } else {
                // Any other type gets only the stem, with no answer panel.
                llJudgement.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);

                mLayoutSub.setVisibility(View.GONE);
                layout_other.setVisibility(View.GONE);
            }

            // The stem is the type label in grey followed by a space and the title text in dark
            // grey: the first span covers 0 to title.length and the second runs from there to the
            // end of the builder.
            String title = QuestionConstants.QuestionTypeStatus.getDesc(currentQuestion.getType());
            String content = " " + currentQuestion.getTitle().getText();

            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_909399));

            builder.setSpan(foregroundColorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(content);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_303133));
            builder.setSpan(foregroundColorSpan1, title.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvStem.setText(builder);
        }
    }

    /**
     * Whether the current write task is an intervals exercise; it is sent to the page as the
     * interactive parameter.
     */
    boolean intervals = false;
    /**
     * Makes the four accidental checkboxes behave as one choice. A checked box sends its symbol to
     * the page through setFlag, unchecks the other three and disables itself so another tap cannot
     * uncheck it. Unchecking a box fires its listener with false, which does nothing, so the boxes
     * do not trigger each other in a loop.
     */
    private void operation() {
        tv_adue_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mWebView.loadUrl("javascript:setFlag('-')");
                    tv_reduction_note.setChecked(false);
                    tv_add_note.setChecked(false);
                    tv_no_note.setChecked(false);
                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(true);
                    // The disabled box becomes enabled again when another box is picked, a note is
                    // moved up or down, or a new question is shown.
                    tv_adue_note.setEnabled(false);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                    Logger.d("-");
                }
            }
        });

        tv_reduction_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The no-accidental box sends an empty flag.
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
     * Starts a melody-write page with the mids value as the single argument of init.
     */
    private void initMelodyLoad() {
        mWebView.loadUrl("javascript:init('" + mids +"')");
    }

    /**
     * Calls the page's setup function for the current write task, chosen by knowledge type:
     * intervals passes clef, key, start and end note to init; chords passes the note list to
     * initChord; notes passes the note to initNote; key passes the key number to initKey; scale
     * passes the scale to initScale. Every argument is wrapped in single quotes, and any other
     * type or a missing write task calls nothing.
     */
    private void initLoad() {
        if (currentQuestion.getWriteAsk() != null) {
            if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("intervals")) {
                mWebView.loadUrl("javascript:init('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote_start() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote_end() + "')");
            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("chords")) {
                mWebView.loadUrl("javascript:initChord('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote_list() + "')");
            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("notes")) {
                mWebView.loadUrl("javascript:initNote('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote() + "')");
            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("key")) {
                mWebView.loadUrl("javascript:initKey('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey_number() + "')");
            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("scale")) {
                mWebView.loadUrl("javascript:initScale('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getScale() + "')");
            }
        }
    }

    /**
     * Set when a sing score has come back; the next press of tv_next then commits the stored sheet
     * entry instead of sending the question again, and clears it.
     */
    boolean alreadyAcored = false;

    /**
     * Public entry that records a score and sends the current question with it, using the
     * paper-level and correctness flags false.
     */
    public void isRestShow(double score) {
        this.score = score;
        mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, false, score);
    }

    /**
     * Correctness of the last checked answer, kept so mUpdateResults2 knows whether to reset the
     * staff.
     */
    boolean isAnswerRight;

    /**
     * Handles a correctness result for the current ear-training answer. With isSkip set it becomes
     * the correctness argument of singleSubmitExam. Otherwise the check button turns green or red
     * when isSubmit is set, or neutral when it is not, and after about 80 ms mUpdateResults2
     * restores the neutral colour and resets the page on a wrong answer.
     */
    public void isRightShow(boolean state) {
        if (isSkip == false) {
            if (isSubmit) {
                isAnswerRight = state;
                if (state) {
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_green_key));
                } else {
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_error_key));
                }
            } else {
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            }

            // Waits on a plain thread and then posts to handler2, which was created on the main
            // thread with this activity, so the view changes in mUpdateResults2 run on the UI
            // thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        Thread.sleep(80);
                        handler2.post(mUpdateResults2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(), examQuestionListModel.getSubmited().getId(), questions.get(questionIndex), answers[questionIndex], num, false, state, score);
        }
    }

    final Handler handler2 = new Handler();
    /**
     * Restores the check button and, only for a checked answer that was wrong, calls reset in the
     * page so the learner can try again.
     */
    final Runnable mUpdateResults2 = new Runnable() {
        @Override
        public void run() {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));

            if (isSubmit) {
                if (!isAnswerRight) {
                    mWebView.loadUrl("javascript:reset()");
                }
            }
        }
    };

    private WebView web_exper_analysis;
    /**
     * Player for the first ear button; null whenever nothing is loaded.
     */
    private MediaPlayer mediaPlayerOne;

    /**
     * Self-grade buttons of the melody-write answer panel.
     */
    private TextView tv_yes;
    private TextView tv_no;

    /**
     * Creates mediaPlayerOne and prepares it asynchronously; playback starts in onPrepared.
     * listen_write plays the write task's midi and melody-write or composition the title's first
     * midi. A listen_write question without a write task gets no data source, so prepareAsync
     * throws an IllegalStateException, which is only printed. Callers in this file reach it only
     * while mediaPlayerOne is null.
     */
    private void playSoundOne() {
        try {
            if (mediaPlayerOne == null) {
                mediaPlayerOne = new MediaPlayer();
                mediaPlayerOne.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                    if (currentQuestion.getWriteAsk() != null) {
                        mediaPlayerOne.setDataSource(currentQuestion.getWriteAsk().getKnowledge().getMidi());
                    }
                }else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                        || currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    mediaPlayerOne.setDataSource(currentQuestion.getTitle().getMidis().get(0));
                }
                mediaPlayerOne.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        // The progress bar uses the duration in milliseconds as its maximum, and a
                        // timer copies the playback position into it every 10 ms while the player
                        // is playing.
                        play_progress_ear.setMax(mediaPlayer.getDuration());
                        mTimerOne = new Timer();
                        mTimerTaskOne = new TimerTask() {
                            @Override
                            public void run() {
                                if (null != mediaPlayer) {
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

                        mTimerOne.schedule(mTimerTaskOne, 0, 10);
                    }

                });
                // On error the timer is cancelled and the player released and set to null, so the
                // next press builds a new one; returning false makes MediaPlayer call the
                // completion listener as well, which finds the field null and only resets the icon
                // and progress bar again.
                mediaPlayerOne.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (null != mTimerOne) {
                            mTimerOne.cancel();
                        }
                        if (null != mediaPlayerOne) {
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
                // After playback ends the player is released and nulled, and the button returns to
                // its idle icon and status text.
                mediaPlayerOne.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (null != mTimerOne) {
                            mTimerOne.cancel();
                        }
                        if (null != mediaPlayerOne) {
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
            }else{
                mediaPlayerOne.stop();
                mediaPlayerOne.prepareAsync();
                mediaPlayerOne = null;
            }


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A data source that cannot be opened releases the half-built player, so the next
            // press starts over.
            if (null != mediaPlayerOne) {
                mediaPlayerOne.release();
                mediaPlayerOne = null;
            }
        }
    }

    /**
     * Toggles pause and resume; callers check for null first. The paused state shows the suspend
     * icon and the playing state shows the play-status icon.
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
     * Pauses only when the player exists and is playing, so any caller can use it freely.
     */
    public void onAudioSuspendOne() {
        if (null != mediaPlayerOne && mediaPlayerOne.isPlaying()) {
            img_status_ear.setImageResource(R.drawable.icon_suspend);
            mediaPlayerOne.pause();
        }
    }

    /**
     * Player for the standard-pitch reference tone read from the raw resource std.
     */
    private MediaPlayer mediaPlayerTwo;

    /**
     * Same create-prepare-start pattern as playSoundOne, with the data source taken from a raw
     * resource descriptor; the descriptor can be closed as soon as setDataSource returns. Its
     * error and completion handlers reset the icon and progress bar but leave the bar visible.
     */
    private void playTwoSound() {
        try {
            if (mediaPlayerTwo == null) {
                mediaPlayerTwo = new MediaPlayer();
                mediaPlayerTwo.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.std);
                mediaPlayerTwo.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayerTwo.start();
                        play_progress_standard.setMax(mediaPlayerTwo.getDuration());
                        mTimerTwo = new Timer();
                        mTimerTaskTwo = new TimerTask() {
                            @Override
                            public void run() {
                                if (null != mediaPlayerTwo) {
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

                        mTimerTwo.schedule(mTimerTaskTwo, 0, 10);
                    }
                });
                mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (null != mTimerTwo) {
                            mTimerTwo.cancel();
                        }
                        if (null != mediaPlayerTwo) {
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
                    public void onCompletion(MediaPlayer mp) {
                        if (null != mTimerTwo) {
                            mTimerTwo.cancel();
                        }
                        if (null != mediaPlayerTwo) {
                            mediaPlayerTwo.reset();
                            mediaPlayerTwo.release();
                            mediaPlayerTwo = null;
                        }

                        img_status_standard.setImageResource(R.drawable.ico_yinpin);
                        play_progress_standard.setProgress(0);

                    }
                });
                mediaPlayerTwo.prepareAsync();
            }else{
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
     * Toggles pause and resume of the standard pitch; the layout_standard_sound handler calls it
     * only when the player exists.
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
     * Pauses the standard pitch only when it is playing; the ear buttons call it so two sounds
     * never overlap.
     */
    public void onAudioTwoSuspend() {
        if (null != mediaPlayerTwo && mediaPlayerTwo.isPlaying()) {
            img_status_standard.setImageResource(R.drawable.icon_suspend);
            mediaPlayerTwo.pause();
        }
    }

    /**
     * Starts true, so a check result before any button press is treated as a checked answer;
     * tv_submit, tv_look_answer and tv_skip clear it, and onSingleSubmitSuccessView sets it from
     * its flag.
     */
    private boolean isSubmit = true;
    /**
     * When set, isRightShow sends the correctness it receives as a submission instead of colouring
     * the check button.
     */
    private boolean isSkip = false;
    /**
     * Player for the second ear button, which melody-write and composition questions use.
     */
    private MediaPlayer mediaPlayerThere;


    /**
     * Plays the title's first midi through EncodingUtils.toURLSpace, with the same prepare,
     * progress-timer, error and completion handling as the other question players; the button
     * calling it is visible only when that entry is non-empty.
     */
    private void playSoundThere() {
        try {
            if (mediaPlayerThere == null) {
                mediaPlayerThere = new MediaPlayer();
                mediaPlayerThere.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                mediaPlayerThere.setDataSource(EncodingUtils.toURLSpace(currentQuestion.getTitle().getMidis().get(0)));

                mediaPlayerThere.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayerThere.start();
                        play_progress_ear_two.setMax(mediaPlayerThere.getDuration());
                        mTimerThere = new Timer();
                        mTimerTaskThere = new TimerTask() {
                            @Override
                            public void run() {
                                if (null != mediaPlayerThere) {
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

                        mTimerThere.schedule(mTimerTaskThere, 0, 10);
                    }
                });
                mediaPlayerThere.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (null != mTimerThere) {
                            mTimerThere.cancel();
                        }
                        if (null != mediaPlayerThere) {
                            mediaPlayerThere.reset();
                            mediaPlayerThere.release();
                            mediaPlayerThere = null;
                        }


                        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear_two.setProgress(0);
                        return false;
                    }
                });
                mediaPlayerThere.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (null != mTimerThere) {
                            mTimerThere.cancel();
                        }
                        if (null != mediaPlayerThere) {
                            mediaPlayerThere.reset();
                            mediaPlayerThere.release();
                            mediaPlayerThere = null;
                        }


                        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear_two.setProgress(0);
                    }
                });
                mediaPlayerThere.prepareAsync();
            }else{
                mediaPlayerThere.stop();
                mediaPlayerThere.prepareAsync();
                mediaPlayerThere = null;
            }


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (null != mediaPlayerThere) {
                mediaPlayerThere.release();
                mediaPlayerThere = null;
            }
        }
    }

    /**
     * Toggles pause and resume of the melody audio; the caller checks for null first.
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
     * Pauses the melody audio only when it is playing; the standard-pitch button calls it before
     * playing its own sound.
     */
    public void onAudioSuspendThere() {
        if (null != mediaPlayerThere && mediaPlayerThere.isPlaying()) {
            img_status_ear_two.setImageResource(R.drawable.icon_suspend);
            mediaPlayerThere.pause();
        }
    }

    /**
     * Accidental checkboxes; operation keeps at most one of them checked, and the checked one
     * stays disabled.
     */
    private CheckBox tv_no_note;
    private CheckBox tv_adue_note;
    private CheckBox tv_reduction_note;
    private CheckBox tv_add_note;
    private TextView tv_status_ear;
    private TextView tv_view_hint;
    private TextView title_exp_analysis;

    private ImageView     img_status_ear;
    private ProgressBar   play_progress_ear;
    /**
     * Each question player has its own timer and task, created in its onPrepared and cancelled on
     * completion, on error, or when the player is stopped.
     */
    private Timer         mTimerOne;
    private Timer         mTimerTwo;
    private Timer         mTimer;
    private Timer         mTimerThere;
    private TimerTask     mTimerTaskOne;
    private TimerTask     mTimerTaskTwo;
    private TimerTask     mTimerTask;
    private TimerTask     mTimerTaskThere;
    /**
     * Player for the question audio on choice-style questions; null when idle.
     */
    private MediaPlayer   mediaPlayerQuestion;
    /**
     * Creates the question player and prepares it asynchronously; the data source is set only when
     * the first midi entry is non-empty, and playback starts in onPrepared with a 10 ms progress
     * timer. Error and completion release the player and restore the idle icon, hidden progress
     * bar and status text.
     */
    private void playSound() {
        try {


            if (mediaPlayerQuestion == null){


                mediaPlayerQuestion = new MediaPlayer();
                mediaPlayerQuestion.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                if (currentQuestion.getTitle().getMidis() != null && !TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                    mediaPlayerQuestion.setDataSource(EncodingUtils.toURLSpace(currentQuestion.getTitle().getMidis().get(0)));
                }
                mediaPlayerQuestion.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        play_progress_question.setMax(mediaPlayer.getDuration());
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (null != mediaPlayer) {
                                    try {
                                        if (!mediaPlayer.isPlaying()) {
                                            return;
                                        }
                                        play_progress_question.setProgress(mediaPlayer.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };

                        mTimer.schedule(mTimerTask, 0, 10);


                    }

                });
                mediaPlayerQuestion.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e("ddddd","come1");
                        if (null != mTimer) {
                            mTimer.cancel();
                        }
                        if (null != mediaPlayerQuestion) {
                            mediaPlayerQuestion.reset();
                            mediaPlayerQuestion.release();
                            mediaPlayerQuestion = null;
                        }

                        img_status.setImageResource(R.drawable.ico_yinpin);
                        play_progress_question.setProgress(0);
                        play_progress_question.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        return false;

                    }
                });
                mediaPlayerQuestion.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (null != mTimer) {
                            mTimer.cancel();
                        }
                        if (null != mediaPlayerQuestion) {
                            mediaPlayerQuestion.reset();
                            mediaPlayerQuestion.release();
                            mediaPlayerQuestion = null;
                        }

                        img_status.setImageResource(R.drawable.ico_yinpin);
                        play_progress_question.setProgress(0);
                        play_progress_question.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                    }
                });
                mediaPlayerQuestion.prepareAsync();
            }else{
                mediaPlayerQuestion.stop();
                mediaPlayerQuestion.prepareAsync();
                mediaPlayerQuestion = null;
            }


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (null != mediaPlayerQuestion) {
                mediaPlayerQuestion.release();
                mediaPlayerQuestion = null;
            }
        }
    }

    /**
     * Toggles pause and resume of the question audio; the layout_music handler calls it only when
     * the player exists.
     */
    public void onAudioSeond() {
        if (mediaPlayerQuestion.isPlaying()) {
            img_status.setImageResource(R.drawable.icon_suspend);
            mediaPlayerQuestion.pause();
        } else {
            img_status.setImageResource(R.drawable.icon_play_status);
            mediaPlayerQuestion.start();
        }
    }

    /**
     * Pauses the question audio when it is playing; onStop uses it, so the question audio is
     * paused there while the other three players are released.
     */
    public void onAudioSuspend() {
        if (null != mediaPlayerQuestion && mediaPlayerQuestion.isPlaying()) {
            img_status.setImageResource(R.drawable.icon_suspend);
            mediaPlayerQuestion.pause();
        }
    }

    /**
     * Item callback shared by the single, listening, judgement and multiple-choice adapters: it
     * reveals the analysis link for the given id, and the analysis screen opens for
     * REQUEST_NEXT_REQUEST, whose OK result runs nextRequestion.
     */
    @Override
    public void onItemClick(String id) {
        mTvViewResolution.setVisibility(View.VISIBLE);
        mTvViewResolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleQuestionAnalysisActivity.launch(DoTheHomeworkActivity.this, id, examQuestionListModel, currentQuestion, REQUEST_NEXT_REQUEST);
            }
        });
    }

    /**
     * Result of a single submit. While isSolfeggio is set, the returned entry and its sing score
     * are stored and alreadyAcored is raised without moving on. With the paper-level flag set, the
     * remaining minutes are reported and the whole homework or paper is submitted. Otherwise the
     * entry is merged into the answer sheet by askId, replacing every match or appending it, and
     * the next question is shown, or the paper is submitted after the last one.
     */
    @Override
    public void onSingleSubmitSuccessView(AnswerSheetModel answerSheetModel, boolean isSubmit) {

        this.isSubmit = isSubmit;
        if (isSolfeggio) {
            solfeggioAnswerSheetModel = answerSheetModel;
            mTvSolfeggioScore.setVisibility(View.VISIBLE);
            mTvSolfeggioScore.setText(answerSheetModel.getListenSingScore());

            alreadyAcored = true;
        } else {
            if (isSubmit) {
                // Same minutes calculation as in nextRequestion: elapsed whole minutes less those
                // already reported.
                mExaminationQuestionsPresenter.learningMinute((currentSecond / 1000 / 60) - totalTimeRecord);
                if (getIntent().getStringExtra("sence_type").equals("homework")) {
                    mExaminationQuestionsPresenter.submitHomework(getIntent().getStringExtra("select_homeworkId"), examQuestionListModel.getSubmited().getId());
                } else {
                    mExaminationQuestionsPresenter.submitPaper(examQuestionListModel.getSubmited().getId());
                }
            } else {
                if (!ListUtils.isEmpty(examQuestionListModel.getAnswerSheet())) {
                    boolean isContains = false;
                    for (int i = 0; i < examQuestionListModel.getAnswerSheet().size(); i++) {
                        if (!TextUtils.isEmpty(examQuestionListModel.getAnswerSheet().get(i).getAskId())) {
                            if (examQuestionListModel.getAnswerSheet().get(i).getAskId().equals(answerSheetModel.getAskId())) {
                                examQuestionListModel.getAnswerSheet().set(i, answerSheetModel);
                                isContains = true;
                            }
                        }
                    }
                    if (!isContains) {
                        examQuestionListModel.getAnswerSheet().add(answerSheetModel);
                    }
                } else {
                    if (examQuestionListModel.getAnswerSheet() != null) {
                        examQuestionListModel.getAnswerSheet().add(answerSheetModel);
                    } else {
                        examQuestionListModel.setAnswerSheet(new ArrayList<>());
                        examQuestionListModel.getAnswerSheet().add(answerSheetModel);
                    }
                }

                // Moves on and updates the counter, e.g. from index 0 of 3 to 2/3.
                if (questionIndex < questions.size() - 1) {
                    questionIndex++;
                    mTvNumberView.setText("" + (questionIndex + 1) + "/" + questions.size());
                    setInterfaceByType(questions.get(questionIndex));
                } else {
                    mExaminationQuestionsPresenter.learningMinute((currentSecond / 1000 / 60) - totalTimeRecord);
                    if (getIntent().getStringExtra("sence_type").equals("homework")) {
                        mExaminationQuestionsPresenter.submitHomework(getIntent().getStringExtra("select_homeworkId"), examQuestionListModel.getSubmited().getId());
                    } else {
                        mExaminationQuestionsPresenter.submitPaper(examQuestionListModel.getSubmited().getId());
                    }
                }
            }

        }
    }

    /**
     * Answer to the booleanCollect query; it only sets the flag and the colour, with no toast.
     */
    @Override
    public void onIsCollectAskSuccess(boolean is_collect) {
        isCollect = is_collect;
        if (is_collect) {
            mTvCollection.setTextColor(getResources().getColor(com.syrovio.circle.library.R.color.color_f5a623));
        } else {
            mTvCollection.setTextColor(getResources().getColor(com.syrovio.circle.library.R.color.color_909399));
        }
    }

    /**
     * Paper-level submit finished. totalTimeRecord is reset; a teacher simply leaves, practice and
     * exam open their report screens and close this one, and homework shows the completion dialog,
     * whose buttons close the screen.
     */
    @Override
    public void onSubmitSuccess() {

        totalTimeRecord = 0;

        if (getIntent().getBooleanExtra("is_teacher", false)) {
            finish();
        } else {
            if (getIntent().getStringExtra("sence_type").equals("practice")) {
                ExerciseReportActivity.launch(DoTheHomeworkActivity.this, getIntent().getStringExtra("sence_type"), getIntent().getStringExtra("stu_id"),false, getIntent().getStringExtra("select_name"));
                finish();
            } else if (getIntent().getStringExtra("sence_type").equals("exam")) {
                ExaminationReportActivity.launch(DoTheHomeworkActivity.this, getIntent().getStringExtra("select_title"), getIntent().getStringExtra("sence_type"), getIntent().getStringExtra("stu_id"), false, getIntent().getIntExtra("select_time", 0), getIntent().getStringExtra("select_name"));
                finish();
            } else if (getIntent().getStringExtra("sence_type").equals("homework")) {
                showSubmitDialog(mTvNext);
            }
        }
    }

    /**
     * Answer card: a full-screen dialog with a six-column grid of every question, marked from the
     * answer sheet for the scene, plus a title with the total and the number left unanswered.
     * Tapping outside or continue closes it, and tapping a cell jumps through onItemClick.
     */
    private void showDialog(View view) {
        if (cardDialog == null) {
            cardDialog = new Dialog(this, com.syrovio.circle.library.R.style.DefaultDialog);
        }
        cardDialog.setContentView(R.layout.dialog_answer_card);
        cardDialog.getWindow().setLayout(-1, -1);
        TextView tvContinue = (TextView) cardDialog.findViewById(R.id.tv_continue);
        View viewOut = cardDialog.findViewById(R.id.view_out);
        viewOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });

        TextView tvTitleNum = (TextView) cardDialog.findViewById(R.id.tv_title_num);
        // Counts answered questions by pairing every question with every sheet entry of the same
        // askId, so 10 questions with 3 matching entries show 7 left; the else branch counts all
        // questions as left.
        if (!ListUtils.isEmpty(examQuestionListModel.getAnswerSheet()) && examQuestionListModel.getAnswerSheet().size() > 0) {
            int num = 0;
            for (int j = 0; j < questions.size(); j++) {
                for (int i = 0; i < examQuestionListModel.getAnswerSheet().size(); i++) {
                    if (examQuestionListModel.getAnswerSheet().get(i).getAskId().equals(questions.get(j).getId())) {
                        num++;
                    }
                }
            }
            tvTitleNum.setText((getIntent().getStringExtra("select_name") != null ? (getIntent().getStringExtra("select_name") + "题") : "题目") + "（共" + questions.size() + "题，剩" + (questions.size() - num) + "题未做）");
        } else {
            tvTitleNum.setText((getIntent().getStringExtra("select_name") != null ? (getIntent().getStringExtra("select_name") + "题") : "题目") + "（共" + questions.size() + "题，剩" + (questions.size()) + "题未做）");
        }

        RecyclerView viewCard = (RecyclerView) cardDialog.findViewById(R.id.view_card);
        viewCard.setNestedScrollingEnabled(false);

        viewCard.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
        CardViewListAdapter cardViewListAdapter = new CardViewListAdapter();
        cardViewListAdapter.setAnswer(examQuestionListModel.getAnswerSheet(), getIntent().getStringExtra("sence_type"));
        cardViewListAdapter.setNewData(questions);
        cardViewListAdapter.setOnItemClickListener(this);
        viewCard.setAdapter(cardViewListAdapter);

        cardDialog.show();
    }

    /**
     * Card cell tapped: jump to that question and close the card.
     */
    @Override
    public void onItemClick(int position) {
        doQuetion(position);
        cardDialog.dismiss();
    }

    /**
     * Jumps to the question at index without submitting anything. The recording player is rewound
     * first, and the current answer is saved only if something was selected or, for sing
     * questions, a recording exists.
     */
    public void doQuetion(int index) {
        stop(mAudioManager.getmCurrentFilePath());
        // save the answer of the question being left, before switching to the chosen one
        if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
            if (mChoiceQuestionAdapter.getDefItem() != -1) {
                saveAnswer();
            }
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
            if (!ListUtils.isEmpty(mChoiceMultipleQuestionAdapter.getDefItem())) {
                saveAnswer();
            }
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
            if (mChoiceJudgementQuestionAdapter.getDefItem() != -1) {
                saveAnswer();
            }
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
            if (!ListUtils.isEmpty(mHomeworkBlankPreviewAdapter.getDefItem())) {
                saveAnswer();
            }
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
            if (!TextUtils.isEmpty(mAudioManager.getmCurrentFilePath())) {
                saveAnswer();
            }
        }
        // index comes from the card grid, which holds the full question list.
        questionIndex = index;

        mTvNumberView.setText("" + (questionIndex + 1) + "/" + questions.size());
        setInterfaceByType(questions.get(questionIndex));

    }

    /**
     * Completion dialog shown after a homework submit; both of its buttons close the dialog and
     * finish the activity.
     */
    private void showSubmitDialog(View view) {
        Dialog dialog = new Dialog(this, com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_homework_submit);
        dialog.getWindow().setLayout(-1, -1);
        TextView tvContinue = (TextView) dialog.findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DoTheHomeworkActivity.this.finish();
            }
        });
        ImageView im_close = (ImageView) dialog.findViewById(R.id.img_close);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DoTheHomeworkActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Error-report dialog: tapping the background dismisses it, and sending with empty text only
     * shows a toast; otherwise the text is sent with the current question id and the dialog
     * closes.
     */
    private void showFeedbackDialog(View view) {
        Dialog dialog = new Dialog(this, com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_error_feedback);
        dialog.getWindow().setLayout(-1, -1);
        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.layout_bg_view);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvContinue = (TextView) dialog.findViewById(R.id.tv_continue);
        EditText et_content = (EditText) dialog.findViewById(R.id.et_content);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showToast(DoTheHomeworkActivity.this.getString(R.string.input_content));
                } else {
                    mExaminationQuestionsPresenter.saveQuestionError("" + currentQuestion.getId(), et_content.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Presenter confirmation of the error report.
     */
    @Override
    public void onsaveQuestionErrorSuccessView() {
        showToast(getString(R.string.info_submit_success));
    }

    /**
     * A teacher leaves without a prompt; everyone else goes through exitHint.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_teacher", false)) {
            finish();
        } else {
            exitHint();
        }
    }

    /**
     * Practice closes at once; exam and homework ask first, with a message for the scene, and
     * leave only on the positive button.
     */
    private void exitHint() {
        if (getIntent().getStringExtra("sence_type").equals("practice")) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (getIntent().getStringExtra("sence_type").equals("exam")) {
                builder.setMessage("考试未提交，是否退出当前考试？");
            } else if (getIntent().getStringExtra("sence_type").equals("homework")) {
                builder.setMessage("作业未提交，是否退出当前作业？");
            }
            builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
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
     * Result of adding or removing a collection: updates colour and flag and shows a toast
     * matching the action.
     */
    @Override
    public void onCollectAskSuccess(boolean is_collect) {
        if (is_collect) {
            mTvCollection.setTextColor(getResources().getColor(com.syrovio.circle.library.R.color.color_f5a623));
            isCollect = true;
            showToast(getString(R.string.collect_ask_success));
        } else {
            mTvCollection.setTextColor(getResources().getColor(com.syrovio.circle.library.R.color.color_909399));
            isCollect = false;
            showToast(getString(R.string.remove_ask_success));
        }
    }


    /**
     * Page client of the ear-training WebView: it mostly logs the load steps and defers to the
     * default behaviour; onPageFinished also hides the loading indicator.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("onPageStarted, url: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i("onPageFinished, url: " + url);
            hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e("onReceivedError, description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.e("onReceivedError, error: " + error.getDescription());
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.i("shouldOverrideUrlLoading, request: " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("shouldOverrideUrlLoading, url: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // the default implementation cancels the load on certificate errors
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    };

    /**
     * When load progress reaches 100 the page is made visible and its setup script runs,
     * initMelodyLoad for melody-write or initLoad otherwise; it runs again on every such progress
     * report.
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
     * Wires both clients and the settings, exposes a StaffWebJSInterface to page scripts under the
     * name Android, then loads url with a version header carrying the app's version name.
     */
    private void initWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        settings(mWebView);
        mWebView.addJavascriptInterface(new StaffWebJSInterface(context), "Android");

        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("version", PackageUtils.getAppVersionName(context));
        mWebView.loadUrl(url, extraHeaders);
    }

    /**
     * Applies the WebView settings: JavaScript and DOM storage on, caching off for loads, fixed
     * text zoom, single-column layout with a wide viewport, and a layer type that depends on the
     * platform version.
     */
    private void settings(WebView webView) {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);

        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 设置硬件加速
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 设置硬件加速
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 设置软件加速
        }
        settings.setTextZoom(100);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);//是否阻塞加载网络图片  协议http or https
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //允许JS打开新窗口
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setGeolocationEnabled(true);//启用地理定位

        // The geolocation, database and app cache paths all use the same cache folder from
        // ProConfig, and the app cache size has no practical limit.
        String dir = ProConfig.getInstance().getCachePath();
        Logger.i("WebCache", "dir:" + dir + "   appcache:" + dir);

        settings.setGeolocationDatabasePath(dir);
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        // A fixed marker is appended to the default user agent string.
        settings.setUserAgentString(settings.getUserAgentString().concat("+sollenia"));

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }


    /**
     * Address of the current ear-training page, empty when the question has no write task.
     */
    public String getUrl() {
        return url;
    }


    /**
     * Recorder callback; nothing is needed here because the finish button drives the rest.
     */
    @Override
    public void wellPrepared() {

    }

    /**
     * The analysis screen returns OK to move on, which runs the same path as the next button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEXT_REQUEST && resultCode == RESULT_OK) {
            nextRequestion();
        }
    }

    private static final int REQUEST_NEXT_REQUEST = 100;

    /**
     * Stops the one-second clock and the recording's progress loop, releases the recording player
     * and the four question players, and posts a SubmitQuestionInfoEvent matching the scene on the
     * event bus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        if (mediaPlayer != null) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        onPlayStop();
        onPlayStopOne();
        onPlayTwoStop();
        onPlayStopThere();

        if (getIntent().getStringExtra("sence_type").equals("practice")) {
            BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE));
        } else if (getIntent().getStringExtra("sence_type").equals("exam")) {
            BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_EXAM));
        } else if (getIntent().getStringExtra("sence_type").equals("homework")) {
            BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_HOMEWORK));
        }
    }

    /**
     * Leaving the screen pauses the question audio but releases the three ear-training players, so
     * those start again from the beginning.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onAudioSuspend();

        onPlayStopOne();
        onPlayTwoStop();
        onPlayStopThere();
    }

    /**
     * Cancels the question timer and releases the player; the field becomes null, so the next
     * press creates a new one. The three methods below do the same for the other players.
     */
    private void onPlayStop(){
        if (mTimer != null){
            mTimer.cancel();
        }
        if (mediaPlayerQuestion != null) {
            mediaPlayerQuestion.stop();
            mediaPlayerQuestion.release();
            mediaPlayerQuestion = null;
        }
    }

    private void onPlayStopOne(){
        if (mTimerOne != null){
            mTimerOne.cancel();
        }
        if (mediaPlayerOne != null) {
            mediaPlayerOne.stop();
            mediaPlayerOne.release();
            mediaPlayerOne = null;
        }
    }
    private void onPlayTwoStop(){
        if (mTimerTwo != null){
            mTimerTwo.cancel();
        }
        if (mediaPlayerTwo != null) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        }
    }
    private void onPlayStopThere(){
        if (mTimerThere != null){
            mTimerThere.cancel();
        }
        if (mediaPlayerThere != null) {
            mediaPlayerThere.stop();
            mediaPlayerThere.release();
            mediaPlayerThere = null;
        }
    }

    /**
     * One-second tick posted on mHandler. It adds 1000 ms to currentSecond, counts an exam down
     * and shows a time-over dialog at zero, and reports two learning minutes at each even minute.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            currentSecond += 1000;

            if (getIntent().getStringExtra("sence_type").equals("exam")) {
                // At zero a non-cancelable dialog offers only submission, and the tick removes
                // itself and returns without posting again.
                if (totalTime <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage("考试时间已结束");
                    builder.setPositiveButton("请交卷", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            doSubmit();
                        }
                    });
                    builder.create().show();
                    mHandler.removeCallbacks(mRunnable);
                    return;
                }
                // Decrements and shows the remaining time, so 2700 becomes 2699 on the first tick.
                --totalTime;
                String time = JodaTimeUtils.getDate(totalTime);
                mCommonToolbarNav.setText(time);
            }

            // With a one-second step, second is 0 once per minute: at 120000 ms minute is 2, so 2
            // minutes are reported and totalTimeRecord grows by 2, and again at 240000 ms, while
            // odd minutes are skipped.
            int minute = (int) (currentSecond / 1000 / 60);
            long second = (currentSecond / 1000) % 60;
            if (minute != 0 && minute % 2 == 0) {
                if (second == 0) {
                    totalTimeRecord += 2;
                    mExaminationQuestionsPresenter.learningMinute(2);
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Plays or pauses the recording. The first call sets the data source, prepares synchronously
     * and starts the progress loop; later calls only toggle, since stop reloads the source after
     * each completion.
     */
    private void initPlayer(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stop(mAudioManager.getmCurrentFilePath());
            }
        });
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    if (isPlayAudio == false) {
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.prepare();
                        playAudio();
                    }
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the progress bar from the player's position and duration and starts the 200 ms update
     * loop once, marking isPlayAudio so later calls neither repost it nor set the data source
     * again.
     */
    private void playAudio() {
        if (mediaPlayer != null) {
            mPlayProgress.setProgress(mediaPlayer.getCurrentPosition());
            mPlayProgress.setMax(mediaPlayer.getDuration());
        }
        if (isPlayAudio == false) {
            handler.post(runnable);
            isPlayAudio = true;
        }
    }

    public Handler handler = new Handler();

    /**
     * Keeps reposting itself while mediaPlayer is non-null; onDestroy removes it before releasing
     * the player.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mediaPlayer != null) {
                    mPlayProgress.setProgress(mediaPlayer.getCurrentPosition());
                    mPlayProgress.setMax(mediaPlayer.getDuration());
                    //每200毫秒更新一次位置
                    handler.postDelayed(runnable, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Rewinds the recording player to the start of url: stop, reset, set the source again, prepare
     * synchronously and seek to zero, leaving it ready to start. Any failure, such as the empty
     * path left by setInterfaceByType, is only printed.
     */
    public void stop(String url) {//停止播放
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paper-level submit: the current answer is saved and sent with the paper-level flag true, and
     * onSingleSubmitSuccessView then submits the whole paper or homework.
     */
    public void doSubmit() {
        saveAnswer();
        mExaminationQuestionsPresenter.singleSubmitExam(examQuestionListModel.getAnswerSheet(),
                examQuestionListModel.getSubmited().getId(),
                questions.get(questionIndex),
                answers[questionIndex], num, true, false, score);
    }

    /**
     * Writes the current selection into answers[questionIndex]. Single choice and judgement store
     * the option number, multiple choice stores numbers joined with a trailing comma, e.g. options
     * numbered 1 and 3 give 1,3, and blank stores option values the same way while filling num
     * with their keys as integers. Sing stores the recorder path; any type apart from
     * melody-write, composition and listen_write only shows the sing panel.
     */
    private void saveAnswer() {
        if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
            if (mChoiceQuestionAdapter.getDefItem() != -1) {
                // The adapter's selected position indexes the question's own option list, so both
                // must hold the same order, as setInterfaceByType ensures by copying it.
                answers[questionIndex] = "" + questions.get(questionIndex).getOpts().get(mChoiceQuestionAdapter.getDefItem()).getNum();
            }
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!ListUtils.isEmpty(mChoiceMultipleQuestionAdapter.getDefItem())) {
                for (int i = 0; i < mChoiceMultipleQuestionAdapter.getDefItem().size(); i++) {
                    stringBuilder.append(questions.get(questionIndex).getOpts().get(mChoiceMultipleQuestionAdapter.getDefItem().get(i)).getNum() + ",");
                }
            }
            answers[questionIndex] = stringBuilder.toString();
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
            if (mChoiceJudgementQuestionAdapter.getDefItem() != -1) {
                answers[questionIndex] = "" + questions.get(questionIndex).getOpts().get(mChoiceJudgementQuestionAdapter.getDefItem()).getNum();
            }
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
            StringBuilder stringBuilder = new StringBuilder();
            List<ItemData> numItem = mHomeworkBlankPreviewAdapter.getNumItem();
            // num is rebuilt from scratch so it holds only the keys of this blank answer.
            num.clear();
            if (!ListUtils.isEmpty(numItem)) {
                for (int i = 0; i < numItem.size(); i++) {
                    stringBuilder.append(numItem.get(i).getValue() + ",");
                    num.add(Integer.valueOf(numItem.get(i).getKey()));
                }
            }
            answers[questionIndex] = stringBuilder.toString();
        } else if (questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
            answers[questionIndex] = "" + mAudioManager.getmCurrentFilePath();
        } else if (!questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                && !questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())
                && !questions.get(questionIndex).getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
            mLayoutSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picture adapters of the sing and melody-write panels, created in initView.
     */
    private QuestionPictureInfoListAdapter mQuestionPictureInfoSolfeggioListAdapter;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoMelodyWriteListAdapter;
    /**
     * True between finishing a recording and the arrival of its score; it routes
     * onSingleSubmitSuccessView to store the result instead of moving on.
     */
    private boolean isSolfeggio;
    /**
     * Sheet entry returned for the last sing recording, committed by nextRequestion once
     * alreadyAcored is set; a newly loaded paper clears it.
     */
    AnswerSheetModel solfeggioAnswerSheetModel;
    /**
     * Chooses which setup script the WebView runs once its page has loaded.
     */
    boolean isMelodyWrite = false;
}
