/*
 * Screen where a student writes a description, attaches images or a single video or audio file,
 * picks a reviewing teacher and publishes a work, paying first when the teacher's price is above
 * zero. initView wires the views and asks the presenter for teachers and provinces, and the
 * presenter's replies arrive through the View callbacks implemented here, which open the package,
 * payment-way and province dialogs. Attachment state is shared: selectList, fileType and
 * maxSelectNum decide what the add dialog and gallery offer. The publish click fills backPics,
 * filepath and desc, and the later payment callbacks (paySucessful, paySuccessPublishWork) reuse
 * them, so that click must come before any payment completes. Order ids saved by submitSuccess or
 * aLiSubmitSuccess are read back by paySucessful once the payment result arrives on the main
 * thread.
 */
package com.syrovio.circle.library.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.PublishWorkCommentPresenter;
import com.syrovio.circle.library.contact.present.contacts.PublishWorkCommentContact;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.circle.library.model.TeacherListModel;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.WheelViewSelect;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.GridImageAdapter;
import com.luck.picture.lib.adapter.SelectFileListAdapter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发布作品
 */
public class PublishWorksActivity extends BaseActivity implements View.OnClickListener, PublishWorkCommentContact.View, WheelViewSelect.OnWheelViewListener {
    /**
     * Intent extra key for a file path; when the extra is non-empty, initView preloads that file
     * as the only attachment, in audio mode.
     */
    private static final String PUBLIC_WORK = "public_work";
    /**
     * Performs the network requests; each result comes back through one of the
     * PublishWorkCommentContact.View methods below.
     */
    private PublishWorkCommentPresenter mPublishWorkPresenter;
    private EditText mEtContent;
    private TextView mTvSelectType;
    private RecyclerView mRecyclerView;
    private TextView mTvSelectLocation;
    private RecyclerView mSelectTeacherView;
    private LinearLayout layout_select_teacher;
    private ImageView img_teacher_left,img_teacher_right;
    private SelectFileListAdapter mAdapter;
    private PictureCameraUtils pictureCameraUtils;
    /**
     * Attachments chosen so far, shown through mAdapter; the gallery callback replaces it
     * wholesale, the delete handler trims or clears it, and it is passed to the camera helper
     * after a capture.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Limit handed to the gallery picker: 9 while nothing or only images are attached, 1 once a
     * video or audio file is attached.
     */
    private int maxSelectNum = 9;
    /**
     * Category key sent with publishWork; starts at "8" and is replaced in initView by student
     * type and in showTypeDialog by the picked key.
     */
    private String tagType = "8";
    /**
     * Upload paths for image attachments, rebuilt on each publish click; emptied when the
     * attachment is a video or audio file.
     */
    private ArrayList<String> backPics = new ArrayList<>();
    /**
     * Upload path of the single video or audio attachment, set on the publish click; reset to ""
     * when images are attached.
     */
    private String filepath = "";
    /**
     * Description captured on the publish click and reused by every later publishWork call made
     * after payment.
     */
    private String desc = "";
    private TextView tv_add_file;
    private LinearLayout layout_content;
    private TextView tv_title;
    private ImageView img_slip_more;
    /**
     * Wheel inside the province dialog; onSelected reads its selected index.
     */
    private WheelViewSelect rangView;
    /**
     * Index into aearInfodata of the current province; index 0 is the "全部" entry inserted by
     * listArearSuccessView, and the field stays 0 until a match or a wheel selection changes it.
     */
    private int provinceSelectedIndex;
    private ImageView img_back;
    /**
     * Lets only the first bind of row 0 in a package dialog register the height measurement; reset
     * each time that dialog opens.
     */
    private boolean isGetHeight = false;
    /**
     * Pending province name and id (with the next field): set when the dialog opens and on each
     * wheel change, applied only on confirm.
     */
    private String province;
    private String provinceId;
    /**
     * Province list with an "all" entry at index 0; empty until listArearSuccessView runs, and
     * location taps are ignored while it is empty.
     */
    private List<AearInfoListModel> aearInfodata = new ArrayList<>();
    private LinearLayout layout_public;
    private RecyclerView itemViewShow;
    /**
     * Packages shown in the current package dialog; packageResizeHeight sizes the list from its
     * count.
     */
    private List<SetMealInfoModel> packageData;
    /**
     * Continue button of the package dialog; PackageListAdapter rewrites its text while binding
     * rows, which happens during layout after dialog.show(), by which time this field is set.
     */
    private TextView mTvContinue;
    /**
     * Teacher list whose selected teacher is required to publish and supplies teacher id, price,
     * rank id and pay set id to every order and publish call.
     */
    private SelectTeacherListAdapter mSelectTeacherListAdapter;
    private View view_top;
    /**
     * Attachment mode: ofAll when nothing is attached, otherwise ofImage, ofVideo or ofAudio; it
     * picks the options in the add dialog, the gallery filter and how the publish click builds
     * upload paths.
     */
    private int fileType = PictureMimeType.ofAll();
    /**
     * Set true by a camera or recorder result and false by a gallery pick; for audio, a recorded
     * file's path is used as is, while a picked file on Android Q and above goes through
     * FileUtils.getFilePath.
     */
    private boolean isRecording;
    /**
     * Message code used to carry the Alipay result map from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order identifiers saved when an order is submitted (with the next field), then sent with
     * publishWork once payment succeeds.
     */
    private String skuId;
    private String orderId;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in aLiSubmitSuccess.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    // Only the status code decides what happens; the result string is read but not
                    // used.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        paySucessful();
                        return;
                    }
                }
            }
        }
    };
    private RecyclerView itemViewPay;
    /**
     * Teacher's pay set id, saved when the price is above zero; used as the sku when an order is
     * submitted from showPayWayDialog.
     */
    private String paySetId;
    /**
     * Rows of whichever payment-way dialog is open: the alipay and weixin rows first, then any
     * packages; cleared every time either dialog opens.
     */
    private List<SetMealInfoModel> packageDataPay = new ArrayList<>();
    /**
     * Same first-bind guard as isGetHeight, for the payment-way list; reset each time a payment
     * dialog opens.
     */
    private boolean isGetHeightPay = false;
    private TextView tv_continuePay;
    /**
     * Rank id returned with a submitted order; when non-empty, paySucessful re-requests packages
     * instead of publishing directly.
     */
    private String rankId;
    /**
     * Add-picture handler in the GridImageAdapter listener form: asks for storage and camera
     * permissions, then opens the file source dialog, or shows a toast if denied.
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
     * Opens the screen with no preloaded file, so the user starts in ofAll mode with up to 9
     * files.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, PublishWorksActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passes path as the PUBLIC_WORK extra; initView turns a non-empty path into a single audio
     * attachment with the add button hidden.
     */
    public static void launch(Activity activity, String path) {
        Intent intent = new Intent(activity, PublishWorksActivity.class);
        intent.putExtra(PUBLIC_WORK, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_works);
        initView();
    }

    /**
     * Binds views and shadows, configures both horizontal lists, applies any preloaded file, sets
     * the category from student type, and finally requests teachers for all areas and the province
     * list.
     */
    protected void initView() {
        mPublishWorkPresenter = new PublishWorkCommentPresenter(this);
        pictureCameraUtils = new PictureCameraUtils(this);
        tv_title = findViewById(R.id.tv_title);
        mTvSelectType = findViewById(R.id.tv_select_type);
        mEtContent = findViewById(R.id.et_content);
        mRecyclerView = findViewById(R.id.recycler);
        mTvSelectLocation = findViewById(R.id.tv_select_location);
        mSelectTeacherView = findViewById(R.id.select_teacher_view);
        img_back = findViewById(R.id.img_back);
        tv_add_file = findViewById(R.id.tv_add_file);
        img_slip_more = findViewById(R.id.img_slip_more);
        layout_public = findViewById(R.id.layout_public);
        layout_content = findViewById(R.id.layout_content);
        view_top = findViewById(R.id.view_top);
        layout_select_teacher = findViewById(R.id.layout_select_teacher);
        img_teacher_left = findViewById(R.id.img_teacher_left);
        img_teacher_right = findViewById(R.id.img_teacher_right);
        // The same shadow parameters, converted from dp to px, are applied to the four card
        // containers.
        ShadowDrawable.setShadowDrawable(layout_content, 1, Color.parseColor("#FFFFFF"), ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6), ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
        ShadowDrawable.setShadowDrawable(mSelectTeacherView, 1, Color.parseColor("#FFFFFF"), ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6), ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
        ShadowDrawable.setShadowDrawable(view_top, 1, Color.parseColor("#FFFFFF"), ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6), ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
        ShadowDrawable.setShadowDrawable(layout_select_teacher, 1, Color.parseColor("#FFFFFF"), ViewUtils.dip2pxInt(context, 5), Color.parseColor("#1A05092D"), ViewUtils.dip2pxInt(context, 6), ViewUtils.dip2pxInt(context, 3), ViewUtils.dip2pxInt(context, 3));
        // Attachments scroll horizontally; the adapter is given img_slip_more so it can toggle the
        // scroll indicator itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new SelectFileListAdapter(img_slip_more);
        mRecyclerView.setAdapter(mAdapter);
        mSelectTeacherView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Must run after mAdapter is created, because it registers the tap and delete handlers on
        // it.
        addPhotoType();
        // Preloaded file: the add button is hidden and the limit set to 1, and the media is built
        // by hand as audio/mpeg with its duration read from the path, then shown as the only
        // attachment.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(PUBLIC_WORK))) {
            tv_add_file.setVisibility(View.GONE);
            fileType = PictureMimeType.ofAudio();
            maxSelectNum = 1;
            LocalMedia media = new LocalMedia();
            media.setChooseModel(fileType);
            media.setPath(getIntent().getStringExtra(PUBLIC_WORK));
            media.setMimeType("audio/mpeg");
            media.setDuration(MediaUtils.extractDuration(this, SdkVersionUtils.checkedAndroid_Q(), getIntent().getStringExtra(PUBLIC_WORK)));
            selectList.add(media);
            mAdapter.setNewData(selectList);
            mAdapter.notifyDataSetChanged();
        }
        // Student type "2" enables the category picker with key "1" preselected; type "1" hides it
        // and fixes key "8"; any other type keeps key "8" and the layout's default texts.
        if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("2")) {
            mTvSelectType.setText("素描");
            tv_title.setText("作品类型");
            mTvSelectType.setVisibility(View.VISIBLE);
            tagType = "1";
            mTvSelectType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
            mTvSelectType.setOnClickListener(this);
        } else if (LoginUserInfo.getInstance().getStudentTypeInfo().equals("1")) {
            tv_title.setText("作品");
            mTvSelectType.setVisibility(View.INVISIBLE);
            mTvSelectType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvSelectType.setText("视唱");
            tagType = "8";
        }
        mTvSelectLocation.setOnClickListener(this);
        tv_add_file.setOnClickListener(this);
        layout_public.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // Loads teachers for every area; the reply lands in onListTeacherSuccessView.
        mPublishWorkPresenter.listTeacher("all");
        mSelectTeacherListAdapter = new SelectTeacherListAdapter();
        // Shown in place of teacher rows when the chosen area returns no teachers; the icon is
        // cleared so only the message appears.
        EmptyView mEmptyView = new EmptyView(this);
        mEmptyView.setIconResource(0);
        mEmptyView.setMessage("该城区暂无老师，请选择其他地区的老师");
        mSelectTeacherListAdapter.setEmptyView(mEmptyView);
        mSelectTeacherView.setAdapter(mSelectTeacherListAdapter);
        // Loads province-level areas under parent "-1"; the reply lands in listArearSuccessView.
        mPublishWorkPresenter.listAear("-1", "province");
    }

    /**
     * Registers the attachment tap handler (opens a viewer) and delete handler (adjusts mode,
     * limit and add button).
     */
    private void addPhotoType() {
        mAdapter.setOnItemClickListener(new SelectFileListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Chooses the viewer by the item's mime type: video player, audio player, or an
                // image preview over all of selectList starting at the tapped position.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    if (PictureMimeType.eqVideo(mimeType)) {
                        // On Android Q and above the stored video path is converted with
                        // FileUtils.getFilePath before playback.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(PublishWorksActivity.this).externalPictureVideo(FileUtils.getFilePath(PublishWorksActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(PublishWorksActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(mimeType)) {
                        PictureSelector.create(PublishWorksActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        PictureSelector.create(PublishWorksActivity.this).externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }
            }

            @Override
            public void onItemDelectClick(int position) {
                // Video or audio mode: if the adapter still reports one item the add button stays
                // hidden, otherwise the selection is cleared and the mode returns to ofAll with
                // limit 9 and the add button visible.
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
                    // Image mode: an empty adapter resets to ofAll and limit 9; otherwise the same
                    // index is removed from selectList and the add button reappears because at
                    // least one of the 9 slots is now free.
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

    /**
     * Dispatches clicks from the type label, location label, publish button, add button and back
     * button by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_type) {
            showTypeDialog(v);
        } else if (v.getId() == R.id.tv_select_location) {
            // Location taps do nothing until listArearSuccessView has filled the province list.
            if (!ListUtils.isEmpty(aearInfodata)) {
                showProvinceDialog(aearInfodata);
            }
        } else if (v.getId() == R.id.layout_public) {
            // Publish flow: require a description, build upload paths from the adapter's items,
            // require a teacher, then ask for confirmation before paying or publishing.
            desc = mEtContent.getText().toString();
            if (TextUtils.isEmpty(desc)) {
                showToast(getString(R.string.select_input_content));
                return;
            }

            // With no attachments, backPics and filepath keep whatever they held before, which is
            // empty on the first publish.
            if (!ListUtils.isEmpty(mAdapter.getData())) {
                // Each image contributes one path, preferring compressed, then cropped, then
                // original; for example three items where only the second was compressed give
                // [path1, compressPath2, path3], and filepath is reset to "".
                if (fileType == PictureMimeType.ofImage()) {
                    backPics.clear();
                    filepath = "";
                    for (LocalMedia media : mAdapter.getData()) {
                        if (media.isCompressed()) { // 压缩过的,就传压缩过的
                            backPics.add(media.getCompressPath());
                        } else {
                            if (media.isCut()) {// 裁剪过的,传裁剪路径
                                backPics.add(media.getCutPath());
                            } else {// 原图
                                backPics.add(media.getPath());
                            }

                        }
                    }
                } else if (fileType == PictureMimeType.ofVideo() || fileType == PictureMimeType.ofAudio()) {
                    // backPics is emptied and filepath is reassigned for each item, so with
                    // several items the last one's path is kept; in this mode the limit is 1, so
                    // normally there is one.
                    backPics.clear();
                    for (LocalMedia media : mAdapter.getData()) {
                        // Same preference order as images: compressed, then cropped, then
                        // original. A video on Android Q and above is converted with
                        // FileUtils.getFilePath, and so is audio unless it came from a recording.
                        if (media.isCompressed()) { // 压缩过的,就传压缩过的
                            if (fileType == PictureMimeType.ofVideo()) {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    filepath = FileUtils.getFilePath(this, media.getCompressPath());
                                } else {
                                    filepath = media.getCompressPath();
                                }
                            } else {
                                if (isRecording) {
                                    filepath = media.getCompressPath();
                                } else {
                                    if (SdkVersionUtils.checkedAndroid_Q()) {
                                        filepath = FileUtils.getFilePath(this, media.getCompressPath());
                                    } else {
                                        filepath = media.getCompressPath();
                                    }
                                }
                            }
                        } else {
                            if (media.isCut()) {// 裁剪过的,传裁剪路径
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

                            } else {// 原文件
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
                                            // Only the original-audio case on Android Q and above
                                            // catches conversion errors, falling back to the raw
                                            // path.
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
                }
            }
            // Null until a teacher row is selected, and reset to null whenever the teacher list
            // reloads.
            if (mSelectTeacherListAdapter.getmTeacherListModel() == null) {
                showToast("请选择老师点评");
                return;
            }
            // Only the positive button continues; cancelling leaves the collected paths in place
            // for the next attempt.
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage("支付成功后需点击“返回商家”进行发布哦, 否则会发布失败。在发布页面需再次点击“发布点评”选中“单次购”, 点击可实现发布成功");
            alert.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A price above zero starts the paid flow: the pay set id is saved and the
                    // student's packages for the teacher's rank are requested with flag false,
                    // answered in listStuDiscussSuccessView. A price of zero or less publishes at
                    // once with empty sku and order ids.
                    if (mSelectTeacherListAdapter.getmTeacherListModel().getPrice() > 0) {
                        paySetId = mSelectTeacherListAdapter.getmTeacherListModel().getPaySetId();
                        mPublishWorkPresenter.stuSetMealListDiscuss(mSelectTeacherListAdapter.getmTeacherListModel().getRankId(), false);
                    } else {
                        //上传作品
                        mPublishWorkPresenter.publishWork(backPics, tagType, desc, filepath, "", "", mSelectTeacherListAdapter.getmTeacherListModel().getId());
                    }
                }
            });

            alert.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create().show();

        } else if (v.getId() == R.id.tv_add_file) {
            // Adding a file needs storage and camera permissions; once granted the source dialog
            // opens, otherwise a toast is shown.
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
        } else if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    /**
     * Presenter result with packages to list in the payment-way dialog after the two fixed payment
     * methods.
     */
    @Override
    public void listStuPayDiscussSuccessView(List<SetMealInfoModel> packageData) {//列出支付方式

        showPayWayDialog(packageData);
    }

    @Override
    public void listStuDiscussSuccessView(List<SetMealInfoModel> packageData) {// 套餐列表
        // Packages available: let the user pick one first. None: go straight to payment with the
        // teacher's own price and pay set id.
        if(!ListUtils.isEmpty(packageData)&&packageData.size()>0) {
            showPackageDialog(packageData);
        }else {
            showPaySelectWayDialog(mSelectTeacherListAdapter.getmTeacherListModel().getPrice(),mSelectTeacherListAdapter.getmTeacherListModel().getPaySetId());
        }
    }

    /**
     * 套餐选择弹窗
     */
    private void showPackageDialog(List<SetMealInfoModel> packageData) {
        // Kept in a field because packageResizeHeight needs the row count once the first row's
        // height is known.
        this.packageData = packageData;
        // Reset so the first row of this new dialog measures its height again.
        isGetHeight = false;
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_packcge_selection);
        // The dialog fills the window; layout_bg_dialog covers the backdrop and dismisses on tap,
        // as does iv_close.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        itemViewShow = dialog.findViewById(R.id.view_list);
        itemViewShow.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A fresh adapter per dialog, so no package starts out selected in its own state.
        PackageListAdapter mPackageListAdapter = new PackageListAdapter();
        mPackageListAdapter.setNewData(this.packageData);
        itemViewShow.setAdapter(mPackageListAdapter);
        mTvContinue = dialog.findViewById(R.id.tv_continue);
        RelativeLayout layout_bg_dialog = dialog.findViewById(R.id.layout_bg_dialog);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        layout_bg_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With a package selected, its price and id go to the payment dialog; with none, the
        // teacher's price and pay set id are used, matching the direct-payment label shown on the
        // button.
        mTvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPackageListAdapter.getmSetMealInfoModel()!=null) {
                    showPaySelectWayDialog(mPackageListAdapter.getmSetMealInfoModel().getPrice(), mPackageListAdapter.getmSetMealInfoModel().getId());
                }else {
                    showPaySelectWayDialog(mSelectTeacherListAdapter.getmTeacherListModel().getPrice(), mSelectTeacherListAdapter.getmTeacherListModel().getPaySetId());
                }
                dialog.dismiss();
            }
        });
        itemViewShow.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        dialog.show();
    }

    /**
     * 提交订单成功
     */
    @Override
    public void submitSuccess(String skuId, String orderId, WeiXinPayModel data, String payWay, String rankId) {
        // Saves the order ids for paySucessful, then launches WeChat pay with the prepay fields
        // from the server response.
        this.skuId = skuId;
        this.orderId = orderId;
        this.rankId = rankId;
        toWXPay(data.getData().getAppId(), data.getData().getMchId(), data.getData().getPrepay_id(), data.getData().getNonceStr(), data.getData().getTimeStamp(), data.getData().getPaySign(), data.getData().getSignType());
    }

    @Override
    public void aLiSubmitSuccess(String skuId, String orderId, AliPayModel data, String payWay, String rankId) {
        // Saves the order ids for paySucessful; payV2 blocks until the user finishes paying, so it
        // runs on a new thread and its result map is posted to mHandler.
        this.skuId = skuId;
        this.orderId = orderId;
        this.rankId = rankId;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PublishWorksActivity.this);
                Map<String, String> result = alipay.payV2(data.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void submitOtherSuccess(String payOrderId) {
        // Builds the payment page address by appending the order id, then shares it through WeChat
        // with the launcher icon as thumbnail; a false return from shareUrl shows the install
        // hint.
        String wPath = "http://h5.pay-portal.example/pay/#/?orderId=";
        wPath += payOrderId;
        Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if(!WechatShareManager.getInstance(this).shareUrl(wPath,"代付订单",btm,"您的好友发起了订单代付请求~", 0)){
            showToast(getString(R.string.wexin_install_hint));
        }
    }

    /**
     * Runs on the main thread after a successful Alipay status. A non-empty rankId re-requests
     * packages with flag true; otherwise the work is published with the saved sku and order ids
     * and the fields gathered on the last publish click.
     */
    public void paySucessful() {
        if (!TextUtils.isEmpty(rankId)) {
            mPublishWorkPresenter.stuSetMealListDiscuss(rankId, true);
        } else {
            mPublishWorkPresenter.publishWork(backPics, tagType, desc, filepath, skuId, orderId, mSelectTeacherListAdapter.getmTeacherListModel().getId());
        }
    }

    /**
     * 调微信支付
     */
    private void toWXPay(final String appid, final String partnerId, final String prepayId, final String nonceStr
            , final String timeStamp, final String sign, final String signType) {
        // Creates and registers an API instance for the app id; the install check uses
        // MyThirdDelegate.mWxApi, and returns early with a hint when it reports WeChat missing.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, MyThirdDelegate.mWxId, true); //初始化微信api
        iwxapi.registerApp(MyThirdDelegate.mWxId);//注册appid

        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }
        // The pay request is filled from the server's prepay fields and sent on a new thread; the
        // result is delivered outside this class.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq(); //调起微信APP的对象
                //设置必要的参数
                request.appId = appid;
                request.nonceStr = nonceStr;
                request.packageValue = "Sign=WXPay";
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.sign = sign;
                request.timeStamp = timeStamp;

                iwxapi.sendReq(request);//发送调起微信的请求
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Publishes using the sku the presenter passes in, together with the order id saved at
     * submission and the fields from the last publish click.
     */
    @Override
    public void paySuccessPublishWork(String paySkuId) {
        mPublishWorkPresenter.publishWork(backPics, tagType, desc, filepath, paySkuId, orderId, mSelectTeacherListAdapter.getmTeacherListModel().getId());
    }

    /**
     * 支付弹窗
     *
     * @param packageData
     */
    private void showPayWayDialog(List<SetMealInfoModel> packageData) {
        // Rows are rebuilt: alipay and weixin first, then the packages in order; for example two
        // packages give four rows with alipay at index 0.
        packageDataPay.clear();
        isGetHeightPay = false;

        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        packageDataPay.add(new SetMealInfoModel("alipay", "支付宝支付"));
        packageDataPay.add(new SetMealInfoModel("weixin", "微信支付"));
        TextView tv_count_down = dialog.findViewById(R.id.tv_count_down);
        // Countdown text for 30 * 60 = 1800 seconds, set once when the dialog opens.
        tv_count_down.setText(JodaTimeUtils.getMinDateTwo(30 * 60));
        for (int i = 0; i < packageData.size(); i++) {
            packageDataPay.add(packageData.get(i));
        }
        itemViewPay = dialog.findViewById(R.id.view_list);
        itemViewPay.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(packageDataPay);
        itemViewPay.setAdapter(mPackageListAdapter);
        tv_continuePay = dialog.findViewById(R.id.tv_continue);
        // The button shows the teacher's price whatever row is chosen.
        tv_continuePay.setText("立即支付 ¥" + mSelectTeacherListAdapter.getmTeacherListModel().getPrice());
        RelativeLayout layout_bg_dialog = dialog.findViewById(R.id.layout_bg_dialog);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        layout_bg_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        tv_continuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected a toast is shown and the dialog stays open.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    // A payment-method id submits an order for paySetId, the teacher's rank and
                    // id; the reply comes back through a submit callback. Any other id is a
                    // package id, used as the sku to publish at once with an empty order id. The
                    // dialog closes either way.
                    if (mPackageListAdapter.getmSetMealInfoModel().getId().equals("alipay") || mPackageListAdapter.getmSetMealInfoModel().getId().equals("weixin") || mPackageListAdapter.getmSetMealInfoModel().getId().equals("other")) {
                        // 订单支付
                        if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                            showToast("请选择支付方式");
                            return;
                        }
                        mPublishWorkPresenter.submitOrder(paySetId, mSelectTeacherListAdapter.getmTeacherListModel().getRankId(), mPackageListAdapter.getmSetMealInfoModel().getId(), mSelectTeacherListAdapter.getmTeacherListModel().getId());
                    } else {
                        // 使用套餐发布
                        mPublishWorkPresenter.publishWork(backPics, tagType, desc, filepath, mPackageListAdapter.getmSetMealInfoModel().getId(), "", mSelectTeacherListAdapter.getmTeacherListModel().getId());
                    }

                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
    /**
     * 支付弹窗
     *
     */
    private void showPaySelectWayDialog(double price, String skuId) {
        // Same layout as showPayWayDialog but with only the two payment methods; the price label
        // and the sku sent to submitOrder come from the parameters rather than from the teacher.
        isGetHeightPay = false;
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        packageDataPay.clear();
        packageDataPay.add(new SetMealInfoModel("alipay", "支付宝支付"));
        packageDataPay.add(new SetMealInfoModel("weixin", "微信支付"));
        TextView tv_count_down = dialog.findViewById(R.id.tv_count_down);
        tv_count_down.setText(JodaTimeUtils.getMinDateTwo(30 * 60));

        itemViewPay = dialog.findViewById(R.id.view_list);
        itemViewPay.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(packageDataPay);
        itemViewPay.setAdapter(mPackageListAdapter);
        tv_continuePay = dialog.findViewById(R.id.tv_continue);
        tv_continuePay.setText("立即支付 ¥" + price);
        RelativeLayout layout_bg_dialog = dialog.findViewById(R.id.layout_bg_dialog);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        layout_bg_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Submits an order for the given skuId with the chosen method, or shows a toast when none
        // is chosen; the parameter skuId shadows the field of the same name.
        tv_continuePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    // 订单支付
                    mPublishWorkPresenter.submitOrder(skuId, mSelectTeacherListAdapter.getmTeacherListModel().getRankId(), mPackageListAdapter.getmSetMealInfoModel().getId(), mSelectTeacherListAdapter.getmTeacherListModel().getId());
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 规定布局显示数量不变，默认显示最多六条
     *
     * @param height
     */
    private void resizeHeightPay(int height) {
        // List height is row height times the row count, capped at 6 rows; for example 120 px rows
        // give 480 px for 4 rows and 720 px for 8.
        ViewGroup.LayoutParams params = itemViewPay.getLayoutParams();
        if (packageDataPay.size() > 6) {
            params.height = height * 6;
        } else {
            params.height = height * packageDataPay.size();
        }
        itemViewPay.setLayoutParams(params);
    }

    @Override
    public void onListTeacherSuccessView(List<TeacherListModel> data) {
        // The previous selection is cleared before the new list is shown, so a teacher from
        // another area cannot be used to publish.
        mSelectTeacherListAdapter.mTeacherListModel = null;
        mSelectTeacherListAdapter.setNewData(data);
        // Scroll arrows appear only when more than 4 teachers are listed.
        if(!ListUtils.isEmpty(data)&&data.size()>4) {
           img_teacher_left.setVisibility(View.VISIBLE);
           img_teacher_right.setVisibility(View.VISIBLE);
        }else {
            img_teacher_left.setVisibility(View.GONE);
            img_teacher_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void listArearSuccessView(List<AearInfoListModel> aearInfoListModels, String type) {
        // The presenter's list is kept by reference and modified in place by the insert, so the
        // loop's indices match the wheel's items; for example, if the user's area id equals the
        // second province from the server, the index becomes 2.
        aearInfodata = aearInfoListModels;
        aearInfodata.add(0, new AearInfoListModel("all", "全部"));
        // 列表中已含“全部”，下标即为选中位置
        for (int i = 0; i < aearInfoListModels.size(); i++) {
            // If the user has no area id or nothing matches, the index and label stay as they
            // were.
            if (!TextUtils.isEmpty(LoginUserInfo.getInstance().getAreaId())) {
                if (aearInfoListModels.get(i).getId().equals(LoginUserInfo.getInstance().getAreaId())) {
                    provinceSelectedIndex = i;
                    mTvSelectLocation.setText(aearInfoListModels.get(i).getName());
                }
            }
        }

    }

    /**
     * Opens the wheel at the current index and preloads province and provinceId from it, so
     * confirming without scrolling reapplies the current choice. Confirm updates the label and
     * reloads teachers for the id, which is "all" for the first entry.
     */
    private void showProvinceDialog(List<AearInfoListModel> listModels) {
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.address_wheel_dialog);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rangView = dialog.findViewById(R.id.rang_view);
        rangView.setOnWheelViewListener(this);
        rangView.setItems(listModels);
        rangView.setSeletion(provinceSelectedIndex);
        province = listModels.get(provinceSelectedIndex).getName();
        provinceId = listModels.get(provinceSelectedIndex).getId();
        TextView tv_cancel = dialog.findViewById(R.id.cancel);
        TextView tv_confirm = dialog.findViewById(R.id.confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSelectLocation.setText(province);
                mPublishWorkPresenter.listTeacher(provinceId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Wheel callback: records the pending choice only; nothing changes on screen until confirm.
     */
    @Override
    public void onSelected(int selectedIndex, AearInfoListModel item) {
        provinceSelectedIndex = rangView.getSeletedIndex();
        province = item.getName();
        provinceId = item.getId();

    }

    /**
     * Publishing succeeded: notify and close the screen.
     */
    @Override
    public void onPublishWorkSuccessView() {
        showToast(getString(R.string.publish_success));
        finish();
    }

    /**
     * 新增文件选择弹窗
     *
     * @param view
     */
    private void showFileSelectionDialog(View view) {
        // Offers sources by state: all four when nothing is attached or the mode is ofAll,
        // otherwise only the matching recorder (photo, video or audio) plus the album.
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        List<ItemData> datas = new ArrayList<>();
        if (mAdapter.getData().size() == 0) {
            datas.add(new ItemData("photograph", getString(R.string.photograph)));
            datas.add(new ItemData("video_recording", getString(R.string.video_recording)));
            datas.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            datas.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofVideo()) {
            datas.add(new ItemData("video_recording", getString(R.string.video_recording)));
            datas.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofAudio()) {
            datas.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            datas.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else if (fileType == PictureMimeType.ofImage()) {
            datas.add(new ItemData("photograph", getString(R.string.photograph)));
            datas.add(new ItemData("from_album", getString(R.string.select_from_album)));
        } else {
            datas.add(new ItemData("photograph", getString(R.string.photograph)));
            datas.add(new ItemData("video_recording", getString(R.string.video_recording)));
            datas.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
            datas.add(new ItemData("from_album", getString(R.string.select_from_album)));

        }

        RecyclerView itemView = dialog.findViewById(R.id.list_view);
        itemView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        final SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(datas);
        itemView.setAdapter(mInfoListAdapter);
        itemView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);

                // fileType is set before each camera launch because onActivityResult reads it to
                // set the limit and the add button; video recording is passed the same 180 used
                // for the gallery's video limit.
                if (itemData.getKey().equals("photograph")) {//拍照
                    fileType = PictureMimeType.ofImage();
                    pictureCameraUtils.startOpenCamera();
                } else if (itemData.getKey().equals("video_recording")) {//视频录制
                    fileType = PictureMimeType.ofVideo();
                    pictureCameraUtils.startOpenCameraVideo(180);
                } else if (itemData.getKey().equals("audio_frequency")) {//音频录制
                    fileType = PictureMimeType.ofAudio();
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (itemData.getKey().equals("from_album")) {//从手机相册选择

                    // With nothing attached the album opens for all types with limit 9; otherwise
                    // the current mode and limit are kept, so the gallery shows only that type.
                    if (ListUtils.isEmpty(mAdapter.getData())) {
                        maxSelectNum = 9;
                        fileType = PictureMimeType.ofAll();
                    }


                    OperationSelection();
                }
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
     * 发布类型的选择弹窗
     *
     * @param view
     */
    private void showTypeDialog(View view) {
        // Lists four category keys; picking one sets tagType to its key and shows its label.
        // Reachable only when initView attached the click listener for student type "2".
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        List<ItemData> datas = new ArrayList<>();
        datas.add(new ItemData("1", getString(R.string.sketch)));
        datas.add(new ItemData("3", getString(R.string.color)));
        datas.add(new ItemData("5", getString(R.string.sketch_witer)));
        datas.add(new ItemData("7", getString(R.string.art_history)));
        RecyclerView itemView = dialog.findViewById(R.id.list_view);
        itemView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        final SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(datas);
        itemView.setAdapter(mInfoListAdapter);
        itemView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData itemData = (ItemData) mInfoListAdapter.getItem(position);
                mTvSelectType.setText(itemData.getValue());
                tagType = itemData.getKey();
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
     * Single-choice package list: mposition is the last tapped row, each item keeps its own check
     * flag, and mSetMealInfoModel is recomputed while rows are rebound.
     */
    public class PackageListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {
        private int mposition;
        private SetMealInfoModel mSetMealInfoModel;

        public PackageListAdapter() {
            super(R.layout.item_packcge_selection);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SetMealInfoModel item) {
            helper.setText(R.id.tv_price, "¥" + item.getPrice());
            helper.setText(R.id.tv_title, item.getTitle());
            final LinearLayout layout_bg = helper.getView(R.id.layout_bg);
            // A row counts as selected only when it is the last tapped position and its flag is
            // set; binding it records the package and puts its price on the continue button.
            if (helper.getLayoutPosition() == mposition && item.isIscheck()) {
                layout_bg.setBackgroundResource(R.drawable.shape_choice_radio_select_bg);
                mSetMealInfoModel = item;
                mTvContinue.setText("¥" + item.getPrice() + "付款");
            } else {
                layout_bg.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
            }
            // When the last row binds and no package was recorded, the button shows the
            // direct-payment text.
            if (helper.getLayoutPosition() == getData().size() - 1 && mSetMealInfoModel == null) {
                mTvContinue.setText(mContext.getString(R.string.direct_payment_without_package));
            }
            // A tap notes whether this item was the selection, clears the selection, flips the
            // item's flag and rebinds all rows. Tapping the selected row clears its flag, so the
            // last row restores the direct-payment text; tapping another row sets its flag, and an
            // earlier row with its flag still set is no longer at mposition.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = mSetMealInfoModel == item;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (selected) {
                        item.setIscheck(false);
                    } else {
                        item.setIscheck(true);
                    }
                    PackageListAdapter.this.notifyDataSetChanged();
                }

            });
            // Only the first bind of row 0 per dialog registers a one-shot pre-draw listener that
            // reads the measured row height and sizes the list to at most six rows.
            if (helper.getLayoutPosition() == 0 && !isGetHeight) {
                isGetHeight = true;
                helper.itemView.getViewTreeObserver().

                        addOnPreDrawListener(new
                                                     ViewTreeObserver.OnPreDrawListener() {

                                                         @Override
                                                         public boolean onPreDraw() {
                                                             int
                                                                     height = helper.itemView.getMeasuredHeight();
                                                             packageResizeHeight(height);
                                                             // resizing asks for a new layout, which would draw again
                                                             helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                                                             return true;
                                                         }
                                                     });
            }


        }

        /**
         * Null when no package is selected, which sends the continue button down the teacher-price
         * path.
         */
        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }
    }

    /**
     * 规定布局显示数量不变，默认显示最多六条
     *
     * @param height
     */
    private void packageResizeHeight(int height) {
        // Same capped sizing as resizeHeightPay, using the package count: at most 6 rows tall.
        ViewGroup.LayoutParams params = itemViewShow.getLayoutParams();
        if (packageData.size() > 6) {
            params.height = height * 6;
        } else {
            params.height = height * packageData.size();
        }
        itemViewShow.setLayoutParams(params);
    }

    /**
     * 开启文件选择
     */
    private void OperationSelection() {
// 进入相册
        PictureSelector.create(this)
                .openGallery(fileType)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)//是否隐藏uCrop工具栏
                .isGif(true)// gif图片选择
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)//选择时，是否开启点击声音
                .selectionMedia(mAdapter.getData())//传入已选文件
                .videoMaxSecond(180)//视频总有效长度
                .recordVideoSecond(180)
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // The gallery was given the adapter's current items as preselected, so the
                    // result is the complete new selection and replaces selectList.
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        isRecording = false;
                        selectList.clear();
                        selectList.addAll(result);
                        // 以第一个文件的类型为准
                        Iterator<LocalMedia> iterator = result.iterator();
                        // An empty result leaves the mode unchanged. Video or audio sets limit 1
                        // and hides the add button; images set limit 9 and hide it only at exactly
                        // 9 files.
                        if (iterator.hasNext()) {
                            LocalMedia media = iterator.next();
                            if (PictureMimeType.eqVideo(media.getMimeType())) {
                                fileType = PictureMimeType.ofVideo();
                                tv_add_file.setVisibility(View.GONE);
                                maxSelectNum = 1;
                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {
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
                        }

                        // The scroll indicator is shown only when more than 3 files are attached.
                        if (result.size() > 3) {
                            img_slip_more.setVisibility(View.VISIBLE);
                        } else {
                            img_slip_more.setVisibility(View.INVISIBLE);
                        }
                        // The adapter is given the result list itself, while selectList holds its
                        // own copy of the items.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera requests are handled; isRecording marks the file as captured, and
        // requestCamera2 receives the compress path, selectList, indicator and adapter.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA:
                    isRecording = true;
                    pictureCameraUtils.requestCamera2(data, ProConfig.getInstance().getImgCompressPath(), selectList, img_slip_more, mAdapter);
                    // Limits follow the fileType chosen before the camera opened: 1 for video or
                    // audio with the add button hidden; otherwise image mode with limit 9, hiding
                    // the add button only at exactly 9 files.
                    if (fileType == PictureMimeType.ofVideo()) {
                        tv_add_file.setVisibility(View.GONE);
                        maxSelectNum = 1;
                    } else if (fileType == PictureMimeType.ofAudio()) {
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
        }
    }

    @Override
    protected void initSystemBarTint() {
        // The status bar is made transparent, given color 0 with alpha 0, and switched to light
        // mode.
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0, 0);
        StatusBarUtils.setLightMode(this);
    }

    /**
     * Payment-way list holding the fixed method rows and package rows; selection works like
     * PackageListAdapter, but both the checkbox and the whole row toggle it.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {
        private int mposition;
        private SetMealInfoModel mSetMealInfoModel;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SetMealInfoModel item) {
            helper.setText(R.id.tv_name, item.getTitle());
            ImageView img_pay_way = helper.getView(R.id.img_pay_way);
            // Icon by id: the three payment-method ids get their own icons, and any other id is a
            // package.
            if (item.getId().equals("alipay")) {
                img_pay_way.setImageResource(R.drawable.icon_aliyun);
            } else if (item.getId().equals("weixin")) {
                img_pay_way.setImageResource(R.drawable.icon_weixin_pay);
            } else if (item.getId().equals("other")) {
                img_pay_way.setImageResource(R.drawable.icon_payment_behalf);
            } else {
                img_pay_way.setImageResource(R.drawable.icon_set_meal);
            }
            final CheckBox check_box = helper.getView(R.id.check_box);
            // The checkbox is checked only for the last tapped row whose flag is set, and binding
            // it records that row as the selection.
            if (helper.getLayoutPosition() == mposition && item.isIscheck()) {
                mSetMealInfoModel = item;
                check_box.setChecked(item.isIscheck());
            } else {
                check_box.setChecked(false);
            }

            TextView tv_set_meal = helper.getView(R.id.tv_set_meal);
            // Package rows show remaining uses and price; for example leftCnt 3 and price 50.0
            // read "剩余3次，50.0元".
            if (item.getId().equals("alipay") || item.getId().equals("weixin") || item.getId().equals("other")) {
                tv_set_meal.setVisibility(View.GONE);
            } else {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText("剩余" + item.getLeftCnt() + "次，" + item.getPrice() + "元");
            }
            check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean selected = mSetMealInfoModel == item;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (selected) {
                        item.setIscheck(false);
                    } else {
                        item.setIscheck(true);
                    }
                    PackagePayListAdapter.this.notifyDataSetChanged();

                }

            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = mSetMealInfoModel == item;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (selected) {
                        item.setIscheck(false);
                    } else {
                        item.setIscheck(true);
                    }
                    PackagePayListAdapter.this.notifyDataSetChanged();
                }

            });
            // Same one-shot height measurement as the package list, guarded by isGetHeightPay so
            // it runs once per payment dialog.
            if (helper.getLayoutPosition() == 0 && !isGetHeightPay) {
                isGetHeightPay = true;
                helper.itemView.getViewTreeObserver().

                        addOnPreDrawListener(new
                                                     ViewTreeObserver.OnPreDrawListener() {

                                                         @Override
                                                         public boolean onPreDraw() {
                                                             int
                                                                     height = helper.itemView.getMeasuredHeight();
                                                             resizeHeightPay(height);
                                                             // resizing asks for a new layout, which would draw again
                                                             helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                                                             return true;
                                                         }
                                                     });
            }
        }

        /**
         * Null while no row is selected, which makes the pay button show a toast instead of
         * submitting.
         */
        public SetMealInfoModel getmSetMealInfoModel() {
            return this.mSetMealInfoModel;
        }

    }

    private void toPayFlowPath(TeacherListModel item) {
    }

    /**
     * Single-choice teacher list: selecting a row clears every other item's flag first, and
     * tapping the selected row clears both its flag and the selected teacher.
     */
    public class SelectTeacherListAdapter extends BaseQuickAdapter<TeacherListModel, BaseViewHolder> {
        private TeacherListModel mTeacherListModel;
        private int mposition;

        public SelectTeacherListAdapter() {
            super(R.layout.item_select_teacher);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TeacherListModel item) {
            helper.setText(R.id.tv_name, item.getTeacherName());
            ImageView img_head = helper.getView(R.id.img_head);
            // Avatar is loaded with rounded corners of radius 3, using the portrait drawable as
            // placeholder.
            ImageUtils.toRoundCorners(mContext, item.getAvatar(),R.drawable.ic_user_portrait, img_head, 3);
            helper.setText(R.id.tv_rank, item.getRankName());
            helper.setText(R.id.tv_price, "¥" + item.getPrice());
            View bg_view = helper.getView(R.id.bg_view);
            // The highlighted row is the last tapped one with its flag set; binding it stores that
            // teacher, so a new selection becomes visible to the getter only after the rebind
            // triggered by the tap.
            if (helper.getLayoutPosition() == mposition && item.isIscheck()) {
                bg_view.setVisibility(View.VISIBLE);
                mTeacherListModel = item;
            } else {
                bg_view.setVisibility(View.GONE);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting clears the stored teacher at once; selecting waits for
                    // notifyDataSetChanged to rebind the rows and record the new teacher.
                    mposition = helper.getLayoutPosition();
                    if (item.isIscheck()) {
                        item.setIscheck(false);
                        mTeacherListModel = null;

                    } else {
                        for (TeacherListModel model : SelectTeacherListAdapter.this.getData()) {
                            model.setIscheck(false);
                        }
                        item.setIscheck(true);
                    }
                    SelectTeacherListAdapter.this.notifyDataSetChanged();
                    toPayFlowPath(item);
                }

            });
        }

        /**
         * Returns the teacher required by the publish click and read by every payment and publish
         * call on this screen.
         */
        public TeacherListModel getmTeacherListModel() {
            return mTeacherListModel;
        }
    }
}
