/*
 * Collects a text description, a work type and attached media (up to nine images, or one video or
 * audio clip), then submits them through PublishDiscussPresenter2 while showing the teacher
 * fetched by TeacherPresenter. The launch overloads pass ids and type labels as Intent extras,
 * which onCreate reads once. Media enter from the gallery in OperationSelection or from the camera
 * in onActivityResult and land in both selectList and the SelectFileListAdapter. The shared fields
 * fileType, maxSelectNum and isRecording record the current mode, and they decide which picker
 * options appear, how many files may be chosen and how paths are resolved at submit time.
 * discussPublic validates the input, turns the adapter's media into image paths or one file path,
 * and disables the button until the presenter callbacks either restore it or finish the screen.
 */
package com.quadalin.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadalin.library.contact.teacher.PublishDiscussPresenter2;
import com.quadalin.library.contact.teacher.TeacherPresenter;
import com.quadalin.library.contact.teacher.contact.PublishDiscussContact2;
import com.quadalin.library.contact.teacher.contact.TeacherContact;
import com.quadalin.library.model.TeacherModel;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.GridImageAdapter;
import com.luck.picture.lib.adapter.SelectFileListAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishDiscussActivity extends BaseActivity implements View.OnClickListener
        , TeacherContact.View, PublishDiscussContact2.View {

    /**
     * Sets only "stu_id", so onCreate reads null for mOrderId and for mDiscussTagType, because
     * getStringArrayListExtra returns null when the extra is absent.
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, PublishDiscussActivity.class);
        intent.putExtra("stu_id", id);
        activity.startActivity(intent);
    }

    /**
     * The skuId goes under the same "stu_id" key that the one-argument overload uses, so onCreate
     * both stores it in mSkuId and passes it to getTeacher.
     */
    public static void launch(Activity activity, String skuId, String orderId) {
        Intent intent = new Intent(activity, PublishDiscussActivity.class);
        intent.putExtra("stu_id", skuId);
        intent.putExtra("select_id", orderId);
        activity.startActivity(intent);
    }

    /**
     * The list becomes the entries of the type dialog; without it showTypeDialog opens with no
     * items to pick.
     */
    public static void launch(Activity activity, String skuId, String orderId, ArrayList<String> arrayList) {
        Intent intent = new Intent(activity, PublishDiscussActivity.class);
        intent.putExtra("stu_id", skuId);
        intent.putExtra("select_id", orderId);
        intent.putStringArrayListExtra("select_type_list", arrayList);
        activity.startActivity(intent);
    }

    private ImageView mImgBack;
    TextView mTvPdTeacherName;
    private TextView mTvAddFile;
    private RecyclerView mRecyclerView;
    private TextView mTvSelectType;
    private TextView mTvTitle;
    private EditText mEtContent;
    private LinearLayout mLyDiscussPublic;
    private TextView mTvDiscussPublic;
    private CheckBox mCkViewStatus;
    private ProgressBar mProgressBar;

    TeacherPresenter mTeacherPresenter;
    PublishDiscussPresenter2 mPublishDiscussPresenter;
    private String mSkuId;
    private String mOrderId;
    private ImageView img_slip_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadalin.library.R.layout.activity_publish_discuss);
        // The teacher request is sent before the views are looked up; its result comes back
        // through onGetTeacherSuccessView or onGetTeacherErrorView.
        mTeacherPresenter = new TeacherPresenter(this);
        mSkuId = getIntent().getStringExtra("stu_id");
        mOrderId = getIntent().getStringExtra("select_id");
        // Replaces the field's empty-list initializer and may set it to null; showTypeDialog
        // checks for null before reading it.
        mDiscussTagType = getIntent().getStringArrayListExtra("select_type_list");

        mTeacherPresenter.getTeacher(getIntent().getStringExtra("stu_id"));
        mPublishDiscussPresenter = new PublishDiscussPresenter2(this);
        // Kept as a field because both the file dialog (to open the camera) and onActivityResult
        // (to read the capture) use the same instance.
        pictureCameraUtils = new PictureCameraUtils(this);
        mImgBack = findViewById(com.quadalin.library.R.id.img_back);
        mTvPdTeacherName = findViewById(com.quadalin.library.R.id.tv_pd_teacher_name);
        mTvAddFile = findViewById(com.quadalin.library.R.id.tv_add_file);
        mRecyclerView = findViewById(com.quadalin.library.R.id.recycler);
        mImgBack.setOnClickListener(this);
        mTvAddFile.setOnClickListener(this);
        mTvTitle = findViewById(com.quadalin.library.R.id.tv_title);
        mTvSelectType = findViewById(com.quadalin.library.R.id.tv_select_type);
        mEtContent = findViewById(com.quadalin.library.R.id.et_content);
        mLyDiscussPublic = findViewById(com.quadalin.library.R.id.ly_discuss_public);
        mLyDiscussPublic.setOnClickListener(this);
        mTvDiscussPublic = findViewById(com.quadalin.library.R.id.tv_discuss_public);
        mProgressBar = findViewById(com.quadalin.library.R.id.progress_bar);

        // Sets the 0–100 range that onProgress values are drawn against, starting empty.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        // For student type "1" or "2" the type selector is shown and tagType is cleared to "", so
        // discussPublic refuses to submit until showTypeDialog sets a type. For any other value
        // tagType keeps its default "8" and the type check passes at once.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            mTvTitle.setText("作品");
            mTvSelectType.setVisibility(View.VISIBLE);
            mTvSelectType.setText("未选择");
            tagType = "";
            mTvSelectType.setOnClickListener(this);
        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            mTvTitle.setText("作品");
            mTvSelectType.setVisibility(View.VISIBLE);
            mTvSelectType.setText("未选择");
            tagType = "";
            mTvSelectType.setOnClickListener(this);
        }
        mCkViewStatus = findViewById(com.quadalin.library.R.id.ck_view_status);

        img_slip_more = findViewById(com.quadalin.library.R.id.img_slip_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter receives img_slip_more so it can manage the scroll hint, and it must exist
        // before addPhotoType attaches listeners to it.
        mAdapter = new SelectFileListAdapter(img_slip_more);
        mRecyclerView.setAdapter(mAdapter);
        addPhotoType();
    }

    /**
     * Dispatches clicks from the back icon, the type selector, the publish row and the add-file
     * text; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.quadalin.library.R.id.img_back) {
            finish();
        } else if (v.getId() == com.quadalin.library.R.id.tv_select_type) {
            showTypeDialog(v);
        } else if (v.getId() == com.quadalin.library.R.id.ly_discuss_public) {
            discussPublic();
        } else if (v.getId() == com.quadalin.library.R.id.tv_add_file) {
            // Opens the media choice dialog only after storage and camera permission is granted; a
            // denial shows a toast and nothing else changes.
            PermissionManager.requestStorageCamera(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {


                    showFileSelectionDialog(mRecyclerView);

                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    showToast(R.string.permission_denied);
                }
            });
        }
    }


    /**
     * Current media mode: ofAll while nothing is chosen, then ofImage, ofVideo or ofAudio. It
     * decides the dialog options, the gallery filter and how discussPublic builds paths.
     */
    private int fileType = PictureMimeType.ofAll();
    /**
     * Gallery selection limit, 9 in image or empty mode and 1 once a video or audio clip is
     * chosen.
     */
    private int maxSelectNum = 9;

    /**
     * True after a camera capture and false after a gallery pick; in discussPublic it only changes
     * how audio paths are resolved.
     */
    private boolean isRecording;
    /**
     * Submitted type key; an empty string blocks discussPublic.
     */
    private String tagType = "8";
    /**
     * Mirrors the chosen media so item clicks and deletions can look them up by adapter position.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Image paths sent in image mode; it is cleared in video and audio mode so only filepath
     * carries the file.
     */
    private ArrayList<String> backPics = new ArrayList<>();
    private List<String> mDiscussTagType = new ArrayList<>();

    /**
     * Single video or audio path sent in video/audio mode; reset to "" in image mode.
     */
    private String filepath = "";
    private String desc = "";


    private SelectFileListAdapter mAdapter;


    /**
     * Wires preview and delete handling for the horizontal attachment list.
     */
    private void addPhotoType() {
        mAdapter.setOnItemClickListener(new SelectFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the lookup, since the adapter can show items while selectList is empty;
                // position is assumed to index selectList the same way it indexes the adapter.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();


                    // On Android Q and later the video path is first resolved through
                    // FileUtils.getFilePath before the player opens it; older versions use the
                    // stored path directly.
                    if (PictureMimeType.eqVideo(mimeType)) {
                        //  播放视频
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(PublishDiscussActivity.this)
                                    .externalPictureVideo(FileUtils.getFilePath(PublishDiscussActivity.this,
                                            media.getPath()));
                        } else {
                            PictureSelector.create(PublishDiscussActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(mimeType)) {
                        // Audio plays from its stored path; any other type opens the image preview
                        // at the tapped position over the whole selectList.
                        PictureSelector.create(PublishDiscussActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        //  进入相册预览页面

                        PictureSelector.create(PublishDiscussActivity.this)
                                .externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }

            }

            // Adjusts mode and the add button after the adapter reports a deletion, reading the
            // adapter's current item count.
            @Override
            public void onItemDelectClick(int position) {
                // In video or audio mode a count of exactly 1 only hides the add button; any other
                // count clears the selection and returns to ofAll with a limit of 9.
                if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                    if (mAdapter.getData().size() == 1) {
                        mTvAddFile.setVisibility(View.GONE);
                    } else {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        mTvAddFile.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In image mode an empty adapter resets everything; otherwise the same
                    // position is removed from selectList so the two lists stay aligned, and
                    // adding more images is allowed again.
                    if (mAdapter.getData().size() == 0) {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        mTvAddFile.setVisibility(View.VISIBLE);
                    } else {
                        selectList.remove(position);
                        mTvAddFile.setVisibility(View.VISIBLE);
                        fileType = PictureMimeType.ofImage();
                    }
                }
            }
        });

    }


    /**
     * Validates the input, gathers the file paths for the current mode, then starts the upload.
     */
    private void discussPublic() {
        desc = mEtContent.getText().toString();
        // The description is checked first, so a missing type is reported only after text has been
        // entered.
        if (TextUtils.isEmpty(this.desc)) {
            showToast(getString(com.quadalin.library.R.string.select_input_content));

            return;
        }

        if (TextUtils.isEmpty(this.tagType)) {
            showToast(getString(com.quadalin.library.R.string.select_types_works));
            return;
        }

        // Nothing is sent and no message is shown when the adapter holds no media. If fileType is
        // still ofAll, neither branch below runs and backPics and filepath keep whatever an
        // earlier attempt left.
        if (!ListUtils.isEmpty(mAdapter.getData())) {
            // For each image the compressed path wins over the cropped path, which wins over the
            // original. For example, a compressed and cropped image contributes its compress path.
            if (fileType == PictureMimeType.ofImage()) {
                backPics.clear();
                filepath = "";
                for (LocalMedia localMedia : mAdapter.getData()) {

                    if (localMedia.isCompressed()) {//如果压缩过以压缩地址为准
                        backPics.add(localMedia.getCompressPath());
                    } else if (localMedia.isCut()) {//裁剪过以裁剪路径为准
                        backPics.add(localMedia.getCutPath());
                    } else {//原图
                        backPics.add(localMedia.getPath());
                    }
                }

            } else if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                // The loop below overwrites filepath on every item, so with several items the last
                // one decides the path; in practice video and audio mode hold one item.
                backPics.clear();

                for (LocalMedia localMedia : mAdapter.getData()) {

                    // Uses the same precedence as images: compressed path, then cropped path, then
                    // original.
                    if (localMedia.isCompressed()) {//如果压缩过以压缩地址为准
                        // A video path is resolved through FileUtils.getFilePath on Android Q and
                        // later, whatever its source.
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                filepath = FileUtils.getFilePath(this,
                                        localMedia.getCompressPath());
                            } else {
                                filepath = localMedia.getCompressPath();

                            }
                        } else {
                            // A camera-recorded audio path is used as is; a gallery audio path is
                            // resolved only on Android Q and later.
                            if (isRecording) {
                                filepath = localMedia.getCompressPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    filepath = FileUtils.getFilePath(this,
                                            localMedia.getCompressPath());
                                } else {
                                    filepath = localMedia.getCompressPath();

                                }
                            }
                        }
                    } else if (localMedia.isCut()) {//裁剪过以裁剪路径为准
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                filepath = FileUtils.getFilePath(this,
                                        localMedia.getCutPath());
                            } else {
                                filepath = localMedia.getCutPath();
                            }
                        } else {
                            if (isRecording) {
                                filepath = localMedia.getCutPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    filepath = FileUtils.getFilePath(this,
                                            localMedia.getCutPath());
                                } else {
                                    filepath = localMedia.getCutPath();

                                }
                            }
                        }

                    } else {//原文件
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                filepath = FileUtils.getFilePath(this,
                                        localMedia.getPath());
                            } else {
                                filepath = localMedia.getPath();

                            }
                        } else {
                            if (isRecording) {
                                filepath = localMedia.getPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    // Only this branch, an original gallery audio on Q or later,
                                    // catches a resolution failure and falls back to the raw path.
                                    try {
                                        filepath = FileUtils.getFilePath(this,
                                                localMedia.getPath());
                                    } catch (Exception e) {
                                        filepath = localMedia.getPath();

                                    }
                                } else {
                                    filepath = localMedia.getPath();

                                }
                            }
                        }

                    }
                }
            }

            // The checkbox maps to type 2 when checked and 1 otherwise.
            Integer type = 1;
            if (mCkViewStatus.isChecked())
                type = 2;
            // The row is disabled so the request cannot be sent twice; onErrorView enables it
            // again, and success finishes the activity.
            mTvDiscussPublic.setText("压缩处理中...");
            mProgressBar.setProgress(0);
            mLyDiscussPublic.setEnabled(false);

            // mSkuId fills two argument slots, while mOrderId may be null when the activity was
            // launched with only an id.
            mPublishDiscussPresenter.publishWork(
                    backPics,
                    tagType,
                    desc,
                    filepath,
                    mSkuId,
                    mOrderId,
                    mSkuId,
                    type);

        }

    }


    private PictureCameraUtils pictureCameraUtils;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            PermissionManager.requestStorageCamera(context, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    showFileSelectionDialog(mRecyclerView);


                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    showToast(R.string.permission_denied);
                }
            });
        }

    };


    /**
     * Shows a full-screen list of capture and album options limited by the current media mode;
     * clickView is not read.
     */
    private void showFileSelectionDialog(View clickView) {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();

        // The window is sized to the whole screen once the content view is set.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        List<ItemData> iconTexts = new ArrayList<>();


        // With no attachments every source is offered. Otherwise only sources matching fileType
        // are listed, and the album option is always included.
        if (mAdapter.getData().size() == 0) {
            iconTexts.add(new ItemData("photograph", getString(R.string.photograph)));
            iconTexts.add(new ItemData("video_recording", getString(R.string.video_recording)));
            iconTexts.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            iconTexts.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {

            if (fileType == PictureMimeType.ofVideo()) {
                iconTexts.add(new ItemData("video_recording", getString(R.string.video_recording)));
                iconTexts.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else if (fileType == PictureMimeType.ofAudio()) {
                iconTexts.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                iconTexts.add(new ItemData("from_album", getString(R.string.select_from_album)));

            } else if (fileType == PictureMimeType.ofImage()) {
                iconTexts.add(new ItemData("photograph", getString(R.string.photograph)));
                iconTexts.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else {
                // Reached when items exist but fileType is still ofAll, so all four sources stay
                // available.
                iconTexts.add(new ItemData("photograph", getString(R.string.photograph)));
                iconTexts.add(new ItemData("video_recording", getString(R.string.video_recording)));
                iconTexts.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                iconTexts.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }
        }

        RecyclerView recyclerView = dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(iconTexts);
        recyclerView.setAdapter(mInfoListAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The item key, not its translated label, selects the action.
                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);

                if (itemData.getKey().equals("photograph")) {
                    // fileType is set before the camera opens because onActivityResult reads it to
                    // decide limits once the capture returns.
                    fileType = PictureMimeType.ofImage();
                    pictureCameraUtils.startOpenCamera();
                } else if (itemData.getKey().equals("video_recording")) {
                    fileType = PictureMimeType.ofVideo();
                    // Video recording is capped at 180 seconds, the same value the gallery uses
                    // for videoMaxSecond.
                    pictureCameraUtils.startOpenCameraVideo(180);

                } else if (itemData.getKey().equals("audio_frequency")) {
                    fileType = PictureMimeType.ofAudio();
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (itemData.getKey().equals("from_album")) {
                    // With nothing attached the gallery opens unrestricted with a limit of 9;
                    // otherwise the existing mode and limit are kept, so the user can only add
                    // more of the same kind.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum = 9;
                        fileType = PictureMimeType.ofAll();
                    }

                    OperationSelection();

                }
                // The dialog closes after any tap, including one on an unknown key.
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
     * Opens the gallery filtered by fileType and limited by maxSelectNum, passing the current
     * attachments as preselected so the result replaces the whole selection.
     */
    private void OperationSelection() {

        PictureSelector.create(this)
                .openGallery(fileType)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(mAdapter.getData())// 是否传入已选图片
                .videoMaxSecond(180)
                .recordVideoSecond(180)//视频秒数录制 默认60s
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The result is a gallery pick, so discussPublic must treat audio paths as
                        // gallery paths.
                        isRecording = false;
                        // The returned list is the full new selection and replaces selectList
                        // instead of adding to it.
                        selectList.clear();
                        selectList.addAll(result);
                        // Only the first returned file decides the mode, because the loop breaks
                        // after one pass. The gallery does not mix video and images.
                        for (LocalMedia media : result) {
                            if (PictureMimeType.eqVideo(media.getMimeType())) {
                                fileType = PictureMimeType.ofVideo();
                                mTvAddFile.setVisibility(View.GONE);
                                maxSelectNum = 1;

                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {
                                fileType = PictureMimeType.ofAudio();
                                mTvAddFile.setVisibility(View.GONE);
                                maxSelectNum = 1;

                            } else {
                                fileType = PictureMimeType.ofImage();
                                maxSelectNum = 9;


                                // Reaching nine images hides the add button; for example, 5 images
                                // leave it visible and 9 hide it.
                                if (selectList.size() == 9) {
                                    mTvAddFile.setVisibility(View.GONE);
                                } else {
                                    mTvAddFile.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }

                        // More than three items show the scroll hint; for example, 4 results show
                        // it and 3 keep it invisible while still taking up space.
                        if (result.size() > 3) {
                            img_slip_more.setVisibility(View.VISIBLE);
                        } else {
                            img_slip_more.setVisibility(View.INVISIBLE);
                        }

                        // The adapter receives the same list as the result so both views of the
                        // selection match.
                        mAdapter.setNewData(result);
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCancel() {
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }

    /**
     * Shows the teacher name returned for the "stu_id" value requested in onCreate.
     */
    @Override
    public void onGetTeacherSuccessView(TeacherModel teacherModels) {
        mTvPdTeacherName.setText(teacherModels.getTeacherName());
    }

    /**
     * A failed lookup leaves the name text as the layout sets it.
     */
    @Override
    public void onGetTeacherErrorView(String error) {
    }


    /**
     * Lists the work types passed in at launch and stores the one the user picks.
     */
    private void showTypeDialog(View clickView) {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        List<ItemData> iconTexts = new ArrayList<>();
        // Each string serves as both key and label, so the value sent as tagType is exactly the
        // text shown.
        if (mDiscussTagType != null && mDiscussTagType.size() > 0) {
            for (int i = 0; i < mDiscussTagType.size(); i++) {
                iconTexts.add(new ItemData(mDiscussTagType.get(i), mDiscussTagType.get(i)));
            }
        }

        RecyclerView recyclerView = dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(iconTexts);
        recyclerView.setAdapter(mInfoListAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);
                mTvSelectType.setText(itemData.getValue());
                // Setting a non-empty key here lets discussPublic pass its type check.
                tagType = itemData.getKey();
                dialog.dismiss();
            }
        });


        TextView txt_cancel = dialog.findViewById(com.quadalin.library.R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();

    }


    /**
     * Handles camera captures started from the file dialog; other request codes and cancelled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    // Marks the capture as recorded so discussPublic uses the recorded audio path
                    // without conversion.
                    isRecording = true;
                    // pictureCameraUtils receives selectList, the scroll hint and the adapter
                    // along with the compress path, so it can take part in updating the attachment
                    // list.
                    pictureCameraUtils.requestCamera2(data, ProConfig.getInstance().getImgCompressPath(), selectList, img_slip_more, mAdapter);
                    // fileType was set when the dialog option was tapped; video or audio limits
                    // the selection to one file and hides the add button.
                    if (fileType == PictureMimeType.ofVideo()) {
                        mTvAddFile.setVisibility(View.GONE);
                        maxSelectNum = 1;
                    } else if (fileType == PictureMimeType.ofAudio()) {
                        mTvAddFile.setVisibility(View.GONE);
                        maxSelectNum = 1;

                    } else {
                        // A photo switches to image mode with the nine-item limit, hiding the add
                        // button once selectList holds nine.
                        fileType = PictureMimeType.ofImage();
                        maxSelectNum = 9;
                        if (selectList.size() == 9) {
                            mTvAddFile.setVisibility(View.GONE);
                        } else {
                            mTvAddFile.setVisibility(View.VISIBLE);
                        }
                    }


                    break;
            }
        }
    }


    /**
     * The status text moves from compressing to uploading; the button stays disabled.
     */
    @Override
    public void onCompressSuccess() {
        mTvDiscussPublic.setText("上传中...");

    }

    /**
     * A successful publish closes the screen.
     */
    @Override
    public void onPublishWorkSuccessView() {
        finish();
    }

    /**
     * The publish label is restored and the row enabled again so the user can retry; the message
     * and the progress bar are left unchanged.
     */
    @Override
    public void onErrorView(boolean result, String message) {
        mTvDiscussPublic.setText("发布");
        mLyDiscussPublic.setEnabled(true);
    }


    /**
     * Values are applied directly, so they are expected to fall within the 0–100 range set in
     * onCreate.
     */
    @Override
    public void onProgress(int num) {
        mProgressBar.setProgress(num);
    }


}
