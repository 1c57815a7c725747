/*
 * Runs one exam subject screen that takes the student through its questions one at a time and
 * collects each answer, either as chosen options or blanks, or as an uploaded audio or video file.
 * initView reads the subject model from the launching intent. initQuData then parses each
 * question's option, remark and saved-answer JSON into lists on that shared model. quGo, quNext
 * and quPr move the 1-based mQuNum cursor and call handleOpts to redraw the question, its media
 * remarks and the answer panel. For listen_sing subjects the answer is an AAC recording made
 * through AudioManager; other subjects record a video through VideoCaptureActivity or pick one
 * from the gallery. Answer saves, file uploads and the final hand-in all go through
 * ExamPaperQuPresenter, whose callbacks update the progress bar and upload button or open the
 * results screen.
 */
package com.sollenia.art.exam.ui.exam;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.view.GlideEngine;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.GsonConvert;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.playvideo.PLVideoViewActivity;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.AudioManager;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.google.gson.reflect.TypeToken;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.common.LetterEnum;
import com.sollenia.art.exam.common.QuDataType;
import com.sollenia.art.exam.contact.exam.ExamPaperQuPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperQuContact;
import com.sollenia.art.exam.dialog.AudioDialog;
import com.sollenia.art.exam.model.exam.QuOptsModel;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperAnswerVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkPaperSubjectQuVoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视唱练听
 */
public class ExamQuListenSingActivity extends ToolbarActivity implements View.OnClickListener, AudioManager.AudioStateListener, ExamPaperQuContact.View {

    private TextView mTvSubjectTitleQu;//科目名称
    private TextView mTvQuSubtitle;//题目副标题
    private TextView mTvSubjectTitlePage;//-题目页码
    /**
     * Tapping it starts the whole-subject hand-in through subjectQuSubmit; it is disabled when the
     * subject or its paper is already finished.
     */
    private TextView mTvAnawerSubmit;
    /**
     * Opens the answer card after saving the current question's answer; initQuData disables it at
     * start.
     */
    private TextView mTvAnawerCard;
    /**
     * Previous and next arrows; quGo, quNext and quPr change their icons and enabled state
     * together with the matching text buttons so both stay in step.
     */
    private ImageView mIvQuPr;
    private ImageView mIvQuNext;

    private TextView mTvQuPr;
    private TextView mTvQuNext;

    /**
     * Recording panel, shown while a listen_sing audio answer is being recorded; tapping
     * mLyLoading hides it again.
     */
    private LinearLayout mLayoutSing;

    /**
     * Sends answer saves, file uploads and the subject hand-in; results come back through the
     * ExamPaperQuContact.View callbacks in this class.
     */
    private ExamPaperQuPresenter mExamPaperQuPresenter;

    private String mExamPaperSubjectId;//试卷科目ID
    private String mExamPaperSubjectAnswerId;//试卷科目答案Id
    /**
     * Subject model from the intent; initQuData and the option adapter write parsed option, remark
     * and answer lists back into its questions, so it is the shared state of the whole screen.
     */
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;
    /**
     * Option list for choice and blank questions.
     */
    private RecyclerView mRecyclerView;
    /**
     * Remark media (images and audio) of the current question.
     */
    private RecyclerView mMediaRecyclerView;

    private QuOptsListAdapter mQuOptsListAdapter;
    private QuRemarkListAdapter mQuRemarkListAdapter;

    private WebView mWvQuCon;

    /**
     * Page label in the form current/total, for example 2/5; it is rebuilt after every navigation.
     */
    private String strPage;

    /**
     * Message code for mHandler; onErrorUploadView posts it so the upload button is reset by the
     * handler.
     */
    private static final int UPLOAD_ERROR_FLAG = 101;
    /**
     * Tapping this view ends a recording and stages the recorded file for upload.
     */
    private LinearLayout mLyLoading;// 上传回传题组件

    /**
     * Last capture status text; it is shown as a toast for cancelled or failed captures.
     */
    private String statusMessage = null;
    /**
     * Path of the picked or captured video, also copied into mUploadFileList; it is cleared on
     * cancel, on error and before a video re-capture.
     */
    private String filename = null;

    /**
     * Tapping it plays the staged or saved answer file through playVideo.
     */
    private ImageView mIvQuUpload;
    /**
     * Starts a new answer: an audio recording for listen_sing, otherwise the video source dialog.
     * initView switches its icon for listen_sing.
     */
    private ImageView mIvQuCapture;
    /**
     * The code switches between this panel and mLyQuUpload: capture while no file is staged,
     * upload once one is staged or saved.
     */
    private LinearLayout mLyQuCapture;//视频和音频答案上传组件
    private LinearLayout mLyQuUpload;//视频和音频答案上传组件
    /**
     * Shows the path or URL of the staged or saved file; playVideo reads this text back as the
     * path to play, so the label also stores the file choice.
     */
    private TextView mTvQuFileName;//视频文件上传名
    /**
     * Hint line under the capture button; initView replaces it with a microphone hint for
     * listen_sing.
     */
    private TextView mTvSubjectMemo2;
    /**
     * Re-capture behaves like capture, but it also hides the upload panel.
     */
    private Button mBtnReCapture;
    /**
     * Upload button: disabled and labelled 上传中... while an upload runs, re-enabled on error,
     * hidden after success.
     */
    private Button mBtnAnswerUpload;
    /**
     * Upload progress from 0 to 100; onProgress writes to it directly and every newly staged file
     * resets it to 0.
     */
    private ProgressBar mProgressBar;

    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Files to upload. Every writer clears the list before adding, so it holds at most one path,
     * and submitUploadAnswer sends only index 0.
     */
    private ArrayList<String> mUploadFileList = new ArrayList<>();
    /**
     * Question count, taken from the subject's question list in initView.
     */
    private int mQuSize = 0;
    /**
     * 1-based number of the current question. Every lookup uses mQuNum - 1 as the list index, so
     * the value must stay within 1 to mQuSize.
     */
    private int mQuNum = 1;
    /**
     * True when the subject or its paper is already finished; submitAnswer then returns true
     * without sending anything.
     */
    private Boolean mIsExamFinish = false;

    private PictureCameraUtils pictureCameraUtils;

