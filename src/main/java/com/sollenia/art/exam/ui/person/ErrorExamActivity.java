/*
 * Runs a student through a server-paged set of previously missed questions, rendering each one by
 * its type and submitting answers one question at a time. onCreate binds every view and asks the
 * presenter for page 1; onexamQueryByIdSuccessView stores the page and calls setInterfaceByType
 * for the entry at questionIndex, which resets audio, collection state and layouts before showing
 * the controls for that type. Clicks handled in onClick or doSubmit copy the on-screen selection
 * into answers through saveAnswer and call singleSubmitExam; onSingleSubmitSuccessView then
 * advances questionIndex, requests the next page when the current one is used up, or reports the
 * remaining study minutes and submits the whole paper. Four MediaPlayer and Timer pairs play the
 * question, listening, reference and second-ear audio, a WebView runs a staff-notation page driven
 * through javascript: calls, and MyRunnable counts elapsed time that is reported to the presenter
 * in two-minute steps.
 */
package com.sollenia.art.exam.ui.person;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.ui.PublishWorksActivity;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.QuestionPictureInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.AudioManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.PackageUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.ralvarex.music.sheetmusic.midi.FileUri;
import com.ralvarex.music.sheetmusic.midi.MidiFile;
import com.ralvarex.music.sheetmusic.note.TimeSigSymbol;
import com.ralvarex.music.sheetmusic.sheets.ClefSymbol;
import com.ralvarex.music.sheetmusic.view.SheetMusic;
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.commont.StaffWebJSInterface;
import com.sollenia.art.exam.contact.personPresent.ErrorExaminationPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.ErrorExaminationContact;
import com.sollenia.art.exam.model.ErroerQuestionSuiteAskModel;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.adapter.ChoiceBlankQuestionAdapter;
import com.test.questions.library.adapter.ChoiceMultipleQuestionAdapter;
import com.test.questions.library.adapter.ChoiceQuestionAdapter;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every button it registers, as the AudioStateListener of the
 * shared recording manager, and as the view half of ErrorExaminationContact, so
 * ErrorExaminationPresenter reports query, submit and collection results back through the
 * on...View and on...Success callbacks below.
 */
public class ErrorExamActivity extends BaseActivity implements View.OnClickListener, AudioManager.AudioStateListener, ErrorExaminationContact.View {
    private TextView mTvViewResolution;
    private TextView mTvSubmit;
    private TextView mTvNext;
    private TextView mTvFeedback;
    private TextView mTvCollection;
    private TextView mCommonToolbarNav;
    private ErrorExaminationPresenter mErrorExaminationPresenter;
    /**
     * Question currently on screen; setInterfaceByType assigns it, and the audio players,
     * collection buttons, feedback dialog and web-page initializers all read it, so it must be set
     * before any of those run.
     */
    QuestionAsksModel currentQuestion;
    private ProgressBar play_progress_question;
    private RecyclerView mViewSingleChoice;
    private RecyclerView mViewMultipleChoice;
    private RecyclerView mViewJudgement;
    private RecyclerView mViewListenChoice;
    private RecyclerView view_blank;
    private LinearLayout mLayoutSub;
    private NestedScrollView mLayoutOther;
    private FrameLayout mLayuotSelectChiosc;
    private LinearLayout llSingleChoice;
    private LinearLayout llMultipleChoice;
    private LinearLayout llJudgement;
    private LinearLayout mLlBlank;
    private LinearLayout mLayoutOpeartionWrite;
    private ChoiceQuestionAdapter mChoiceJudgementQuestionAdapter;
    private ChoiceQuestionAdapter mChoiceQuestionAdapter;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoListAdapter;
    private ChoiceMultipleQuestionAdapter mChoiceMultipleQuestionAdapter;
    private ChoiceBlankQuestionAdapter mHomeworkBlankPreviewAdapter;
    private ChoiceQuestionAdapter mListenCheckAdapter;
    private TextView tvStem;
    private RecyclerView recyclerview_photo;
    private LinearLayout layout_ear_training;
    private RecyclerView solfeggio_view_photo;
    private RecyclerView melody_write_view_photo;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoSolfeggioListAdapter;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoMelodyWriteListAdapter;
    private LinearLayout mLayoutSing;
    private LinearLayout mLayoutStart;
    private LinearLayout mLayoutLoading;
    private ImageView mImgVoice;
    private ImageView mImgVoicePlay;
    private LinearLayout mLayoutFinihsh;
    private LinearLayout mLayoutMusic;
    private ImageView mImgStatus;
    private TextView mTvStatus;
    private ProgressBar mPlayProgress;
    private ProgressBar mPlayProgressQuestion;
    private LinearLayout mIvAnswerCard;
    private LinearLayout layout_opeartion;
    private LinearLayout layout_exercises;
    private TextView mTvNumberView;
    private CheckBox tv_adue_note;
    private CheckBox tv_reduction_note;
    private CheckBox tv_add_note;
    private CheckBox tv_no_note;
    private Button tv_submit;
    private LinearLayout layout_submit_status;
    private TextView tv_yes;
    private TextView tv_no;
    private RecyclerView mRecyclerviewPhoto;
    private TextView mTvSolfeggioScore;
    private TextView mTvPublicWork;
    private TextView mTvDown;
    private boolean isSolfeggio;
    private LinearLayout layout_standard_sound;
    private View view_bg;
    private WebView mWebView;
    private TextView tv_title;
    /**
     * Answers indexed by questionIndex, holding the encoded strings written by saveAnswer and read
     * back when a question is redrawn; every page load allocates a new array of mTotal slots, so
     * entries saved on an earlier page are not kept.
     */
    private String[] answers;
    /**
     * Scratch copy of answers[questionIndex] used while restoring a previous selection in
     * setInterfaceByType.
     */
    private String answer;
    /**
     * Mirrors whether currentQuestion is in the user's collection; the collection button reads it
     * to choose between removeCollect and addCollectAsk, and both presenter callbacks overwrite
     * it.
     */
    private boolean isCollect = false;
    /**
     * 1-based page number passed to examQueryById together with mPageSize; incremented each time
     * the last entry of the current page is passed while totalNumber is still below mTotal.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Total question count reported by the server; it is the denominator of the "n/total" counter
     * and the length given to answers.
     */
    private int mTotal = 0;
    /**
     * Elapsed milliseconds counted by MyRunnable, 1000 per tick; dividing by 1000 and then 60
     * gives the whole minutes used for learningMinute.
     */
    private long currentSecond = 0;
    /**
     * Created with the activity on the main thread, so MyRunnable's ticks run there and can call
     * the presenter directly.
     */
    private final Handler mHandler = new Handler();
    private MyRunnable mRunnable;
    /**
     * Minutes already reported by MyRunnable in two-minute steps; subtracted from the elapsed
     * minutes at paper submission so only the unreported remainder is sent, and reset to 0 by
     * onSubmitSuccess.
     */
    private int totalTime = 0;
    private ProgressBar play_progress_ear_two;
    /**
     * Whether the web page has been loaded for the current question; setInterfaceByType clears it
     * before deciding whether to call initWebView.
     */
    private boolean isInit;
    private LinearLayout mLayoutMusicEarTwo;
    /**
     * Picks the javascript initializer the chrome client calls once the page reaches 100 percent:
     * initMelodyLoad when true, initLoad when false.
     */
    boolean isMelodyWrite = false;
    /**
     * Value inserted between single quotes into the page's init call by initMelodyLoad.
     */
    String mids;
    private TextView tv_status_ear;
    private ProgressBar play_progress_ear;
    private ImageView img_status_ear;
    private LinearLayout mLayoutMusicEar;
    private TextView tv_view_hint;
    /**
     * Whether the answer area is expanded through the view-hint toggle; setInterfaceByType resets
     * it to false for every question.
     */
    private boolean isLookAnswer;
    /**
     * Address loaded by initWebView; setInterfaceByType builds it from the knowledge type for
     * listen_write questions that carry a writeAsk and sets it empty otherwise.
     */
    private String url;
    /**
     * True when the writeAsk knowledge type equals "intervals"; sent to the page as the
     * interactive query parameter.
     */
    boolean intervals = false;
    /**
     * Starts true and is set false by the look-answer, skip and listen_write submit paths; the
     * scored branch of the next button reads it to choose between submitting the whole paper and
     * moving to the next question.
     */
    private boolean isSubmit = true;
    /**
     * Set true by the skip and listen_write submit paths just before checkAnswer() runs in the
     * page, and false by the look-answer path.
     */
    private boolean isSkip = false;
    /**
     * Questions of the current page only; replaced wholesale by every successful page query.
     */
    List<ErroerQuestionSuiteAskModel> questions = new ArrayList<>();
    /**
     * Position inside questions, not inside the whole set: reset to 0 before each further page is
     * requested, and it doubles as the index into answers.
     */
    private int questionIndex; //记录当前题目序号
    private ImageView img_status_ear_two;
    /**
     * Unlike questionIndex it keeps growing across pages; with 20 per page, leaving index 19 of
     * page 1 makes it 21 while questionIndex becomes 0.
     */
    private int questionNumber = 1; //当前题目在整套试卷中的序号。
    private LinearLayout mSheetContent;
    private ImageView img_status_standard;
    private ProgressBar play_progress_standard;
    /**
     * Blank keys gathered by saveAnswer for fill-in questions and sent with every single
     * submission; setInterfaceByType clears it, so repeated saves on one question accumulate keys
     * until the next question is shown.
     */
    private List<Integer> num = new ArrayList<>();
    /**
     * Source and bytes of the last downloaded MIDI file, written by saveBinary on the download
     * thread and read by mUpdateResults on the main thread.
     */
    FileUri fileL;
    byte[] dataL;
    /**
     * Score view currently inside mSheetContent; createSheetMusic removes it before adding its
     * replacement so only one score is shown at a time.
     */
    private SheetMusic sheet;
    /**
     * MIDI file parsed from dataL by mUpdateResults and handed to createSheetMusic.
     */
    MidiFile midifile;
    /**
     * Player and timer pairs: mediaPlayerQuestion plays the question audio, mediaPlayerOne the
     * listening audio, mediaPlayerTwo the bundled reference sound and mediaPlayerThere the title
     * audio behind the second ear button. A null player means idle; the click handlers test for
     * null to decide between creating a player and toggling the existing one.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private MediaPlayer mediaPlayerQuestion;
    private Timer mTimerOne;
    private TimerTask mTimerTaskOne;
    private MediaPlayer mediaPlayerOne;
    private Timer mTimerTwo;
    private TimerTask mTimerTaskTwo;
    private MediaPlayer mediaPlayerTwo;
    private Timer mTimerThere;
    private TimerTask mTimerTaskThere;
    private MediaPlayer mediaPlayerThere;
    /**
     * Shared recording manager writing under the app's external Movies directory; its current file
     * path is the answer saveAnswer stores for listen_sing questions.
     */
    private AudioManager mAudioManager;
    /**
     * Score sent with every single submission; isRestShow is the only method shown that changes it
     * from its initial 0.
     */
    private double score;


