/*
 * Lets a student capture or pick one photo, video or audio file as the answer to one question of
 * an exam subject, preview it, and upload it through ExamPaperQuPresenter. launch packs the
 * subject model, question number and art flag into the intent, and initView reads them back and
 * builds the presenter, views and camera helper. The single button has two states held in
 * mBtnStatus: 0 asks for storage and camera permission and opens an option sheet, and 1 submits
 * the answer. Album picks arrive in the selector callback and camera captures arrive in
 * onActivityResult. Both fill selectList, show a preview and set mBtnStatus to 1. The presenter
 * then reports back through the contract callbacks: progress, success (which closes the screen) or
 * errors (which re-enable the button).
 */
package com.sollenia.art.exam.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.SelectFileListAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.exam.ExamPaperQuPresenter;
import com.sollenia.art.exam.contact.exam.contact.ExamPaperQuContact;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperAnswerVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkPaperSubjectQuVoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中题目-上传页面
 *
 */
public class ExamAnswerUploadActivity extends ToolbarActivity implements View.OnClickListener, ExamPaperQuContact.View {
    /**
     * Shows the art or music example image at first, then the preview of the chosen file; it is
     * also handed to the adapter and the camera helper.
     */
    private ImageView mIvAnswerUploadExample;
    private YkExamPaperSubjectVoModel mExamPaperSubjectVo;
    private ExamPaperQuPresenter mExamPaperQuPresenter;
    private String mExamPaperSubjectId;
    /**
     * One-based question number; submitUploadAnswer indexes getPaperSubjectQuList() with mQuNum -
     * 1, so 1 maps to the first question.
     */
    private int mQuNum = 1;
    /**
     * Media from the last album pick or camera capture; it is replaced, not appended to, on each
     * new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String filepath = "";
    private String desc = "";
    /**
     * Current media type; it starts as ofAll, is set when a sheet option is tapped, and is
     * corrected again from each result.
     */
    private int fileType = PictureMimeType.ofAll();
    private Button mBtnStartPhoto;
    private int maxSelectNum = 9;
    PictureCameraUtils pictureCameraUtils;

    //recyclerView
    private RecyclerView mRecyclerView;
    /**
     * Its item list decides which options the sheet offers and is passed to the album selector as
     * the already selected media.
     */
    private SelectFileListAdapter mAdapter;
    private ProgressBar mProgressBar;
    private ExamAnswerCardActivity.QuCardListAdapter mQuCardListAdapter;
    private boolean mIsArt;// 是否是艺考

    /**
     * 带值传递跳转页面
     *
     * @param activity              上下文
     * @param stuId                 学生id
     * @param examPaperSubjectModel 实体对象
     * @param position              位置
     * @param isArt                 是否是艺考
     */
    public static void launch(Activity activity, String stuId, YkExamPaperSubjectVoModel examPaperSubjectModel, int position, boolean isArt) {
        Intent intent = new Intent(activity, ExamAnswerUploadActivity.class);
        intent.putExtra("stu_id", stuId);
        intent.putExtra("select_model", examPaperSubjectModel);
        intent.putExtra("select_id", position);
        intent.putExtra("select_type", isArt);
        activity.startActivity(intent);
    }

    /**
     * 布局
     *
     * @return 布局文件
     */
    @Override
    protected int getViewLayout() {
        return R.layout.activity_exam_answer_upload_art;
    }

