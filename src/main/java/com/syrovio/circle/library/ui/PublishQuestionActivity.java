/*
 * Runs a screen for writing a question post with a title, body text and attached media, then sends
 * it through PublishWorkPresenter. The fileType field records which single kind of media is
 * attached: image, video, audio, or ofAll while no kind is fixed. Together with maxSelectNum it
 * decides which options the picker dialog shows, how many items the gallery allows, and how paths
 * are read at publish time. Media arrives either through the gallery callback in
 * OperationSelection or through the camera result in onActivityResult, and both update selectList,
 * the adapter and the add button. The presenter's success callback posts a bus event and closes
 * the screen.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.luck.picture.lib.adapter.GridImageAdapter;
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

/**
 * Acts as its own click listener for the add, publish and back views, and as the presenter's view
 * so it can receive the publish success callback.
 */
public class PublishQuestionActivity extends BaseActivity implements PublishWorkContact.View, View.OnClickListener{

    private EditText mEtTitle ;
    private EditText mEtContent ;
    /**
     * Holds the media from the latest gallery pick. Item taps index into it for previews, and the
     * nine-item check for the add button reads its size. Publishing reads the adapter's data
     * instead.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SelectFileListAdapter mAdapter;
    /**
     * Upper bound handed to the gallery. Choosing video or audio sets it to 1, and images or an
     * empty selection set it to 9.
     */
    private int maxSelectNum = 8;
    private TextView tv_add_file ;
    /**
     * Starts as ofAll, meaning no media kind is fixed yet. Each branch below compares against it,
     * so it must stay in step with what the adapter holds.
     */
    private int fileType = PictureMimeType.ofAll();

    /**
     * Launches camera, video and audio capture. Those results come back through onActivityResult
     * under PictureConfig.REQUEST_CAMERA.
     */
    private PictureCameraUtils pictureCameraUtils;
    private ImageView img_back;

    private PublishWorkPresenter mPublishWorkPresenter ;

    private LinearLayout layout_public ;

    private ImageView img_slip_more ;

    private LinearLayout layout_content ;

    /**
     * Checks storage and camera permission before opening the picker dialog. A denial only shows a
     * toast.
     */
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

    /**
     * Starts the screen with an empty intent, because it reads no extras.
     */
    public static void launch(Activity activity){
        Intent intent = new Intent(activity, PublishQuestionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question);
        initView();
    }