    /**
     * Running count of questions received over all pages, compared with mTotal to decide whether
     * another page remains. Example: mTotal 45 with 20 per page gives 20, 40, then 45, after which
     * the end of a page submits the paper instead of requesting more.
     */
    private int totalNumber = 0;
    /**
     * Set by isRestShow once a score has arrived and cleared again by the next-button branch that
     * consumes it.
     */
    boolean alreadyAcored = false;


    /**
     * Starts the screen with the scene type under "sence_type" and the selection id under
     * "select_id"; the id is read back as a long, defaulting to 0, for every single submission,
     * collection and paper submission.
     */
    public static void launch(Activity context, String seceType, long id) {
        Intent intent = new Intent(context, ErrorExamActivity.class);
        intent.putExtra("sence_type", seceType);
        intent.putExtra("select_id", id);
        context.startActivity(intent);
    }

    /**
     * Binds views, creates the presenter and recording manager, starts the elapsed-time ticker and
     * requests page 1 last, since the page callback writes into mTvNumberView and the adapters
     * prepared here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_the_homework);
        // Recordings are stored under the app-specific external Movies directory, and the activity
        // registers itself so the manager's callbacks, such as wellPrepared, reach it.
        mAudioManager = AudioManager.getmInstance(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath()
                + File.separator);
        mAudioManager.setAudioStateListener(this);
        // Clef and time-signature images are loaded here, before any SheetMusic view is built in
        // createSheetMusic.
        ClefSymbol.LoadImages(this);
        TimeSigSymbol.LoadImages(this);
        mErrorExaminationPresenter = new ErrorExaminationPresenter(this);

        mCommonToolbarNav = findViewById(R.id.toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The ticker is posted only when none exists yet, with no delay, so the first tick counts
        // one second immediately; onDestroy removes it.
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 0);
        }
        play_progress_question = findViewById(R.id.play_progress_question);
        layout_opeartion = findViewById(R.id.layout_opeartion);
        mLayoutOther = findViewById(R.id.layout_other);
        layout_exercises = findViewById(R.id.layout_exercises);
        mTvNumberView = findViewById(R.id.tv_number_view);
        tv_adue_note = findViewById(R.id.tv_adue_note);
        tv_reduction_note = findViewById(R.id.tv_reduction_note);
        tv_add_note = findViewById(R.id.tv_add_note);
        tv_no_note = findViewById(R.id.tv_no_note);

        // The music-symbol font from the assets folder is applied to three of the four note
        // checkboxes; tv_no_note keeps the default typeface.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "fonts/Sebastian.otf");
        tv_adue_note.setTypeface(iconfont);
        tv_reduction_note.setTypeface(iconfont);
        tv_add_note.setTypeface(iconfont);
        tv_submit = findViewById(R.id.tv_submit);
        mLayoutOpeartionWrite = findViewById(R.id.layout_opeartion_write);
        mLayuotSelectChiosc = findViewById(R.id.layuot_select_chiosc);
        llSingleChoice = findViewById(R.id.ll_single_choice);
        llMultipleChoice = findViewById(R.id.ll_multiple_choice);
        llJudgement = findViewById(R.id.ll_judgement);
        mLlBlank = findViewById(R.id.ll_blank);
        tvStem = findViewById(R.id.tv_stem);
        tv_view_hint = findViewById(R.id.tv_view_hint);
        layout_submit_status = findViewById(R.id.layout_submit_status);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        // mRecyclerviewPhoto and recyclerview_photo below look up the same view id, so the adapter
        // set further down replaces this one and mQuestionPictureInfoListAdapter ends up referring
        // to that second instance.
        mRecyclerviewPhoto = findViewById(R.id.recyclerview_photo);
        mRecyclerviewPhoto.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoListAdapter = new QuestionPictureInfoListAdapter();
        mRecyclerviewPhoto.setAdapter(mQuestionPictureInfoListAdapter);

        mTvSolfeggioScore = findViewById(R.id.tv_solfeggio_score);
        layout_ear_training = findViewById(R.id.layout_ear_training);
        tv_title = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        view_bg = findViewById(R.id.view_bg);
        mLayoutMusic = findViewById(R.id.layout_music);
        mImgStatus = findViewById(R.id.img_status);
        mTvStatus = findViewById(R.id.tv_status);
        mPlayProgressQuestion = findViewById(R.id.play_progress_question);
        mTvViewResolution = findViewById(R.id.tv_view_resolution);
        mSheetContent = findViewById(R.id.sheet_content);
        mLayoutSub = findViewById(R.id.layout_sub);
        mLayoutStart = findViewById(R.id.layout_start);
        mImgVoice = findViewById(R.id.img_voice);
        mLayoutSing = findViewById(R.id.layout_sing);
        mLayoutLoading = findViewById(R.id.layout_loading);
        mLayoutFinihsh = findViewById(R.id.layout_finihsh);
        mImgVoicePlay = findViewById(R.id.img_voice_play);
        mPlayProgress = findViewById(R.id.play_progress);
        mTvPublicWork = findViewById(R.id.tv_public_work);
        mTvDown = findViewById(R.id.tv_down);

        recyclerview_photo = findViewById(R.id.recyclerview_photo);
        recyclerview_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoListAdapter = new QuestionPictureInfoListAdapter();
        recyclerview_photo.setAdapter(mQuestionPictureInfoListAdapter);

        solfeggio_view_photo = findViewById(R.id.solfeggio_view_photo);
        solfeggio_view_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoSolfeggioListAdapter = new QuestionPictureInfoListAdapter();
        solfeggio_view_photo.setAdapter(mQuestionPictureInfoSolfeggioListAdapter);


        mViewSingleChoice = findViewById(R.id.view_single_choice);
        mViewSingleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceQuestionAdapter = new ChoiceQuestionAdapter();
        mViewSingleChoice.setAdapter(mChoiceQuestionAdapter);

        mViewJudgement = findViewById(R.id.view_judgement);
        mViewJudgement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceJudgementQuestionAdapter = new ChoiceQuestionAdapter();
        mViewJudgement.setAdapter(mChoiceJudgementQuestionAdapter);

        mViewListenChoice = findViewById(R.id.view_listen_choice);
        mViewListenChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mListenCheckAdapter = new ChoiceQuestionAdapter();
        mViewListenChoice.setAdapter(mListenCheckAdapter);

        mViewMultipleChoice = findViewById(R.id.view_multiple_choice);
        mViewMultipleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceMultipleQuestionAdapter = new ChoiceMultipleQuestionAdapter();
        mViewMultipleChoice.setAdapter(mChoiceMultipleQuestionAdapter);

        view_blank = findViewById(R.id.view_blank);
        // Fill-in options are laid out in a two-column grid.
        view_blank.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        mHomeworkBlankPreviewAdapter = new ChoiceBlankQuestionAdapter();
        view_blank.setAdapter(mHomeworkBlankPreviewAdapter);

        melody_write_view_photo = findViewById(R.id.melody_write_view_photo);
        melody_write_view_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoMelodyWriteListAdapter = new QuestionPictureInfoListAdapter();
        melody_write_view_photo.setAdapter(mQuestionPictureInfoMelodyWriteListAdapter);

        mIvAnswerCard = findViewById(R.id.iv_answer_card);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvNext = findViewById(R.id.tv_next);
        mTvFeedback = findViewById(R.id.tv_feedback);
        mTvCollection = findViewById(R.id.tv_collection);

        mLayoutMusicEar = findViewById(R.id.layout_music_ear);
        img_status_ear = findViewById(R.id.img_status_ear);
        tv_status_ear = findViewById(R.id.tv_status_ear);
        play_progress_ear = findViewById(R.id.play_progress_ear);

        mLayoutMusicEarTwo = findViewById(R.id.layout_music_ear_two);
        img_status_ear_two = findViewById(R.id.img_status_ear_two);
        play_progress_ear_two = findViewById(R.id.play_progress_ear_two);

        layout_standard_sound = findViewById(R.id.layout_standard_sound);
        img_status_standard = findViewById(R.id.img_status_standard);
        play_progress_standard = findViewById(R.id.play_progress_standard);

        // The answer card is hidden on this screen; every listener registered below routes to
        // onClick.
        mIvAnswerCard.setVisibility(View.GONE);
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
        tv_view_hint.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        // Requests page 1; the result arrives in onexamQueryByIdSuccessView.
        mErrorExaminationPresenter.examQueryById(mPage, mPageSize);
    }


    /**
     * Handles each page: adds its size to totalNumber, replaces questions, refreshes the counter,
     * allocates answers for mTotal entries and renders the entry at questionIndex, which the
     * callers reset to 0 before every later page. The page must contain that entry, since get is
     * called without a size check.
     */
    @Override
    public void onexamQueryByIdSuccessView(List<ErroerQuestionSuiteAskModel> result, int total) {
        totalNumber += result.size();
        mTotal = total;
        Log.e("totalNumber", totalNumber + "\n" + mTotal);
        questions = result;
        mTvNumberView.setText(questionNumber + "/" + mTotal);
        answers = new String[mTotal];
        question = questions.get(questionIndex).getAsk();
        setInterfaceByType(question);

    }