    /**
     * 初始化
     *
     * @param bundle 参数
     */
    @Override
    protected void initView(Bundle bundle) {

        // Reads back the extras written by launch; without "select_id" the question number
        // defaults to 1, and without "select_type" the screen uses the music example.
        mExamPaperSubjectVo = (YkExamPaperSubjectVoModel) getIntent().getSerializableExtra("select_model");
        mQuNum = (int) getIntent().getIntExtra("select_id", 1);
        mIsArt = getIntent().getBooleanExtra("select_type", false);
        mExamPaperQuPresenter = new ExamPaperQuPresenter(this);
        mBtnStartPhoto = (Button) findViewById(R.id.btn_start_photo);
        mBtnStartPhoto.setOnClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mIvAnswerUploadExample = findViewById(R.id.iv_answer_upload_example);
        // Start in the capture state so the first tap asks for permissions instead of submitting.
        mBtnStatus = 0;
        pictureCameraUtils = new PictureCameraUtils(this);

        mAdapter = new SelectFileListAdapter(mIvAnswerUploadExample);
        if (mIsArt) {
            mIvAnswerUploadExample.setImageResource(R.drawable.exam_art_example);
        } else {
            mIvAnswerUploadExample.setImageResource(R.drawable.exam_music_example);
        }
    }

