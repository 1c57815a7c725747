/*
 * Collects a text description, a work-type tag and either up to nine images or one video or audio
 * file, then hands them to a publish presenter and tracks its progress. The activity is opened
 * through one of the static launch helpers, whose extras pick the teacher lookup, the ids sent
 * with the post, the list of selectable tags and an optional preloaded audio file. Media comes
 * from the in-app camera or recorder (returned through onActivityResult) or from the
 * PictureSelector gallery (returned through a callback), and both paths update the shared
 * fileType, maxSelectNum, selectList and add-file button visibility. fileType locks the kind of
 * media once something is chosen and decides which picker options are offered and how
 * discussPublic builds the upload paths. The presenter then reports compression, upload progress,
 * success or failure back through the view callbacks.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import com.luck.picture.lib.config.PictureConfig;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.PublishDiscussPresenter2;
import com.syrovio.circle.library.contact.present.TeacherPresenter;
import com.syrovio.circle.library.contact.present.contacts.PublishDiscussContact2;
import com.syrovio.circle.library.contact.present.contacts.TeacherContact;
import com.syrovio.circle.library.model.TeacherModel;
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
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.GridImageAdapter;
import com.luck.picture.lib.adapter.SelectFileListAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Desc 圈子发布
 */
public class PublishDiscussNotActivity extends BaseActivity implements View.OnClickListener, TeacherContact.View, PublishDiscussContact2.View {

