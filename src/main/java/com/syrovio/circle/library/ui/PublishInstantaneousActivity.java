/*
 * A publishing screen where the user writes text and attaches either up to nine images or a single
 * video or audio item, then sends it through PublishWorkPresenter. The fields fileType and
 * maxSelectNum hold the current attachment mode. The chooser dialog, the gallery callback, the
 * camera result in onActivityResult and the adapter's delete callback each update them, and
 * tv_add_file is shown or hidden to match. On publish, the adapter's items are turned into image
 * paths or one media path and passed to the presenter together with the IS_TEACHER launch extra.
 * When the presenter reports success, the screen posts a bus event and closes.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.PublishWorkPresenter;
import com.syrovio.circle.library.contact.present.contacts.PublishWorkContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.SelectFileListAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

public class PublishInstantaneousActivity extends BaseActivity implements PublishWorkContact.View, View.OnClickListener {
    private RecyclerView mRecyclerView;

    /**
     * Attachment mode. ofAll means nothing is chosen yet, and the chooser dialog then offers every
     * option. Publish reads it to decide whether the items become an image list or a single media
     * path.
     */
    private int fileType = PictureMimeType.ofAll();

    /**
     * img_slip_more is the scroll hint. The gallery callback makes it visible only when more than
     * three items were picked, and it is also handed to the adapter and to the camera helper.
     */
    private ImageView img_back, img_slip_more;
    private LinearLayout layout_public,layout_content;
    private TextView tv_add_file;
    private PublishWorkPresenter mPublishWorkPresenter;

    /**
     * Selection limit passed to the gallery. Image modes use 9; video and audio use 1.
     */
    private int maxSelectNum = 9;

    private SelectFileListAdapter mAdapter;
    /**
     * Working copy of the picked media, kept apart from the adapter's own list. Item clicks index
     * into it by adapter position, so the two must stay in the same order.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    private EditText mEtContent;

    private PictureCameraUtils pictureCameraUtils;
    /**
     * Set to true after a camera result and false after a gallery result. For audio only, publish
     * uses it to skip the Android Q path conversion when the file came from recording.
     */
    private boolean isRecording;

    /**
     * The IS_TEACHER extra is read again only when publishing, and it defaults to false if the
     * screen was started another way.
     */
    public static void launch(Activity mActivity, boolean isTeacher) {
        Intent mIntent = new Intent(mActivity, PublishInstantaneousActivity.class);
        mIntent.putExtra("IS_TEACHER", isTeacher);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_instantaneous);
        initView();
    }

    /**
     * Builds the views and wires up the listeners. The presenter and camera helper are created
     * first because the callbacks set up below use them.
     */
    protected void initView() {
        mPublishWorkPresenter = new PublishWorkPresenter(this);
        pictureCameraUtils=new PictureCameraUtils(this);
        layout_content=(LinearLayout)findViewById(R.id.layout_content);
        // Draws a white card with a translucent shadow behind the content area. The corner radius,
        // shadow size and offsets are converted from dp to pixels so they scale with screen
        // density.
        ShadowDrawable.setShadowDrawable(layout_content,
                1, Color.parseColor("#FFFFFF"),
                ViewUtils.dip2pxInt(context, 5),
                Color.parseColor("#1A05092D"),
                ViewUtils.dip2pxInt(context, 6),
                ViewUtils.dip2pxInt(context, 3),
                ViewUtils.dip2pxInt(context, 3));
        mEtContent=(EditText)findViewById(R.id.et_content);
        img_back=(ImageView)findViewById(R.id.img_back);
        tv_add_file=(TextView)findViewById(R.id.tv_add_file);
        img_slip_more=(ImageView)findViewById(R.id.img_slip_more);
        mRecyclerView = findViewById(R.id.recycler);
        layout_public=(LinearLayout)findViewById(R.id.layout_public);
        tv_add_file.setOnClickListener(this);
        layout_public.setOnClickListener(this);
        img_back.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager
                (this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the scroll hint view so that it can change that view itself.
        mAdapter = new SelectFileListAdapter(img_slip_more);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Taps do nothing while selectList is empty. Otherwise the position must also be
                // valid in selectList, not only in the adapter.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    if (PictureMimeType.eqVideo(pictureType)) { // 预览视频
                        // On Android Q and later the stored path is converted with
                        // FileUtils.getFilePath before it is given to the external video player.
                        // Older versions pass the path as is.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(PublishInstantaneousActivity.this).externalPictureVideo(FileUtils.getFilePath(PublishInstantaneousActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(PublishInstantaneousActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(pictureType)) { // 预览音频
                        PictureSelector.create(PublishInstantaneousActivity.this).externalPictureAudio(media.getPath());
                    } else { // 预览图片
                        // Image preview receives the whole selectList and starts at the tapped
                        // position, so the user can swipe through every picked image.
                        PictureSelector.create(PublishInstantaneousActivity.this).externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }
            }

            @Override
            public void onItemDelectClick(int position) {
                // In video or audio mode, if the adapter holds exactly one item, only the add
                // button is hidden. Any other count resets the screen to ofAll mode with nine
                // slots and shows the button.
                if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                    if (mAdapter.getData().size() == 1) {
                        tv_add_file.setVisibility(View.GONE);
                    } else {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        tv_add_file.setVisibility(View.VISIBLE);
                    }

                } else {
                    // In image mode, an empty adapter resets everything to the initial state.
                    // Otherwise the tapped item is removed from selectList, the mode stays
                    // ofImage, and adding becomes possible again.
                    if (mAdapter.getData().size() == 0) {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        tv_add_file.setVisibility(View.VISIBLE);
                    } else {
                        selectList.remove(position);
                        tv_add_file.setVisibility(View.VISIBLE);
                        fileType = PictureMimeType.ofImage();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Adding a file first asks for storage and camera permissions. The chooser dialog opens
        // only if they are granted; a refusal just shows a toast.
        if (v.getId() == R.id.tv_add_file) {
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
        } else if (v.getId() == R.id.layout_public) {
            String content=mEtContent.getText().toString();
            // Text is required. An empty body stops publishing before any attachment is looked at,
            // even if files are attached.
            if(TextUtils.isEmpty(content)){
                showToast(getString(R.string.select_input_content));
                return;
            }
            // Images are collected into a list, but video and audio go into a single string. If
            // several items were in the adapter, the last one in the loop would win.
            ArrayList<String> attachImg=new ArrayList<>();
            String attachVideo="";

            if(!ListUtils.isEmpty(mAdapter.getData())){
                // Each image uses the best path available: the compressed file if there is one,
                // then the cropped file, then the original path.
                if (fileType == PictureMimeType.ofImage()) {
                    for (LocalMedia localMedia : mAdapter.getData()) {
                        if(localMedia.isCompressed()){
                            attachImg.add(localMedia.getCompressPath());
                        }else if(localMedia.isCut()){
                            attachImg.add(localMedia.getCutPath());
                        }else{
                            attachImg.add(localMedia.getPath());
                        }
                    }

                }else if(fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()){
                    for (LocalMedia localMedia : mAdapter.getData()) {
                        if(localMedia.isCompressed()){
                            if(fileType == PictureMimeType.ofVideo()){
                                if(SdkVersionUtils.checkedAndroid_Q()){
                                    attachVideo=FileUtils.getFilePath(this, localMedia.getCompressPath());
                                }else{
                                    attachVideo=localMedia.getCompressPath();
                                }
                            }
                            else if(isRecording){
                                attachVideo=localMedia.getCompressPath();
                            } else{
                                if(SdkVersionUtils.checkedAndroid_Q()){
                                    attachVideo=FileUtils.getFilePath(this, localMedia.getCompressPath());
                                }else{
                                    attachVideo=localMedia.getCompressPath();
                                }
                            }
                        }else if(localMedia.isCut()){
                            if(fileType == PictureMimeType.ofVideo()){
                                if(SdkVersionUtils.checkedAndroid_Q()){
                                    attachVideo=FileUtils.getFilePath(this, localMedia.getCutPath());
                                }else{
                                    attachVideo=localMedia.getCutPath();
                                }
                            }
                            else if(isRecording){
                                attachVideo=localMedia.getCutPath();
                            } else{

                                if(SdkVersionUtils.checkedAndroid_Q()){
                                    attachVideo=FileUtils.getFilePath(this, localMedia.getCutPath());
                                }else{
                                    attachVideo=localMedia.getCutPath();
                                }
                            }
                        }else{

                            if(fileType == PictureMimeType.ofVideo()){
                                if(SdkVersionUtils.checkedAndroid_Q()){
                                    attachVideo=FileUtils.getFilePath(this, localMedia.getPath());
                                }else{
                                    attachVideo=localMedia.getPath();
                                }
                            }
                            else if(isRecording){
                                attachVideo=localMedia.getPath();
                            } else{
                                if(SdkVersionUtils.checkedAndroid_Q()){
                                    attachVideo=FileUtils.getFilePath(this, localMedia.getPath());
                                }else{
                                    attachVideo=localMedia.getPath();
                                }
                            }
                        }
                    }

                }
            }
            // The text, image list and media path are passed with the fixed arguments "" and "1"
            // and the IS_TEACHER flag. The result comes back through
            // onPublisInstantaneousSuccessView.
            mPublishWorkPresenter.publishInstantaneous(attachImg,attachVideo,content,"","1",getIntent().getBooleanExtra("IS_TEACHER", false));
        } else if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * 文件选择
     */
    private void showFileSelectionDialog(View view) {
        // A full-screen dialog that lists the ways to add a file.
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        List<ItemData> infoList = new ArrayList<>();
        // With no attachments, all four options are shown. Once something is attached, only the
        // current type's capture option plus the album are offered, so images and video or audio
        // cannot be mixed. ofAll mode falls back to all four.
        if(mAdapter.getData().size() == 0) {
            infoList.add(new ItemData("photograph", getString(R.string.photograph)));
            infoList.add(new ItemData("video_recording", getString(R.string.video_recording)));
            infoList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            infoList.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {
            if(fileType == PictureMimeType.ofVideo()) {
                infoList.add(new ItemData("video_recording", getString(R.string.video_recording)));
                infoList.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else if(fileType == PictureMimeType.ofAudio()) {
                infoList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                infoList.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else if(fileType == PictureMimeType.ofImage()) {
                infoList.add(new ItemData("photograph", getString(R.string.photograph)));
                infoList.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else {
                infoList.add(new ItemData("photograph", getString(R.string.photograph)));
                infoList.add(new ItemData("video_recording", getString(R.string.video_recording)));
                infoList.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                infoList.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }

        }


        RecyclerView listView = dialog.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        final SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(infoList);
        listView.setAdapter(mInfoListAdapter);
        // Each capture option sets fileType and maxSelectNum before opening the camera. This
        // matters because onActivityResult later reads fileType to decide how to update the
        // screen.
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData selectData = (ItemData) mInfoListAdapter.getItem(position);
                if (selectData.getKey().equals("photograph")) {//拍照
                    fileType = PictureMimeType.ofImage();//照片
                    maxSelectNum = 9;
                    pictureCameraUtils.startOpenCamera();

                } else if (selectData.getKey().equals("video_recording")) {//视频录制
                    fileType = PictureMimeType.ofVideo();//视频
                    maxSelectNum = 1;
                    pictureCameraUtils.startOpenCameraVideo();

                } else if (selectData.getKey().equals("audio_frequency")) {//音频录制

                    maxSelectNum = 1;
                    fileType = PictureMimeType.ofAudio();//音频
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (selectData.getKey().equals("from_album")) {//从相册选择

                    // The mode is reset to ofAll only when nothing is attached yet. With existing
                    // images, fileType stays ofImage, so the gallery opens showing images only.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum = 9;
                        fileType = PictureMimeType.ofAll();//ofAll()显示所有文件
                    }
                    // Opens the gallery. The result comes back asynchronously through the callback
                    // below, not through onActivityResult.
                    OperationSelection();

                }
                dialog.dismiss();
            }
        });
        TextView cancel = dialog.findViewById(R.id.txt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 从相册选择
     */
    private void OperationSelection() {
        // The gallery shows only images in image mode and everything otherwise, with the current
        // attachments pre-selected. Compression is on but skips images under 100 KB, so such items
        // fall back to their original path at publish time. Cropping is disabled, so the crop
        // settings further down have no effect here.
        PictureSelector.create(this)
                .openGallery(fileType == PictureMimeType.ofImage() ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(-1)
                .isWithVideoImage(false)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(mAdapter.getData())// 是否传入已选图片 List<LocalMedia> list
                .videoMaxSecond(15)
                .recordVideoSecond(15)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The gallery returns the full selection, including any pre-selected
                        // items, so selectList is replaced rather than appended to. Clearing
                        // isRecording marks these paths as coming from the gallery.
                        isRecording=false;
                        selectList.clear();
                        selectList.addAll(result);
                        // 以第一个文件的类型为准
                        for (LocalMedia media : result) {
                            if (PictureMimeType.eqVideo(media.getMimeType())) {//视频
                                fileType = PictureMimeType.ofVideo();
                                tv_add_file.setVisibility(View.GONE);
                                maxSelectNum = 1;
                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {//音频
                                fileType = PictureMimeType.ofAudio();
                                tv_add_file.setVisibility(View.GONE);
                                maxSelectNum = 1;
                            } else {//照片
                                fileType = PictureMimeType.ofImage();
                                maxSelectNum = 9;
                                // A ninth image fills every slot, so the add button is hidden.
                                // Fewer images leave it visible.
                                if (selectList.size() == 9) {
                                    tv_add_file.setVisibility(View.GONE);
                                } else {
                                    tv_add_file.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }

                        // The scroll hint appears only for more than three items. For example,
                        // three items leave it invisible but still taking up layout space, and
                        // four items show it.
                        if (result.size() > 3) {
                            img_slip_more.setVisibility(View.VISIBLE);
                        } else {
                            img_slip_more.setVisibility(View.INVISIBLE);
                        }
                        // The adapter gets the result list itself, while selectList holds a
                        // separate copy of the same items.
                        mAdapter.setNewData(result);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera capture is handled here. Cancelled captures and any other
        // request codes change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    isRecording=true;
                    // The helper gets the compress directory, selectList, the scroll hint and the
                    // adapter, so it can update the selection and the list from the capture data.
                    pictureCameraUtils.requestCamera2(data, ProConfig.getInstance().getImgCompressPath(), selectList, img_slip_more, mAdapter);
                    // fileType still holds the choice made in the dialog before the camera opened.
                    // That choice decides whether the screen locks to one item or allows more
                    // images.
                    if (fileType == PictureMimeType.ofVideo()) {
                        tv_add_file.setVisibility(View.GONE);
                        maxSelectNum = 1;
                    } else if (fileType == PictureMimeType.ofAudio()) {
                        tv_add_file.setVisibility(View.GONE);
                        maxSelectNum = 1;
                    } else {
                        // Any mode other than video or audio is treated as a photo. Adding stays
                        // possible until selectList reaches 9.
                        fileType = PictureMimeType.ofImage();
                        maxSelectNum = 9;
                        if (selectList.size() == 9) {
                            tv_add_file.setVisibility(View.GONE);
                        } else {
                            tv_add_file.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        }

    }

    @Override
    public void onPublisInstantaneousSuccessView() {
        showToast(getString(R.string.publish_success));
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.CREATE_CIRCLER));
        finish();
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, Color.TRANSPARENT, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this);
    }
}
