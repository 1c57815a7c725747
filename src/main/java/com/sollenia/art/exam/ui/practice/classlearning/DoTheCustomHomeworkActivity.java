/*
 * Lets a student answer a custom homework item: it shows the homework's title, description,
 * deadline and attached images or media, collects an answer as up to nine photos, one video or one
 * audio clip, and submits it through ArtExaminationQuestionsPresenter. The answer kind lives in
 * fileType and maxSelectNum, which the selection dialog, the gallery result and a cancelled camera
 * return all rewrite, and doSubmit reads them to build either an image path list or a single media
 * path. doSubmit starts the presenter's upload, and the view callbacks onUploadSuccessView and
 * onSubmitSuccessView go on to singleSubmitAnswer, a bus event and a closing dialog. A Handler
 * runnable ticks each second and reports study minutes in two-minute steps, with the remainder
 * sent at upload time. Media attachments clicked in the list play inline through one shared
 * MediaPlayer, whose progress bar a Timer refreshes every 10 ms.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.view.FullyGridLayoutManager;
import androidx.camera.view.GlideEngine;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.adapter.HomeworkDetailsListAdapter;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.GridImageAdapter;
import com.luck.picture.lib.adapter.listener.OnItemClickListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.ArtExaminationQuestionsPresenter;
import com.sollenia.art.exam.contact.present.contacts.ArtExaminationQuestionsContact;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the presenter's view, as the click handler for the submit button and as the item
 * listener of the homework attachment list, so presenter results, button taps and attachment taps
 * all land on this one instance.
 */
public class DoTheCustomHomeworkActivity extends BaseActivity implements View.OnClickListener, ArtExaminationQuestionsContact.View, HomeworkDetailsListAdapter.OnItemClickListener {
    private TextView mCommonToolbarNav, mTvTitle, mTvDec, mTvTime, mTvSubmit, mEdDec;
    private RecyclerView mRecyclerView;
    private HomeworkDetailsListAdapter mArtHomeworkListAdapter;
    private RecyclerView mImgView;
    private ArtExaminationQuestionsPresenter mArtExaminationQuestionsPresenter;
    /**
     * Read from the launching intent in onCreate and used without a null check, so the activity
     * must be started with the select_model extra, as launch does.
     */
    private ClassHomeworkListModel.HomeworkSummaryModel homeworkSummaryModel;
    /**
     * Holds the answer media the student has picked; its data is what submission checks for
     * emptiness, what doSubmit turns into paths and what onSaveInstanceState stores.
     */
    private GridImageAdapter mAdapter;
    /**
     * Media of the last gallery pick or camera capture, used for previews on item click; it is
     * filled by OperationSelection and handed to requestCamera, not restored from the saved state.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Cap on answer items: 9 in image mode and 1 in video or audio mode, kept in step with
     * mAdapter through setSelectMax each time it changes.
     */
    private int maxSelectNum = 9;
    private PictureCameraUtils pictureCameraUtils;
    /**
     * Answer kind as a PictureMimeType value; it starts as ofAll until the student picks a source,
     * and only the image, video and audio values make doSubmit produce paths.
     */
    private int fileType = PictureMimeType.ofAll();
    /**
     * URLs of the homework's own images, filled only in onCreate's image branch and handed to the
     * preview screen by onItemPrviewClick.
     */
    private ArrayList<String> img = new ArrayList<>();