    private TextView mTvTitle;
    private TextView mTvSelectType;
    private EditText mEtContent;
    private ImageView mImgBack;
    TextView mTvPdTeacherName;
    private TextView mTvAddFile;
    private RecyclerView mRecyclerView;
    TeacherPresenter mTeacherPresenter;
    private SelectFileListAdapter mAdapter;
    private LinearLayout mLyDiscussPublic;
    private TextView mTvDiscussPublic;
    private ProgressBar mProgressBar;
    /**
     * Default tag kept for users whose student type is neither "1" nor "2"; onCreate clears it for
     * those two types so a tag must be picked from the dialog before discussPublic lets a post
     * through.
     */
    private String tagType = "8";
    private String mSkuId;
    private String mOrderId;
    private CheckBox mCkViewStatus;
    private ImageView img_slip_more;
    /**
     * Intent extra key holding a local file path that, when present, is preloaded as the single
     * audio item of the post.
     */
    private static final String PUBLIC_WORK = "public_work";
    PublishDiscussPresenter2 mPublishDiscussPresenter;
    /**
     * Media picked from the camera or gallery; replaced as a whole after each gallery result and
     * read by the preview click handler by adapter position.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upload paths for image posts, rebuilt on each publish attempt; emptied when the post is
     * video or audio.
     */
    private ArrayList<String> backPics = new ArrayList<>();
    private List<String> mDiscussTagType = new ArrayList<>();
    /**
     * Single upload path for a video or audio post; reset to empty when the post is images.
     */
    private String filepath="";
    private String desc="";
    /**
     * Kind of media currently locked in: ofAll means nothing is locked, ofImage allows up to nine
     * items, ofVideo and ofAudio allow one. It filters the gallery, limits the source dialog and
     * picks the path-building branch in discussPublic.
     */
    private int fileType = PictureMimeType.ofAll();
    /**
     * Gallery selection cap passed to PictureSelector: 9 while images or nothing are chosen, 1
     * once a video or audio item is chosen.
     */
    private int maxSelectNum = 9;
    private PictureCameraUtils pictureCameraUtils;
    /**
     * Set to true after a camera or recorder result and to false after a gallery result; for audio
     * on Android Q and later it decides whether the stored path is used as is or resolved through
     * FileUtils.getFilePath.
     */
    private boolean isRecording;
    /**
     * Asks for storage and camera permission, then opens the media source dialog; a denial only
     * shows a toast.
     */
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
     * Opens the screen with only a preloaded work path, so the stu_id and select_id extras are
     * absent and read as null in onCreate.
     */
    public static void launch(Activity context, String worksPath){
        Intent intent = new Intent(context, PublishDiscussNotActivity.class);
        intent.putExtra(PUBLIC_WORK,worksPath);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a given student id and selection id, with no tag list and no preloaded
     * file.
     */
    public static void launch(Activity context, String stuId, String select_id){
        Intent intent = new Intent(context, PublishDiscussNotActivity.class);
        intent.putExtra("stu_id",stuId);
        intent.putExtra("select_id",select_id);
        context.startActivity(intent);
    }

    /**
     * Same ids as the two-id launch plus a preloaded work path, which onCreate turns into a single
     * audio item tagged with the fixed sight-singing tag.
     */
    public static void launch(Activity context, String stuId, String select_id, String worksPath){
        Intent intent = new Intent(context, PublishDiscussNotActivity.class);
        intent.putExtra("stu_id",stuId);
        intent.putExtra("select_id",select_id);
        intent.putExtra(PUBLIC_WORK,worksPath);
        context.startActivity(intent);
    }

    /**
     * Same ids plus the list of tags that showTypeDialog offers; without this list the type dialog
     * opens empty.
     */
    public static void launch(Activity context, String stuId, String select_id, ArrayList<String> select_type_list){
        Intent intent = new Intent(context, PublishDiscussNotActivity.class);
        intent.putExtra("stu_id",stuId);
        intent.putExtra("select_id",select_id);
        intent.putStringArrayListExtra("select_type_list",select_type_list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_discuss_not);
        // The teacher presenter reports back through onGetTeacherSuccessView or
        // onGetTeacherErrorView, both implemented here.
        mTeacherPresenter = new TeacherPresenter(this);
        mSkuId = getIntent().getStringExtra("stu_id");
        mOrderId = getIntent().getStringExtra("select_id");
        // getStringArrayListExtra returns null when the extra was not put, which is why
        // showTypeDialog null-checks this list.
        mDiscussTagType = getIntent().getStringArrayListExtra("select_type_list");
        mTeacherPresenter.getTeacher(getIntent().getStringExtra("stu_id"));
        mPublishDiscussPresenter = new PublishDiscussPresenter2(this);
        pictureCameraUtils=new PictureCameraUtils(this);
        mImgBack = findViewById(R.id.img_back);
        mTvPdTeacherName = findViewById(R.id.tv_pd_teacher_name);
        mTvAddFile = findViewById(R.id.tv_add_file);
        mRecyclerView = findViewById(R.id.recycler);
        mImgBack.setOnClickListener(this);
        mTvAddFile.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSelectType = findViewById(R.id.tv_select_type);
        mEtContent = findViewById(R.id.et_content);
        mLyDiscussPublic = findViewById(R.id.ly_discuss_public);
        mLyDiscussPublic.setOnClickListener(this);
        mTvDiscussPublic = findViewById(R.id.tv_discuss_public);
        mProgressBar = findViewById(R.id.progress_bar);
        // Progress runs 0 to 100 and is fed percent values by onProgress during upload.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        // Student types "2" and "1" get the same setup: the title and tag picker are shown, the
        // label reads as unselected and tagType is cleared, so publishing is blocked until a tag
        // is chosen.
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
        mCkViewStatus = findViewById(R.id.ck_view_status);
        img_slip_more = findViewById(R.id.img_slip_more);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter receives the "more" arrow view so it can work with it; OperationSelection
        // also shows that arrow when more than three items are chosen.
        mAdapter=new SelectFileListAdapter(img_slip_more);
        mRecyclerView.setAdapter(mAdapter);
        // A preloaded work path switches the screen to a fixed single-audio post: adding more
        // files is disabled, the cap becomes 1 and the tag list is replaced by the one fixed tag,
        // so the type dialog can only offer that tag.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(PUBLIC_WORK))){
            mTvAddFile.setEnabled(false);
            mTvAddFile.setVisibility(View.GONE);
            fileType=PictureMimeType.ofAudio();
            maxSelectNum=1;
            tagType="视唱";
            mTvSelectType.setText(tagType);
            mDiscussTagType=new ArrayList<>();
            mDiscussTagType.add("视唱");
            LocalMedia media = new LocalMedia();
            media.setChooseModel(fileType);
            media.setPath(getIntent().getStringExtra(PUBLIC_WORK));
            media.setMimeType("audio/mpeg");
            // Duration is read from the file so the adapter can show it; the Android Q flag is
            // passed because file access differs on Q and later.
            media.setDuration(MediaUtils.extractDuration(this, SdkVersionUtils.checkedAndroid_Q(), getIntent().getStringExtra(PUBLIC_WORK)));
            selectList.add(media);
            // Here the adapter is given selectList itself; gallery results later give it the
            // result list instead.
            mAdapter.setNewData(selectList);
            mAdapter.notifyDataSetChanged();
        }
        // Registers the preview and delete handlers only after the adapter is created and any
        // preloaded item is set.
        addPhotoType();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the four views that registered this activity as their listener; the
        // type label only registers when the student type is "1" or "2".
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_select_type) {
            showTypeDialog(v);
        } else if (v.getId() == R.id.ly_discuss_public) {
            discussPublic();
        } else if (v.getId() == R.id.tv_add_file) {
            // Same permission-then-dialog flow as onAddPicClickListener: the source dialog opens
            // only after storage and camera access are granted.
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
     * Wires the media list: tapping an item opens a viewer chosen by its MIME type, and deleting
     * an item updates selectList, fileType, maxSelectNum and the add-file button.
     */
    private void addPhotoType(){
        mAdapter.setOnItemClickListener(new SelectFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an empty selectList because the item is read from it by the
                // adapter's position.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    if (PictureMimeType.eqVideo(pictureType)) {
                        // On Android Q and later the stored video path is resolved through
                        // FileUtils.getFilePath before it is played.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(PublishDiscussNotActivity.this).externalPictureVideo(FileUtils.getFilePath(PublishDiscussNotActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(PublishDiscussNotActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(pictureType)) {
                        PictureSelector.create(PublishDiscussNotActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        // Images open in the swipeable previewer starting at the tapped position,
                        // with selectList as the pages.
                        PictureSelector.create(PublishDiscussNotActivity.this).externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }
            }

            @Override
            public void onItemDelectClick(int position) {
                // For a video or audio post the branch depends on how many items the adapter still
                // reports: with one left the add button is hidden, otherwise the selection is
                // cleared and the type lock and cap of 9 are restored.
                if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                    if (mAdapter.getData().size() == 1) {
                        mTvAddFile.setVisibility(View.GONE);
                    } else {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        mTvAddFile.setVisibility(View.VISIBLE);
                    }
                }else {
                    // For image posts an adapter that reports no items resets the lock to ofAll
                    // and the cap to 9; otherwise the tapped item is dropped from selectList and
                    // the add button comes back because fewer than nine images remain.
                    if (mAdapter.getData().size() == 0) {
                        selectList.clear();
                        fileType = PictureMimeType.ofAll();
                        maxSelectNum = 9;
                        mTvAddFile.setVisibility(View.VISIBLE);
                    }else {
                        selectList.remove(position);
                        mTvAddFile.setVisibility(View.VISIBLE);
                        fileType = PictureMimeType.ofImage();
                    }
                }
            }
        });
    }

    /**
     * Checks input, builds the upload paths from the adapter's items and starts the publish; the
     * button stays disabled until onErrorView re-enables it or onPublishWorkSuccessView closes the
     * screen.
     */
    private void discussPublic() {
        desc = mEtContent.getText().toString();
        // Each failed check shows a toast and returns before anything is disabled, so the user can
        // correct the input and tap again.
        if (TextUtils.isEmpty(desc)) {
            showToast(getString(R.string.select_input_content));
            return;
        }
        if (TextUtils.isEmpty(tagType)){
            showToast(getString(R.string.select_types_works));
            return;
        }
        // With no media in the adapter nothing is sent and no message is shown, so a post needs at
        // least one file.
        if (!ListUtils.isEmpty(mAdapter.getData())) {
            // Image posts send every item as a list, each preferring the compressed file, then the
            // cropped file, then the original.
            if (fileType == PictureMimeType.ofImage()){
                backPics.clear();
                filepath = "";
                for (LocalMedia media : mAdapter.getData()){
                    if (media.isCompressed()) {
                        backPics.add(media.getCompressPath());
                    } else if (media.isCut()) {
                        backPics.add(media.getCutPath());
                    } else {
                        backPics.add(media.getPath());
                    }
                }
            }else if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()){
                // Video and audio posts send a single path; the loop overwrites filepath on every
                // item, so with several items only the last one would be sent, though the cap of 1
                // normally leaves one.
                backPics.clear();
                for (LocalMedia media : mAdapter.getData()){
                    // Path choice for each variant is compressed, then cropped, then original;
                    // videos on Android Q and later are always resolved through
                    // FileUtils.getFilePath, and audio is resolved that way only when it did not
                    // come from the recorder.
                    if (media.isCompressed()){
                        if (fileType == PictureMimeType.ofVideo()){
                            if (SdkVersionUtils.checkedAndroid_Q()){
                                filepath = FileUtils.getFilePath(this, media.getCompressPath());
                            }else {
                                filepath = media.getCompressPath();
                            }
                        }else {
                            if (isRecording){
                                filepath = media.getCompressPath();
                            }else {
                                if (SdkVersionUtils.checkedAndroid_Q()){
                                    filepath = FileUtils.getFilePath(this, media.getCompressPath());
                                }else {
                                    filepath = media.getCompressPath();
                                }
                            }
                        }
                    } else if (media.isCut()){
                        if (fileType == PictureMimeType.ofVideo()){
                            if (SdkVersionUtils.checkedAndroid_Q()){
                                filepath = FileUtils.getFilePath(this, media.getCutPath());
                            }else {
                                filepath = media.getCutPath();
                            }
                        }else {
                            if (isRecording){
                                filepath = media.getCutPath();
                            }else {
                                if (SdkVersionUtils.checkedAndroid_Q()){
                                    filepath = FileUtils.getFilePath(this, media.getCutPath());
                                }else {
                                    filepath = media.getCutPath();
                                }
                            }
                        }
                    }else {
                        if (fileType == PictureMimeType.ofVideo()){
                            if (SdkVersionUtils.checkedAndroid_Q()){
                                filepath = FileUtils.getFilePath(this, media.getPath());
                            }else {
                                filepath = media.getPath();
                            }
                        }else {
                            if (isRecording){
                                filepath = media.getPath();
                            }else {
                                if (SdkVersionUtils.checkedAndroid_Q()){
                                    // Only this original-path audio branch catches a failed
                                    // resolution and falls back to the stored path.
                                    try {
                                        filepath = FileUtils.getFilePath(this, media.getPath());
                                    } catch (Exception e) {
                                        filepath=media.getPath();
                                    }
                                }else {
                                    filepath = media.getPath();
                                }
                            }
                        }
                    }
                }
            }
            // Visibility flag sent to the presenter: a checked box sends 2, an unchecked one sends
            // 1.
            Integer vs=mCkViewStatus.isChecked()?2:1;
            // The label shows the compressing stage and the button is disabled against a second
            // publish; onCompressSuccess then switches the label to uploading.
            mTvDiscussPublic.setText("压缩处理中...");
            mProgressBar.setProgress(0);
            mLyDiscussPublic.setEnabled(false);
            // mSkuId is passed twice, in the third and last id positions; when fileType is neither
            // image, video nor audio, backPics and filepath keep the values they last held.
            mPublishDiscussPresenter.publishWork(backPics,tagType,desc,filepath,mSkuId,mOrderId,mSkuId,vs);
        }
    }

    /**
     * @Desc 文件选择框
     * @param view
     */
    private void showFileSelectionDialog(View view) {
        // Full-screen bottom-style picker listing the media sources allowed for what is already
        // chosen.
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        List<ItemData> list = new ArrayList<>();

        // Nothing chosen yet offers all four sources; once media exists only the source matching
        // the locked type plus the album is offered, so images, video and audio cannot be mixed.
        if (mAdapter.getData().size() == 0) {
            list.add(new ItemData("photograph", getString(R.string.photograph)));
            list.add(new ItemData("video_recording", getString(R.string.video_recording)));
            list.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            list.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {
            if (fileType == PictureMimeType.ofVideo()) {
                list.add(new ItemData("video_recording", getString(R.string.video_recording)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }else if (fileType == PictureMimeType.ofAudio()){
                list.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }else if (fileType == PictureMimeType.ofImage()){
                list.add(new ItemData("photograph", getString(R.string.photograph)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }else {
                list.add(new ItemData("photograph", getString(R.string.photograph)));
                list.add(new ItemData("video_recording", getString(R.string.video_recording)));
                list.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
                list.add(new ItemData("from_album", getString(R.string.select_from_album)));
            }
        }

        RecyclerView listView = dialog.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(list);
        listView.setAdapter(mInfoListAdapter);
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData item = (ItemData) mInfoListAdapter.getItem(position);
                // fileType is set before the camera starts because onActivityResult reads it to
                // decide which kind of media came back.
                if (item.getKey().equals("photograph")){
                    fileType = PictureMimeType.ofImage();
                    pictureCameraUtils.startOpenCamera();
                }else if (item.getKey().equals("video_recording")){
                    fileType = PictureMimeType.ofVideo();
                    // Video recording is limited to 180 seconds, matching the gallery's
                    // videoMaxSecond and recordVideoSecond.
                    pictureCameraUtils.startOpenCameraVideo(180);
                }else if (item.getKey().equals("audio_frequency")){
                    fileType = PictureMimeType.ofAudio();
                    pictureCameraUtils.startOpenCameraAudio();
                }else if (item.getKey().equals("from_album")){
                    // With no media chosen, the album opens unfiltered with a cap of 9; otherwise
                    // the current lock and cap carry over into the gallery.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum=9;
                        fileType=PictureMimeType.ofAll();
                    }
                    OperationSelection();
                }
                // Any tap, including on an unknown key, closes the dialog after the action starts.
                dialog.dismiss();
            }
        });
        TextView cancelTextView = dialog.findViewById(R.id.txt_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void OperationSelection(){
        // The gallery is filtered by fileType and capped by maxSelectNum, and preselects the
        // adapter's items, so the result holds the full new selection, not just the additions;
        // compression is on, video is capped at one item and 180 seconds.
        PictureSelector.create(this)
                .openGallery(fileType)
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
                .selectionMode(2)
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
                .videoMaxSecond(180)
                .recordVideoSecond(180)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A gallery result is not a recording, so audio paths on Android Q and
                        // later will be resolved in discussPublic.
                        isRecording=false;
                        selectList.clear();
                        selectList.addAll(result);
                        // The first selected item decides the file type
                        Iterator<LocalMedia> iterator = result.iterator();
                        // Only the first result sets the lock; for example five images give
                        // ofImage, a cap of 9 and a visible add button because five is not nine,
                        // while one video gives ofVideo, a cap of 1 and a hidden add button.
                        if (iterator.hasNext()) {
                            LocalMedia media = iterator.next();
                            if (PictureMimeType.eqVideo(media.getMimeType())) {
                                fileType=PictureMimeType.ofVideo();
                                mTvAddFile.setVisibility(View.GONE);
                                maxSelectNum=1;
                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {
                                fileType=PictureMimeType.ofAudio();
                                mTvAddFile.setVisibility(View.GONE);
                                maxSelectNum=1;
                            } else {
                                fileType = PictureMimeType.ofImage();
                                maxSelectNum = 9;
                                if (selectList.size() == 9) {
                                    mTvAddFile.setVisibility(View.GONE);
                                }else {
                                    mTvAddFile.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The "more" arrow appears only when more than three items are chosen;
                        // three or fewer leave it invisible but still taking space.
                        if (result.size() > 3) {
                            img_slip_more.setVisibility(View.VISIBLE);
                        } else {
                            img_slip_more.setVisibility(View.INVISIBLE);
                        }
                        // The adapter is handed the result list, not selectList, so the two are
                        // separate lists with the same items from here on.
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
    public void onGetTeacherSuccessView(TeacherModel teacherModel) {
        // Fills the teacher label from the lookup started in onCreate; a failed lookup leaves the
        // label unchanged.
        mTvPdTeacherName.setText(teacherModel.getTeacherName());
    }

    @Override
    public void onGetTeacherErrorView(String message) {

    }

    /**
     * @Desc 作品类型选择框
     * @param view
     */
    private void showTypeDialog(View view) {

        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        List<ItemData> list = new ArrayList<>();
        // The dialog lists each tag from the launch extras, or the single fixed tag for a
        // preloaded work; a null or empty list gives an empty dialog.
        if (mDiscussTagType != null && mDiscussTagType.size() > 0) {
            for (int i = 0; i < mDiscussTagType.size(); i++) {
                list.add(new ItemData(mDiscussTagType.get(i), mDiscussTagType.get(i)));
            }
        }
        RecyclerView listView = dialog.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(list);
        listView.setAdapter(mInfoListAdapter);
        listView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData item = (ItemData) mInfoListAdapter.getItem(position);
                // The tag's key and label are the same string, so the label shown and the tag sent
                // to the presenter match.
                mTvSelectType.setText(item.getValue());
                tagType = item.getKey();
                dialog.dismiss();
            }
        });
        TextView cancelTextView = dialog.findViewById(R.id.txt_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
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
        // Cancelled or failed camera results are ignored, leaving the selection as it was.
        if (resultCode==Activity.RESULT_OK) {
            if (requestCode == PictureConfig.REQUEST_CAMERA) {
                // Marks the media as recorded so discussPublic uses recorded audio paths without
                // resolving them.
                isRecording=true;
                // The returned media, compress path, selectList, "more" arrow and adapter are
                // handed to requestCamera2 before the button state below is set from fileType.
                pictureCameraUtils.requestCamera2(data,ProConfig.getInstance().getImgCompressPath()
                        ,selectList,img_slip_more,mAdapter);
                // fileType was set by the source dialog before the camera opened: video and audio
                // cap at one item and hide the add button.
                if (fileType == PictureMimeType.ofVideo()) {
                    mTvAddFile.setVisibility(View.GONE);
                    maxSelectNum = 1;
                }else if (fileType == PictureMimeType.ofAudio()) {
                    mTvAddFile.setVisibility(View.GONE);
                    maxSelectNum = 1;
                }else {
                    // Any other type is treated as a photo: the lock becomes ofImage with a cap of
                    // 9, and the add button hides only when nine items are held.
                    fileType = PictureMimeType.ofImage();
                    maxSelectNum = 9;
                    if (selectList.size() == 9) {
                        mTvAddFile.setVisibility(View.GONE);
                    }else {
                        mTvAddFile.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onCompressSuccess() {
        // Compression is done; the label moves to the upload stage while onProgress drives the
        // bar.
        mTvDiscussPublic.setText("上传中...");
    }

    @Override
    public void onPublishWorkSuccessView() {
        // Closes the screen once the presenter reports the post was published.
        finish();
    }

    @Override
    public void onErrorView(boolean change, String errMsg) {
        // Restores the publish label and re-enables the button so the user can try again; the
        // progress bar keeps its last value.
        mTvDiscussPublic.setText("发布");
        mLyDiscussPublic.setEnabled(true);
    }

    @Override
    public void onProgress(int percent) {
        // Expects a percent in the 0 to 100 range set on the bar in onCreate.
        mProgressBar.setProgress(percent);
    }
}