    /**
     * Recorder shared across the screen; it writes into the app's external movies directory and is
     * released in onStop and when a recording is stopped.
     */
    private AudioManager mAudioManager;

    private boolean isSolfeggio;

    /**
     * Starts this screen; initView reads back stu_id as the subject id and select_model as the
     * subject model, which travels as a Serializable extra.
     */
    public static void launch(Activity activity, String examPaperSubjectId, YkExamPaperSubjectVoModel YkExamPaperSubjectVo, boolean isTeacher) {
        Intent intent = new Intent(activity, ExamQuListenSingActivity.class);
        intent.putExtra("stu_id", examPaperSubjectId);
        intent.putExtra("select_model", YkExamPaperSubjectVo);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_qu_listen_sing;
    }

    /**
     * Builds the screen in a fixed order: presenter and recorder, view lookups, page count, option
     * parsing in initQuData, then the adapters and WebView, and only then the first quGo, because
     * handleOpts needs all of them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mExamPaperQuPresenter = new ExamPaperQuPresenter(this);
        mAudioManager = AudioManager.getmInstance(getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator);
        mAudioManager.setAudioStateListener(this);
        mExamPaperSubjectId = getIntent().getStringExtra("stu_id");//试卷科目ID
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");

        mTvSubjectTitleQu = findViewById(R.id.tv_subject_qu_title);
        mTvQuSubtitle = findViewById(R.id.tv_qu_subtitle);

        mTvSubjectTitlePage = findViewById(R.id.tv_subject_qu_page);
        mTvAnawerSubmit = findViewById(R.id.tv_anawer_submit);
        mTvAnawerCard = findViewById(R.id.tv_anawer_card);

        mIvQuPr = findViewById(R.id.iv_qu_pr);
        mIvQuNext = findViewById(R.id.iv_qu_next);

        mTvQuPr = findViewById(R.id.tv_qu_pr);
        mTvQuNext = findViewById(R.id.tv_qu_next);

        mLayoutSing = findViewById(R.id.layout_sing);

        mLyLoading = findViewById(R.id.layout_loading);
        mLyLoading.setOnClickListener(this);

        mIvQuPr.setOnClickListener(this);
        mIvQuNext.setOnClickListener(this);

        mTvQuPr.setOnClickListener(this);
        mTvQuNext.setOnClickListener(this);

        mTvAnawerCard.setOnClickListener(this);
        mTvAnawerSubmit.setOnClickListener(this);

        mIvQuUpload = findViewById(R.id.iv_qu_upload);
        mIvQuUpload.setOnClickListener(this);
        mIvQuCapture = findViewById(R.id.iv_qu_capture);
        mIvQuCapture.setOnClickListener(this);

        mLyQuCapture = findViewById(R.id.ly_qu_capture);
        mLyQuUpload = findViewById(R.id.ly_qu_upload);

        mTvQuFileName = findViewById(R.id.tv_subject_qu_file);

        mTvSubjectMemo2 = findViewById(R.id.tv_subject_qu_memo2);
        mBtnReCapture = findViewById(R.id.btn_re_capture);
        mBtnAnswerUpload = findViewById(R.id.btn_answer_upload);
        mBtnReCapture.setOnClickListener(this);
        mBtnAnswerUpload.setOnClickListener(this);

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);

        // The question list must not be empty, because question 0 is read below for the adapters
        // and the subtitle.
        mQuSize = mExamPaperSubjectVo.getPaperSubjectQuList().size();
        // Starts at 1/N; for example, 4 questions give 1/4.
        strPage = mQuNum + "/" + mQuSize;
        mTvSubjectTitlePage.setText(strPage);

        this.mRecyclerView = findViewById(R.id.rv_paper_subject);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        this.mMediaRecyclerView = findViewById(R.id.rv_paper_subject_media);
        GridLayoutManager mediaGridLayoutManager = new GridLayoutManager(context, 1);
        mediaGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 0;
            }
        });
        mMediaRecyclerView.setLayoutManager(mediaGridLayoutManager);

        // Must run before the adapters below, because it fills each question's option and remark
        // lists, and the adapters take those lists from question 0.
        initQuData();//数据处理

        // Starts on question 0's filtered options; after this line handleOpts only swaps the data
        // with setNewData and does not create a new adapter.
        mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
        mRecyclerView.setAdapter(mQuOptsListAdapter);

        // Remark media of question 0; handleOpts replaces it for each question.
        mQuRemarkListAdapter = new QuRemarkListAdapter(R.layout.item_paper_subject_qu_media, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuRemarkList());
        mMediaRecyclerView.setAdapter(mQuRemarkListAdapter);

        // Found before the quGo calls below, since handleOpts loads the question HTML into it.
        mWvQuCon = findViewById(R.id.wv_qu_content);

        mWvQuCon.getSettings().setDefaultTextEncodingName("UTF-8");

        mTvSubjectTitleQu.setText(mExamPaperSubjectVo.getSubSubjectName());
        // Subtitle from the first question's data type; handleOpts updates it for each question.
        mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType()));

        // All three subject kinds open on question 1. listen_sing also switches the capture icon
        // to the microphone, changes the hint to audio and then moves to the drawn tune. For any
        // other value quGo is not called, so handleOpts does not run here.
        if ("sound_music".equals(this.mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
            quGo(1);
        } else if ("instrumental_music".equals(this.mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
            quGo(1);
        } else if ("listen_sing".equals(this.mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
            mIvQuCapture.setImageResource(R.drawable.icon_start_voice2);
            mTvSubjectMemo2.setText("请保证APP启用麦克风权限，上传音频即完成答题");
            quGo(1);
            handleListenSingQu();
        }
    }

    /**
     * Asks the presenter for the saved answer to the current question each time the screen returns
     * to the front, for example after the answer card or a capture activity closes.
     */
    @Override
    protected void onResume() {
        mExamPaperQuPresenter.getExamSubjectAnswer(mExamPaperSubjectAnswerId, mExamPaperSubjectVo.getId(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());//题目
        super.onResume();
    }

    /**
     * Releases the shared recorder whenever the screen stops; isRecording and the panels are left
     * unchanged here.
     */
    @Override
    protected void onStop() {
        mAudioManager.release();
        super.onStop();
    }

    /**
     * Routes every click by view id. Capture and re-capture branch on the subject kind, and the
     * permission callbacks run the capture step only after access is granted.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_qu_capture) {
            if ("listen_sing".equals(this.mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
                String permissiontext = String.format(getString(R.string.permission_storage), getString(R.string.app_name));
                // Recording needs storage and microphone access; once granted, the recorder is
                // prepared and the recording panel replaces the capture panel.
                PermissionManager.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, permissiontext, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        // 授权成功的权限数组
                        mAudioManager.prepareAacAudio();
                        isSolfeggio = false;
                        // While this is true, QuRemarkListAdapter ignores taps on remark images
                        // and audio, so no preview or playback starts during a recording.
                        isRecording = true;
                        mLayoutSing.setVisibility(View.VISIBLE);
                        mLyQuCapture.setVisibility(View.GONE);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        // 拒绝授权的权限数组
                        showToast(R.string.permission_denied);
                    }
                });
            } else {
                // Video answers need storage and camera access; once granted, the user chooses
                // between recording a video and picking one from the gallery.
                PermissionManager.requestStorageCamera(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        // 授权成功的权限数组
                        showFileSelectionDialog(mTvQuFileName);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        // 拒绝授权的权限数组
                        showToast(R.string.permission_denied);
                    }
                });
            }

        } else if (v.getId() == R.id.btn_re_capture) {
            // Re-capture for listen_sing does the same as capture, but it also hides the upload
            // panel so that only the recording panel shows.
            if ("listen_sing".equals(this.mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
                String permissiontext = String.format(getString(R.string.permission_storage), getString(R.string.app_name));
                PermissionManager.requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, permissiontext, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        // 授权成功的权限数组
                        mAudioManager.prepareAacAudio();
                        isRecording = true;
                        mLayoutSing.setVisibility(View.VISIBLE);
                        mLyQuCapture.setVisibility(View.GONE);
                        mLyQuUpload.setVisibility(View.GONE);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        // 拒绝授权的权限数组
                        showToast(R.string.permission_denied);
                    }
                });
            } else {
                PermissionManager.requestStorageCamera(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        // 授权成功的权限数组
                        filename = "";
                        showFileSelectionDialog(mTvQuFileName);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        // 拒绝授权的权限数组
                        showToast(R.string.permission_denied);
                    }
                });
            }
        } else if (v.getId() == R.id.layout_loading) {
            // Stopping a recording: the recorder is released first, and then the path from
            // getmCurrentFilePath becomes the staged upload file.
            mAudioManager.release();
            isSolfeggio = true;
            isRecording = false;
            mLayoutSing.setVisibility(View.GONE);
            mLyQuCapture.setVisibility(View.GONE);
            mLyQuUpload.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            mBtnAnswerUpload.setVisibility(View.VISIBLE);
            mBtnAnswerUpload.setText("上传");
            mBtnAnswerUpload.setEnabled(true);
            mBtnAnswerUpload.setOnClickListener(this);
            // Concatenating with an empty string means a null path is shown and staged as the text
            // null.
            mTvQuFileName.setText(mAudioManager.getmCurrentFilePath() + "");
            // Replaces any earlier staged file, so only the new recording is uploaded.
            mUploadFileList.clear();
            mUploadFileList.add(mAudioManager.getmCurrentFilePath() + "");
        } else if (v.getId() == R.id.btn_answer_upload) {
            submitUploadAnswer();
        } else if (v.getId() == R.id.iv_qu_pr || v.getId() == R.id.tv_qu_pr) {
            quPr();
        } else if (v.getId() == R.id.iv_qu_next || v.getId() == R.id.tv_qu_next) {
            quNext();
        } else if (v.getId() == R.id.tv_anawer_submit) {
            subjectQuSubmit();
        } else if (v.getId() == R.id.tv_anawer_card) {
            // Saves the current question's answer before the card opens; the return value is not
            // checked, so the card opens even when nothing was saved.
            submitAnswer();
            ExamAnswerCardActivity.launch(this, mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, false);
        } else if (v.getId() == R.id.tv_subject_qu_file || v.getId() == R.id.iv_qu_upload) {
            playVideo();
        }
    }

    /**
     * Plays whatever path the file-name label shows, and an empty label does nothing. listen_sing
     * answers open in AudioDialog labelled 试听; other answers open in PLVideoViewActivity.
     */
    public void playVideo() {
        String videoPath = mTvQuFileName.getText().toString();
        if (!StringUtils.isEmpty(videoPath)) {
            if ("listen_sing".equals(this.mExamPaperSubjectVo.getYkPaperSubject().getSubSubjectValue())) {
                AudioDialog dialog = new AudioDialog(this, videoPath, "试听");
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                dialog.show(transaction, "df");
            } else {
                Intent intent = new Intent(this, PLVideoViewActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("mediaCodec", 0);
                intent.putExtra("liveStreaming", 1);
                intent.putExtra("disable-log", false);
                startActivity(intent);
            }
        }
    }

    /**
     * Uploads the staged file for the current question. It reuses the saved answer record whose
     * quId matches, taking the last match if there are several, or fills a new record with the
     * subject and question id. It marks the record answered and hands it to the presenter with the
     * file. It returns false with a toast when the answer list is null or no file is staged; the
     * answer text itself is not set here.
     */
    private Boolean submitUploadAnswer() {
        if (mExamPaperSubjectVo.getExamPaperAnswerList() != null) {
            YkExamPaperAnswerModel examPaperAnswerModel = new YkExamPaperAnswerModel();
            for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                    // A matching record is the list's own object, so setAnswered below also
                    // changes the subject model.
                    examPaperAnswerModel = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                }
            }
            if (StringUtils.isBlank(examPaperAnswerModel.getId())) {
                examPaperAnswerModel.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                examPaperAnswerModel.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
            }
            examPaperAnswerModel.setAnswered(1);


            if (mUploadFileList != null && mUploadFileList.size() > 0) {
                for (int i = 0; i < mUploadFileList.size(); i++) {
                    Log.e("media file", mUploadFileList.get(i));
                }
                // Only the first staged path is sent. The button then stays disabled until
                // onErrorView, the upload error handler or onSuccessView changes it.
                mExamPaperQuPresenter.uploadVoideImg(mUploadFileList.get(0), examPaperAnswerModel);
                mBtnAnswerUpload.setEnabled(false);
                mBtnAnswerUpload.setText("上传中...");
            } else {
                showToast(getString(R.string.exam_subject_img_not));
                return false;
            }
            return true;
        } else {
            showToast(getString(R.string.exam_subject_answerinitdata_not));

            return false;
        }
    }

