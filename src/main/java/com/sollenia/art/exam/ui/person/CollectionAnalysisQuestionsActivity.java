/*
 * Displays a list of collected questions one at a time, each with its answer analysis, a picture
 * list, an optional audio clip and answer statistics. launch packs the list into the Intent;
 * onCreate binds every view and adapter and then shows the question at questionIndex through
 * onCollectAskSuccessView. Previous and next clicks move questionIndex and call
 * setInterfaceByType, which sets currentQuestion, asks the presenter for statistics and picks
 * which answer section to show. onSingleQuestionAnalysisSuccessView reads currentQuestion to fill
 * the statistics. Audio runs through one shared mediaPlayer and mTimer, which onPlayStop releases
 * on every question change, on onStop and on onDestroy.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.adapter.QuestionPictureInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.utils.StringUtils;
import com.ralvarex.music.sheetmusic.midi.FileUri;
import com.ralvarex.music.sheetmusic.midi.MidiFile;
import com.ralvarex.music.sheetmusic.note.TimeSigSymbol;
import com.ralvarex.music.sheetmusic.sheets.ClefSymbol;
import com.sollenia.art.exam.ProConstants.SelectStatus;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.AnalysisCollectiomQuestionAdapter;
import com.sollenia.art.exam.adapter.QuestionBlankPreviewAdapter;
import com.sollenia.art.exam.model.CollectionQuestionSuiteAskModel;
import com.test.questions.library.QuestionConstants.QuestionTypeStatus;
import com.test.questions.library.contact.present.SingleQuestionAnalysisPresenter;
import com.test.questions.library.contact.present.contacts.SingliQuestionAnalysisContact;
import com.test.questions.library.model.SingQuestionAnalysisModel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the navigation and audio views, and as the view side of the
 * single-question analysis presenter.
 */
public class CollectionAnalysisQuestionsActivity extends BaseActivity implements View.OnClickListener , SingliQuestionAnalysisContact.View {

    private ImageView mCommonToolbarNav;
    private RecyclerView mViewSingleChoice,view_blank;
    private AnalysisCollectiomQuestionAdapter mAnalysisQuestionAdapter;
    private QuestionBlankPreviewAdapter mQuestionBlankPreviewAdapter;
    private LinearLayout llSingleChoice,llMultipleChoice,llJudgement,mLlBlank;
    private TextView tvStem,mTvWrongAnswerNumber,mAccuracyRate,mAnswerNumberYes;
    private RecyclerView mRecyclerviewPhoto;
    private RecyclerView mViewMultipleChoice;

    /**
     * Each answer section gets its own adapter instance, so switching between question types never
     * mixes option lists or answer state.
     */
    private AnalysisCollectiomQuestionAdapter mAnalysisMultipleQuestionAdapter,mChoiceJudgementQuestionAdapter,mListenCheckAdapter;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoListAdapter;
    private TextView mTvStatus,mTvAnswerNumber,mTvRightAnswer;
    private ImageView mImgStatus;
    private WebView mWebDecViewAnalysis;
    private LinearLayout mLayoutMusic,mLayoutContent;
    private SingleQuestionAnalysisPresenter mSingleQuestionAnalysisPresenter;
    private RecyclerView mViewJudgement,mListenCheckChoice;
    private ProgressBar mPlayProgress;
    private MediaPlayer mediaPlayer;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * One-based position shown in the counter; the navigation methods keep it equal to
     * questionIndex + 1.
     */
    private int questionNumber = 1;
    /**
     * Adds up the sizes of all lists passed to onCollectAskSuccessView.
     */
    private int totalNumber;
    private FrameLayout mLayuotSelectChiosc;
    private TextView mTvLastQuestion,mTvNext;
    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * Serializable, such as ArrayList, or the cast throws. onCreate reads only "select_model";
     * "select_id" is stored but not read in this class.
     */
    public static void launch(Activity ac, List<CollectionQuestionSuiteAskModel> selectModels, String selectId){
        Intent intent = new Intent(ac , CollectionAnalysisQuestionsActivity.class);
        intent.putExtra("select_id",selectId);
        intent.putExtra("select_model", (Serializable) selectModels);
        ac.startActivity(intent);
    }

    private TextView mTvNumberView;

