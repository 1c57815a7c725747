/*
 * Composes and publishes a work post: text, a chosen tag type, a public/private flag and
 * attachments, which are up to nine images or a single video or audio file. Static launch methods
 * pass ids and tag options as intent extras, and onCreate reads them, asks TeacherPresenter for
 * the teacher name and wires the views. Attachments come from a camera, video, audio or album
 * dialog, and all these paths keep selectList, the adapter data, fileType, maxSelectNum and
 * isRecording in step. discussPublic checks the input, turns the attachments into upload paths and
 * calls PublishDiscussPresenter2.publishWork, whose callbacks then drive the progress bar, the
 * button label and finish().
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * 发布讨论
 */
public class PublishDiscussNotActivity extends BaseActivity implements View.OnClickListener, TeacherContact.View, PublishDiscussContact2.View {

    private ImageView mImgBack;
    private EditText mEtContent;
    private TextView mTvDiscussPublic;
    private LinearLayout mLyDiscussPublic;
    private ProgressBar mProgressBar;
    private CheckBox mCkViewStatus;
    private ImageView img_slip_more;

    PublishDiscussPresenter2 mPublishDiscussPresenter;
    TextView mTvPdTeacherName;
    TeacherPresenter mTeacherPresenter;
    /**
     * Read from the "stu_id" extra; it is also the id passed to getTeacher and appears twice in
     * the publishWork call.
     */
    private String mSkuId;
    /**
     * Read from the "select_id" extra and passed unchanged to publishWork.
     */
    private String mOrderId;
    /**
     * Tag sent with the post. It defaults to "8", and onCreate clears it for student types "1" and
     * "2" so the user must pick one in the type dialog before discussPublic lets the post through.
     */
    private String tagType = "8";
    private static final String PUBLIC_WORK = "public_work";
    /**
     * Attachments as last chosen by the gallery or camera. onItemClick indexes it with the adapter
     * position, so it has to stay aligned with mAdapter's data.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload paths for image attachments, rebuilt on each publish; it is cleared, not filled, when
     * the attachment is a video or audio.
     */
    private ArrayList<String> backPics = new ArrayList<>();
    private List<String> mDiscussTagType = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SelectFileListAdapter mAdapter;
    private TextView mTvAddFile;
    private PictureCameraUtils pictureCameraUtils;
    /**
     * Single upload path for a video or audio attachment, and reset to empty when images are sent.
     */
    private String filepath = "";
    private String desc = "";
    /**
     * True after a camera result in onActivityResult and false after a gallery result.
     * discussPublic uses it to send recorded audio paths without the Android Q path conversion.
     */
    private boolean isRecording;
    /**
     * Current attachment mode. ofAll means nothing picked yet; ofImage, ofVideo or ofAudio
     * restricts both the picker dialog options and the gallery filter.
     */
    private int fileType = PictureMimeType.ofAll();
    /**
     * Gallery selection limit, kept at 9 in image or open mode and dropped to 1 once a video or
     * audio is attached.
     */
    private int maxSelectNum = 9;
    private TextView mTvTitle;
    private TextView mTvSelectType;

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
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
        }
    };


    public static void launch(Activity activity, String publicWork) {
        Intent intent = new Intent(activity, PublishDiscussNotActivity.class);
        intent.putExtra(PUBLIC_WORK, publicWork);
        activity.startActivity(intent);
    }

    /**
     * Supplies the two ids but no tag list, so mDiscussTagType stays null and the type dialog
     * opens with no entries.
     */
    public static void launch(Activity activity, String stuId, String selectId) {
        Intent intent = new Intent(activity, PublishDiscussNotActivity.class);
        intent.putExtra("stu_id", stuId);
        intent.putExtra("select_id", selectId);
        activity.startActivity(intent);
    }

    /**
     * Also supplies the tag names that showTypeDialog offers; each name serves as both label and
     * tagType value.
     */
    public static void launch(Activity activity, String stuId, String selectId, ArrayList<String> stringList) {
        Intent intent = new Intent(activity, PublishDiscussNotActivity.class);
        intent.putExtra("stu_id", stuId);
        intent.putExtra("select_id", selectId);
        intent.putStringArrayListExtra("select_type_list", stringList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadalin.library.R.layout.activity_publish_discuss_not);
        // The presenter is created before the extras are read, and the teacher lookup runs at once
        // so the name can arrive through onGetTeacherSuccessView while the user is still writing.
        mTeacherPresenter = new TeacherPresenter(this);// 提前将老师放在发布页面
        mSkuId = getIntent().getStringExtra("stu_id");
        mOrderId = getIntent().getStringExtra("select_id");
        mDiscussTagType = getIntent().getStringArrayListExtra("select_type_list");
        mTeacherPresenter.getTeacher(getIntent().getStringExtra("stu_id"));
        mPublishDiscussPresenter = new PublishDiscussPresenter2(this);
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
        // The bar spans 0 to 100, the range onProgress values are applied to; it starts empty
        // until a publish begins.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        //学科老师
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            // Teacher accounts of student type "2" (and "1" below) get the work title, a visible
            // type selector and an empty tagType, which makes choosing a type mandatory; other
            // types keep the default "8" and never see the selector.
            mTvTitle.setText("作品");
            mTvSelectType.setVisibility(View.VISIBLE);
            mTvSelectType.setText("未选择");
            tagType="";
            mTvSelectType.setOnClickListener(this);
        }else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {//助教老师
            mTvTitle.setText("作品");
            mTvSelectType.setVisibility(View.VISIBLE);
            mTvSelectType.setText("未选择");
            tagType="";
            mTvSelectType.setOnClickListener(this);
        }
        mCkViewStatus = findViewById(com.quadalin.library.R.id.ck_view_status);
        img_slip_more = findViewById(com.quadalin.library.R.id.img_slip_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the "more" arrow view; OperationSelection toggles that arrow on
        // when more than three files are attached.
        mAdapter = new SelectFileListAdapter(img_slip_more);
        mRecyclerView.setAdapter(mAdapter);
        addPhotoType();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the type label opens the tag dialog, the publish row submits,
        // and "add file" first asks for storage and camera permission before showing the source
        // dialog.
        if (v.getId() == com.quadalin.library.R.id.img_back) {
            finish();
        } else if (v.getId() == com.quadalin.library.R.id.tv_select_type) {
            showTypeDialog(v);
        } else if (v.getId() == com.quadalin.library.R.id.ly_discuss_public) {//发布
            discussPublic();
        } else if (v.getId() == com.quadalin.library.R.id.tv_add_file) {//添加文件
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
        }
    }

    private void addPhotoType() {
        // Tapping an item previews it by its MIME type, and the delete callback resets the mode so
        // the next pick can be of a different kind.
        mAdapter.setOnItemClickListener(new SelectFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard stops the lookup when selectList is empty, but with entries present
                // the position is still assumed to be a valid index into it.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    if (PictureMimeType.eqVideo(mimeType)) {
                        // On Android Q and later the video path goes through FileUtils.getFilePath
                        // before the external player gets it; older versions pass the stored path
                        // unchanged.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(PublishDiscussNotActivity.this).externalPictureVideo(FileUtils.getFilePath(PublishDiscussNotActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(PublishDiscussNotActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(mimeType)) {
                        PictureSelector.create(PublishDiscussNotActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        // Images open the library's preview pager over the whole selectList,
                        // starting at the tapped position.
                        PictureSelector.create(PublishDiscussNotActivity.this).externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }
            }

            @Override
            public void onItemDelectClick(int position) {
                // In video or audio mode the adapter size decides the result: with one item still
                // reported the add button only hides, and any other size clears the selection and
                // returns to open mode with a limit of 9.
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
                    // In image mode an empty adapter means the last picture is gone, so the mode
                    // resets to ofAll and any media type can be picked next; otherwise only that
                    // entry leaves selectList and the add button returns.
                    if (mAdapter.getData().size() == 0) {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        mTvAddFile.setVisibility(View.VISIBLE);
                    }else{
                        selectList.remove(position);
                        mTvAddFile.setVisibility(View.VISIBLE);
                        fileType = PictureMimeType.ofImage();
                    }
                }
            }
        });
    }

    private void discussPublic() {
        // Empty text stops the publish first, then an empty tagType; each gives a toast and
        // nothing is sent.
        desc = mEtContent.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            showToast(getString(com.quadalin.library.R.string.select_input_content));
            return;
        }
        if (TextUtils.isEmpty(tagType)) {
            showToast(getString(com.quadalin.library.R.string.select_types_works));
            return;
        }
        // The upload only starts when at least one attachment exists; with no attachments the
        // method returns without a message or a request.
        if (!ListUtils.isEmpty(mAdapter.getData())) {
            //如果是图片文件
            if (fileType == PictureMimeType.ofImage()) {
                // filepath is cleared so an earlier video or audio path cannot go out with the
                // images.
                backPics.clear();
                filepath = "";
                for (LocalMedia localMedia : mAdapter.getData()) {
                    // Each image prefers its compressed path, then its cropped path, then its
                    // original path, so a compressed and cropped photo uploads the compressed
                    // file.
                    if (localMedia.isCompressed()) {
                        backPics.add(localMedia.getCompressPath());
                    } else if (localMedia.isCut()) {
                        backPics.add(localMedia.getCutPath());
                    } else {
                        backPics.add(localMedia.getPath());
                    }
                }
            } else if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                //如果是视频或声音文件
                backPics.clear();
                // Video and audio use the same compressed, cropped, original order, but only one
                // path survives: each pass overwrites filepath, so with several items the last one
                // wins, and maxSelectNum 1 normally keeps it to one.
                for (LocalMedia media : mAdapter.getData()) {
                    if (media.isCompressed()) {
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                filepath = FileUtils.getFilePath(this, media.getCompressPath());
                            } else {
                                filepath = media.getCompressPath();
                            }
                        } else {
                            //如果是录制的声音
                            if (isRecording) {
                                // Recorded audio keeps its path as is; gallery audio and all video
                                // go through FileUtils.getFilePath on Android Q and later.
                                filepath = media.getCompressPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    filepath = FileUtils.getFilePath(this, media.getCompressPath());
                                } else {
                                    filepath = media.getCompressPath();
                                }
                            }

                        }
                    } else if (media.isCut()) {
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                filepath = FileUtils.getFilePath(this, media.getCutPath());
                            } else {
                                filepath = media.getCutPath();
                            }
                        } else {
                            if (isRecording) {
                                filepath = media.getCutPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    filepath = FileUtils.getFilePath(this, media.getCutPath());
                                } else {
                                    filepath = media.getCutPath();
                                }
                            }
                        }

                    } else {
                        if (fileType == PictureMimeType.ofVideo()) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                filepath = FileUtils.getFilePath(this, media.getPath());
                            } else {
                                filepath = media.getPath();
                            }
                        } else {
                            if (isRecording) {
                                filepath = media.getPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    // Only this branch, gallery audio with an uncompressed and
                                    // uncropped original path, catches a failing conversion and
                                    // falls back to the raw path.
                                    try {
                                        filepath = FileUtils.getFilePath(this, media.getPath());
                                    } catch (Exception e) {
                                        filepath = media.getPath();
                                    }
                                } else {
                                    filepath = media.getPath();
                                }

                            }
                        }
                    }
                }

            }

            //是否是公开
            Integer viewStatus = 1;
            // A ticked checkbox sends viewStatus 2 (public); unticked sends 1 (private).
            if (mCkViewStatus.isChecked()) {
                viewStatus = 2;//公开
            } else {
                viewStatus = 1;//私有
            }
            mTvDiscussPublic.setText("压缩处理中...");
            mProgressBar.setProgress(0);
            // The publish row stays disabled until onErrorView turns it back on or
            // onPublishWorkSuccessView closes the screen, which blocks duplicate submits while
            // compression and upload run.
            mLyDiscussPublic.setEnabled(false);
            // Argument order: image paths, tag, text, single media path, the "stu_id" value, the
            // "select_id" value, the "stu_id" value again, then the visibility flag.
            mPublishDiscussPresenter.publishWork(backPics, tagType, desc, filepath, mSkuId, mOrderId, mSkuId, viewStatus);
        }
    }

    // 选择拍照类型弹窗view
    private void showFileSelectionDialog(View view) {
        // The dialog fills the screen, since -1 for both dimensions is MATCH_PARENT.
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(-1, -1);

        List<ItemData> mDataList = new ArrayList<>();
        // The options follow the current attachments: nothing attached offers all four sources,
        // video mode offers only video recording and the album, audio mode only audio and the
        // album, image mode only the camera and the album.
        if (mAdapter.getData().size() == 0) {
            mDataList.add(new ItemData("photograph", getString(R.string.photograph)));
            mDataList.add(new ItemData("video_recording", getString(R.string.video_recording)));
            mDataList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            mDataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofVideo()) {
            mDataList.add(new ItemData("video_recording", getString(R.string.video_recording)));
            mDataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofAudio()) {
            mDataList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            mDataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofImage()) {
            mDataList.add(new ItemData("photograph", getString(R.string.photograph)));
            mDataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {
            mDataList.add(new ItemData("photograph", getString(R.string.photograph)));
            mDataList.add(new ItemData("video_recording", getString(R.string.video_recording)));
            mDataList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            mDataList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        }

        RecyclerView mListView = dialog.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(mDataList);
        mListView.setAdapter(mInfoListAdapter);
        mListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);
                // fileType is set before the camera or recorder starts, so onActivityResult can
                // tell from it what kind of file came back.
                if (itemData.getKey().equals("photograph")) {//拍照
                    fileType = PictureMimeType.ofImage();
                    pictureCameraUtils.startOpenCamera();
                } else if (itemData.getKey().equals("video_recording")) {// 录制视频
                    fileType = PictureMimeType.ofVideo();
                    // The 180 passed here matches the 180 used for videoMaxSecond and
                    // recordVideoSecond in the gallery settings.
                    pictureCameraUtils.startOpenCameraVideo(180);
                } else if (itemData.getKey().equals("audio_frequency")) {//音频
                    fileType = PictureMimeType.ofAudio();
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (itemData.getKey().equals("from_album")) {//相册
                    // With no attachments the album opens unfiltered with a limit of 9; otherwise
                    // it keeps the current mode and limit, so a video or audio selection can only
                    // be swapped for one file of the same kind.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum = 9;
                        fileType = PictureMimeType.ofAll();
                    }
                    OperationSelection();
                }
                // The dialog closes after any item tap, including keys that match none of the four
                // branches.
                dialog.dismiss();
            }
        });


        TextView mTvCancel = dialog.findViewById(R.id.txt_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 操作选择框
     */
    private void OperationSelection() {
        // Opens the gallery filtered by fileType, with maxSelectNum as the limit, at most one
        // video, compression on, crop off, and the current adapter data passed in as the
        // preselection.
        PictureSelector.create(this)
                .openGallery(fileType)
                .loadImageEngine(GlideEngine.createGlideEngine())//图片加载引擎
                .isWeChatStyle(true)
                .isUseCustomCamera(false)//自定义拍照或录制
                .setLanguage(-1)//设置语言 默认中文
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置横竖屏显示样式
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)
                .selectionMedia(mAdapter.getData())
                .videoMaxSecond(180)// 显示多少秒以内的视频or音频也可适用 int
                .recordVideoSecond(180)//录制视频秒数 int
                .cutOutQuality(90)// 裁剪输出质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A gallery pick replaces the whole selection instead of adding to it:
                        // selectList and the adapter data both become the result list, and
                        // isRecording is cleared so audio paths get converted again.
                        isRecording = false;
                        selectList.clear();
                        selectList.addAll(result);
                        // 只按第一个文件判断类型
                        for (LocalMedia localMedia : result) {
                            // Only the first result sets the mode, because the loop breaks after
                            // one pass. A video or audio first item locks the mode to a single
                            // file and hides the add button; an image first item allows 9, hiding
                            // the button only at exactly 9.
                            if (PictureMimeType.eqVideo(localMedia.getMimeType())) {
                                fileType = PictureMimeType.ofVideo();
                                mTvAddFile.setVisibility(View.GONE);
                                maxSelectNum = 1;
                            } else if (PictureMimeType.eqAudio(localMedia.getMimeType())) {
                                fileType = PictureMimeType.ofAudio();
                                mTvAddFile.setVisibility(View.GONE);
                                maxSelectNum = 1;
                            } else {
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

                        // The "more" arrow appears only above three items; for example, five
                        // images show it, three do not.
                        if (result.size() > 3) {
                            img_slip_more.setVisibility(View.VISIBLE);
                        } else {
                            img_slip_more.setVisibility(View.INVISIBLE);
                        }
                        // setNewData hands the adapter the same result list that was copied into
                        // selectList, so both start with equal contents and positions.
                        mAdapter.setNewData(result);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }


    @Override
    public void onGetTeacherErrorView(String error) {

    }

    @Override
    public void onGetTeacherSuccessView(TeacherModel model) {
        // Shows the teacher name returned by the lookup started in onCreate; the error callback
        // above leaves the label unchanged.
        mTvPdTeacherName.setText(model.getTeacherName());
    }


    private void showTypeDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(-1, -1);

        List<ItemData> mDataList = new ArrayList<>();
        // A null or empty tag list gives a dialog with no rows, so tagType stays empty for the
        // teacher types that cleared it and publishing stays blocked.
        if (mDiscussTagType != null) {
            if (mDiscussTagType.size() > 0) {
                for (int i = 0; i < mDiscussTagType.size(); i++) {
                    mDataList.add(new ItemData(mDiscussTagType.get(i), mDiscussTagType.get(i)));
                }
            }
        }
        RecyclerView mListView = dialog.findViewById(R.id.list_view);
        mListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(mDataList);
        mListView.setAdapter(mInfoListAdapter);
        mListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);
                mTvSelectType.setText(itemData.getValue());
                // The tag string itself becomes tagType, and the label shows the same string
                // because key and value were built from it.
                tagType = itemData.getKey();
                dialog.dismiss();
            }
        });
        TextView mTvCancel = dialog.findViewById(com.quadalin.library.R.id.txt_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for PictureConfig.REQUEST_CAMERA are handled here, and those
        // cover photos, videos and audio started from the source dialog.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.REQUEST_CAMERA) {//拍摄视频或拍摄照片
                // isRecording is set before processing so a later publish treats this audio as
                // recorded and skips the path conversion.
                isRecording = true;
                // Receives the compress directory together with selectList, the "more" arrow and
                // the adapter, so the captured file is processed against the same list and views
                // the gallery path updates.
                pictureCameraUtils.requestCamera2(data, ProConfig.getInstance().getImgCompressPath(), selectList, img_slip_more, mAdapter);
                // Uses the fileType stored when the dialog item was tapped; video and audio lock
                // to one file and hide the add button.
                if (fileType == PictureMimeType.ofVideo()) {
                    mTvAddFile.setVisibility(View.GONE);
                    maxSelectNum = 1;
                } else if (fileType == PictureMimeType.ofAudio()) {
                    mTvAddFile.setVisibility(View.GONE);
                    maxSelectNum = 1;
                } else {
                    fileType = PictureMimeType.ofImage();
                    maxSelectNum = 9;
                    // This check runs after requestCamera2, so it sees selectList as that call
                    // leaves it; the add button hides when it holds exactly 9 images.
                    if (selectList.size() == 9) {
                        mTvAddFile.setVisibility(View.GONE);
                    } else {
                        mTvAddFile.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onCompressSuccess() {
        // Compression is done and the upload begins, so the label moves on from the compressing
        // text set in discussPublic.
        mTvDiscussPublic.setText("上传中...");
    }

    @Override
    public void onPublishWorkSuccessView() {
        finish();
    }

    @Override
    public void onProgress(int progress) {
        // Values are applied directly and assume the 0 to 100 range set in onCreate.
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onErrorView(boolean code, String message) {
        // Any failure ignores the message, puts back the publish label and re-enables the row, so
        // the user can submit again without losing text or attachments.
        mTvDiscussPublic.setText("发布");
        mLyDiscussPublic.setEnabled(true);
    }
}