    /**
     * Question rendered from the page callback; the view-hint toggle reads its images and type.
     */
    QuestionAsksModel question;

    /**
     * Two consecutive if-chains handle the clicks: the first covers next, feedback, collection,
     * submit, recording and question audio, the second covers the listening audio and the web-page
     * note controls. Both chains are tested for every click, so an id present in each, such as
     * tv_submit, runs both handlers.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Taken only when isSolfeggio and alreadyAcored are both set; both are cleared first
            // so a second press follows the normal path.
            if (isSolfeggio && alreadyAcored) {
                isSolfeggio = false;
                alreadyAcored = false;
                if (isSubmit) {
                    // Sends the whole minutes MyRunnable has not yet reported. Example: 5 min 30 s
                    // elapsed gives 330000/1000/60 = 5, minus totalTime 4 (sent at minutes 2 and
                    // 4), so 1 is sent.
                    mErrorExaminationPresenter.learningMinute(currentSecond / 1000 / 60 - totalTime);
                    mErrorExaminationPresenter.submitPaper(getIntent().getLongExtra("select_id", 0));
                } else {

                    // Moves within the page while entries remain; at the last entry it either
                    // requests the next page, counting questionNumber forward and resetting
                    // questionIndex so the callback renders entry 0, or submits the paper when
                    // everything has been fetched. Example with 20 per page: index 19 and
                    // totalNumber 20 below mTotal 45 requests page 2.
                    if (questionIndex < questions.size() - 1) {
                        questionIndex++;
                        questionNumber++;
                        mTvNumberView.setText(questionNumber + "/" + mTotal);
                        setInterfaceByType(questions.get(questionIndex).getAsk());
                    } else {
                        if (totalNumber < mTotal) {
                            mPage++;
                            questionNumber++;
                            questionIndex = 0;
                            mErrorExaminationPresenter.examQueryById(mPage, mPageSize);
                        } else {
                            mErrorExaminationPresenter.learningMinute(currentSecond / 1000 / 60 - totalTime);
                            mErrorExaminationPresenter.submitPaper(getIntent().getLongExtra("select_id", 0));
                        }

                    }
                }

            } else {
                //表示非乐谱音流显示
                isSolfeggio = false;

                // Normal path: an answer is saved only when the adapter holds a selection (default
                // item not -1 or a non-empty list), listen_sing always saves the recording path,
                // and the writing types save nothing. The current question is then submitted with
                // answers[questionIndex], which stays null if nothing was saved, and the move
                // forward happens in onSingleSubmitSuccessView.
                if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
                    if (mChoiceQuestionAdapter.getDefItem() != -1) {
                        saveAnswer();
                    }
                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
                    if (!ListUtils.isEmpty(mChoiceMultipleQuestionAdapter.getDefItem())) {
                        saveAnswer();
                    }
                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                    if (mChoiceJudgementQuestionAdapter.getDefItem() != -1) {
                        saveAnswer();
                    }
                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                    if (!ListUtils.isEmpty(mHomeworkBlankPreviewAdapter.getDefItem())) {
                        saveAnswer();
                    }
                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                    saveAnswer();
                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())) {

                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {

                } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {

                }
                //提交单题
                mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, false, false, score);

            }


        } else if (v.getId() == R.id.tv_feedback) {
            showFeedbackDialog();
        } else if (v.getId() == R.id.tv_collection) {
            if (isCollect) {
                // Toggles membership according to isCollect; onCollectAskSuccess then updates the
                // flag and the button color.
                mErrorExaminationPresenter.removeCollect(currentQuestion.getId());
            } else {
                mErrorExaminationPresenter.addCollectAsk(getIntent().getLongExtra("select_id", 0), currentQuestion);

            }
        } else if (v.getId() == R.id.tv_submit) {
            doSubmit(v);
        } else if (v.getId() == R.id.img_voice) {
                if (mediaPlayerQuestion != null && mediaPlayerQuestion.isPlaying()) {
                    // Playing question audio is paused first so it does not run during recording.
                    onAudioSuspend();
                }
                String permissionText = String.format(getString(R.string.permission_storage), getString(R.string.app_name));
                // Recording needs storage and microphone permissions; the recorder is prepared and
                // the singing layout shown only after a grant, while a denial just shows a toast.
                PermissionManager.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, permissionText, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        mAudioManager.prepareAudio();
                        mLayoutSing.setVisibility(View.VISIBLE);
                        mLayoutStart.setVisibility(View.GONE);
                        mLayoutFinihsh.setVisibility(View.GONE);

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        showToast(R.string.permission_denied);
                    }
                });


            } else if (v.getId() == R.id.layout_music) {    //开启播放选择题音频
                // With an existing player the click toggles pause and resume; without one it
                // requires a non-empty first audio URL in the title before starting playback,
                // switching the status icon and showing the progress bar.
                if (mediaPlayerQuestion != null) {
                    if (mediaPlayerQuestion.isPlaying()) {
                        //暂停播放
                        onAudioSuspend();
                    } else {
                        //播放音频
                        onAudioSeond();

                    }
                } else {
                    if (currentQuestion.getTitle().getMidis() != null && !TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                        playSound();
                        mImgStatus.setImageResource(R.drawable.icon_play_status);
                        mPlayProgressQuestion.setVisibility(View.VISIBLE);
                        mTvStatus.setVisibility(View.GONE);
                    } else {
                        showToast("无音频文件");
                    }
                }

            } else if (v.getId() == R.id.layout_loading) {  //停止音流录入
                // Ends recording: hides the singing layout, shows the start and finished layouts
                // and releases the recorder.
                mLayoutSing.setVisibility(View.GONE);
                mLayoutStart.setVisibility(View.VISIBLE);
                mLayoutFinihsh.setVisibility(View.VISIBLE);
                mAudioManager.release();

            } else if (v.getId() == R.id.img_voice_play) {  //播放录制的音流
                // Progress is reset to 0 before replaying the recording at the manager's current
                // file path.
                mPlayProgress.setProgress(0);
                mAudioManager.playSound(mAudioManager.getmCurrentFilePath());


            } else if (v.getId() == R.id.tv_public_work) {  //发布录制的音流
                PublishWorksActivity.launch(this, mAudioManager.getmCurrentFilePath());
            } else if (v.getId() == R.id.tv_down) { //保存音流题
                showToast("保存成功");
            }
        if (v.getId() == R.id.layout_music_ear) {
            // The reference player is paused before the listening audio toggles or starts, so the
            // two do not overlap.
            if (mediaPlayerTwo != null) {
                onAudioTwoSuspend();
            }
            if (mediaPlayerOne != null) {
                if (mediaPlayerOne.isPlaying()) {
                    //暂停播放
                    onAudioSuspendOne();
                } else {
                    //播放音频
                    onAudioSeondOne();

                }
            } else {
                playSoundOne();
                img_status_ear.setImageResource(R.drawable.icon_play_status);
                play_progress_ear.setVisibility(View.VISIBLE);
                tv_status_ear.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.layout_standard_sound) {
            // Pauses the listening and second-ear players before toggling or starting the bundled
            // reference sound.
            if (mediaPlayerOne != null) {
                onAudioSuspendOne();
            }
            if (mediaPlayerThere != null) {
                onAudioSuspendThere();
            }
            if (mediaPlayerTwo != null) {
                if (mediaPlayerTwo.isPlaying()) {
                    //暂停播放
                    onAudioTwoSuspend();
                } else {
                    //播放音频
                    onAudioTwoSeond();

                }
            } else {
                playTwoSound();
                img_status_standard.setImageResource(R.drawable.icon_play_status);
                play_progress_standard.setVisibility(View.VISIBLE);

            }

        } else if (v.getId() == R.id.layout_music_ear_two) {
            // Pauses the reference sound, then toggles mediaPlayerThere or creates it for the
            // first title audio.
            if (mediaPlayerTwo != null) {
                onAudioTwoSuspend();
            }
            if (mediaPlayerThere != null) {
                if (mediaPlayerThere.isPlaying()) {
                    //暂停播放
                    onAudioSuspendThere();
                } else {
                    //播放音频
                    onAudioSeondThere();

                }
            } else {
                img_status_ear_two.setImageResource(R.drawable.icon_play_status);
                play_progress_ear_two.setVisibility(View.VISIBLE);
                playSoundThere();
            }

        } else if (v.getId() == R.id.tv_up_note) {
            Log.e("SSSSS", "upNote");
            // Calls the page's upNote function, then clears and re-enables all four accidental
            // checkboxes and restores the submit background; tv_down_note below does the same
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
        } else if (v.getId() == R.id.tv_submit && currentQuestion.getWriteAsk() != null) {
            // For listen_write questions with a writeAsk, submission goes through the page's
            // checkAnswer function instead of the presenter, after setting isSkip and clearing
            // isSubmit; other types with a writeAsk do nothing here.
            if (currentQuestion.getWriteAsk() != null) {
                if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                    isSkip = true;
                    isSubmit = false;
                    mWebView.loadUrl("javascript:checkAnswer()");
                }
            } else {
                mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, false, false, score);
            }

        } else if (v.getId() == R.id.tv_look_answer) {
            // Shows the answer in the page, covers it with view_bg, relabels the submit button as
            // the next-exercise action and disables the four checkboxes until the next question
            // re-enables them.
            isSkip = false;
            isSubmit = false;
            Log.e("SSSSS", "showAnswer");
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
            // Skipping follows the same rule as submitting: listen_write with a writeAsk defers to
            // checkAnswer() in the page, and a question without a writeAsk is submitted directly
            // with whatever answer is saved.
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            if (currentQuestion.getWriteAsk() != null) {
                if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                    isSkip = true;
                    isSubmit = false;
                    mWebView.loadUrl("javascript:checkAnswer()");
                }
            } else {
                mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, false, false, score);

            }
        } else if (v.getId() == R.id.tv_view_hint) {
            // Toggles the answer area. Opening shows the melody images whenever the title has any;
            // closing keeps them only for composition questions, matching what setInterfaceByType
            // shows at first.
            if (!isLookAnswer) {
                isLookAnswer = true;
                if (question.getTitle().getImgs() != null && question.getTitle().getImgs().size() > 0) {
                    melody_write_view_photo.setVisibility(View.VISIBLE);
                } else {
                    melody_write_view_photo.setVisibility(View.GONE);

                }
                tv_view_hint.setText("隐藏答案");
                layout_submit_status.setVisibility(View.VISIBLE);
            } else {
                isLookAnswer = false;

                if (question.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    if (question.getTitle().getImgs() != null && question.getTitle().getImgs().size() > 0) {
                        melody_write_view_photo.setVisibility(View.VISIBLE);
                    } else {
                        melody_write_view_photo.setVisibility(View.GONE);

                    }

                } else {
                    melody_write_view_photo.setVisibility(View.GONE);

                }
                tv_view_hint.setText("查看答案");
                layout_submit_status.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_yes) {
            //提交单题
            mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, true, true, score);

        } else if (v.getId() == R.id.tv_no) {
            //提交单题
            mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, true, false, score);

        }
    }

    /**
     * Renders one question. It first resets shared state: clears num, asks the presenter whether
     * the question is collected, forgets the last recording path, stops and releases all four
     * players and resets their icons and progress bars, hides the web view and collapses the
     * answer area. Then it picks a layout by type: listen_write in the ear-training area with the
     * web page, melody_write and composition in the writing area, and every other type in the
     * exercise area with choice adapters and a two-color stem.
     */
    private void setInterfaceByType(QuestionAsksModel result) {
        //设置题目类型的Ui
        currentQuestion = result;
        //隐藏查看解析按钮
        mTvViewResolution.setVisibility(View.GONE);
        //初始化填空题的当前状态
        num.clear();
        //初始化是否收藏题目
        mErrorExaminationPresenter.booleanCollect(currentQuestion.getId());
        //初始化音流的音频状态
        mAudioManager.setmCurrentFilePath("");
        //初始化选择题的音频资源
        onPlayStop();
        mImgStatus.setImageResource(R.drawable.ico_yinpin);
        mPlayProgressQuestion.setProgress(0);
        mPlayProgressQuestion.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        //初始化听力资源音频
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
        // isInit is cleared for each question, so the listen_write path below calls initWebView
        // and loads the page again; the chrome client runs the initializer when loading reaches
        // 100 percent.
        isInit = false;
        mWebView.setVisibility(View.GONE);
        melody_write_view_photo.setVisibility(View.GONE);
        mTvSolfeggioScore.setVisibility(View.GONE);
        isLookAnswer = false;
        tv_view_hint.setText("查看答案");
        layout_submit_status.setVisibility(View.GONE);
        // listen_write: shows ear training with the reference-sound button, shows the listening
        // button only when the title has a non-empty first audio URL, and resets the submit button
        // and the four checkboxes to their unanswered state.
        if (result.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
            layout_exercises.setVisibility(View.GONE);
            mLayoutOther.setVisibility(View.GONE);
            mLayoutSub.setVisibility(View.GONE);

            mLayoutMusicEarTwo.setVisibility(View.GONE);
            mLayoutOpeartionWrite.setVisibility(View.GONE);

            layout_ear_training.setVisibility(View.VISIBLE);
            layout_standard_sound.setVisibility(View.VISIBLE);
            if (result.getTitle().getMidis() != null && result.getTitle().getMidis().size() > 0 && !TextUtils.isEmpty(result.getTitle().getMidis().get(0))) {
                mLayoutMusicEar.setVisibility(View.VISIBLE);
            } else {
                mLayoutMusicEar.setVisibility(View.GONE);

            }
            layout_opeartion.setVisibility(View.VISIBLE);

            view_bg.setVisibility(View.GONE);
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


            // With isMelodyWrite false the chrome client calls initLoad once the page is ready.
            isMelodyWrite = false;
            if (result.getWriteAsk() != null) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(result.getWriteAsk().getKnowledge().getTitle());
                if (!isInit) {
                    intervals = currentQuestion.getWriteAsk().getKnowledge().getType().equals("intervals");
                    // The page receives the knowledge type and the interactive flag as query
                    // parameters; type "chords" gives type=chords&interactive=false, type
                    // "intervals" gives type=intervals&interactive=true.
                    url = "http://203.0.113.10:5000/h5/music.html?type=" + result.getWriteAsk().getKnowledge().getType() + "&interactive=" + intervals;
                    initWebView();

                    isInit = true;
                } else {
                    initLoad();
                }
            } else {
                tv_title.setVisibility(View.GONE);
                tv_title.setText("");
                if (!isInit) {
                    // Without a writeAsk there is no knowledge type, so an empty address is loaded
                    // and the title is blanked.
                    url = "";
                    initWebView();
                    isInit = true;
                } else {
                    initLoad();
                }
            }
        } else if (result.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus()) || result.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {    //乐谱音流兼容题
            // melody_write and composition share the writing layout; the listening button stays
            // hidden and the second ear button appears only when a first audio URL exists.
            layout_standard_sound.setVisibility(View.VISIBLE);
            layout_ear_training.setVisibility(View.VISIBLE);

            layout_exercises.setVisibility(View.GONE);
            mLayoutSub.setVisibility(View.GONE);
            mLayoutOther.setVisibility(View.GONE);

            mLayoutMusicEar.setVisibility(View.GONE);
            if (result.getTitle().getMidis() != null && result.getTitle().getMidis().size() > 0 && !TextUtils.isEmpty(result.getTitle().getMidis().get(0))) {
                mLayoutMusicEarTwo.setVisibility(View.VISIBLE);
            } else {
                mLayoutMusicEarTwo.setVisibility(View.GONE);

            }
            layout_opeartion.setVisibility(View.GONE);
            mLayoutOpeartionWrite.setVisibility(View.VISIBLE);
            // Makes the chrome client use initMelodyLoad instead of initLoad once a page finishes.
            isMelodyWrite = true;

            // Images appear at once only for composition; for melody_write they are still loaded
            // into the adapter below and stay hidden until the view-hint toggle opens them.
            if (result.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                if (result.getTitle().getImgs() != null && result.getTitle().getImgs().size() > 0) {
                    melody_write_view_photo.setVisibility(View.VISIBLE);
                } else {
                    melody_write_view_photo.setVisibility(View.GONE);

                }
            } else {
                melody_write_view_photo.setVisibility(View.GONE);

            }
            if (result.getTitle().getImgs() != null && result.getTitle().getImgs().size() > 0) {
                mQuestionPictureInfoMelodyWriteListAdapter.setNewData(result.getTitle().getImgs());
            }
            if (!TextUtils.isEmpty(result.getTitle().getText())) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(result.getTitle().getText());
            } else {
                tv_title.setVisibility(View.GONE);
            }

        } else {
            // Remaining types use the exercise area: images and the question-audio button appear
            // only when present, then one of the choice, fill-in or recording panels is chosen by
            // type.
            layout_ear_training.setVisibility(View.GONE);
            layout_exercises.setVisibility(View.VISIBLE);

            if (result.getTitle().getImgs() != null && result.getTitle().getImgs().size() > 0) {
                recyclerview_photo.setVisibility(View.VISIBLE);
                mQuestionPictureInfoListAdapter.setNewData(result.getTitle().getImgs());
            } else {
                recyclerview_photo.setVisibility(View.GONE);
            }
            //是否有音频文件
            if (result.getTitle().getMidis() != null && result.getTitle().getMidis().size() > 0 && !TextUtils.isEmpty(result.getTitle().getMidis().get(0))) {
                mLayoutMusic.setVisibility(View.VISIBLE);
            } else {
                mLayoutMusic.setVisibility(View.GONE);

            }

            if (result.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
                mViewSingleChoice.setVisibility(View.VISIBLE);
                mViewListenChoice.setVisibility(View.GONE);
                mLayoutSub.setVisibility(View.GONE);
                mLayoutOther.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.VISIBLE);
                // The selection is reset to -1 before loading so a choice from the previous
                // question cannot carry over; options are then copied into a new list and the
                // adapter receives the right-answer indexes and the question id.
                mChoiceQuestionAdapter.setDefItem(-1);
                List<QuestionAsksModel.OptsBean> reasons = new ArrayList<>();
                for (int i = 0; i < result.getOpts().size(); i++) {
                    reasons.add(result.getOpts().get(i));
                }
                mChoiceQuestionAdapter.setAnswer(result.getRightAnswer().getIndexs());
                mChoiceQuestionAdapter.setQuestionId(result.getId());

//加载单选数据
                mChoiceQuestionAdapter.setNewData(reasons);
//把单选题设置为VISIABLE，其余的三个选项改变为INVISABLE。
                llMultipleChoice.setVisibility(View.INVISIBLE);
                llJudgement.setVisibility(View.INVISIBLE);
                mLlBlank.setVisibility(View.INVISIBLE);
//判断该选项是否选中
                answer = answers[questionIndex];
                // Restores an earlier selection by matching the saved answer against each option's
                // num. Example: a saved "B" selects the option whose getNum() is "B".
                if (answer != null) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (answer.equals(reasons.get(i).getNum())) {
//设置选中
                            mChoiceQuestionAdapter.setDefItem(i);
                        }
                    }
                }
            } else if (result.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
                mLayoutSub.setVisibility(View.GONE);

                mLayoutOther.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                // The multiple-selection list is cleared in place before the new options load.
                mChoiceMultipleQuestionAdapter.getDefItem().clear();
                List<QuestionAsksModel.OptsBean> reasons = new ArrayList<>();
                for (int i = 0; i < result.getOpts().size(); i++) {
                    reasons.add(result.getOpts().get(i));
                }
                mChoiceMultipleQuestionAdapter.setAnswer(result.getRightAnswer().getIndexs());

                //加载多选数据
                mChoiceMultipleQuestionAdapter.setNewData(reasons);
                mChoiceMultipleQuestionAdapter.setQuestionId(result.getId());

                llMultipleChoice.setVisibility(View.VISIBLE);
                llSingleChoice.setVisibility(View.INVISIBLE);
                llJudgement.setVisibility(View.INVISIBLE);
                mLlBlank.setVisibility(View.INVISIBLE);

//判断该选项是否选中
                answer = answers[questionIndex];
                // Restores a multiple answer saved as nums each followed by a comma by comparing
                // every character with every option's num. Example: "A,C," yields A, comma, C,
                // comma, selecting the options whose num is "A" or "C".
                if (answer != null) {
                    for (int i = 0; i < reasons.size(); i++) {
                        for (int j = 0; j < answer.length(); j++) {
                            if (String.valueOf(answer.charAt(j)).equals(reasons.get(i).getNum())) {
                                mChoiceMultipleQuestionAdapter.setDefItem(i);
                            }
                        }
                    }
                }
            } else if (result.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                mLayoutSub.setVisibility(View.GONE);
                mLayoutOther.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llJudgement.setVisibility(View.VISIBLE);
                mLlBlank.setVisibility(View.INVISIBLE);
                // Same pattern as single choice with the judgement adapter: reset to -1, load
                // options and right answer, then reselect the saved option.
                mChoiceJudgementQuestionAdapter.setDefItem(-1);
                List<QuestionAsksModel.OptsBean> reasons = new ArrayList<>();
                for (int i = 0; i < result.getOpts().size(); i++) {
                    reasons.add(result.getOpts().get(i));
                }
                mChoiceJudgementQuestionAdapter.setAnswer(result.getRightAnswer().getIndexs());

//加载判断数据
                mChoiceJudgementQuestionAdapter.setNewData(reasons);
                mChoiceJudgementQuestionAdapter.setQuestionId(result.getId());

                llSingleChoice.setVisibility(View.INVISIBLE);
                llMultipleChoice.setVisibility(View.INVISIBLE);
//判断该选项是否选中
                answer = answers[questionIndex];
                if (answer != null) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (answer.equals(reasons.get(i).getNum())) {
//设置选中
                            mChoiceJudgementQuestionAdapter.setDefItem(i);
                        }
                    }
                }
            } else if (result.getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                mLayoutSub.setVisibility(View.GONE);
                mLayoutOther.setVisibility(View.VISIBLE);
                mLlBlank.setVisibility(View.VISIBLE);
                mLayuotSelectChiosc.setVisibility(View.VISIBLE);
                llJudgement.setVisibility(View.INVISIBLE);
                // Fill-in restore compares the whole saved string with each option's num;
                // saveAnswer stores the entered values each followed by a comma, so a match needs
                // the stored string to equal one num exactly.
                mHomeworkBlankPreviewAdapter.setDefItem(-1);
                List<QuestionAsksModel.OptsBean> reasons = new ArrayList<>();
                for (int i = 0; i < result.getOpts().size(); i++) {
                    reasons.add(result.getOpts().get(i));
                }
//加载填空数据
                mHomeworkBlankPreviewAdapter.setNewData(reasons);
                mHomeworkBlankPreviewAdapter.setQuestionId(result.getId());

                llSingleChoice.setVisibility(View.INVISIBLE);
                llMultipleChoice.setVisibility(View.INVISIBLE);
//判断该选项是否选中
                answer = answers[questionIndex];
                if (answer != null) {
                    for (int i = 0; i < reasons.size(); i++) {
                        if (answer.equals(reasons.get(i).getNum())) {
                            mHomeworkBlankPreviewAdapter.setDefItem(i);

                        }
                    }
                }
            } else if (result.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                // listen_sing: hides the choice panels, shows the recording area in its start
                // state and shows the solfeggio images when the title has any.
                mLayuotSelectChiosc.setVisibility(View.GONE);
                llJudgement.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);
                mLayoutSub.setVisibility(View.VISIBLE);
                mLayoutOther.setVisibility(View.GONE);
                mLayoutSing.setVisibility(View.GONE);
                mLayoutStart.setVisibility(View.VISIBLE);
                mLayoutFinihsh.setVisibility(View.GONE);
                isSolfeggio = false;
                if (result.getTitle().getImgs() != null && result.getTitle().getImgs().size() > 0) {
                    solfeggio_view_photo.setVisibility(View.VISIBLE);
                    mQuestionPictureInfoSolfeggioListAdapter.setNewData(result.getTitle().getImgs());
                } else {
                    solfeggio_view_photo.setVisibility(View.GONE);
                }
            } else {
                llJudgement.setVisibility(View.GONE);
                llSingleChoice.setVisibility(View.GONE);
                llMultipleChoice.setVisibility(View.GONE);
                mLayoutSub.setVisibility(View.GONE);
                mLayoutOther.setVisibility(View.GONE);
            }
            // Builds the stem as the type description in color_909399 followed by a space and the
            // title text in color_303133. Example: a 3-character description is colored over 0 to
            // 3, and the second span runs from 3 to the end of the builder.
            String type = QuestionConstants.QuestionTypeStatus.getDesc(result.getType());
            String content = " " + result.getTitle().getText();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(type);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_909399)), 0, type.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append(content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_303133)), type.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvStem.setText(spannableStringBuilder);
        }

    }

    /**
     * Passes mids to the page's init function, wrapped in single quotes inside a javascript: URL.
     */
    private void initMelodyLoad() {
        mWebView.loadUrl("javascript:init('" + mids + "')");
    }

    /**
     * Wires both clients, enables remote debugging on API 19 and above, applies settings, exposes
     * StaffWebJSInterface to page scripts under the name "Android", and loads url with the app
     * version name sent as a "version" request header.
     */
    private void initWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        //开启调试
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings(mWebView);
        mWebView.addJavascriptInterface(new StaffWebJSInterface(context), "Android");
        Map<String, String> headers = new HashMap<>();
        headers.put("version", PackageUtils.getAppVersionName(context));
        mWebView.loadUrl(url, headers);
    }

    /**
     * Configures the web view: JavaScript and DOM storage on, HTTP cache bypassed, zoom support
     * without built-in controls, images loaded automatically, file access on, wide viewport with
     * overview mode and a high render priority.
     */
    private void settings(WebView view) {

        WebSettings webSetting = view.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSavePassword(false);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and above allow mixed HTTP and HTTPS content and use a hardware layer; API 19
            // and 20 use a hardware layer; older versions fall back to a software layer.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webSetting.setTextZoom(100);// 百分比
        //启用数据库
        webSetting.setDatabaseEnabled(true);
        //启动应用缓存
        webSetting.setAppCacheEnabled(true);
        //设置图片自动加载
        webSetting.setLoadsImagesAutomatically(true);
        //设置是否支持多窗口
        webSetting.setSupportMultipleWindows(false);
        //设置阻塞网络图片，默认：false
        webSetting.setBlockNetworkImage(false);
        //是否允许访问文件
        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access stays on, but scripts in file URLs may not read other files or origins.
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setNeedInitialFocus(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setGeolocationEnabled(true);

        // Geolocation, database and app-cache storage all share the cache directory from
        // ProConfig.
        String dir = ProConfig.getInstance().getCachePath();

        Logger.i("WebCache", "dir:" + dir + "   appcache:" + dir);
        webSetting.setGeolocationDatabasePath(dir);
        webSetting.setDatabasePath(dir);
        webSetting.setAppCachePath(dir);

        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // The default user agent is kept and the "+sollenia" suffix appended to it.
        webSetting.setUserAgentString(webSetting.getUserAgentString().concat("+sollenia"));
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media in the page may start without a user gesture on API 17 and above.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }


    }

    /**
     * Logs page lifecycle and errors; apart from hiding the loading indicator when a page
     * finishes, every callback keeps the default behaviour.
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
            // hideLoading comes from BaseActivity and runs after each finished page load.
            hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e("onReceivedError, description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
            Logger.e("onReceivedError, error: " + webResourceError.getDescription());
            super.onReceivedError(view, request, webResourceError);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 默认实现会取消加载
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * Waits for progress 100 before showing the web view and calling the page initializer, because
     * the javascript: calls in initLoad and initMelodyLoad need the page's functions in place.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            // 当WebView加载到100%的时候 网页显示出来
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
     * Plays the listening audio. Preparation is asynchronous: onPrepared starts playback and a 10
     * ms timer copies the position to play_progress_ear, while completion or error release the
     * player, set the field back to null and restore the idle icon and status text.
     */
    private void playSoundOne() {

        try {

            if (mediaPlayerOne == null) {
                mediaPlayerOne = new MediaPlayer();
                mediaPlayerOne.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                // listen_write questions use the writeAsk knowledge MIDI URL, melody_write and
                // composition use the first title audio URL; without a source, prepareAsync throws
                // IllegalStateException, which the catch below only prints.
                if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                    if (currentQuestion.getWriteAsk() != null)
                        mediaPlayerOne.setDataSource(currentQuestion.getWriteAsk().getKnowledge().getMidi());

                } else if (currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus()) || currentQuestion.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    mediaPlayerOne.setDataSource(currentQuestion.getTitle().getMidis().get(0));

                }
                mediaPlayerOne.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_progress_ear.setMax(mp.getDuration());
                        //定时器记录播放进度
                        mTimerOne = new Timer();
                        mTimerTaskOne = new TimerTask() {
                            @Override
                            public void run() {
                                if (mp != null) {
                                    try {
                                        // Runs every 10 ms on the timer's thread; it skips updates
                                        // while paused and prints any exception the player throws
                                        // instead of stopping the timer.
                                        if (!mp.isPlaying()) return;
                                        play_progress_ear.setProgress(mp.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        mTimerOne.schedule(mTimerTaskOne, 0, 10);
                    }
                });
                // Releases the player and resets the listening UI; returning false means the
                // framework also calls the completion listener.
                mediaPlayerOne.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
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
                // Cancels the progress timer, releases the player and nulls the field so the next
                // click on the listening button creates a fresh player.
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
                // prepareAsync returns at once; playback starts later in onPrepared.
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
            // An IOException from setDataSource releases the half-built player so the next click
            // starts over.
            if (mediaPlayerOne != null) {
                mediaPlayerOne.release();
                mediaPlayerOne = null;
            }
        }
    }

    /**
     * Toggles an existing listening player and swaps its icon; the caller has to ensure
     * mediaPlayerOne is not null.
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
     * Does nothing when mediaPlayerOne is null or already paused.
     */
    public void onAudioSuspendOne() {
        if (mediaPlayerOne != null && mediaPlayerOne.isPlaying()) {
            img_status_ear.setImageResource(R.drawable.icon_suspend);
            //暂停播放
            mediaPlayerOne.pause();
        }
    }

    /**
     * Plays the sound bundled as raw resource std through an AssetFileDescriptor that is closed
     * once the player holds the descriptor; prepare, error and completion handling mirror
     * playSoundOne, using play_progress_standard.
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
                        //定时器记录播放进度
                        mTimerTwo = new Timer();
                        mTimerTaskTwo = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayerTwo != null) {
                                    try {
                                        if (!mediaPlayerTwo.isPlaying()) return;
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
     * Toggles the reference player; mediaPlayerTwo must be non-null.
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

    public void onAudioTwoSuspend() {
        if (mediaPlayerTwo != null && mediaPlayerTwo.isPlaying()) {
            img_status_standard.setImageResource(R.drawable.icon_suspend);
            //暂停播放
            mediaPlayerTwo.pause();
        }
    }

    /**
     * Plays the first title audio URL after EncodingUtils.toURLSpace, reporting progress to
     * play_progress_ear_two; like playSoundOne it nulls the field on completion or error so the
     * ear-two button creates a new player next time.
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
                        //定时器记录播放进度
                        mTimerThere = new Timer();
                        mTimerTaskThere = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayerThere != null) {
                                    try {
                                        if (!mediaPlayerThere.isPlaying()) return;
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
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        if (mediaPlayerThere != null) {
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
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mTimerThere != null) {
                            mTimerThere.cancel();
                        }
                        if (mediaPlayerThere != null) {
                            mediaPlayerThere.reset();
                            mediaPlayerThere.release();
                            mediaPlayerThere = null;
                        }
                        img_status_ear_two.setImageResource(R.drawable.ico_yinpin);
                        play_progress_ear_two.setProgress(0);
                    }
                });
                mediaPlayerThere.prepareAsync();
            } else {
                mediaPlayerThere.stop();
                mediaPlayerThere.prepareAsync();
                mediaPlayerThere = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayerThere != null) {
                mediaPlayerThere.release();
                mediaPlayerThere = null;
            }
        }

    }

    /**
     * Initializes the staff page for a listen_write question by knowledge type: intervals calls
     * init with clef, key, start and end notes; chords calls initChord with the note list; notes
     * calls initNote with the note; key calls initKey with the key number; scale calls initScale
     * with the scale. Each value goes between single quotes, and any other type or a question
     * without writeAsk sends nothing.
     */
    private void initLoad() {


        if (currentQuestion.getWriteAsk() != null) {
            if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("intervals")) {
                mWebView.loadUrl("javascript:init('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote_start() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote_end() + "')");

            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("chords")) {
                Log.e("ssss", "chords");
                mWebView.loadUrl("javascript:initChord('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote_list() + "')");
            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("notes")) {
                Log.e("ssss", "notes");
                mWebView.loadUrl("javascript:initNote('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getNote() + "')");

            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("key")) {
                Log.e("ssss", "key");
                mWebView.loadUrl("javascript:initKey('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey_number() + "')");

            } else if (currentQuestion.getWriteAsk().getKnowledge().getType().equals("scale")) {
                Log.e("ssss", "scale");
                mWebView.loadUrl("javascript:initScale('" + currentQuestion.getWriteAsk().getKnowledge().getClef() + "','" + currentQuestion.getWriteAsk().getKnowledge().getKey() + "','" + currentQuestion.getWriteAsk().getKnowledge().getScale() + "')");

            }
        }
    }

    /**
     * Toggles the second-ear player; mediaPlayerThere must be non-null.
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
     * Does nothing when mediaPlayerThere is null or not playing.
     */
    public void onAudioSuspendThere() {
        if (mediaPlayerThere != null && mediaPlayerThere.isPlaying()) {
            img_status_ear_two.setImageResource(R.drawable.icon_suspend);
            //暂停播放
            mediaPlayerThere.pause();
        }
    }

    /**
     * Plays the question audio for exercise-area questions from the first title audio URL after
     * EncodingUtils.toURLSpace; progress goes to play_progress_question, bound to the same view id
     * as mPlayProgressQuestion.
     */
    private void playSound() {

        try {
            if (mediaPlayerQuestion == null) {
                mediaPlayerQuestion = new MediaPlayer();
                mediaPlayerQuestion.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                if (currentQuestion.getTitle().getMidis() != null && !TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                    mediaPlayerQuestion.setDataSource(EncodingUtils.toURLSpace(currentQuestion.getTitle().getMidis().get(0)));
                }

                mediaPlayerQuestion.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_progress_question.setMax(mp.getDuration());
                        //定时器记录播放进度
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (mp != null) {
                                    try {
                                        if (!mp.isPlaying()) return;
                                        play_progress_question.setProgress(mp.getCurrentPosition());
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
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        Log.e("ddddd", "come1");
                        if (mediaPlayerQuestion != null) {
                            mediaPlayerQuestion.reset();
                            mediaPlayerQuestion.release();
                            mediaPlayerQuestion = null;
                        }
                        mImgStatus.setImageResource(R.drawable.ico_yinpin);
                        play_progress_question.setProgress(0);
                        play_progress_question.setVisibility(View.GONE);
                        mTvStatus.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                mediaPlayerQuestion.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mediaPlayerQuestion != null) {
                            mediaPlayerQuestion.reset();
                            mediaPlayerQuestion.release();
                            mediaPlayerQuestion = null;
                        }
                        mImgStatus.setImageResource(R.drawable.ico_yinpin);
                        play_progress_question.setProgress(0);
                        play_progress_question.setVisibility(View.GONE);
                        mTvStatus.setVisibility(View.VISIBLE);
                    }
                });
                mediaPlayerQuestion.prepareAsync();
            } else {
                mediaPlayerQuestion.stop();
                mediaPlayerQuestion.prepareAsync();
                mediaPlayerQuestion = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayerQuestion != null) {
                mediaPlayerQuestion.release();
                mediaPlayerQuestion = null;
            }
        }
    }

    /**
     * Toggles the question player; callers check that mediaPlayerQuestion is non-null first.
     */
    public void onAudioSeond() {
        if (mediaPlayerQuestion.isPlaying()) {
            mImgStatus.setImageResource(R.drawable.icon_suspend);
            mediaPlayerQuestion.pause();
        } else {
            mImgStatus.setImageResource(R.drawable.icon_play_status);
            mediaPlayerQuestion.start();
        }
    }


    /**
     * Recording-manager callback left empty; the singing layout is already shown by the permission
     * grant handler.
     */
    @Override
    public void wellPrepared() {

    }

    /**
     * Pauses without releasing, so the player and its position survive for a later resume, which
     * onStop relies on.
     */
    public void onAudioSuspend() {
        if (mediaPlayerQuestion != null && mediaPlayerQuestion.isPlaying()) {
            mImgStatus.setImageResource(R.drawable.icon_suspend);
            //暂停播放
            mediaPlayerQuestion.pause();
        }
    }

    /**
     * Saves the current answer and submits it with the two trailing flags true and false; tv_yes
     * and tv_no submit the same way with true/true and true/false, while the next-button path uses
     * false/false.
     */
    public void doSubmit(View v) {
        saveAnswer();
        mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, true, false, score);
    }

    /**
     * Stores a received score, sets alreadyAcored for the scored next-button branch, and submits
     * the current question with that score.
     */
    public void isRestShow(double scores) {
        score = scores;
        alreadyAcored = true;
        mErrorExaminationPresenter.singleSubmitExam(getIntent().getLongExtra("select_id", 0), questions.get(questionIndex), answers[questionIndex], num, true, false, score);
    }

    /**
     * Encodes the on-screen answer into answers[questionIndex] by type: radio and judge store the
     * selected option's num, multi stores the selected nums each followed by a comma, listen_sing
     * the recording path, and blank the entered values each followed by a comma while adding their
     * keys to num. The writing types store nothing, and an unlisted type shows the recording area.
     */
    private void saveAnswer() {
        //单选
        if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
            // No selection (-1) leaves any previously saved answer unchanged.
            if (mChoiceQuestionAdapter.getDefItem() != -1)
                answers[questionIndex] = questions.get(questionIndex).getAsk().getOpts().get(mChoiceQuestionAdapter.getDefItem()).getNum() + "";
            //多选
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
            // Example: selected indexes 0 and 2 with nums "A" and "C" give "A,C,"; an empty
            // selection still writes "", replacing any earlier answer.
            StringBuilder stringBuilder = new StringBuilder();
            if (!ListUtils.isEmpty(mChoiceMultipleQuestionAdapter.getDefItem()))
                for (int i = 0; i < mChoiceMultipleQuestionAdapter.getDefItem().size(); i++) {
                    stringBuilder.append(questions.get(questionIndex).getAsk().getOpts().get(mChoiceMultipleQuestionAdapter.getDefItem().get(i)).getNum() + ",");
                }
            answers[questionIndex] = stringBuilder.toString();


            //判断题
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {

            if (mChoiceJudgementQuestionAdapter.getDefItem() != -1)
                answers[questionIndex] = questions.get(questionIndex).getAsk().getOpts().get(mChoiceJudgementQuestionAdapter.getDefItem()).getNum() + "";
            //音流
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
            answers[questionIndex] = mAudioManager.getmCurrentFilePath() + "";
            //填空
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
            // Example: two blanks holding values 3 and 5 give "3,5," and add both keys to num.
            StringBuilder stringBuilder = new StringBuilder();
            List<ItemData> data = mHomeworkBlankPreviewAdapter.getNumItem();
            if (!ListUtils.isEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    stringBuilder.append(data.get(i).getValue() + ",");
                    num.add(Integer.valueOf(data.get(i).getKey()));
                }
            }
            answers[questionIndex] = stringBuilder.toString();

            //音符兼容题
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())) {

            //音流兼容题
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {

            //听辨音流兼容题
        } else if (questions.get(questionIndex).getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {

        } else {
            mLayoutSub.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Advances after a successful single submission: isLast from the presenter submits the paper
     * at once, otherwise the same index, page and submit rules as the next button apply.
     */
    @Override
    public void onSingleSubmitSuccessView(AnswerSheetModel model, boolean isLast) {
        if (isLast) {
            mErrorExaminationPresenter.learningMinute(currentSecond / 1000 / 60 - totalTime);
            mErrorExaminationPresenter.submitPaper(getIntent().getLongExtra("select_id", 0));
        } else {
            // Example: mTotal 25 with page 2 holding 5 entries; at index 4 totalNumber is 25, no
            // longer below mTotal, so learningMinute and submitPaper run.
            if (questionIndex < questions.size() - 1) {
                questionIndex++;
                questionNumber++;
                mTvNumberView.setText(questionNumber + "/" + mTotal);
                setInterfaceByType(questions.get(questionIndex).getAsk());
            } else {
                if (totalNumber < mTotal) {
                    mPage++;
                    questionNumber++;
                    questionIndex = 0;
                    mErrorExaminationPresenter.examQueryById(mPage, mPageSize);
                } else {
                    mErrorExaminationPresenter.learningMinute(currentSecond / 1000 / 60 - totalTime);
                    mErrorExaminationPresenter.submitPaper(getIntent().getLongExtra("select_id", 0));
                }

            }
        }

    }

    /**
     * Result of booleanCollect for the question just rendered: stores the flag and colors the
     * collection button color_f5a623 when collected, color_909399 otherwise.
     */
    @Override
    public void onIsCollectAskSuccess(boolean re) {
        isCollect = re;
        if (re) {

            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_909399));
        }
    }

    /**
     * Paper accepted: clears totalTime, posts SUBMIT_ERROR on the event bus, shows a toast and
     * closes the screen.
     */
    @Override
    public void onSubmitSuccess() {
        totalTime = 0;
        BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_ERROR));
        showToast(R.string.info_submit_success);
        finish();
    }

    /**
     * Stops the elapsed-time ticker and releases all four players together with their timers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        onPlayStop();
        onPlayStopOne();
        onPlayTwoStop();
        onPlayStopThere();
    }

    /**
     * Leaving the screen pauses the question audio but keeps its player, while the listening,
     * reference and second-ear players are released and recreated by their next click.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onAudioSuspend();//选择题播放
        onPlayStopOne();//听力资源音频
        onPlayTwoStop();
        onPlayStopThere();
    }

    /**
     * Shows a full-screen feedback dialog (-1 is MATCH_PARENT for width and height); tapping the
     * background dismisses it, and the continue button sends non-empty text with the current
     * question id as a string, or asks for input when empty.
     */
    private void showFeedbackDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_error_feedback);
        Window window = dialog.getWindow();
        window.setLayout(-1, -1);
        LinearLayout layout_bg_view = dialog.findViewById(R.id.layout_bg_view);
        final TextView tvContinue = dialog.findViewById(R.id.tv_continue);
        final EditText et_content = dialog.findViewById(R.id.et_content);
        layout_bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showToast(getString(R.string.input_content));
                } else {
                    mErrorExaminationPresenter.saveQuestionError(currentQuestion.getId() + "", et_content.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onsaveQuestionErrorSuccessView() {
        showToast(getString(R.string.info_submit_success));
    }

    /**
     * Result of adding or removing a collection; the parameter shadows the field, hence
     * this.isCollect, and the button color and toast follow the new state.
     */
    @Override
    public void onCollectAskSuccess(boolean isCollect) {
        if (isCollect) {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
            this.isCollect = true;
            showToast(getString(R.string.collect_ask_success));
        } else {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_909399));
            this.isCollect = false;
            showToast(getString(R.string.remove_ask_success));

        }
    }

    /**
     * Downloads a MIDI file on a new background thread and hands it to saveBinary; malformed URLs
     * and I/O errors are printed to standard output and nothing is displayed.
     */
    public void main(final String urlString, final FileUri file) {

        Thread thr = new Thread() {
            public void run() {
                try {
                    URL url = new URL(urlString);       // Create the URL
                    saveBinary(url, file);
                } catch (MalformedURLException e) {
                    System.out.println(urlString + "is not URL");
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        };
        thr.start();
    }

    /**
     * Read the data from the given url and flip to the
     * main thread to display it.
     */
    public void saveBinary(URL url, FileUri file) throws IOException {
        // Reads exactly the advertised Content-Length bytes. Example: 1024 bytes arriving as 600
        // then 424 leave offset at 1024 and end the loop; an end of stream after 600 breaks out
        // early and the check below throws.
        URLConnection connection = url.openConnection();
        int filesize = connection.getContentLength();
        try (InputStream stream = new BufferedInputStream(connection.getInputStream())) {
            byte[] data = new byte[filesize];
            int bytesread = 0;
            int offset = 0;
            while (offset < filesize) {
                bytesread = stream.read(data, offset, data.length - offset);
                if (bytesread == -1)
                    break;
                offset += bytesread;
            }
            if (offset != filesize)
                throw new IOException("Only read " + offset + " bytes; Expected " + filesize + " bytes");

            /* Check that the data is a MIDI file */
            if (data.length <= 6 || !MidiFile.hasMidiHeader(data)) {
                // Reached when the data is 6 bytes or shorter or lacks a MIDI header; the current
                // score is left as it was.
                Toast toast = Toast.makeText(this, "Error: Unable to open song: " + file.toString(), Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            /* The file is a MidiFile. Read the midi data */
            dataL = data;
            // The bytes and source are stored in fields before posting, because mUpdateResults
            // reads them later on the main thread.
            fileL = file;
            handlerd.post(mUpdateResults);
        }
    }

    /**
     * Created during activity construction on the main thread, so runnables posted from the
     * download thread run there.
     */
    final Handler handlerd = new Handler();

    /** Builds the sheet music on the main thread. */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            midifile = new MidiFile(dataL, fileL.toString());
            createSheetMusic(midifile);
        }
    };

    /** Create the sheet music to display. */
    private void createSheetMusic(MidiFile file) {
        // Replaces any previous score view, then requests layout and draws the new one.
        if (sheet != null) {
            mSheetContent.removeView(sheet);
        }
        sheet = new SheetMusic(this);
        sheet.init(file, null);
        mSheetContent.addView(sheet);
        mSheetContent.requestLayout();
        sheet.draw();
    }

    /**
     * Cancels the progress timer before releasing so its task stops reading the player, and nulls
     * the field so the next click creates a new player; onPlayStopOne, onPlayTwoStop and
     * onPlayStopThere do the same for their pairs.
     */
    private void onPlayStop() {
        if (mTimer != null ) {
            mTimer.cancel();
        }
        if (mediaPlayerQuestion != null ) {
            mediaPlayerQuestion.stop();
            mediaPlayerQuestion.release();
            mediaPlayerQuestion = null;
        }
    }

    private void onPlayStopOne() {
        if (mTimerOne != null ) {
            mTimerOne.cancel();
        }
        if (mediaPlayerOne != null ) {
            mediaPlayerOne.stop();
            mediaPlayerOne.release();
            mediaPlayerOne = null;
        }
    }

    private void onPlayTwoStop() {
        if (mTimerTwo != null ) {
            mTimerTwo.cancel();
        }
        if (mediaPlayerTwo != null ) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
        }
    }

    private void onPlayStopThere() {
        if (mTimerThere != null ) {
            mTimerThere.cancel();
        }
        if (mediaPlayerThere != null  ) {
            mediaPlayerThere.stop();
            mediaPlayerThere.release();
            mediaPlayerThere = null;
        }
    }

    /**
     * Elapsed-time ticker that reposts itself every second on mHandler until onDestroy removes it.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            currentSecond += 1000;
            int minutes = (int) (currentSecond / 1000 / 60);
            long seconds = (currentSecond / 1000) % 60;
            // Reports two minutes at each even-minute boundary. Example: 120000 ms gives minute 2
            // and second 0, so totalTime becomes 2; 180000 gives minute 3 and is skipped; 240000
            // reports again, making totalTime 4.
            if (minutes != 0 && minutes % 2 == 0 && seconds == 0) {
                totalTime += 2;
                mErrorExaminationPresenter.learningMinute(2);
            }
            mHandler.postDelayed(this, 1000);
        }
    }
}