    private List<CollectionQuestionSuiteAskModel> questions;
    /**
     * currentQuestion is the question on screen. The audio click handler and the statistics
     * callback both read it, so it must be set before either can run.
     */
    CollectionQuestionSuiteAskModel question,currentQuestion;


    /**
     * Zero-based index into questions; it starts at 0, so the first question is shown first.
     */
    private int questionIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_wrong_questions);
        ClefSymbol.LoadImages(this);
        TimeSigSymbol.LoadImages(this);
        mSingleQuestionAnalysisPresenter = new SingleQuestionAnalysisPresenter(this);
        // The list comes back from the extras and is used as-is; it must not be empty, because
        // onCollectAskSuccessView reads the element at questionIndex.
        questions = (List<CollectionQuestionSuiteAskModel>) getIntent().getSerializableExtra("select_model");
        mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNumberView = findViewById(R.id.tv_number_view);
        mLayuotSelectChiosc = (FrameLayout) findViewById(R.id.layuot_select_chiosc);

        llSingleChoice = (LinearLayout) findViewById(R.id.ll_single_choice);
        llMultipleChoice = (LinearLayout) findViewById(R.id.ll_multiple_choice);
        llJudgement = (LinearLayout) findViewById(R.id.ll_judgement);
        mLlBlank = findViewById(R.id.ll_blank);
        tvStem = (TextView) findViewById(R.id.tv_stem);


        mRecyclerviewPhoto = (RecyclerView) findViewById(R.id.recyclerview_photo);
        mRecyclerviewPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mQuestionPictureInfoListAdapter = new QuestionPictureInfoListAdapter();
        mRecyclerviewPhoto.setAdapter(mQuestionPictureInfoListAdapter);
        mWebDecViewAnalysis = (WebView) findViewById(R.id.web_dec_view_analysis);
        mLayoutMusic = (LinearLayout) findViewById(R.id.layout_music);

        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mPlayProgress = (ProgressBar) findViewById(R.id.play_progress);

        mWebDecViewAnalysis.getSettings().setDefaultTextEncodingName("UTF-8");
        mTvRightAnswer = (TextView) findViewById(R.id.tv_right_answer);

        mLayoutContent = findViewById(R.id.layout_content);
        mTvAnswerNumber = findViewById(R.id.tv_answer_number);
        mAnswerNumberYes = findViewById(R.id.answer_number_yes);
        mTvWrongAnswerNumber = findViewById(R.id.tv_wrong_answer_number);
        mAccuracyRate = findViewById(R.id.accuracy_rate);


        mViewSingleChoice = (RecyclerView) findViewById(R.id.view_single_choice);
        mViewSingleChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAnalysisQuestionAdapter = new AnalysisCollectiomQuestionAdapter();
        mViewSingleChoice.setAdapter(mAnalysisQuestionAdapter);


        mListenCheckChoice = (RecyclerView) findViewById(R.id.view_listen_choice);
        mListenCheckChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListenCheckAdapter = new AnalysisCollectiomQuestionAdapter();
        mListenCheckChoice.setAdapter(mListenCheckAdapter);

        mViewJudgement = findViewById(R.id.view_judgement);
        mViewJudgement.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mChoiceJudgementQuestionAdapter = new AnalysisCollectiomQuestionAdapter();
        mViewJudgement.setAdapter(mChoiceJudgementQuestionAdapter);

        mViewMultipleChoice = (RecyclerView) findViewById(R.id.view_multiple_choice);
        mViewMultipleChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAnalysisMultipleQuestionAdapter =new AnalysisCollectiomQuestionAdapter();
        mViewMultipleChoice.setAdapter(mAnalysisMultipleQuestionAdapter);

        view_blank = (RecyclerView) findViewById(R.id.view_blank);
        // Blank answers are laid out in a two-column grid, unlike the other sections, which use
        // single-column vertical lists.
        view_blank.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
        mQuestionBlankPreviewAdapter =new QuestionBlankPreviewAdapter();
        view_blank.setAdapter(mQuestionBlankPreviewAdapter);


        mTvLastQuestion = findViewById(R.id.tv_last_question);
        mTvNext = findViewById(R.id.tv_next);

        mTvLastQuestion.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mLayoutMusic.setOnClickListener(this);

        // Passes the whole list both as models and as the total, so the counter starts at
        // "1/size".
        onCollectAskSuccessView(questions,questions.size());


    }

    /**
     * Stores the list and shows the counter and the question at questionIndex. An empty list has
     * no element 0, so get throws.
     */
    public void onCollectAskSuccessView(List< CollectionQuestionSuiteAskModel> models,int total) {

        totalNumber += models.size();
        this.questions = models;
        // The label uses the total argument, while the navigation methods later use
        // questions.size(); from onCreate these are the same number.
        mTvNumberView.setText(questionNumber + "/" + total);
        //初始化数据
        question = questions.get(questionIndex);
        setInterfaceByType(question);

    }

    /**
     * Example: at questionIndex 2 of five questions, one click gives index 1 and label "2/5". At
     * index 0 only a "this is already the first question" toast appears.
     */
    public void doPrevious(View v){
        //是否第一页
        if (questionIndex > 0) {
            --questionIndex;
            --questionNumber;
            mTvNumberView.setText(questionNumber + "/" + questions.size());
            setInterfaceByType(questions.get(questionIndex));
        } else {
            showToast("当前已是第一题");
        }
    }
    /**
     * The last valid index is size - 1. At index 4 of 5 the condition fails and a "this is already
     * the last question" toast appears instead of an out-of-range get.
     */
    public void doNext(View v) {
        if (questionIndex < questions.size() - 1){
            ++questionIndex;
            ++questionNumber;
            // questionIndex + 1 equals questionNumber after the increments, so this label matches
            // the one doPrevious builds.
            mTvNumberView.setText(questionIndex+1 + "/" + questions.size());
            setInterfaceByType(questions.get(questionIndex));
        } else {
            showToast("当前已是最后一题");
        }
    }


    /**
     * Dispatches by view id. The audio layout toggles pause and resume while a player exists, and
     * otherwise starts a new one.
     */
    @Override
    public void onClick(View view) {
        if( view.getId() == R.id.tv_next){
            doNext( view);

        }else if( view.getId() == R.id.tv_last_question){
            doPrevious( view);
        } else if( view.getId() == R.id.layout_music){
            // If the player exists and is playing, it is paused. If it exists but is paused,
            // onAudioSeond sees it is not playing and resumes it.
            if(mediaPlayer!=null){
                if(mediaPlayer.isPlaying()){
                    onAudioSuspend();
                }else{
                    onAudioSeond();
                }
            } else {
                // Without a player, the first midi entry must be present and non-empty; otherwise
                // a "no audio file" toast appears and nothing is created.
                if(currentQuestion.getAsk().getTitle().getMidis()==null || TextUtils.isEmpty(currentQuestion.getAsk().getTitle().getMidis().get(0))){
                    showToast("无音频文件");
                    return;
                }
                // The icon and progress bar switch to the playing state right away, before
                // prepareAsync finishes; the listeners set in playSound restore the idle state on
                // completion or error.
                playSound();
                mImgStatus.setImageResource(R.drawable.icon_play_status);
                mPlayProgress.setVisibility(View.VISIBLE);
                mTvStatus.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Plays the first midi entry of the current question. onClick calls it only while mediaPlayer
     * is null. A failing setDataSource is caught and printed, prepareAsync is then skipped and the
     * player is released.
     */
    private void playSound() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The same midi check is repeated here. When it fails, no data source is set.
                if(currentQuestion.getAsk().getTitle().getMidis()!=null && !TextUtils.isEmpty(currentQuestion.getAsk().getTitle().getMidis().get(0)))
                    mediaPlayer.setDataSource(currentQuestion.getAsk().getTitle().getMidis().get(0));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The progress bar's maximum is the clip length in milliseconds, so
                        // setProgress can take getCurrentPosition directly.
                        mPlayProgress.setMax(mp.getDuration());
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer thread every 10 ms. Ticks while paused return
                                // early, so the bar holds its last position until playback
                                // resumes.
                                if (mp != null) {
                                    try {
                                        if (mp.isPlaying() == false) {
                                            return;
                                        }
                                        mPlayProgress.setProgress(mp.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        // No initial delay and a 10 ms period, so the bar starts moving as soon as
                        // playback starts.
                        mTimer.schedule(mTimerTask, 0, 10);
                    }
                });
                // On error the player is reset, released and cleared, and the audio controls go
                // back to the idle icon with the progress bar hidden. The next click then builds a
                // fresh player.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mImgStatus.setImageResource(R.drawable.ico_yinpin);
                        mPlayProgress.setProgress(0);
                        mPlayProgress.setVisibility(View.GONE);
                        mTvStatus.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Cancelling the timer stops the progress task before the player is
                        // released, so no tick queries the released player. The null field then
                        // lets the next click create a new player.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        mImgStatus.setImageResource(R.drawable.ico_yinpin);
                        mPlayProgress.setProgress(0);
                        mPlayProgress.setVisibility(View.GONE);
                        mTvStatus.setVisibility(View.VISIBLE);
                    }
                });
                // Preparation is asynchronous; playback and the progress timer start only in
                // onPrepared.
                mediaPlayer.prepareAsync();
            } else {
                // onClick calls playSound only when mediaPlayer is null, so this branch is not
                // reached from that path.
                mediaPlayer.stop();
                mediaPlayer.prepareAsync();
                mediaPlayer = null;
            }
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
     * Toggles between pause and resume. It assumes mediaPlayer is non-null, which onClick checks
     * before calling it.
     */
    public void onAudioSeond() {
        if (mediaPlayer.isPlaying()) {
            mImgStatus.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
        } else {
            mImgStatus.setImageResource(R.drawable.icon_play_status);
            mediaPlayer.start();
        }
    }

    /**
     * Pauses only when a player exists and is playing; otherwise it does nothing.
     */
    public void onAudioSuspend() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mImgStatus.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
        }
    }

    /**
     * 题目显示类型选择
     * @param model
     */
    private void setInterfaceByType(CollectionQuestionSuiteAskModel model) {
        // currentQuestion is set first, so the statistics callback the presenter request may
        // trigger reads this question and not the previous one.
        currentQuestion = model;
        // Requests answer statistics for this question's ask id; the results are shown by
        // onSingleQuestionAnalysisSuccessView.
        mSingleQuestionAnalysisPresenter.unitAskStc(model.getAsk().getId());
        // Any clip from the previous question is stopped and released, and the controls below are
        // reset to idle, so audio never carries over to another question.
        onPlayStop();

        mImgStatus.setImageResource(R.drawable.ico_yinpin);
        mPlayProgress.setProgress(0);
        mPlayProgress.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);


        // A null or empty image list hides the picture list, and the previous images stay in the
        // adapter until a question with images replaces them.
        if(model.getAsk().getTitle().getImgs()==null || model.getAsk().getTitle().getImgs().size()<=0){
            mRecyclerviewPhoto.setVisibility(View.GONE);
        } else {
            mRecyclerviewPhoto.setVisibility(View.VISIBLE);
            mQuestionPictureInfoListAdapter.setNewData(model.getAsk().getTitle().getImgs());
        }

        // The audio layout shows only when the first midi entry is non-empty; this mirrors the
        // check in onClick.
        if(model.getAsk().getTitle().getMidis()==null || model.getAsk().getTitle().getMidis().size()<=0 || TextUtils.isEmpty(model.getAsk().getTitle().getMidis().get(0))){
            mLayoutMusic.setVisibility(View.GONE);
        } else {
            mLayoutMusic.setVisibility(View.VISIBLE);
        }

        // Each type branch copies the options into a plain list, hands answer data to its adapter,
        // shows its own section and hides the others with INVISIBLE. The analysis HTML is loaded
        // only when non-empty.
        if (model.getAsk().getType().equals(QuestionTypeStatus.radio.getStatus())) {
            mViewSingleChoice.setVisibility(View.VISIBLE);
            mListenCheckChoice.setVisibility(View.GONE);
            llSingleChoice.setVisibility(View.VISIBLE);
            // A raw List is used so the option objects can be passed to setNewData regardless of
            // the adapter's element type.
            List modelList = new ArrayList<>();

            for (int i = 0; i < model.getAsk().getOpts().size(); i++) {
                modelList.add(model.getAsk().getOpts().get(i));
            }

            // The adapter gets the stored answer cell, the question id and the right answer
            // indexes before the option list is handed over.
            mAnalysisQuestionAdapter.setAnswer(model.getAnswerCell(), model.getId(), model.getAsk().getRightAnswer().getIndexs());
            mAnalysisQuestionAdapter.setNewData(modelList);
            mLayuotSelectChiosc.setVisibility(View.VISIBLE);
            // INVISIBLE hides the other sections but keeps their layout space, unlike GONE.
            llMultipleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);
            mLlBlank.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(model.getAsk().getAnswerDes()) && model.getAsk().getAnswerDes() != null) {
                mWebDecViewAnalysis.setVisibility(View.VISIBLE);
                // The appended style removes the body margin and caps image width at the view
                // width. Loading uses a null base URL with UTF-8 declared in both the MIME type
                // and the encoding argument.
                mWebDecViewAnalysis.loadDataWithBaseURL(null, model.getAsk().getAnswerDes()+ "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            } else {
                mWebDecViewAnalysis.setVisibility(View.GONE);
            }
        } else if (model.getAsk().getType().equals(QuestionTypeStatus.multi.getStatus())) {

            List modelList = new ArrayList<>();
            for (int i = 0; i < model.getAsk().getOpts().size(); i++) {
                modelList.add(model.getAsk().getOpts().get(i));
            }

            mAnalysisMultipleQuestionAdapter.setAnswer(model.getAnswerCell(), model.getId(), model.getAsk().getRightAnswer().getIndexs());
            mAnalysisMultipleQuestionAdapter.setNewData(modelList);
            mLayuotSelectChiosc.setVisibility(View.VISIBLE);
            llMultipleChoice.setVisibility(View.VISIBLE);
            llSingleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);
            mLlBlank.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(model.getAsk().getAnswerDes()) && model.getAsk().getAnswerDes() != null) {

                    mWebDecViewAnalysis.setVisibility(View.VISIBLE);
                    mWebDecViewAnalysis.loadDataWithBaseURL(null, model.getAsk().getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);

            } else {
                mWebDecViewAnalysis.setVisibility(View.GONE);
            }
        } else if (model.getAsk().getType().equals(QuestionTypeStatus.judge.getStatus())) {
            llJudgement.setVisibility(View.VISIBLE);
            List modelList = new ArrayList<>();
            for (int i = 0; i < model.getAsk().getOpts().size(); i++) {
                modelList.add(model.getAsk().getOpts().get(i));
            }
            mChoiceJudgementQuestionAdapter.setAnswer(model.getAnswerCell(), model.getId(), model.getAsk().getRightAnswer().getIndexs());
            mChoiceJudgementQuestionAdapter.setNewData(modelList);
            mLayuotSelectChiosc.setVisibility(View.VISIBLE);
            llSingleChoice.setVisibility(View.INVISIBLE);
            mLlBlank.setVisibility(View.INVISIBLE);
            llMultipleChoice.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(model.getAsk().getAnswerDes()) && model.getAsk().getAnswerDes() != null) {
                    mWebDecViewAnalysis.setVisibility(View.VISIBLE);
                    mWebDecViewAnalysis.loadDataWithBaseURL(null, model.getAsk().getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
                } else {
                    mWebDecViewAnalysis.setVisibility(View.GONE);
                }
        } else if (model.getAsk().getType().equals(QuestionTypeStatus.blank.getStatus())) {
            mLlBlank.setVisibility(View.VISIBLE);
            List modelList = new ArrayList<>();
            for (int i = 0; i < model.getAsk().getOpts().size(); i++) {
                modelList.add(model.getAsk().getOpts().get(i));
            }
            // The blank adapter receives only the right answer indexes, with no stored user answer
            // or question id.
            mQuestionBlankPreviewAdapter.setAnswer( model.getAsk().getRightAnswer().getIndexs());
            mQuestionBlankPreviewAdapter.setNewData(modelList);

            mLayuotSelectChiosc.setVisibility(View.VISIBLE);
            llSingleChoice.setVisibility(View.INVISIBLE);
            llMultipleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(model.getAsk().getAnswerDes()) && model.getAsk().getAnswerDes() != null) {
                mWebDecViewAnalysis.setVisibility(View.VISIBLE);
                mWebDecViewAnalysis.loadDataWithBaseURL(null, model.getAsk().getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            } else {
                mWebDecViewAnalysis.setVisibility(View.GONE);
            }

        }  else {
            // An unknown type hides all four answer sections and the analysis view, but still
            // shows the stem below.
            llMultipleChoice.setVisibility(View.INVISIBLE);
            llSingleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);
            mLlBlank.setVisibility(View.INVISIBLE);
            mWebDecViewAnalysis.setVisibility(View.GONE);
        }
        // The type description is colored 909399 and the stem 303133, with span bounds taken from
        // the description length. Example: a 3-character description and the title "ab" give " ab"
        // appended, 6 characters in total; grey is set on 0 to 3 and dark on 3 to 6.
        SpannableStringBuilder systemStemn = new SpannableStringBuilder(QuestionTypeStatus.getDesc(model.getAsk().getType()));
        systemStemn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_909399)), 0, QuestionTypeStatus.getDesc(model.getAsk().getType()).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        String stem = " " + model.getAsk().getTitle().getText();
        systemStemn.append(stem);
        systemStemn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_303133)), QuestionTypeStatus.getDesc(model.getAsk().getType()).length(), systemStemn.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvStem.setText(systemStemn);
    }

    @Override
    public void onSingleQuestionAnalysisSuccessView(SingQuestionAnalysisModel body) {
        //选择题
        List<String> list = new ArrayList<>();
        // Radio, multi and judge questions show the statistics block and the lettered right
        // answer. listen_sing shows only the score; other types hide the block.
        if (currentQuestion.getAsk().getType().equals(QuestionTypeStatus.radio.getStatus()) || currentQuestion.getAsk().getType().equals(QuestionTypeStatus.multi.getStatus()) || currentQuestion.getAsk().getType().equals(QuestionTypeStatus.judge.getStatus())) {
            mTvAnswerNumber.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.VISIBLE);

            for (int i = 0; i < currentQuestion.getAsk().getRightAnswer().getIndexs().size(); i++) {
                // Each right index is turned into a string and mapped through
                // SelectStatus.getDesc. The results are joined with "、" into the right-answer
                // text.
                list.add(SelectStatus.getDesc(String.valueOf(currentQuestion.getAsk().getRightAnswer().getIndexs().get(i))));
            }

            mTvRightAnswer.setText(getString(R.string.right_key,StringUtils.joinStr(list,"、")));
            mTvAnswerNumber.setText(body.getTotal()+"");
            mAnswerNumberYes.setText(body.getRightCnt()+"");
            // The wrong count is total minus right, for example 10 - 7 = 3.
            mTvWrongAnswerNumber.setText((body.getTotal()-body.getRightCnt())+"");
            // With a nonzero right count, the rate is right / total * 100 in float math, rounded
            // by MathUtils, for example 3 / 4 gives 75. A zero right count shows "0%" without
            // dividing, which also avoids 0 / 0 when total is 0.
            if(body.getRightCnt()!=0){
                mAccuracyRate.setText(MathUtils.roundingMoreTwoMode(Float.parseFloat(String.valueOf(body.getRightCnt()))/ Float.parseFloat(String.valueOf(body.getTotal()))*100)+"%");
            }else{
                mAccuracyRate.setText("0%");
            }
        } else if(currentQuestion.getAsk().getType().equals(QuestionTypeStatus.listen_sing.getStatus())){
            mTvAnswerNumber.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
            // For listen_sing, the right-answer view shows the question's score through the
            // answer_score_total string.
            mTvRightAnswer.setText(getString(R.string.answer_score_total,""+currentQuestion.getAsk().getScore()));
        } else {
            mTvAnswerNumber.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping again here releases a player that may have been created after onStop.
        onPlayStop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback and the progress timer end whenever the screen is no longer visible.
        onPlayStop();
    }

    /**
     * The Handler is created while the activity is being constructed, so it binds to that thread's
     * looper.
     */
    final Handler handlerd = new Handler();
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            // When run, builds a MidiFile from the dataL bytes and the string form of fileL, and
            // stores it in midifile.
            midifile = new MidiFile(dataL, fileL.toString());
        }
    };

    byte[] dataL;
    FileUri fileL;
    MidiFile midifile;

    /**
     * Cancels the progress timer, then stops, releases and clears the player. It is a no-op when
     * nothing is playing, so calling it more than once is harmless.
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
}
