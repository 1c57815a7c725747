/*
 * Lets the user write a short text and attach media (several images, or one video, or one audio
 * clip), then publish it through SPublishClassCirclePresenter. Tapping the add tile in the grid
 * asks for storage and camera permission, then offers four choices: photo, video, audio or album.
 * Camera results arrive in onActivityResult and album results in the PictureSelector callback;
 * both fill the shared GridImageAdapter. The shared fileType field sets the grid limit and decides
 * which paths are sent when Next is tapped. The grid contents and fileType survive recreation
 * through the saved Bundle.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.FullyGridLayoutManager;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.GridImageAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.SPublishClassCirclePresenter;
import com.sollenia.art.exam.contact.present.contacts.SPublishClassCircleContact;

import java.util.ArrayList;
import java.util.List;

import ucrop.util.ScreenUtils;

/**
 * The presenter calls onPublisClassCircleSuccessView back once publishing succeeds.
 */
public class SAddClassCircleActivity extends ToolbarActivity implements SPublishClassCircleContact.View {
    private EditText mEtContent;
    private TextView mTvNext;
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    private SPublishClassCirclePresenter mPublishClassCirclePresenter;
    /**
     * Starts at 8, and an album pick whose first item is an image raises it to 9 for the rest of
     * the screen's life. Images use it as the grid limit; video and audio use 1.
     */
    private int maxSelectNum = 8;
    /**
     * Refilled by each album result and handed to pictureCameraUtils.requestCamera together with
     * the adapter.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Stays ofAll until a dialog choice, an album result or a camera cancel sets it. While it is
     * ofAll, Next sends an empty path list and an empty cover path even if the grid holds items.
     */
    private int fileType = PictureMimeType.ofAll();
    private PictureCameraUtils pictureCameraUtils;
    /**
     * True after a camera result and false after an album result; only the audio branch of the
     * Next handler reads it.
     */
    private boolean isRecording;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_add_class_circle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter gets this activity as its View so it can call the success callback.
        mPublishClassCirclePresenter = new SPublishClassCirclePresenter(this);
        pictureCameraUtils = new PictureCameraUtils(this);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Three columns, with 8dp spacing converted to pixels for the item decoration.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils
                .dip2px(this, 8), false));
        // onAddPicClickListener is a field initializer, so it is already set when the activity is
        // constructed, before initView runs.
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Restores the grid and fileType saved by onSaveInstanceState. isRecording is not read
        // back here.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            fileType = savedInstanceState.getInt("fileType", fileType);
        }
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks length, so text made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    showToast("请输入简介内容");
                    return;
                }
                // Holds image paths only; for video and audio it stays empty and the single path
                // goes into coverPictures.
                final ArrayList<String> strings = new ArrayList<>();

                //视频或音频文件路径
                String coverPictures = "";

                // With an empty grid, an empty list and an empty cover path are still sent to the
                // presenter.
                if (!ListUtils.isEmpty(mAdapter.getData())) {
                    // Each image prefers its compressed path, then its cropped path, then the
                    // original. For example, an item that is both compressed and cut sends its
                    // compressed path.
                    if (fileType == PictureMimeType.ofImage()) {
                        for (LocalMedia media : mAdapter.getData()) {
                            if (media.isCompressed()) {
                                strings.add(media.getCompressPath());
                            } else if (media.isCut()) {
                                strings.add(media.getCutPath());
                            } else {
                                strings.add(media.getPath());
                            }
                        }
                    } else if ((fileType == PictureMimeType.ofVideo()) || (fileType == PictureMimeType.ofAudio())) {
                        for (LocalMedia media : mAdapter.getData()) {
                            if (media.isCompressed()) {
                                // For video on Android Q and later, the chosen path is resolved
                                // through FileUtils.getFilePath; below Q, the raw path is used.
                                if (fileType == PictureMimeType.ofVideo()) {
                                    coverPictures = SdkVersionUtils.checkedAndroid_Q() ?
                                            FileUtils.getFilePath(SAddClassCircleActivity.this, media.getCompressPath())
                                            : media.getCompressPath();
                                } else {
                                    // For audio, a camera recording (isRecording) keeps its raw
                                    // path even on Q or later. An album item follows the same Q
                                    // rule as video.
                                    coverPictures = isRecording ? media.getCompressPath() : SdkVersionUtils.checkedAndroid_Q() ?
                                            FileUtils.getFilePath(SAddClassCircleActivity.this, media.getCompressPath())
                                            : media.getCompressPath();
                                }
                            } else if (media.isCut()) {
                                if (fileType == PictureMimeType.ofVideo()) {
                                    coverPictures = SdkVersionUtils.checkedAndroid_Q() ?
                                            FileUtils.getFilePath(SAddClassCircleActivity.this, media.getCutPath())
                                            : media.getCutPath();
                                } else {
                                    coverPictures = isRecording ? media.getCutPath() : SdkVersionUtils.checkedAndroid_Q() ?
                                            FileUtils.getFilePath(SAddClassCircleActivity.this, media.getCutPath())
                                            : media.getCutPath();
                                }
                            } else {
                                if (fileType == PictureMimeType.ofVideo()) {
                                    coverPictures = SdkVersionUtils.checkedAndroid_Q() ?
                                            FileUtils.getFilePath(SAddClassCircleActivity.this, media.getPath())
                                            : media.getPath();
                                } else {
                                    coverPictures = isRecording ? media.getPath() : SdkVersionUtils.checkedAndroid_Q() ?
                                            FileUtils.getFilePath(SAddClassCircleActivity.this, media.getPath())
                                            : media.getPath();
                                }
                            }
                        }
                    }
                }

                // The fourth argument is the "select_id" extra from the starting Intent. It is
                // null if the caller did not supply it.
                mPublishClassCirclePresenter.publishClassCircle(strings, coverPictures, mEtContent.getText().toString(),
                        getIntent().getStringExtra("select_id"));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putParcelableArrayList needs an ArrayList, while
        // getData is typed as a List.
        outState.putParcelableArrayList("selectorList", new ArrayList<>(mAdapter.getData()));
        // Saved so the restore in initView brings back the same path-collecting branch for Next.
        outState.putInt("fileType", fileType);
    }

    @Override
    public void onPublisClassCircleSuccessView() {
        showToast("发起成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The selection dialog only appears after the permission is granted; a denial just shows a
     * toast.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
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

    /**
     * 【文件选择】对话框
     */
    private void showFileSelectionDialog() {
        // Passing -1 for both sizes is MATCH_PARENT, so the dialog window fills the screen.
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        Window window = dialog.getWindow();
        window.setLayout(-1, -1);

        // The first argument of each ItemData is the key matched in the click handler; the label
        // comes from string resources.
        List<ItemData> infoList = new ArrayList<>();
        infoList.add(new ItemData("photograph", getString(R.string.photograph)));
        infoList.add(new ItemData("video_recording", getString(R.string.video_recording)));
        infoList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
        infoList.add(new ItemData("from_album", getString(R.string.select_from_album)));

        RecyclerView recyclerView = dialog.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(infoList);
        recyclerView.setAdapter(mInfoListAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each camera choice sets fileType and the grid limit before launching, so
                // onActivityResult sees the chosen type. Photo keeps maxSelectNum, while video and
                // audio cap the grid at 1. The album choice leaves fileType alone, and the gallery
                // callback sets it from the result.
                ItemData itemInfo = mInfoListAdapter.getItem(position);
                if (itemInfo.getKey().equals("photograph")) {
                    fileType = PictureMimeType.ofImage();
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCamera();
                } else if (itemInfo.getKey().equals("video_recording")) {
                    fileType = PictureMimeType.ofVideo();
                    mAdapter.setSelectMax(1);
                    pictureCameraUtils.startOpenCameraVideo();
                } else if (itemInfo.getKey().equals("audio_frequency")) {
                    fileType = PictureMimeType.ofAudio();
                    mAdapter.setSelectMax(1);
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (itemInfo.getKey().equals("from_album")) {
                    mAdapter.setSelectMax(maxSelectNum);
                    OperationSelection();
                }
                // Dismissed after any of the four choices.
                dialog.dismiss();
            }
        });

        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 打开相册
     */
    private void OperationSelection() {
        // If images are already chosen, the gallery shows only images; otherwise it shows all
        // types. For example, after taking a photo only images are offered, while on a fresh
        // screen everything is. selectionMedia passes in the current grid so earlier picks start
        // out selected.
        PictureSelector.create(this)
                .openGallery(fileType == PictureMimeType.ofImage() ? PictureMimeType.ofImage() : PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏显示
                .selectionMode(2)// 多选模式,选择PictureConfig.MULTIPLE,单选:PictureConfig.SINGLE
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(mAdapter.getData())// 是否传入已选图片
                .videoMaxSecond(15)
                .recordVideoSecond(15)
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        isRecording = false;
                        selectList.clear();
                        selectList.addAll(result);
                        // 只根据第一个文件确定类型
                        for (LocalMedia media : result) {
                            if (PictureMimeType.eqVideo(media.getMimeType())) {
                                fileType = PictureMimeType.ofVideo();
                                // Video and audio leave maxSelectNum as it is; their grid limit
                                // of 1 is applied below.
                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {
                                fileType = PictureMimeType.ofAudio();
                            } else {
                                fileType = PictureMimeType.ofImage();
                                maxSelectNum = 9;
                            }
                            break;
                        }
                        // Replaces the grid rather than appending to it. Earlier picks stay only
                        // if the user kept them selected in the gallery.
                        mAdapter.setList(result);
                        // For example, if the first item is a video the limit becomes 1; if it is
                        // an image the limit becomes maxSelectNum, which is now 9.
                        mAdapter.setSelectMax(fileType == PictureMimeType.ofImage() ? maxSelectNum : 1);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera result is added to the grid by PictureCameraUtils.requestCamera,
        // using the compress folder from ProConfig. Setting isRecording makes a recorded audio
        // path be sent raw.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.REQUEST_CAMERA) {
            isRecording = true;
            pictureCameraUtils.requestCamera(data, ProConfig.getInstance().getImgCompressPath(), selectList, mAdapter);
        } else if (resultCode == RESULT_CANCELED && !ListUtils.isEmpty(mAdapter.getData())) {
            String mimeType = mAdapter.getData().get(0).getMimeType();
            fileType = PictureMimeType.eqVideo(mimeType) ? PictureMimeType.ofVideo()
                    : PictureMimeType.eqAudio(mimeType) ? PictureMimeType.ofAudio() : PictureMimeType.ofImage();
            mAdapter.setSelectMax(fileType == PictureMimeType.ofImage() ? maxSelectNum : 1);
        }
    }
}
