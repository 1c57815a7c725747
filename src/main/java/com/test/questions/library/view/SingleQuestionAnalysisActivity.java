/*
 * Shows the analysis screen for one exam question. The question and the exam's answer sheet come
 * from the launching Intent, and the presenter is asked for answer statistics keyed by select_id.
 * When the presenter calls back, setInterfaceByType fills in the correct answer, counts, accuracy,
 * option list, images, explanation HTML and stem, and stores currentQuestion, which the audio
 * click path later reads. Audio is played by a MediaPlayer created on the first click on the music
 * layout and prepared asynchronously. A Timer then moves the progress bar every 10 ms. Completion,
 * error and onDestroy cancel the timer and release the player, and completion and error also reset
 * the audio widgets.
 */
package com.test.questions.library.view;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.adapter.QuestionPictureInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.utils.StringUtils;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.adapter.AnalysisQuestionAdapter;
import com.test.questions.library.contact.present.SingleQuestionAnalysisPresenter;
import com.test.questions.library.contact.present.contacts.SingliQuestionAnalysisContact;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.QuestionAsksModel;
import com.test.questions.library.model.SingQuestionAnalysisModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SingleQuestionAnalysisActivity extends BaseActivity implements View.OnClickListener, SingliQuestionAnalysisContact.View {

    private ImageView mCommonToolbarNav;
    private TextView mTvNumberView, mTvRightAnswer, mTvAnswerNumber, mTvWrongAnswerNumber, mAccuracyRate, mAnswerNumberYes;
    private LinearLayout llSingleChoice, llMultipleChoice, llJudgement, mLayoutMusic, mLayoutContent;
    private TextView tv_status;
    private ImageView img_status;
    private ProgressBar play_progress_question;
    private WebView web_dec_view_analysis;
    private TextView tvStem;
    private RecyclerView recyclerview_photo;
    private QuestionPictureInfoListAdapter mQuestionPictureInfoListAdapter;
    /**
     * Question passed in by launch under "question_ask"; it is what gets rendered once the
     * statistics arrive.
     */
    private QuestionAsksModel questions;
    /**
     * Null until onSingleQuestionAnalysisSuccessView runs; the click and playSound paths read its
     * first audio entry from here.
     */
    QuestionAsksModel currentQuestion;
    private RecyclerView mViewSingleChoice, mListenChoice, mViewMultipleChoice, mViewJudgement;
    private TextView mTvLastQuestion, mTvNext;
    /**
     * Each option list gets its own adapter instance, so the three question-type branches in
     * setInterfaceByType can fill one without disturbing the others.
     */
    private AnalysisQuestionAdapter mAnalysisQuestionAdapter, mAnalysisMultipleQuestionAdapter, mChoiceJudgementQuestionAdapter, mListenCheckAdapter;
    /**
     * Stays null until the first audio click and goes back to null after completion, error, an
     * IOException while setting up, or onPlayStop; onClick uses null to mean "create a new
     * player".
     */
    private MediaPlayer mediaPlayerQuestion;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set false when a player is created and true in onPrepared, so a click that arrives while
     * preparation is still running does nothing.
     */
    private boolean mQuestionPrepared;
    /**
     * Supplies the answer sheet that each option adapter receives through setAnswer.
     */
    private ExamQuestionNewListModel examQuestionListModel;
    private SingleQuestionAnalysisPresenter mSingleQuestionAnalysisPresenter;

    /**
     * The three extra keys written here are the ones onCreate reads back, and the result code
     * reaches the caller through requestCode when the screen returns RESULT_OK.
     */
    public static void launch(Activity activity, String select_id, ExamQuestionNewListModel examQuestionListModel, QuestionAsksModel questionAsksModel, int requestCode) {
        Intent launcher = new Intent(activity, SingleQuestionAnalysisActivity.class);
        launcher.putExtra("select_id", select_id);
        launcher.putExtra("question", examQuestionListModel);
        launcher.putExtra("question_ask", questionAsksModel);
        activity.startActivityForResult(launcher, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_wrong_questions);
        // The presenter is built before anything else, because the last step of onCreate sends its
        // request.
        mSingleQuestionAnalysisPresenter = new SingleQuestionAnalysisPresenter(this);
        // Both models are read back as Serializable extras under the keys that launch writes.
        examQuestionListModel = (ExamQuestionNewListModel) getIntent().getSerializableExtra("question");
        questions = (QuestionAsksModel) getIntent().getSerializableExtra("question_ask");
        mCommonToolbarNav = findViewById(R.id.common_toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNumberView = findViewById(R.id.tv_number_view);
        llSingleChoice = findViewById(R.id.ll_single_choice);
        llMultipleChoice = findViewById(R.id.ll_multiple_choice);
        llJudgement = findViewById(R.id.ll_judgement);
        tvStem = findViewById(R.id.tv_stem);
        recyclerview_photo = findViewById(R.id.recyclerview_photo);
        recyclerview_photo.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mQuestionPictureInfoListAdapter = new QuestionPictureInfoListAdapter();
        recyclerview_photo.setAdapter(mQuestionPictureInfoListAdapter);
        web_dec_view_analysis = findViewById(R.id.web_dec_view_analysis);
        // Explanation HTML loaded into this view is read as UTF-8.
        web_dec_view_analysis.getSettings().setDefaultTextEncodingName("UTF-8");
        mTvRightAnswer = findViewById(R.id.tv_right_answer);
        mLayoutContent = findViewById(R.id.layout_content);
        mTvAnswerNumber = findViewById(R.id.tv_answer_number);
        mAnswerNumberYes = findViewById(R.id.answer_number_yes);
        mTvWrongAnswerNumber = findViewById(R.id.tv_wrong_answer_number);
        mAccuracyRate = findViewById(R.id.accuracy_rate);
        mLayoutMusic = findViewById(R.id.layout_music);
        img_status = findViewById(R.id.img_status);
        tv_status = findViewById(R.id.tv_status);
        play_progress_question = findViewById(R.id.play_progress);
        mViewSingleChoice = findViewById(R.id.view_single_choice);
        mViewSingleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAnalysisQuestionAdapter = new AnalysisQuestionAdapter();
        mViewSingleChoice.setAdapter(mAnalysisQuestionAdapter);
        mListenChoice = findViewById(R.id.view_listen_choice);
        mListenChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mListenCheckAdapter = new AnalysisQuestionAdapter();
        mListenChoice.setAdapter(mListenCheckAdapter);
        mViewJudgement = findViewById(R.id.view_judgement);
        mViewJudgement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mChoiceJudgementQuestionAdapter = new AnalysisQuestionAdapter();
        mViewJudgement.setAdapter(mChoiceJudgementQuestionAdapter);
        mViewMultipleChoice = findViewById(R.id.view_multiple_choice);
        mViewMultipleChoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAnalysisMultipleQuestionAdapter = new AnalysisQuestionAdapter();
        mViewMultipleChoice.setAdapter(mAnalysisMultipleQuestionAdapter);
        mTvLastQuestion = findViewById(R.id.tv_last_question);
        // The bottom button is relabelled with this string and, in onClick, closes the screen with
        // a result instead of moving through questions.
        mTvLastQuestion.setText("下一题");
        mTvNext = findViewById(R.id.tv_next);
        // Only one navigation button is used on this screen, so the other one is hidden.
        mTvNext.setVisibility(View.GONE);
        mTvLastQuestion.setOnClickListener(this);
        mLayoutMusic.setOnClickListener(this);
        // The request is sent last, after every view and adapter is bound, because the success
        // callback writes straight into them.
        mSingleQuestionAnalysisPresenter.unitAskStc(getIntent().getStringExtra("select_id"));
    }

    @Override
    public void onSingleQuestionAnalysisSuccessView(SingQuestionAnalysisModel singQuestionAnalysisModel) {
        // Only the counts come from the response; everything else rendered comes from the question
        // taken from the Intent.
        setInterfaceByType(questions, singQuestionAnalysisModel);
    }

    @Override
    public void onClick(View view) {
        // Sets RESULT_OK with an empty Intent before finishing, so the activity that called launch
        // gets a success code for its requestCode.
        if (view.getId() == R.id.tv_last_question) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (view.getId() == R.id.layout_music) {
            // With a player already present, a click pauses it if it is playing, or resumes it if
            // it is prepared and paused; while preparation is still running, the click is ignored.
            if (mediaPlayerQuestion != null) {
                if (mediaPlayerQuestion.isPlaying()) {
                    onAudioSuspend();
                } else if (mQuestionPrepared) {
                    onAudioSeond();
                }
            } else {
                // First click: a player is created only when the first audio entry is non-empty;
                // otherwise a toast is shown.
                if (currentQuestion.getTitle().getMidis() != null && !TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                    playSound();
                    // playSound leaves the field null when setDataSource throws an IOException, so
                    // the playing icon and progress bar are shown only when a player actually
                    // exists.
                    if (mediaPlayerQuestion != null) {
                        img_status.setImageResource(com.ralvarex.music.R.drawable.icon_play_status);
                        play_progress_question.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                    }
                } else {
                    showToast("无音频文件");
                }
            }
        }
    }

    /**
     * Fills the whole screen for one question; currentQuestion is set first so that later audio
     * clicks see the question being shown.
     */
    private void setInterfaceByType(QuestionAsksModel questionAsksModel, SingQuestionAnalysisModel singQuestionAnalysisModel) {
        currentQuestion = questionAsksModel;
        List<String> answers = new ArrayList<>();
        // Answer statistics and the correct-answer line apply only to the radio, multi and judge
        // types; any other type hides both the count and the content block.
        if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus()) ||
                questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus()) ||
                questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
            mTvAnswerNumber.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.VISIBLE);
            // Each right-answer index is turned into its display label by SelectStatus.getDesc,
            // and the labels are joined with "、" into the right_key string.
            for (int i = 0; i < questionAsksModel.getRightAnswer().getIndexs().size(); i++) {
                answers.add(QuestionConstants.SelectStatus.getDesc(String.valueOf(questionAsksModel.getRightAnswer().getIndexs().get(i))));
            }
            mTvRightAnswer.setText(getString(R.string.right_key, StringUtils.joinStr(answers, "、")));
            // The int counts are turned into text by appending an empty string.
            mTvAnswerNumber.setText(singQuestionAnalysisModel.getTotal() + "");
            mAnswerNumberYes.setText(singQuestionAnalysisModel.getRightCnt() + "");
            // Wrong answers are derived rather than returned: a total of 10 with a rightCnt of 7
            // shows 3.
            mTvWrongAnswerNumber.setText(singQuestionAnalysisModel.getTotal() - singQuestionAnalysisModel.getRightCnt() + "");
            // A rightCnt of 0 shows "0 %" directly and skips the division.
            if (singQuestionAnalysisModel.getRightCnt() == 0) {
                mAccuracyRate.setText("0 %");
            } else {
                // Ratio times 100 before rounding: a rightCnt of 3 and a total of 4 gives 3f / 4f
                // = 0.75, then 75.0, which roundingMoreTwoMode formats before "%" is appended.
                mAccuracyRate.setText(MathUtils.roundingMoreTwoMode((Float.parseFloat(String.valueOf(singQuestionAnalysisModel.getRightCnt()))
                        / Float.parseFloat(String.valueOf(singQuestionAnalysisModel.getTotal()))) * 100) + "%");
            }
        } else {
            mTvAnswerNumber.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
        }
        // The image list is shown only when the title has at least one image; otherwise the whole
        // list is hidden.
        if (questionAsksModel.getTitle().getImgs() != null && questionAsksModel.getTitle().getImgs().size() > 0) {
            recyclerview_photo.setVisibility(View.VISIBLE);
            mQuestionPictureInfoListAdapter.setNewData(questionAsksModel.getTitle().getImgs());
        } else {
            recyclerview_photo.setVisibility(View.GONE);
        }
        // The audio layout appears only when the first audio entry is non-empty; only that first
        // entry is ever played.
        if (questionAsksModel.getTitle().getMidis() != null && questionAsksModel.getTitle().getMidis().size() > 0 && !TextUtils.isEmpty(questionAsksModel.getTitle().getMidis().get(0))) {
            mLayoutMusic.setVisibility(View.VISIBLE);
        } else {
            mLayoutMusic.setVisibility(View.GONE);
        }
        // The radio branch also switches the single-choice list on and the listening list off; the
        // other branches leave those two lists as they are.
        if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())) {
            mViewSingleChoice.setVisibility(View.VISIBLE);
            mListenChoice.setVisibility(View.GONE);
            llSingleChoice.setVisibility(View.VISIBLE);
            // Options are copied into a new list before being handed to the adapter, so the
            // adapter never receives the model's own list object.
            List<QuestionAsksModel.OptsBean> strList = new ArrayList<>();
            for (int j = 0; j < questionAsksModel.getOpts().size(); j++) {
                strList.add(questionAsksModel.getOpts().get(j));
            }
            // The answer sheet, question id and right indexes are given to the adapter before
            // setNewData, so they are already set when the new rows are supplied.
            mAnalysisQuestionAdapter.setAnswer(examQuestionListModel.getAnswerSheet(), questionAsksModel.getId(), questionAsksModel.getRightAnswer().getIndexs(), false);
            mAnalysisQuestionAdapter.setNewData(strList);
            // INVISIBLE, unlike GONE, keeps the unused containers' space in the layout.
            llMultipleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);
            // A null or empty explanation hides the WebView instead of loading blank content.
            if (TextUtils.isEmpty(questionAsksModel.getAnswerDes()) || questionAsksModel.getAnswerDes() == null) {
                web_dec_view_analysis.setVisibility(View.GONE);
            } else {
                web_dec_view_analysis.setVisibility(View.VISIBLE);
                // The appended style removes body margin and scales images to the view width. The
                // charset goes in the MIME type and the encoding argument.
                web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            }
        } else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus())) {
            List<QuestionAsksModel.OptsBean> strList = new ArrayList<>();
            for (int j = 0; j < questionAsksModel.getOpts().size(); j++) {
                strList.add(questionAsksModel.getOpts().get(j));
            }
            // Same steps as the radio branch, using the multiple-choice adapter and container.
            mAnalysisMultipleQuestionAdapter.setAnswer(examQuestionListModel.getAnswerSheet(), questionAsksModel.getId(), questionAsksModel.getRightAnswer().getIndexs(), false);
            mAnalysisMultipleQuestionAdapter.setNewData(strList);
            llMultipleChoice.setVisibility(View.VISIBLE);
            llSingleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);
            // Same explanation handling as the radio branch: hidden when there is no text,
            // otherwise loaded with the shared style suffix.
            if (TextUtils.isEmpty(questionAsksModel.getAnswerDes()) || questionAsksModel.getAnswerDes() == null) {
                web_dec_view_analysis.setVisibility(View.GONE);
            } else {
                web_dec_view_analysis.setVisibility(View.VISIBLE);
                web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            }
        } else if (questionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
            llJudgement.setVisibility(View.VISIBLE);
            List<QuestionAsksModel.OptsBean> strList = new ArrayList<>();
            for (int j = 0; j < questionAsksModel.getOpts().size(); j++) {
                strList.add(questionAsksModel.getOpts().get(j));
            }
            // Same steps as the radio branch, using the judgement adapter and container.
            mChoiceJudgementQuestionAdapter.setAnswer(examQuestionListModel.getAnswerSheet(), questionAsksModel.getId(), questionAsksModel.getRightAnswer().getIndexs(), false);
            mChoiceJudgementQuestionAdapter.setNewData(strList);
            llSingleChoice.setVisibility(View.INVISIBLE);
            llMultipleChoice.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(questionAsksModel.getAnswerDes()) || questionAsksModel.getAnswerDes() == null) {
                web_dec_view_analysis.setVisibility(View.GONE);
            } else {
                web_dec_view_analysis.setVisibility(View.VISIBLE);
                web_dec_view_analysis.loadDataWithBaseURL(null, questionAsksModel.getAnswerDes() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
            }
        } else {
            // Unknown types hide all three option containers and leave the explanation WebView as
            // it was.
            llMultipleChoice.setVisibility(View.INVISIBLE);
            llSingleChoice.setVisibility(View.INVISIBLE);
            llJudgement.setVisibility(View.INVISIBLE);
        }
        // Stem text is built as type label + " " + title text, for example a 3-character label
        // followed by " abc" gives a 7-character string.
        String titleStart = QuestionConstants.QuestionTypeStatus.getDesc(questionAsksModel.getType());
        String titleContent = " " + questionAsksModel.getTitle().getText();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(titleStart);
        // The label range 0 to titleStart.length() is colored color_909399.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_909399)), 0, titleStart.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Because the first span is inclusive at its end, this append extends it over the content;
        // the later span over the same range is the one whose color shows.
        spannableString.append(titleContent);
        // The content range from the label's end to the full length is colored color_303133.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_303133)), titleStart.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvStem.setText(spannableString);
    }

    /**
     * 播放听音题录音文件
     */
    private void playSound() {
        try {
            // A new player is set up only when none exists; when one is created, the prepared flag
            // is cleared until onPrepared sets it.
            if (mediaPlayerQuestion == null) {
                mediaPlayerQuestion = new MediaPlayer();
                mQuestionPrepared = false;
                /*设置音乐流的类型*/
                mediaPlayerQuestion.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Only the first audio entry is used as the data source; setDataSource can throw
                // the IOException handled below.
                if (currentQuestion.getTitle().getMidis() != null && !TextUtils.isEmpty(currentQuestion.getTitle().getMidis().get(0))) {
                    mediaPlayerQuestion.setDataSource(currentQuestion.getTitle().getMidis().get(0));
                }
                // Playback starts only from this callback, after prepareAsync has finished loading
                // the source.
                mediaPlayerQuestion.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mQuestionPrepared = true;
                        mediaPlayer.start();
                        // The bar's maximum is the duration in milliseconds, matching the unit of
                        // getCurrentPosition used by the timer.
                        play_progress_question.setMax(mediaPlayer.getDuration());
                        // A fresh Timer is created on every preparation, and completion, error and
                        // onPlayStop each cancel it.
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // Progress is updated only while audio plays, so a paused
                                    // player keeps its bar where it stopped.
                                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                                        return;
                                    }
                                    play_progress_question.setProgress(mediaPlayer.getCurrentPosition());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // Runs with no delay and then every 10 ms until the timer is cancelled.
                        mTimer.schedule(mTimerTask, 0, 10);
                    }
                });
                // On a playback error the timer is stopped and the player is reset, released and
                // set to null, so the next click builds a new one; the audio widgets go back to
                // their idle state.
                mediaPlayerQuestion.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
                        Log.e("ddddd", "come1");
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (mediaPlayerQuestion != null) {
                            mediaPlayerQuestion.reset();
                            mediaPlayerQuestion.release();
                            mediaPlayerQuestion = null;
                        }
                        img_status.setImageResource(com.ralvarex.music.R.drawable.ico_yinpin);
                        play_progress_question.setProgress(0);
                        play_progress_question.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        // Returning false marks the error as unhandled, which MediaPlayer answers
                        // by calling the completion listener; that listener's null checks allow
                        // for the player already being gone.
                        return false;
                    }
                });
                // At the end of the audio the same teardown runs, so the next click plays from the
                // start with a new player.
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
                        img_status.setImageResource(com.ralvarex.music.R.drawable.ico_yinpin);
                        play_progress_question.setProgress(0);
                        play_progress_question.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                    }
                });
                // Returns at once; loading happens in the background and ends in onPrepared or
                // onError.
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

    // 点击 播放
    public void onAudioSeond() {
        if (mediaPlayerQuestion.isPlaying()) {
            img_status.setImageResource(com.ralvarex.music.R.drawable.icon_suspend);
            mediaPlayerQuestion.pause();
        } else {
            img_status.setImageResource(com.ralvarex.music.R.drawable.icon_play_status);
            mediaPlayerQuestion.start();
        }
    }

    // 暂停 播放
    public void onAudioSuspend() {
        if (mediaPlayerQuestion != null && mediaPlayerQuestion.isPlaying()) {
            img_status.setImageResource(com.ralvarex.music.R.drawable.icon_suspend);
            mediaPlayerQuestion.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback and the timer are stopped when the screen is destroyed, so neither outlives the
        // activity.
        super.onDestroy();
        onPlayStop();
    }

    /**
     * The timer is cancelled before the player is released, so no further scheduled tick asks the
     * released player for its position.
     */
    private void onPlayStop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mediaPlayerQuestion != null) {
            mediaPlayerQuestion.stop();
            mediaPlayerQuestion.release();
            mediaPlayerQuestion = null;
        }
    }

}