    /**
     * 处理点击事件
     *
     * @param v 点击的View
     */
    @Override
    public void onClick(View v) {
        // Only the start button is handled; mBtnStatus 0 runs permission and then the sheet, 1
        // submits, and any other value does nothing.
        int viewId = v.getId();
        if (viewId == R.id.btn_start_photo) {
            if (mBtnStatus == 0) {
                // 开始录制点击事件
                PermissionManager.requestStorageCamera(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        showFileSelectionDialog(mRecyclerView);
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        showToast(R.string.permission_denied);
                    }
                });
            } else if (mBtnStatus == 1) {
                // 上传作品的点击事件
                submitUploadAnswer();
            }
        }
    }

    /**
     * 0 means nothing chosen yet, 1 means a file is ready to upload; both the album callback and
     * the camera result set it to 1.
     */
    private int mBtnStatus;

    @Override
    protected void onResume() {
        // The label is only refreshed here, so it switches to upload once this activity resumes
        // after the picker or camera returns.
        if (mBtnStatus == 0) {
            mBtnStartPhoto.setText("开始拍摄");
        } else {
            mBtnStartPhoto.setText("上传作品");
        }

        super.onResume();
    }

    @Override
    public void onSuccessView(YkExamPaperAnswerVoModel model) {
        // An upload that succeeded closes the screen; the returned model is not used.
        finish();
    }

    @Override
    public void onErrorView(boolean isSuccess, String error) {
        // Re-enables the button that submitUploadAnswer disabled, restores its label from
        // mBtnStatus, logs the error instead of showing it, and resets progress.
        mBtnStartPhoto.setEnabled(true);
        if (mBtnStatus == 0) {
            mBtnStartPhoto.setText("开始拍摄");
        } else {
            mBtnStartPhoto.setText("上传作品e");
        }
        Log.e("submit_answer_error", getString(R.string.submit_answer_error));

        if (!StringUtils.isEmpty(error)) {
            Log.e("submit_answer_error", error);
        }
        mProgressBar.setProgress(0);
    }

    @Override
    public void onErrorUploadView(boolean isSuccess, String error) {
        // Unlike onErrorView, this path shows the error text to the user as a toast.
        mBtnStartPhoto.setEnabled(true);
        mBtnStartPhoto.setText("上传作品-r");
        showToast(error);
    }

    @Override
    public void onProgress(int progress) {
        // Progress is expected in 0 to 100, matching the setMax(100) in initView.
        mProgressBar.setProgress(progress);
    }

    /**
     * Required by the presenter contract; this screen takes no action on these callbacks.
     */
    @Override
    public void onGetSuccessView(YkExamPaperAnswerModel answerModel) {
    }

    @Override
    public void onCompressSuccess() {
    }

    @Override
    public void OnEndSuccessView(YkExamPaperSubjectVoModel examPaperSubjectVo) {
    }

    /**
     * 上传图片
     *
     * @return
     */
    private Boolean submitUploadAnswer() {
        List<YkExamPaperAnswerModel> oldPapersList = mExamPaperSubjectVo.getExamPaperAnswerList();
        Boolean isSuccess = false;
        if (oldPapersList != null) {
            YkExamPaperAnswerModel answer = new YkExamPaperAnswerModel();
            // Finds the saved answer whose quId matches the current question; if several match,
            // the last one wins, and if none match, the new empty model is used.
            for (int i = 0; i < mExamPaperSubjectVo.getExamPaperAnswerList().size(); i++) {
                YkExamPaperAnswerModel answer_ = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                if (answer_.getQuId().equals(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId())) {
                    // 当前第mQuNum题的答案
                    answer = mExamPaperSubjectVo.getExamPaperAnswerList().get(i);
                }
            }
            // 初始化当前题答案
            if (StringUtils.isBlank(answer.getId())) {
                answer.setExamPaperSubjectId(mExamPaperSubjectVo.getId());
                answer.setQuId(mExamPaperSubjectVo.getPaperSubjectQuList().get(mQuNum - 1).getQuId());
            }
            answer.setAnswered(1);
            // Fallback for captures: onActivityResult empties both lists and passes selectList to
            // PictureCameraUtils. A cut-only item uses its cut path, any compressed
            // item uses its compressed path, and anything else uses the original.
            if (mUploadFileList.size() < 1) {
                if (selectList != null && selectList.size() > 0) {
                    String urlTemp = "";
                    if (selectList.get(0).isCut() && !selectList.get(0).isCompressed()) {
                        // 裁剪过
                        urlTemp = selectList.get(0).getCutPath();
                    } else if (selectList.get(0).isCompressed() || (selectList.get(0).isCut() && selectList.get(0).isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        urlTemp = selectList.get(0).getCompressPath();
                    } else {
                        // 原图
                        urlTemp = selectList.get(0).getPath();
                    }
                    // Clearing first keeps at most one path in the list, so only one file is
                    // uploaded per submit.
                    mUploadFileList.clear();
                    mUploadFileList.add(urlTemp);
                } else {
                    showToast(getString(R.string.submit_answer_error));
                }
            }
            // 上传图片
            if (mUploadFileList != null && mUploadFileList.size() > 0) {
                for (int i = 0; i < mUploadFileList.size(); i++) {
                    Log.e("img", mUploadFileList.get(i));
                }
                // The button stays disabled until onErrorView or onErrorUploadView re-enables it,
                // or until onSuccessView closes the screen.
                mExamPaperQuPresenter.uploadImg(mUploadFileList, answer);
                mBtnStartPhoto.setEnabled(false);
                mBtnStartPhoto.setText("上传中...");
                isSuccess = true;
            } else {
                showToast(getString(R.string.exam_subject_img_not));
            }
        } else {
            // A subject with no answer list cannot be submitted at all.
            showToast(getString(R.string.exam_subject_answerinitdata_not));
        }
        return isSuccess;
    }

    // 图片
    private ArrayList<String> mUploadFileList = new ArrayList<>();

    /**
     * Builds a full-screen dialog listing the capture and album options; each item key decides
     * which action runs when it is tapped.
     */
    private void showFileSelectionDialog(View view) {

        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //init data;
        List<ItemData> dataList = new ArrayList<>();
        // With no media in the adapter, only photo and album are offered; otherwise the choice
        // follows fileType, for example ofAll gives all four options.
        if (mAdapter.getData().size() == 0) {
            dataList.add(new ItemData("photograph", getString(R.string.photograph)));
            dataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofVideo()) {
            dataList.add(new ItemData("video_recording", getString(R.string.video_recording)));
            dataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofAudio()) {
            dataList.add(new ItemData("video_recording", getString(R.string.audio_frequency)));
            dataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofImage()) {
            dataList.add(new ItemData("photograph", getString(R.string.photograph)));
            dataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {
            dataList.add(new ItemData("photograph", getString(R.string.photograph)));
            dataList.add(new ItemData("video_recording", getString(R.string.video_recording)));
            dataList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            dataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        }

        RecyclerView listView = dialog.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(dataList);
        listView.setAdapter(mInfoListAdapter);
        // Each option sets fileType before launching the camera, so onActivityResult knows which
        // kind of file came back.
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = mInfoListAdapter.getItem(position);
                if (itemData.getKey().equals("photograph")) {
                    fileType = PictureMimeType.ofImage();
                    //拍照
                    pictureCameraUtils.startOpenCamera();
                } else if (itemData.getKey().equals("video_recording")) {
                    fileType = PictureMimeType.ofVideo();
                    //录像
                    pictureCameraUtils.startOpenCameraVideo(180);
                } else if (itemData.getKey().equals("audio_frequency")) {
                    fileType = PictureMimeType.ofAudio();
                    //录音
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (itemData.getKey().equals("from_album")) {
                    // With nothing chosen yet, the album is opened for images only.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum = 9;
                        fileType = PictureMimeType.ofImage();
                    }
                    OperationSelection();
                }
                // The dialog closes after any tap, including keys that match no branch.
                dialog.dismiss();
            }
        });

        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * True after a camera capture and false after an album pick; it is only written in this class.
     */
    private boolean isRecording;

    /**
     * 从相册选择
     */
    private void OperationSelection() {
        // Opens the PictureSelector gallery filtered by fileType for a single item with
        // compression on and cropping off; the chosen result arrives in onResult.
        PictureSelector.create(ExamAnswerUploadActivity.this)
                .openGallery(fileType)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(-1)
                .isWithVideoImage(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(2)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(mAdapter.getData())
                .videoMaxSecond(180)
                .recordVideoSecond(180)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The album result replaces any earlier capture, so selectList holds only
                        // this pick.
                        isRecording = false;
                        selectList.clear();
                        selectList.addAll(result);

                        // 自动切换选中类型
                        for (LocalMedia media : result) {
                            if (PictureMimeType.eqVideo(media.getMimeType())) {
                                fileType = PictureMimeType.ofVideo();
                                maxSelectNum = 1;
                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {
                                fileType = PictureMimeType.ofAudio();
                                maxSelectNum = 1;
                            } else {
                                fileType = PictureMimeType.ofImage();
                                maxSelectNum = 9;
                            }
                            break;
                        }

                        String url = "";
                        // If the first item or its path is missing, the method stops before the
                        // preview and mBtnStatus updates, so the button stays in capture state.
                        LocalMedia media = result.get(0);
                        if (media == null || TextUtils.isEmpty(media.getPath())) {
                            return;
                        }

                        media.getChooseModel();

                        // Picks the file to upload, for example a compressed image gives
                        // getCompressPath() and an untouched one gives getPath().
                        if (media.isCut() && !media.isCompressed()) {
                            // 裁剪过
                            url = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            url = media.getCompressPath();
                        } else {
                            // 原图
                            url = media.getPath();
                        }
                        mUploadFileList.clear();
                        mUploadFileList.add(url);

                        // content:// 原图按 Uri 加载
                        Object finalUrl = url;
                        if (url.startsWith("content://") && !media.isCut() && !media.isCompressed()) {
                            finalUrl = Uri.parse(url);
                        }
                        // The preview replaces the example image in the same view.
                        Glide.with(ExamAnswerUploadActivity.this)
                                .load(finalUrl)
                                .centerCrop()
                                .placeholder(R.color.app_color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIvAnswerUploadExample);
                        // Switches the button to upload mode; the label changes at the next
                        // onResume.
                        mBtnStatus = 1;
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only logs; the previous selection and button state are kept.
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 909: 拍摄返回
            if (requestCode == PictureConfig.REQUEST_CAMERA) {
                isRecording = true;
                selectList.clear();
                mUploadFileList.clear();
                pictureCameraUtils.requestCamera2(data, ProConfig.getInstance().getImgCompressPath(), selectList, mIvAnswerUploadExample, null);
                mBtnStatus = 1;

                // Video and audio keep the fileType set by the tapped option; any other value,
                // ofAll included, becomes image with nine allowed.
                if (fileType == PictureMimeType.ofVideo()) {
                    maxSelectNum = 1;
                } else if (fileType == PictureMimeType.ofAudio()) {
                    maxSelectNum = 1;
                } else {
                    fileType = PictureMimeType.ofImage();
                    maxSelectNum = 9;
                }
            }
        }
    }
}