    /**
     * Puts the serializable summary under the select_model key, the same key onCreate reads back.
     */
    public static void launch(FragmentActivity activity, ClassHomeworkListModel.HomeworkSummaryModel homeworkListModel) {
        Intent intent = new Intent(activity, DoTheCustomHomeworkActivity.class);
        intent.putExtra("select_model", homeworkListModel);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_the_custom_homework);
        pictureCameraUtils = new PictureCameraUtils(this);
        mCommonToolbarNav = findViewById(R.id.toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitHint();
            }
        });
        // The null check keeps a single ticking runnable per activity instance; the zero delay
        // runs the first tick at once, so the first second is counted immediately.
        if (mRunnable == null) {
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, 0);
        }
        mArtExaminationQuestionsPresenter = new ArtExaminationQuestionsPresenter(this);
        // Must happen before the views below are filled, since the deadline, title, description
        // and attachment lists all read this model.
        homeworkSummaryModel = (ClassHomeworkListModel.HomeworkSummaryModel) getIntent().getSerializableExtra("select_model");
        mTvTitle = findViewById(R.id.tv_title);
        mTvDec = findViewById(R.id.tv_dec);
        mTvTime = findViewById(R.id.tv_time);
        mTvSubmit = findViewById(R.id.tv_submit);
        mEdDec = findViewById(R.id.ed_dec);
        mRecyclerView = findViewById(R.id.recycler);
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(homeworkSummaryModel.getDateLine(), "MM/dd HH:mm") + "  截止 ");
        mArtHomeworkListAdapter = new HomeworkDetailsListAdapter();
        mArtHomeworkListAdapter.setTitle(homeworkSummaryModel.getTitle());
        mArtHomeworkListAdapter.setOnItemClickListener(this);
        mImgView = findViewById(R.id.img_view);
        mImgView.setNestedScrollingEnabled(false);
        // Grid for the student's answer media; a saved instance restores its list, fileType and
        // cap before the adapter is attached.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        // onAddPicClickListener is an instance field, initialised at construction, so it is
        // already set when onCreate passes it here.
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState wrote under the same three keys; missing keys fall
            // back to the current field values.
            ArrayList<LocalMedia> mSelectList = savedInstanceState.getParcelableArrayList("selectorList");
            if (mSelectList != null) {
                mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            }
            fileType = savedInstanceState.getInt("fileType", fileType);
            maxSelectNum = savedInstanceState.getInt("maxSelectNum", maxSelectNum);
            mAdapter.setSelectMax(maxSelectNum);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Positions index selectList, so clicks do nothing while it is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    if (PictureMimeType.eqVideo(pictureType)) {
                        // On Android 10 and later the video path is first resolved through
                        // FileUtils.getFilePath before the external player opens it; audio and
                        // images use the stored path.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(DoTheCustomHomeworkActivity.this).externalPictureVideo(FileUtils.getFilePath(DoTheCustomHomeworkActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(DoTheCustomHomeworkActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(pictureType)) {
                        PictureSelector.create(DoTheCustomHomeworkActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        // Images open in the library preview over the whole selectList, starting
                        // at the clicked position.
                        PictureSelector.create(DoTheCustomHomeworkActivity.this).externalPicturePreview(position, "/custom_file", selectList, 0);
                    }

                }
            }
        });
        mTvSubmit.setOnClickListener(this);

        mTvTitle.setText(homeworkSummaryModel.getTitle());
        mTvDec.setText(homeworkSummaryModel.getDesc());
        // Images take precedence: when the model has image entries the markdown list is ignored,
        // and the grid uses three columns for images and one for md items.
        if (!ListUtils.isEmpty(homeworkSummaryModel.getImg()) && homeworkSummaryModel.getImg().size() > 0) {
            mImgView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
            for (int i = 0; i < homeworkSummaryModel.getImg().size(); i++) {
                img.add(homeworkSummaryModel.getImg().get(i).getUrl());
            }
            mArtHomeworkListAdapter.setNewData(img);
        } else if (!ListUtils.isEmpty(homeworkSummaryModel.getMd()) && homeworkSummaryModel.getMd().size() > 0) {
            mImgView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            // When the first md entry is itself a JSON array string, its elements become the list
            // items; for example a first entry holding two quoted strings yields two rows, and the
            // other md entries are not shown in that case.
            if (StringUtils.isJSONArrayJson(homeworkSummaryModel.getMd().get(0))) {
                List<String> md_temp = new ArrayList<>();
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(homeworkSummaryModel.getMd().get(0));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        md_temp.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mArtHomeworkListAdapter.setNewData(md_temp);
            } else {
                mArtHomeworkListAdapter.setNewData(homeworkSummaryModel.getMd());
            }

        }
        // The attachment adapter is set after its data so the list draws with whichever branch
        // filled it, or empty when the model has neither images nor md.
        mImgView.setAdapter(mArtHomeworkListAdapter);


    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putParcelableArrayList needs that type; the keys
        // match the ones onCreate reads.
        ArrayList<LocalMedia> savedList = new ArrayList<>(mAdapter.getData());
        outState.putParcelableArrayList("selectorList", savedList);
        outState.putInt("fileType", fileType);
        outState.putInt("maxSelectNum", maxSelectNum);
    }

    /**
     * Tapping the add cell first requests storage and camera permission; only on grant does the
     * source dialog open, otherwise a denial toast is shown.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 申请存储及相机权限
            PermissionManager.requestStorageCamera(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    showFileSelectionDialog();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    showToast(R.string.permission_denied);
                }
            });
        }
    };


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Submission is offered only once at least one answer item is picked; the confirmation
        // dialog calls doSubmit only on the positive button.
        if (i == R.id.tv_submit) {//提交作业
            if (!ListUtils.isEmpty(mAdapter.getData())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定提交当前作业？");
                builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doSubmit(v);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                showToast("请先完成作业后再提交");
            }
        }
    }

    @Override
    public void onUploadSuccessView(ArrayList<String> upLoadResult, boolean isHomework, String title, String doc) {
        // Reports only the minutes not yet sent and adds them to totalRecordTime. E.g. 5 min 30 s
        // elapsed gives 330000/1000/60 = 5, minus totalRecordTime 4, so 1 is sent; the partial
        // half minute is dropped by integer division.
        long reportMinute = Math.max(0, currentSecond / 1000 / 60 - totalRecordTime);
        // Reported before the answer is submitted, so the study minutes go out even if the later
        // submission does not succeed.
        mArtExaminationQuestionsPresenter.learningMinute(reportMinute);
        totalRecordTime += reportMinute;
        // Passes the homework model along with the uploaded results so the answer is tied to this
        // homework item.
        mArtExaminationQuestionsPresenter.singleSubmitAnswer(upLoadResult, title, homeworkSummaryModel, doc);
    }

    /**
     * 提交作业
     *
     * @param v
     */
    public void doSubmit(View v) {
        // Builds upload input from mAdapter's data: image mode fills temp with one path per item
        // and sets doc to imgs, while video or audio mode fills mdPath and sets doc to mds.
        List<String> temp = new ArrayList<>();
        //音视频不放入列表，只以单个路径上传（多个时取最后一个）
        String mdPath = "";
        String doc = "";
        if (!ListUtils.isEmpty(mAdapter.getData())) {
            if (fileType == PictureMimeType.ofImage()) {
                // Each image prefers its compressed file, then its cropped file, then its original
                // path, in that order.
                for (LocalMedia media : mAdapter.getData()) {
                    if (media.isCompressed()) {
                        temp.add(media.getCompressPath());
                    } else {
                        if (media.isCut()) {
                            temp.add(media.getCutPath());
                        } else {
                            temp.add(media.getPath());
                        }
                    }
                }
                doc = "imgs";
            } else if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                for (LocalMedia media : mAdapter.getData()) {
                    if (media.isCompressed()) {
                        // Video paths are resolved with FileUtils.getFilePath on Android 10 and
                        // later; audio paths are resolved that way only when isRecording is false,
                        // meaning they came from the gallery rather than a fresh capture.
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                mdPath = FileUtils.getFilePath(this, media.getCompressPath());
                            } else {
                                mdPath = media.getCompressPath();
                            }
                        } else {
                            if (isRecording) {
                                mdPath = media.getCompressPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    mdPath = FileUtils.getFilePath(this, media.getCompressPath());
                                } else {
                                    mdPath = media.getCompressPath();
                                }
                            }
                        }
                    } else {
                        if (media.isCut()) {
                            if (fileType == PictureMimeType.ofVideo()) {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    mdPath = FileUtils.getFilePath(this, media.getCutPath());
                                } else {
                                    mdPath = media.getCutPath();
                                }
                            } else {
                                if (isRecording) {
                                    mdPath = media.getCutPath();
                                } else {
                                    if (SdkVersionUtils.checkedAndroid_Q()) {
                                        mdPath = FileUtils.getFilePath(this, media.getCutPath());
                                    } else {
                                        mdPath = media.getCutPath();
                                    }
                                }
                            }
                        } else {
                            if (fileType == PictureMimeType.ofVideo()) {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    mdPath = FileUtils.getFilePath(this, media.getPath());
                                } else {
                                    mdPath = media.getPath();
                                }
                            } else {
                                if (isRecording) {
                                    mdPath = media.getPath();
                                } else {
                                    if (SdkVersionUtils.checkedAndroid_Q()) {
                                        mdPath = FileUtils.getFilePath(this, media.getPath());
                                    } else {
                                        mdPath = media.getPath();
                                    }
                                }
                            }
                        }
                    }
                }
                doc = "mds";
            }
            // temp is copied so the presenter receives its own list; the text of mEdDec goes along
            // as the written part of the answer.
            mArtExaminationQuestionsPresenter.upload(new ArrayList<>(temp), mdPath, true, doc, mEdDec.getText().toString());
        }
    }

    @Override
    public void onSubmitSuccessView() {
        // Clears the study-minute counter after a successful submission and broadcasts
        // SUBMIT_HOMEWORK on the event bus before the result dialog appears.
        totalRecordTime = 0;
        BusProvider.getEventBus().post(new SubmitQuestionInfoEvent(SubmitQuestionInfoEvent.Event.SUBMIT_HOMEWORK));
        showSubmitDialog();
    }

    /**
     * Full-screen result dialog; its continue button closes both the dialog and the activity.
     */
    private void showSubmitDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_homework_submit);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView txt_continue = dialog.findViewById(R.id.tv_continue);
        txt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Source picker with four keyed rows; the keys, not the translated labels, select the branch,
     * so changing a label does not change behaviour.
     */
    private void showFileSelectionDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<ItemData> dataList = new ArrayList<>();
        dataList.add(new ItemData("photograph", getString(R.string.photograph)));
        dataList.add(new ItemData("video_recording", getString(R.string.video_recording)));
        dataList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
        dataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        RecyclerView mRecyclerView = dialog.findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(dataList);
        mRecyclerView.setAdapter(mInfoListAdapter);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(
                    @NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ItemData data = mInfoListAdapter.getItem(position);
                // Camera photo sets image mode with a cap of 9 before the camera opens, so the
                // later result is handled as images.
                if (data.getKey().equals("photograph")) {//拍照
                    fileType = PictureMimeType.ofImage();
                    maxSelectNum = 9;
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCamera();
                } else if (data.getKey().equals("video_recording")) {//录像
                    fileType = PictureMimeType.ofVideo();
                    maxSelectNum = 1;
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCameraVideo();
                } else if (data.getKey().equals("audio_frequency")) {//录音
                    fileType = PictureMimeType.ofAudio();
                    maxSelectNum = 1;
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (data.getKey().equals("from_album")) {//从图册选择
                    maxSelectNum = 9;
                    mAdapter.setSelectMax(maxSelectNum);
                    OperationSelection();
                }
                // Dismissed after any row, including one whose key matches no branch.
                dialog.dismiss();
            }
        });

        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the gallery with the current answer media preselected, so a new pick replaces the
     * whole list rather than adding to it; at most one video may be chosen and results are
     * compressed.
     */
    private void OperationSelection() {
        PictureSelector.create(this)
                .openGallery(fileType == PictureMimeType.ofImage() ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(-1)
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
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
                .videoMaxSecond(15)
                .recordVideoSecond(15)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Gallery results are not fresh recordings, so doSubmit resolves their
                        // audio paths on Android 10 and later.
                        isRecording = false;
                        selectList.clear();
                        selectList.addAll(result);
                        // Only the first result decides the mode, as the loop breaks after one
                        // pass; for example a video first sets video mode with a cap of 1,
                        // whatever follows it.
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
                        // The adapter takes the new list and cap together, and the full refresh
                        // redraws the add cell under the new cap.
                        mAdapter.setList(result);
                        mAdapter.setSelectMax(maxSelectNum);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }

    /**
     * Row views of the attachment currently playing; the playback callbacks reset these, so they
     * point at whichever row was tapped last.
     */
    private ImageView imgStatus;
    private ProgressBar progressBar;
    private TextView tvName;
    private Timer mTimer;//定时器
    private TimerTask mTimerTask;//定时任务
    private MediaPlayer mediaPlayer;
    /**
     * URL loaded into mediaPlayer, compared on each tap to tell a toggle of the same item from a
     * switch to another.
     */
    private String playingUrl;
    private View view;


    /**
     * A tap on the playing item toggles pause and resume; a tap on another item frees the old
     * player, resets its row and loads the new URL.
     */
    @Override
    public void onItemVideoClick(View view, String url, ImageView imgStatus, ProgressBar progressBar, TextView tvName) {
        // A player loaded for another url is freed and that item's views are restored.
        if (mediaPlayer != null && !TextUtils.equals(url, playingUrl)) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            this.imgStatus.setImageResource(R.drawable.ico_yinpin);
            this.progressBar.setProgress(0);
            this.progressBar.setVisibility(View.GONE);
            this.tvName.setVisibility(View.VISIBLE);
        }
        // Stored before playback starts so the prepared, error and completion listeners update the
        // tapped row.
        this.view = view;
        this.imgStatus = imgStatus;
        this.progressBar = progressBar;
        this.tvName = tvName;
        if (mediaPlayer != null) {
            onAudioSeond();
        } else {
            // playSound leaves mediaPlayer null when setDataSource fails, so the row only switches
            // to its playing look when a player exists.
            playSound(url);
            if (mediaPlayer != null) {
                playingUrl = url;
                imgStatus.setImageResource(R.drawable.icon_play_status);
                progressBar.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the player with its listeners and prepares it asynchronously; playback starts in
     * onPrepared, not here.
     */
    private void playSound(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        // Max is the duration in milliseconds so the millisecond positions written
                        // by the timer map straight onto the bar.
                        progressBar.setMax(mediaPlayer.getDuration());
                        // The task runs on the Timer's own thread every 10 ms; the try block keeps
                        // an exception from ending that thread, which would stop all later runs of
                        // the Timer.
                        mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    try {
                                        progressBar.setProgress(mediaPlayer.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        //延时0毫秒，每隔10毫秒执行一次mTimerTask
                        mTimer.schedule(mTimerTask, 0, 10);
                    }
                });

                // Returning false from onError makes MediaPlayer also call the completion
                // listener; its null checks turn that second release into a no-op.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (DoTheCustomHomeworkActivity.this.mediaPlayer != null) {
                            DoTheCustomHomeworkActivity.this.mediaPlayer.release();
                            DoTheCustomHomeworkActivity.this.mediaPlayer = null;
                        }
                        DoTheCustomHomeworkActivity.this.imgStatus.setImageResource(R.drawable.ico_yinpin);
                        DoTheCustomHomeworkActivity.this.progressBar.setProgress(0);
                        DoTheCustomHomeworkActivity.this.progressBar.setVisibility(View.GONE);
                        DoTheCustomHomeworkActivity.this.tvName.setVisibility(View.VISIBLE);
                        return false;
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Stops the progress timer, frees the player at the end of the track and
                        // restores the idle icon, hidden bar and visible name.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        if (DoTheCustomHomeworkActivity.this.mediaPlayer != null) {
                            DoTheCustomHomeworkActivity.this.mediaPlayer.release();
                            DoTheCustomHomeworkActivity.this.mediaPlayer = null;
                        }
                        DoTheCustomHomeworkActivity.this.imgStatus.setImageResource(R.drawable.ico_yinpin);
                        DoTheCustomHomeworkActivity.this.progressBar.setProgress(0);
                        DoTheCustomHomeworkActivity.this.progressBar.setVisibility(View.GONE);
                        DoTheCustomHomeworkActivity.this.tvName.setVisibility(View.VISIBLE);
                    }
                });
                // prepareAsync returns at once; nothing plays until onPrepared fires.
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.stop();
                mediaPlayer.prepareAsync();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseFailedPlayer();
        } catch (IOException e) {
            e.printStackTrace();
            releaseFailedPlayer();
        }
    }

    /**
     * Requires a non-null mediaPlayer, which onItemVideoClick checks before calling it.
     */
    public void onAudioSeond() {
        if (mediaPlayer.isPlaying()) {
            imgStatus.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
        } else {
            imgStatus.setImageResource(R.drawable.icon_play_status);
            mediaPlayer.start();
            // A fresh timer is needed on resume because onPause cancels the old one and a
            // cancelled Timer cannot be scheduled again.
            startProgressTimer();
        }
    }

    /**
     * Cancels any running timer first so only one task updates the bar at a time.
     */
    private void startProgressTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The task reads this captured player, not the field, so later changes of the field do not
        // switch which player it polls.
        final MediaPlayer player = mediaPlayer;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Caught so an exception from the player or the bar does not end the Timer
                    // thread.
                    progressBar.setProgress(player.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 10);
    }

    /**
     * Used after a failed load so onItemVideoClick sees a null player and does not switch the row
     * to its playing look.
     */
    private void releaseFailedPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Null-safe pause that does nothing when no player exists or it is not playing.
     */
    public void onAudioSuspend() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                imgStatus.setImageResource(R.drawable.icon_suspend);
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onItemPlayClick(String url) {
        showPlayerDialog(mImgView, url);
    }

    @Override
    public void onItemPrviewClick(int position) {
        // Opens the full-size preview over the homework image URLs at the tapped position.
        PreviewImageActivity.launch(context, img, false, position);
    }

    private void showPlayerDialog(View view, String url) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog fragment is added through a transaction committed with
        // commitAllowingStateLoss, which does not throw when the activity state has already been
        // saved.
        VideoPlaybackDialog videoPlaybackDialog = new VideoPlaybackDialog(this, url);
        if (!videoPlaybackDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(videoPlaybackDialog, videoPlaybackDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            videoPlaybackDialog.show(fm, videoPlaybackDialog.getClass().getName());
        }
    }

    /**
     * True when the answer came from the camera, false after a gallery pick; doSubmit uses it to
     * skip path resolution for fresh audio recordings.
     */
    private boolean isRecording;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful capture marks the media as a recording and lets requestCamera place the
            // result into selectList and mAdapter, using the configured image compression path.
            if (requestCode == PictureConfig.REQUEST_CAMERA) {//拍照
                isRecording = true;
                pictureCameraUtils.requestCamera(data, ProConfig.getInstance().getImgCompressPath(), selectList, mAdapter);
            }

        } else if (resultCode == RESULT_CANCELED && !ListUtils.isEmpty(mAdapter.getData())) {
            // A cancelled capture keeps the picked media, so the mode follows them again.
            String mimeType = mAdapter.getData().get(0).getMimeType();
            // Reads the first item's type; for example audio gives ofAudio and a cap of 1, while
            // anything not video or audio gives image mode with a cap of 9.
            fileType = PictureMimeType.eqVideo(mimeType) ? PictureMimeType.ofVideo()
                    : PictureMimeType.eqAudio(mimeType) ? PictureMimeType.ofAudio() : PictureMimeType.ofImage();
            maxSelectNum = fileType == PictureMimeType.ofImage() ? 9 : 1;
            mAdapter.setSelectMax(maxSelectNum);
        }
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; super is not called, so the activity only closes through the
        // confirmation dialog.
        exitHint();
    }

    /**
     * Confirmation before leaving with an unsubmitted answer; only the positive button finishes
     * the activity.
     */
    private void exitHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("作业未提交，是否退出？");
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


    @Override
    protected void onDestroy() {
        // Stops the progress timer before the player is released, then stops the study-minute
        // runnable so the Handler posts no more ticks after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onPause() {
        // A cancelled Timer cannot be scheduled again; a new one is created when a track is
        // prepared or playback is resumed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Pause keeps the playback position, so a later tap resumes through onAudioSeond from
        // where it stopped.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        super.onPause();
    }

    /**
     * Elapsed time in milliseconds since the activity started, advanced 1000 per tick by
     * MyRunnable and read by onUploadSuccessView.
     */
    private long currentSecond = 0;
    /**
     * Created on the main thread during construction, so MyRunnable runs on the main looper
     * alongside the UI.
     */
    private final Handler mHandler = new Handler();
    private MyRunnable mRunnable;
    /**
     * Minutes already reported for this session; MyRunnable adds to it and onSubmitSuccessView
     * resets it to zero.
     */
    private int totalRecordTime;//记录两分钟的时间

    /**
     * Ticks once a second and reports two study minutes at each whole even minute, then posts
     * itself again one second later.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            currentSecond += 1000;
            int min = (int) (currentSecond / 1000 / 60);
            long second = currentSecond / 1000 % 60;
            // For example at 120000 ms min is 2 and second 0, so 2 minutes are reported; at 180000
            // min is 3, odd, so nothing; at 240000 another 2 go out, making totalRecordTime 4.
            if (min != 0 && min % 2 == 0 && second == 0) {
                totalRecordTime += 2;
                mArtExaminationQuestionsPresenter.learningMinute(2);
            }
            mHandler.postDelayed(this, 1000);
        }
    }
}