    /**
     * Creates the presenter and camera helper first, looks up the views, then wires the listeners,
     * so every click handler finds its fields already set.
     */
    protected void initView() {

        mPublishWorkPresenter = new PublishWorkPresenter(this);

        pictureCameraUtils = new PictureCameraUtils(PublishQuestionActivity.this) ;

        img_back = (ImageView)findViewById(R.id.img_back);
        tv_add_file = (TextView) findViewById(R.id.tv_add_file);
        img_slip_more = (ImageView) findViewById(R.id.img_slip_more);
        layout_public = (LinearLayout) findViewById(R.id.layout_public);

        layout_content = (LinearLayout)findViewById(R.id.layout_content);

        // Gives the content card a shadowed background. Every size goes through dip2pxInt, so the
        // radius, shadow and offsets scale with screen density.
        ShadowDrawable.setShadowDrawable(layout_content, 1,
                Color.parseColor("#FFFFFF"),
                ViewUtils.dip2pxInt(context, 5),
                Color.parseColor("#1A05092D"),
                ViewUtils.dip2pxInt(context, 6),
                ViewUtils.dip2pxInt(context, 3),
                ViewUtils.dip2pxInt(context, 3));

        mEtTitle = (EditText) findViewById(R.id.et_title) ;
        mEtContent = (EditText) findViewById(R.id.et_content) ;

        mRecyclerView = findViewById(R.id.recycler);

        tv_add_file.setOnClickListener(this);
        layout_public.setOnClickListener(this);
        img_back.setOnClickListener(this);

        // Lays the attachments out as one horizontal strip. img_slip_more is handed to the
        // adapter, and the gallery callback toggles it to hint that the strip scrolls.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new SelectFileListAdapter(img_slip_more);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SelectFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position is used as an index into selectList, so the size check keeps an empty
                // list from being read when the adapter holds items that selectList lacks.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // On Android Q and later, a video path goes through FileUtils.getFilePath
                    // before the external player gets it. Older versions pass the stored path
                    // directly.
                    if (PictureMimeType.eqVideo(pictureType)) {
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(PublishQuestionActivity.this).externalPictureVideo(FileUtils.getFilePath(PublishQuestionActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(PublishQuestionActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(pictureType)) {
                        PictureSelector.create(PublishQuestionActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        // Anything that is neither video nor audio opens the image preview at the
                        // tapped position, over the whole selectList.
                        PictureSelector.create(PublishQuestionActivity.this).externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }
            }

            @Override
            public void onItemDelectClick(int position) {
                // For video or audio, a single remaining adapter item only hides the add button.
                // Any other count clears selectList and resets to ofAll with a limit of 9, so the
                // picker dialog offers all four options again.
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
                    // In image mode, an empty adapter resets the type and limit. Otherwise the
                    // entry at position is dropped from selectList, the type stays image and the
                    // add button is shown, since removing an image leaves room for another.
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
        // Dispatches on view id. Ids other than the three handled below do nothing.
        if(v.getId() == R.id.tv_add_file){
            // The picker dialog opens only after storage and camera permission are granted,
            // because each of its options needs one or both.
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
        }else if(v.getId() == R.id.layout_public){
            // Only the title is required. An empty body is sent as an empty string.
            String title = mEtTitle.getText().toString();
            String content = mEtContent.getText().toString();
            if(TextUtils.isEmpty(title)){
                showToast(getString(R.string.select_input_title));
                return;
            }

            // An empty list and an empty string are what the presenter receives when nothing is
            // attached.
            ArrayList<String> imgs = new ArrayList<>();
            String video = "";

            // Paths are taken from the adapter's data, which holds what is currently shown in the
            // strip.
            if(!ListUtils.isEmpty(mAdapter.getData())){
                // Each image prefers its compressed path, then its cut path, then the original. An
                // image that is both compressed and cut therefore contributes its compressed path.
                if (fileType == PictureMimeType.ofImage()){
                    for (LocalMedia media : mAdapter.getData()) {
                        String img = "";
                        if (media.isCompressed()) {
                            img = media.getCompressPath();
                        } else if (media.isCut()) {
                            img = media.getCutPath();
                        } else {
                            img = media.getPath();
                        }
                        imgs.add(img);
                    }
                }else if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                    // Every item overwrites video, so with several items the last one's path is
                    // sent. The limit of 1 for these kinds normally leaves just one.
                    for (LocalMedia media : mAdapter.getData()) {
                        if (media.isCompressed()) {
                            //视频文件会自动压缩，所以这里取出来的是压缩过的数据
                            if (fileType == PictureMimeType.ofVideo()) {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    video = FileUtils.getFilePath(PublishQuestionActivity.this, media.getCompressPath());
                                } else {
                                    video = media.getCompressPath();
                                }
                            } else {
                                // Audio captured by the camera helper (isRecording true) uses the
                                // stored path as is. Audio picked from the gallery is converted
                                // with FileUtils.getFilePath on Android Q and later, matching the
                                // video handling.
                                if (isRecording){
                                    video = media.getCompressPath() ;
                                }else{
                                    if (SdkVersionUtils.checkedAndroid_Q()) {
                                        video = FileUtils.getFilePath(PublishQuestionActivity.this, media.getCompressPath());
                                    } else {
                                        video = media.getCompressPath();
                                    }
                                }
                            }
                        } else if (media.isCut()) {
                            if (fileType == PictureMimeType.ofVideo()) {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    video = FileUtils.getFilePath(PublishQuestionActivity.this, media.getCutPath());
                                } else {
                                    video = media.getCutPath();
                                }
                            } else {
                                // Same rule for a cut path: captured audio keeps it unchanged, and
                                // gallery audio is converted on Q and later.
                                if (isRecording){
                                    video = media.getCutPath() ;
                                }else{
                                    if (SdkVersionUtils.checkedAndroid_Q()) {
                                        video = FileUtils.getFilePath(PublishQuestionActivity.this, media.getCutPath());
                                    } else {
                                        video = media.getCutPath();
                                    }
                                }
                            }
                        } else {
                            if (fileType == PictureMimeType.ofVideo()) {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    video = FileUtils.getFilePath(PublishQuestionActivity.this, media.getPath());
                                } else {
                                    video = media.getPath();
                                }
                            } else {
                                // Same rule for the original path when the item is neither
                                // compressed nor cut.
                                if (isRecording){
                                    video = media.getPath() ;
                                }else{
                                    if (SdkVersionUtils.checkedAndroid_Q()) {
                                        video = FileUtils.getFilePath(PublishQuestionActivity.this, media.getPath());
                                    } else {
                                        video = media.getPath();
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // Sends images, the single media path, content and title. The trailing "2" and false
            // are fixed and identical on every publish from this screen.
            mPublishWorkPresenter.publishInstantaneous(imgs, video, content, title, "2", false);
        }else if(v.getId() == R.id.img_back){
            finish();
        }
    }

    /**
     * Records where the current media came from: true after a camera result, false after a gallery
     * result. Publishing reads it to decide whether audio paths are converted.
     */
    private boolean isRecording ;

    /**
     * Called by the presenter once publishing succeeds. It shows a toast, posts a CREATE_QUESTIOM
     * event on the shared bus for any subscribers, and closes the screen.
     */
    @Override
    public void onPublisInstantaneousSuccessView() {
        showToast(getString(R.string.publish_success));
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.CREATE_QUESTIOM));
        finish();
    }

    /**
     * Builds the full-screen option sheet. Its options follow the current attachments: an empty
     * strip offers all four, video offers recording plus album, audio offers audio plus album, and
     * images offer photograph plus album. Any other type offers all four.
     */
    private void showFileSelectionDialog(View view) {
        Dialog slipDialog = new Dialog(this, R.style.DefaultDialog);
        slipDialog.setContentView(R.layout.dialog_slide_select);
        // Stretches the window to the whole screen so the dialog layout itself decides where the
        // sheet sits.
        slipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        List<ItemData> list = new ArrayList<>();
        if (mAdapter.getData().size() == 0) {
            list.add(new ItemData("photograph", getString(R.string.photograph)));
            list.add(new ItemData("video_recording", getString(R.string.video_recording)));
            list.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            list.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {
            if (fileType == PictureMimeType.ofVideo()) {
                list.add(new ItemData("video_recording", getString(R.string.video_recording)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }else if(fileType == PictureMimeType.ofAudio()){
                list.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else if(fileType == PictureMimeType.ofImage()){
                list.add(new ItemData("photograph", getString(R.string.photograph)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            } else {
                list.add(new ItemData("photograph", getString(R.string.photograph)));
                list.add(new ItemData("video_recording", getString(R.string.video_recording)));
                list.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }
        }
        RecyclerView listView = slipDialog.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(list);

        listView.setAdapter(mInfoListAdapter);
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each key sets fileType and maxSelectNum before launching capture.
                // onActivityResult relies on fileType to tell an image capture from a video or
                // audio one.
                ItemData item = mInfoListAdapter.getItem(position);
                //相机
                if (item.getKey().equals("photograph")) {
                    fileType = PictureMimeType.ofImage();
                    maxSelectNum = 9;
                    pictureCameraUtils.startOpenCamera();
                    //录像
                } else if (item.getKey().equals("video_recording")) {
                    fileType = PictureMimeType.ofVideo();
                    maxSelectNum = 1;
                    pictureCameraUtils.startOpenCameraVideo();
                    //录音
                } else if (item.getKey().equals("audio_frequency")) {
                    fileType = PictureMimeType.ofAudio();
                    maxSelectNum = 1;
                    pictureCameraUtils.startOpenCameraAudio();
                    //相册
                } else if (item.getKey().equals("from_album")) {
                    // Choosing the album with an empty strip resets to ofAll with a limit of 9.
                    // Otherwise the current type is kept, so the gallery opens filtered to that
                    // kind.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum = 9;

                        fileType = PictureMimeType.ofAll();
                    }
                    OperationSelection() ;
                }
                // Closes the sheet after any tap, including a key that matches no branch.
                slipDialog.dismiss();
            }
        });
        // Cancel only dismisses the sheet and leaves fileType and maxSelectNum as they were.
        TextView mTxtCancel = slipDialog.findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slipDialog.dismiss();
            }
        });

        slipDialog.show();
    }

    /**
     * Requests storage and camera permission again, then opens the gallery filtered by fileType
     * and capped at maxSelectNum. The adapter's current items are preselected, so the callback
     * returns the complete new selection rather than only the additions. Compression is on, which
     * feeds the isCompressed branch in publishing.
     */
    private void OperationSelection(){


        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {

                PictureSelector.create(PublishQuestionActivity.this)
                        .openGallery(fileType)
                        .loadImageEngine(GlideEngine.createGlideEngine())//图片加载引擎 必须继承ImageEngine接口
                        .isWeChatStyle(true)
                        .isUseCustomCamera(false)
                        .setLanguage(-1)//国际化语言，默认跟随系统，如果设置了对应语种则用设置的语言类型
                        .isWithVideoImage(false)//图片和视频是否可以同选,只在ofAll模式下有效
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .maxVideoSelectNum(1)//视频最大选择数量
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
                                // A gallery result means the media did not come from the camera
                                // helper, so the audio path conversion applies again at publish
                                // time.
                                isRecording = false ;



                                // The whole list is replaced, because the result already includes
                                // the preselected items.
                                selectList.clear();
                                selectList.addAll(result);

                                // The loop breaks after the first item, so only that item decides
                                // the type. For example, nine images hide the add button and five
                                // keep it visible. A video or audio first item hides the button
                                // and sets the limit to 1.
                                for (LocalMedia media : result) {
                                    if (PictureMimeType.eqVideo(media.getMimeType())) {
                                        fileType = PictureMimeType.ofVideo();
                                        //视频添加按钮隐藏
                                        tv_add_file.setVisibility(View.GONE);
                                        maxSelectNum = 1;
                                    }else if(PictureMimeType.eqAudio(media.getMimeType())){
                                        fileType = PictureMimeType.ofAudio();
                                        tv_add_file.setVisibility(View.GONE);
                                        maxSelectNum = 1;
                                    } else {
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

                                // The scroll hint shows when more than three items exist. Four
                                // items show it, and three or fewer set it to INVISIBLE, which
                                // keeps its space in the layout.
                                if (result.size() > 3) {
                                    img_slip_more.setVisibility(View.VISIBLE);
                                } else {
                                    img_slip_more.setVisibility(View.INVISIBLE);
                                }

                                // The adapter receives the result list itself, and the strip is
                                // then redrawn.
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
            public void permissionDenied(String[] permissions) {
                showToast(R.string.permission_denied);
            }
        });
    }

    /**
     * Only a successful REQUEST_CAMERA result is handled. A cancelled capture leaves selectList,
     * fileType and the add button as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    // Set before the helper runs, so a later publish of captured audio skips the
                    // path conversion.
                    isRecording = true ;
                    // The helper receives the compress directory, selectList, the scroll hint and
                    // the adapter. The checks below then read selectList's size after the call.
                    pictureCameraUtils.requestCamera2(data, ProConfig.getInstance().getImgCompressPath(), selectList, img_slip_more, mAdapter);

                    // fileType was set by the sheet before the camera opened. Video or audio locks
                    // the limit to 1 and hides the add button.
                    if (fileType == PictureMimeType.ofVideo()) {
                        tv_add_file.setVisibility(View.GONE);
                        maxSelectNum = 1;
                    }else if(fileType == PictureMimeType.ofAudio()){
                        tv_add_file.setVisibility(View.GONE);
                        maxSelectNum = 1;
                    }else {
                        // An image capture keeps the image type with a limit of 9. The add button
                        // hides once selectList holds nine items, for example after the ninth
                        // photo.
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

    /**
     * Overrides the base activity's status bar hook: it requests a transparent status bar in light
     * mode behind the screen's own header.
     */
    @Override
    protected void initSystemBarTint() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, Color.TRANSPARENT, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this);
    }
}