    /**
     * Shows a full-screen chooser with two rows keyed video_recording and from_album. A tap runs
     * openCaptureVideo or OperationSelection and then dismisses the dialog.
     */
    private void showFileSelectionDialog(final View view) {
        final Dialog dialog = new Dialog(ExamQuListenSingActivity.this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置对话框内容
        List<ItemData> infoDatas = new ArrayList<>();
        infoDatas.add(new ItemData("video_recording", getString(R.string.video_recording)));
        infoDatas.add(new ItemData("from_album", getString(R.string.select_from_album)));

        final RecyclerView listView = dialog.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(ExamQuListenSingActivity.this, LinearLayoutManager.VERTICAL, false));

        final SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(infoDatas);
        listView.setAdapter(mInfoListAdapter);

        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = mInfoListAdapter.getItem(position);
                // Rows are matched by key rather than by position, so reordering infoDatas does
                // not change which action runs.
                if (itemData.getKey().equals("video_recording")) {
                    openCaptureVideo();
                } else if (itemData.getKey().equals("from_album")) {
                    OperationSelection();
                }
                dialog.dismiss();
            }
        });

        TextView mTxtCancel = dialog.findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Limits the gallery to videos.
     */
    private int fileType = PictureMimeType.ofVideo();
    /**
     * Set when a recording starts and cleared when it is stopped through mLyLoading; the remark
     * adapter reads it to block media taps.
     */
    private boolean isRecording = false;

    private int maxSelectNum = 1;

    /**
     * Opens the gallery for a single video and stages the first picked file in the same way
     * onActivityResult stages a recorded video.
     */
    private void OperationSelection() {//图片、视频和音频选择

        PictureSelector.create(this)
                .openGallery(fileType)
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(-1)
                .isWithVideoImage(true)// 视频和图片是否可以同选
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(2) //单选或多选
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)// 是否打开相机
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)
                .isGif(true) // 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)
                .videoMaxSecond(180)
                .recordVideoSecond(180)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty or missing result, or a first item without a path, leaves the
                        // current state untouched.
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            if (localMedia != null && !TextUtils.isEmpty(localMedia.getPath())) {
                                String uri;
                                // On Android 10 and later the picker's path goes through
                                // FileUtils.getFilePath; earlier versions use the path as given.
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    uri = FileUtils.getFilePath(ExamQuListenSingActivity.this, localMedia.getPath());
                                } else {
                                    uri = localMedia.getPath();
                                }
                                filename = uri;
                                mUploadFileList.clear();
                                mUploadFileList.add(filename);

                                mTvQuFileName.setText(filename);
                                mLyQuCapture.setVisibility(View.GONE);
                                mLyQuUpload.setVisibility(View.VISIBLE);

                                mProgressBar.setProgress(0);
                                mBtnAnswerUpload.setVisibility(View.VISIBLE);
                                mBtnAnswerUpload.setEnabled(true);
                                mBtnAnswerUpload.setText("上传");

                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }

    // 使用 Builder 来创建 VideoCapture Activity
    private void openCaptureVideo() {
        CaptureConfiguration config = createCaptureConfiguration();
        Intent intent = new Intent(this, VideoCaptureActivity.class);
        intent.putExtra(VideoCaptureActivity.EXTRA_CAPTURE_CONFIGURATION, config);
        // Output file name: per answer id if available, otherwise per subject and question number
        String outputFileName = "listen_sing_video_" + this.mExamPaperSubjectVo.getId() + "_" + String.valueOf(mQuNum) + ".mp4";
        // Looks up the answer record whose quId matches the current question.
        if (this.mExamPaperSubjectVo.getExamPaperAnswerList() != null) {
            // Example: subject id S1 on question 3 gives listen_sing_video_S1_3.mp4; if the answer
            // record A9 matches question 3, the name becomes listen_sing_video_A9.mp4. A later
            // match overwrites an earlier one.
            for (YkExamPaperAnswerModel answer : this.mExamPaperSubjectVo.getExamPaperAnswerList()) {
                if (answer != null && answer.getQuId().equals(this.mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                    outputFileName = "listen_sing_video_" + answer.getId() + ".mp4";
                }
            }
        }

        intent.putExtra(VideoCaptureActivity.EXTRA_OUTPUT_FILENAME, outputFileName);

        // The outcome arrives in onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * Builds the capture settings: index 1 selects RES_720P from getResolution and MEDIUM from
     * getQuality. The duration and file-size limits are each set in their own try block, so if the
     * builder rejects one value, the other is still applied and the build continues.
     */
    private CaptureConfiguration createCaptureConfiguration() {
        PredefinedCaptureConfigurations.CaptureResolution resolution = getResolution(1);

        PredefinedCaptureConfigurations.CaptureQuality quality = getQuality(1);

        CaptureConfiguration.Builder builder = new CaptureConfiguration.Builder(resolution, quality);

        // Maximum recording duration.
        try {
            builder.maxDuration(1800);
        } catch (Exception ex) {

        }

        // Maximum file size.
        try {
            builder.maxFileSize(300);
        } catch (Exception ex) {

        }

        // Show the recording duration timer.
        builder.showRecordingTime();
        return builder.build();
    }

    /**
     * Labels listed in the same order as the arrays in getResolution and getQuality, with index 0
     * the highest.
     */
    private final String[] RESOLUTION_NAMES = {
            "1080p",
            "720p",
            "480p"};

    private final String[] QUALITY_NAMES = {
            "high",
            "medium",
            "low"};


    /**
     * Maps an index to a quality: 0 HIGH, 1 MEDIUM, 2 LOW; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private PredefinedCaptureConfigurations.CaptureQuality getQuality(int currentQualityIndex) {
        PredefinedCaptureConfigurations.CaptureQuality[] qualities = {
                PredefinedCaptureConfigurations.CaptureQuality.HIGH,
                PredefinedCaptureConfigurations.CaptureQuality.MEDIUM,
                PredefinedCaptureConfigurations.CaptureQuality.LOW};
        return qualities[currentQualityIndex];
    }

    /**
     * Maps an index to a resolution: 0 RES_1080P, 1 RES_720P, 2 RES_480P; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private PredefinedCaptureConfigurations.CaptureResolution getResolution(int currentQualityIndex) {
        PredefinedCaptureConfigurations.CaptureResolution[] resolutions = {
                PredefinedCaptureConfigurations.CaptureResolution.RES_1080P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_720P,
                PredefinedCaptureConfigurations.CaptureResolution.RES_480P};
        return resolutions[currentQualityIndex];
    }

    /**
     * Handles the video capture result. On success, the returned file becomes the staged upload
     * file and the upload panel shows; cancel and error clear filename and show a status toast.
     * Any other result code changes nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The result carries the saved file under the same EXTRA_OUTPUT_FILENAME key that
            // openCaptureVideo used to pass the name.
            filename = data.getStringExtra(VideoCaptureActivity.EXTRA_OUTPUT_FILENAME);
            mUploadFileList.clear();
            mUploadFileList.add(filename);
            statusMessage = String.format(getString(R.string.status_capturesuccess),
                    filename);
            mTvQuFileName.setText(filename);
            mLyQuCapture.setVisibility(View.GONE);
            mLyQuUpload.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            mBtnAnswerUpload.setVisibility(View.VISIBLE);
            mBtnAnswerUpload.setEnabled(true);
            mBtnAnswerUpload.setText("上传");
            // Makes the file label tappable, so the new recording can be played before it is
            // uploaded.
            mTvQuFileName.setOnClickListener(this);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            filename = null;
            statusMessage = getString(R.string.status_capturecancelled);
            showToast(statusMessage);
        } else if (resultCode == VideoCaptureActivity.RESULT_ERROR) {
            filename = null;
            statusMessage = getString(R.string.status_capturefailed);
            showToast(statusMessage);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Presenter callback that comes before the file is sent; the button text switches to 上传中....
     */
    @Override
    public void onCompressSuccess() {
        mBtnAnswerUpload.setText("上传中...");
    }

    /**
     * Upload finished: progress is forced to 100 and the upload button is hidden, so the same file
     * cannot be sent twice from this panel.
     */
    @Override
    public void onSuccessView(YkExamPaperAnswerVoModel examPaperAnswerVoModel) {
        mBtnAnswerUpload.setEnabled(false);
        mProgressBar.setProgress(100);
        mBtnAnswerUpload.setVisibility(View.GONE);
    }

    /**
     * Called after endExamSubject succeeds. The results screen opens and this one finishes, so
     * going back does not return to the handed-in subject.
     */
    @Override
    public void OnEndSuccessView(YkExamPaperSubjectVoModel ykExamPaperSubjectVoModel) {
        ExamResultsActivity.launch(this, mExamPaperSubjectId, mExamPaperSubjectVo, mQuNum, false);
        finish();
    }

    /**
     * Re-enables the upload button after a failed presenter call; the message is not shown.
     */
    @Override
    public void onErrorView(boolean isExit, String message) {
        mBtnAnswerUpload.setEnabled(true);
    }

    /**
     * Passes the failure to mHandler instead of changing views directly, and the handler then
     * resets the button; the message text travels in msg.obj.
     */
    @Override
    public void onErrorUploadView(boolean isExit, String message) {
        Message msg = new Message();
        msg.what = UPLOAD_ERROR_FLAG;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Progress is expected on the 0 to 100 scale that initView sets on the bar.
     */
    @Override
    public void onProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onGetSuccessView(YkExamPaperAnswerModel examPaperAnswerModel) {

    }

    @Override
    public void wellPrepared() {
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it is bound
     * to that thread's looper. For UPLOAD_ERROR_FLAG it restores the upload button and shows a
     * fixed network-error toast; msg.obj is not read.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOAD_ERROR_FLAG) {
                mBtnAnswerUpload.setEnabled(true);
                mBtnAnswerUpload.setText("上传");
                showToast("上传出错，请检查网络链接");
            }
        }
    };

    /**
     * Shows the options of choice and blank questions and writes each tap straight into the
     * current question's answer list.
     */
    public class QuOptsListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {

        public QuOptsListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one option and skips items with a blank name. The letter starts gray and turns
         * orange if the current question's answer list holds an entry with the same value and
         * name.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final QuOptsModel item) {

            if (item == null || StringUtils.isBlank(item.getName())) {
                return;
            }
            final int adapterPosition = helper.getAdapterPosition();
            final TextView mTxtItemQuName = helper.getView(R.id.tv_qu_name);

            mTxtItemQuName.setText(item.getName());
            mTxtItemQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
            helper.setText(R.id.tv_qu_value, item.getValue());

            // Reads the question at mQuNum - 1, so the adapter's data must belong to the question
            // currently shown.
            for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
                String value = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getValue();
                String name = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName();
                if (TextUtils.equals(item.getValue(), value) && item.getName().equals(name)) {
                    mTxtItemQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                }
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Data type 2 toggles each option on its own and can keep several answers.
                    if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType().equals(2)) {
                        if (item.getRight()) {
                            item.setRight(false);
                            mTxtItemQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().remove(item);
                        } else {
                            item.setRight(true);
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(item);
                            mTxtItemQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                        }
                    } else {
                        // Any other type acts as a single choice: tapping the chosen option clears
                        // it, and tapping another option replaces the answer.
                        if (item.getRight()) {
                            item.setRight(false);
                            mTxtItemQuName.setBackgroundResource(R.drawable.shape_circle_gray2);
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().remove(item);
                        } else {
                            // A single choice keeps one answer, so the earlier choice is cleared first.
                            for (QuOptsModel opt : getData()) {
                                opt.setRight(false);
                            }
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().clear();
                            item.setRight(true);
                            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().add(item);
                            mTxtItemQuName.setBackgroundResource(R.drawable.shape_circle_orange);
                            // Redraws every row so the earlier choice turns gray, since convert
                            // colours rows from the answer list, which now holds only this item.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the current question's remark media: images open in a preview and audio opens in
     * AudioDialog.
     */
    public class QuRemarkListAdapter extends BaseQuickAdapter<QuOptsModel, BaseViewHolder> {

        public QuRemarkListAdapter(int layoutResId, List<QuOptsModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final QuOptsModel item) {

            if (item == null || StringUtils.isBlank(item.getName())) {
                return;
            }

            // mLyItemImg is bound to the audio row and mLyItemVideo to the image row; the branches
            // below use them in that way.
            LinearLayout mLyItemImg = helper.getView(R.id.ly_item_audio);
            LinearLayout mLyItemVideo = helper.getView(R.id.ly_item_img);
            LinearLayout mLyItemTitle = helper.getView(R.id.ly_item_title);

            // The title row shows only when the remark has a title.
            if (StringUtils.isEmpty(item.getTitle())) {
                mLyItemTitle.setVisibility(View.GONE);
            } else {
                mLyItemTitle.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_item_title, item.getTitle());
            }

            System.out.println(item.getTitle());
            System.out.println(item.getType());
            System.out.println(item.getValue());

            // Types other than img and the three audio strings match neither branch and leave the
            // visibility of both rows as it was.
            if ("img".equals(item.getType())) {
                mLyItemVideo.setVisibility(View.VISIBLE);
                mLyItemImg.setVisibility(View.GONE);
                ImageView mImageView = helper.getView(R.id.iv_qu_remark);
                RequestOptions options = new RequestOptions()
                        .centerCrop();

                // Images load centre-cropped with a placeholder colour and are cached on disk in
                // both their original and transformed form.
                Glide.with(mContext).load(item.getValue())
                        .apply(options)
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mImageView);

                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while a recording runs.
                        if (isRecording) {
                            return;
                        }

                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.add(item.getValue());
                        Intent intent = new Intent(mContext, PreviewImageActivity.class);
                        intent.putExtra("image_uri", imageList);
                        intent.putExtra("position", 0);
                        intent.putExtra("delete", false);
                        intent.putExtra("save", false);
                        mContext.startActivity(intent);
                    }
                });
            } else if ("audio".equals(item.getType()) || "audio/mid".equals(item.getType()) || "audio/mpeg".equals(item.getType())) {
                // Three audio type strings are accepted; the dialog gets the remark value together
                // with the current question's memo.
                mLyItemVideo.setVisibility(View.GONE);
                mLyItemImg.setVisibility(View.VISIBLE);

                mLyItemImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRecording) {
                            return;
                        }
                        AudioDialog dialog = new AudioDialog(ExamQuListenSingActivity.this, item.getValue(), mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getMemo());
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        dialog.show(transaction, "df");
                    }
                });
            }
        }
    }

    /**
     * Prepares the subject model once. It locks the answer controls when the subject or paper is
     * finished, then parses each question's opts and remark JSON into lists without null or
     * blank-value entries and parses that question's saved answer JSON. Every question ends with a
     * non-null answer list, which the adapters and submitAnswer rely on.
     */
    private void initQuData() {

        mTvAnawerCard.setEnabled(false);
        // A subject status below 2 means the subject is still open; 2 or more locks capture,
        // re-capture and upload and shows the upload panel for viewing the saved file.
        if (mExamPaperSubjectVo.getStatus() < 2) {
            mIsExamFinish = false;
        } else {
            mIsExamFinish = true;
            mTvAnawerSubmit.setEnabled(false);
            mIvQuCapture.setEnabled(false);
            mBtnReCapture.setEnabled(false);
            mBtnAnswerUpload.setEnabled(false);
            mBtnAnswerUpload.setVisibility(View.GONE);
            mLyQuCapture.setVisibility(View.GONE);
            mLyQuUpload.setVisibility(View.VISIBLE);
        }

        // A paper status above 1 also counts as finished, whatever the subject status, and it
        // hides re-capture.
        if (mExamPaperSubjectVo.getYkExamPaper() != null && (mExamPaperSubjectVo.getYkExamPaper().getStatus() > 1)) {
            mIsExamFinish = true;
            mTvAnawerSubmit.setEnabled(false);
            mIvQuCapture.setEnabled(false);
            mBtnReCapture.setEnabled(false);
            mBtnReCapture.setVisibility(View.GONE);
        }

        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
            List<QuOptsModel> quOptsModelList = GsonConvert.fromJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getOpts(),
                    new TypeToken<List<QuOptsModel>>() {
                    }.getType());

            List<QuOptsModel> quOptsList = new ArrayList<>();
            if (quOptsModelList != null && quOptsModelList.size() > 0) {
                for (int k = 0; k < quOptsModelList.size(); k++) {
                    // Example: opts with {name A, value x} and {name B, blank value} keep only A,
                    // since a blank value drops the entry.
                    if (quOptsModelList.get(k) != null && !StringUtils.isBlank(quOptsModelList.get(k).getValue())) {
                        quOptsList.add(quOptsModelList.get(k));
                    }
                }
            }

            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuOptsModelList(quOptsList);

            String remarkPath = mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getRemark();
            System.out.println(remarkPath);
            List<QuOptsModel> remarkModelList = GsonConvert.fromJson(remarkPath, new TypeToken<List<QuOptsModel>>() {
            }.getType());

            List<QuOptsModel> quRemarkList = new ArrayList<>();
            if (remarkModelList != null && remarkModelList.size() > 0) {
                for (int k = 0; k < remarkModelList.size(); k++) {
                    if (remarkModelList.get(k) != null && !StringUtils.isBlank(remarkModelList.get(k).getValue())) {
                        quRemarkList.add(remarkModelList.get(k));
                    }
                }
            }

            mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuRemarkList(quRemarkList);

            // The answer list must not be null here, unlike in submitAnswer, which checks for
            // null. When several records share the question's quId, the last one parsed wins.
            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())) {
                    System.out.println(mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId());
                    List<QuOptsModel> quAnswerModelList = GsonConvert.fromJson(mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswer(),
                            new TypeToken<List<QuOptsModel>>() {
                            }.getType());

                    mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(quAnswerModelList);
                }
            }

            // Questions with no saved answer, or whose answer JSON parsed to null, get an empty
            // list.
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuAnswerList() == null) {
                List<QuOptsModel> quAnswerModelList = new ArrayList<>();
                mExamPaperSubjectVo.getPaperSubjectQuList().get(i).setQuAnswerList(quAnswerModelList);
            }

        }

        // Only the first question decides this initial panel; handleOpts sets both panels again
        // for each question.
        Integer mShowType = mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getDataType();
        if (mShowType.equals(5) || mShowType.equals(6) || mShowType.equals(99)) {
            mLyQuUpload.setVisibility(View.VISIBLE);
            mQuOptsListAdapter = new QuOptsListAdapter(R.layout.item_paper_subject_qu_info, mExamPaperSubjectVo.getPaperSubjectQuList().get(0).getQuOptsModelList());
        } else {
            mLyQuUpload.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps to the first question whose quId equals the subject's getExamQuId. For example, a
     * match at index 2 calls quGo(3); a null id or no match leaves the current question.
     */
    private void handleListenSingQu() {
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {
            if (mExamPaperSubjectVo.getExamQuId() != null && mExamPaperSubjectVo.getExamQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId())) {
                quGo(i + 1);
                break;
            }
        }
    }

    /**
     * Moves one question forward and reloads it through handleOpts; on the last question it only
     * resets the buttons. Reaching the last question disables next, and the page label is rebuilt
     * in both cases. Choices made so far stay in the shared model; no answer is sent to the
     * presenter here.
     */
    private void quNext() {
        if (mQuNum < mQuSize) {
            mQuNum++;
            mIvQuPr.setEnabled(true);
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);

            if (mQuNum == mQuSize) {
                mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                mIvQuNext.setEnabled(false);
                mTvQuNext.setEnabled(false);
            }
            handleOpts();
        } else {
            mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
            mIvQuNext.setEnabled(false);
            mTvQuNext.setEnabled(false);

            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);
        }
        strPage = mQuNum + "/" + mQuSize;
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * Moves one question back and reloads it through handleOpts; on question 1 it only resets the
     * buttons. Reaching question 1 disables previous, and the page label is rebuilt in both cases.
     */
    private void quPr() {
        if (mQuNum > 1) {
            mQuNum--;
            mIvQuNext.setEnabled(true);
            mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            mTvQuNext.setEnabled(true);

            if (mQuNum == 1) {
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                mIvQuPr.setEnabled(false);
                mTvQuPr.setEnabled(false);
            }
            handleOpts();
        } else {
            mIvQuNext.setImageResource(R.drawable.icon_exam_next);
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
            mIvQuPr.setEnabled(false);
            mTvQuPr.setEnabled(false);
            mTvQuNext.setEnabled(true);
        }
        strPage = mQuNum + "/" + mQuSize;
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * Jumps to a 1-based question number; out-of-range numbers change nothing but the page label.
     * The three button blocks run in order and a later one wins. With a single question, quGo(1)
     * first disables previous, then the last-question block enables previous and disables next.
     * With 5 questions, quGo(3) enables both.
     */
    private void quGo(int quNum) {
        Log.e("quGo", String.valueOf(quNum));
        if (quNum > 0 && quNum <= mQuSize) {
            mQuNum = quNum;
            mIvQuPr.setEnabled(true);
            mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
            mTvQuPr.setEnabled(true);

            if (mQuNum > 1 && mQuNum < mQuSize) {
                mIvQuNext.setEnabled(true);
                mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                mTvQuNext.setEnabled(true);

                mIvQuPr.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                mTvQuPr.setEnabled(true);
            }

            if (mQuNum == 1) {
                mIvQuNext.setEnabled(true);
                mIvQuNext.setImageResource(R.drawable.icon_exam_next);
                mTvQuNext.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr_sx);
                mIvQuPr.setEnabled(false);
                mTvQuPr.setEnabled(false);
            }

            if (mQuNum == mQuSize) {
                mIvQuPr.setEnabled(true);
                mIvQuPr.setImageResource(R.drawable.icon_exam_pr);
                mTvQuPr.setEnabled(true);

                mIvQuNext.setImageResource(R.drawable.icon_exam_next_sx);
                mIvQuNext.setEnabled(false);
                mTvQuNext.setEnabled(false);

            }
            handleOpts();
        }
        strPage = mQuNum + "/" + mQuSize;
        mTvSubjectTitlePage.setText(strPage);
    }

    /**
     * Redraws the screen for question mQuNum: subtitle, HTML content, remark media and the answer
     * area picked by data type. Types 5, 6 and 97 to 100 are file-answer questions; 1, 2 and 4
     * show options; 3 builds fill-in blanks; any other type also shows options.
     */
    private void handleOpts() {

        mTvQuSubtitle.setText(QuDataType.getDescType(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType()));

        // Appends CSS that removes the body margin and keeps images within the view's width.
        mWvQuCon.loadDataWithBaseURL(null, mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getContent() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html", "UTF-8", null);
        mQuRemarkListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuRemarkList());

        Integer mShowType = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getDataType();
        if (mShowType.equals(5) || mShowType.equals(6)
                || mShowType.equals(97)
                || mShowType.equals(98)
                || mShowType.equals(99)
                || mShowType.equals(100)) {
            mLyQuUpload.setVisibility(View.GONE);
            mLyQuCapture.setVisibility(View.VISIBLE);

            // File questions show no options, so the option list is emptied.
            List<QuOptsModel> quOptsList = new ArrayList<>();
            mQuOptsListAdapter.setNewData(quOptsList);

            for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                Log.e("handleOpts", String.valueOf(i));
                // A saved answer whose first item is audio or video switches to the upload panel
                // and shows that file with the upload button hidden; tapping the name plays it.
                // Any other saved content leaves the capture panel showing.
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId()) && mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getAnswer() != null) {
                    String answerStr = mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getAnswer();
                    Log.e("handleOpts", answerStr);
                    List<QuOptsModel> mFileList = GsonConvert.fromJson(answerStr, new TypeToken<List<QuOptsModel>>() {
                    }.getType());

                    if (mFileList != null && mFileList.size() > 0 && "audio".equals(mFileList.get(0).getType())) {
                        String fileName = mFileList.get(0).getValue();
                        mTvQuFileName.setText(fileName);

                        mLyQuUpload.setVisibility(View.VISIBLE);
                        mLyQuCapture.setVisibility(View.GONE);
                        mBtnAnswerUpload.setVisibility(View.GONE);
                        mTvQuFileName.setOnClickListener(this);
                    }

                    if (mFileList != null && mFileList.size() > 0 && "video".equals(mFileList.get(0).getType())) {
                        String fileName = mFileList.get(0).getValue();
                        mTvQuFileName.setText(fileName);

                        mLyQuUpload.setVisibility(View.VISIBLE);
                        mLyQuCapture.setVisibility(View.GONE);
                        mBtnAnswerUpload.setVisibility(View.GONE);
                        mTvQuFileName.setOnClickListener(this);
                    }
                }
            }
        } else if (mShowType.equals(1) || mShowType.equals(2)
                || mShowType.equals(4)) {
            mLyQuUpload.setVisibility(View.GONE);
            mLyQuCapture.setVisibility(View.VISIBLE);
            // Choice questions reuse the filtered list built in initQuData.
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
        } else if (mShowType.equals(3)) {
            // The capture panel is left as it was for blank questions.
            mLyQuUpload.setVisibility(View.GONE);

            List<QuOptsModel> quOptsModelList = new ArrayList<>();
            List<QuOptsModel> quOptsList = new ArrayList<>();
            // Example: optsCount 3 makes blanks named by LetterEnum for 0, 1 and 2; a saved answer
            // with the second name marks that blank right and copies its value. A null count gives
            // one blank.
            Integer optsCount = mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getOptsCount();
            if (optsCount == null) {
                optsCount = 1;
            }
            for (int i = 0; i < optsCount; i++) {
                QuOptsModel quOptsModel = new QuOptsModel();
                quOptsModel.setType("blanks");
                quOptsModel.setRight(false);
                quOptsModel.setName(LetterEnum.getDescType(i));
                for (int j = 0; j < mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size(); j++) {
                    if (quOptsModel.getName().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getName())) {
                        quOptsModel.setRight(true);
                        quOptsModel.setValue(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().get(j).getValue());
                    }
                }
                quOptsList.add(quOptsModel);
                quOptsModelList.add(quOptsModel);
            }
            // The option list and the answer list get the same blank objects, filled or not, so
            // the answer list size equals the blank count and submitAnswer always treats it as
            // non-empty.
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuOptsModelList(quOptsModelList);
            mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).setQuAnswerList(quOptsList);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList());
        } else {
            mLyQuUpload.setVisibility(View.GONE);
            mLyQuCapture.setVisibility(View.VISIBLE);
            mQuOptsListAdapter.setNewData(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuOptsModelList());
        }
    }

    /**
     * Saves the current question's option or blank answer, and a finished subject returns true
     * without a call. A non-empty answer list is sent as JSON marked answered and returns true. An
     * empty list still sends a record with an empty answer marked unanswered, shows a toast and
     * returns false. A null answer list only shows a toast.
     */
    private Boolean submitAnswer() {
        if (mIsExamFinish) {
            return true;
        }

        if (mExamPaperSubjectVo.getExamPaperAnswerList() != null) {
            if (mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList().size() > 0) {

                String json = GsonConvert.toJson(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuAnswerList(),
                        new TypeToken<List<QuOptsModel>>() {
                        }.getType());
                YkExamPaperAnswerModel examPaperAnswerModel = new YkExamPaperAnswerModel();
                for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                    // The matching record is the list's own object, so the answer text and flag
                    // set below also change the subject model.
                    if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                        examPaperAnswerModel = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                    }
                }
                if (StringUtils.isBlank(examPaperAnswerModel.getId())) {
                    examPaperAnswerModel.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                    examPaperAnswerModel.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                }
                examPaperAnswerModel.setAnswer(json);
                examPaperAnswerModel.setAnswered(1);
                mExamPaperQuPresenter.submitAnswer(examPaperAnswerModel);
                return true;
            } else {
                YkExamPaperAnswerModel examPaperAnswerModel = new YkExamPaperAnswerModel();
                for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                    if (mExamPaperSubjectVo.getExamPaperAnswerList().get(i).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                        examPaperAnswerModel = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                    }
                }
                if (StringUtils.isBlank(examPaperAnswerModel.getId())) {
                    // A new record gets an empty id before it is sent.
                    examPaperAnswerModel.setId("");
                    examPaperAnswerModel.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                    examPaperAnswerModel.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
                }
                examPaperAnswerModel.setAnswer("");
                examPaperAnswerModel.setAnswered(0);
                mExamPaperQuPresenter.submitAnswer(examPaperAnswerModel);
                showToast(getString(R.string.exam_subject_answer_no));
                return false;
            }
        } else {
            showToast(getString(R.string.exam_subject_answerinitdata_not));
            return false;
        }
    }

    /**
     * Asks for confirmation before handing in the whole subject and lists the unanswered
     * questions. Only questions with a saved record marked answered 0 are listed; questions with
     * no record are not. On confirm, endExamSubject is called, and OnEndSuccessView follows on
     * success.
     */
    private void subjectQuSubmit() {
        String mQuSubjectQu = "";
        for (int i = 0; i < mExamPaperSubjectVo.getPaperSubjectQuList().size(); i++) {

            for (int j = 0; j < mExamPaperSubjectVo.getExamPaperAnswerList().size(); j++) {
                if (mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(i).getQuId()) && mExamPaperSubjectVo.getExamPaperAnswerList().get(j).getAnswered().equals(0)) {
                    // Numbers are 1-based with a trailing comma, for example 2,5,.
                    mQuSubjectQu += String.valueOf(i + 1) + ",";
                }
            }

        }

        String message = "提交后不可再修改答题，确定要提交此科目试卷吗？";
        if (!StringUtils.isBlank(mQuSubjectQu)) {
            // Long lists are cut to 9 characters, so 1,2,3,4,5,6, (12 characters) becomes
            // 1,2,3,4,5; lists of 10 characters or fewer keep their trailing comma.
            if (mQuSubjectQu.length() > 10) {
                mQuSubjectQu = mQuSubjectQu.substring(0, 9);
            }
            // The message names the unanswered questions and asks whether to hand in the subject
            // anyway.
            message = "第" + mQuSubjectQu + "题未答，是否要提交此科目试卷！";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mExamPaperQuPresenter.endExamSubject(mExamPaperSubjectVo.getId());
            }
        });
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
