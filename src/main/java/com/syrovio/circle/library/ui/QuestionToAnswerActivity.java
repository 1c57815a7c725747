/*
 * Lets the user write a text answer, attach images or one video or audio clip, and submit it
 * through QuestionToAnswerPresenter. Attachments reach a three-column GridImageAdapter after a
 * permission check and a four-option dialog. Camera captures come back in onActivityResult and
 * gallery picks in the PictureSelector result callback. The shared fields fileType, maxSelectNum
 * and isRecording record what kind of media the grid holds; they set the grid's selection cap and
 * decide which path of each item is sent when the toolbar's release text is tapped. After a
 * successful submit the screen posts a PublishInfoEvent and closes.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.FullyGridLayoutManager;
import androidx.camera.view.GlideEngine;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.QuestionToAnswerPresenter;
import com.syrovio.circle.library.contact.present.contacts.QuestionToAnswerContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.library.ProConfig;
import com.syrovio.library.adapter.SlideInfoListAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.PermissionManager;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.ListUtils;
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
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.util.PictureCameraUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ucrop.util.ScreenUtils;

import static com.luck.picture.lib.tools.SdkVersionUtils.checkedAndroid_Q;

public class QuestionToAnswerActivity extends ToolbarActivity implements QuestionToAnswerContact.View {

    private EditText mEtContent;

    private QuestionToAnswerPresenter mQuestionToAnswerPresenter;

    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Copy of the picked media used for previews, indexed by grid position; a gallery pick
     * replaces it as a whole, and it is passed to the camera helper, while submission reads
     * mAdapter's data instead.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Cap for image picks and for the gallery; it starts at 8 and becomes 9 once a gallery pick
     * starts with an image.
     */
    private int maxSelectNum = 8;
    /**
     * Starts as ofAll and becomes ofImage, ofVideo or ofAudio once the user chooses a camera
     * option or a gallery pick returns; submission gathers paths only for those three values.
     */
    private int fileType = PictureMimeType.ofAll();
    /**
     * Set to true when a camera capture returns and to false when a gallery pick returns; for
     * audio it decides whether the path is sent as is or converted on Android Q.
     */
    private boolean isRecording;

    private PictureCameraUtils pictureCameraUtils;

    /**
     * select_id is sent back unchanged as the third argument of IdeaChatMsg, and IS_TEACHER
     * supplies both the boolean and the red/blue colour sent with the answer.
     */
    public static void launch(Activity mActivity, String selectId, boolean isTeacher) {
        Intent intent = new Intent(mActivity, QuestionToAnswerActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("IS_TEACHER", isTeacher);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_question_to_answer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mQuestionToAnswerPresenter = new QuestionToAnswerPresenter(this);

        pictureCameraUtils = new PictureCameraUtils(this);
        mEtContent = findViewById(R.id.et_content);
        mCommonToolbar.setRightText(getString(R.string.release));

        mRecyclerView = findViewById(R.id.recycler);
        // The spacing decoration is given the same span count of 3 as the layout manager, with an
        // 8dp gap converted to pixels.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        int spacing = ScreenUtils.dip2px(this, 8);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Restores the list and media kind that onSaveInstanceState wrote under the same keys, and
        // refills selectList from the adapter so previews index the same items as the grid.
        if (savedInstanceState != null && ((ArrayList) savedInstanceState.getParcelableArrayList("selectorList")) != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
            selectList.addAll(mAdapter.getData());
            fileType = savedInstanceState.getInt("fileType", fileType);
        }
        // Applied after the restore so the cap also covers restored items; isRecording and
        // maxSelectNum are not saved and go back to their initial values on recreation.
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tapped position indexes selectList directly, so selectList must hold the
                // same items in the same order as the adapter; the size check keeps an empty list
                // from being indexed.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String mimeType = media.getMimeType();
                    if (PictureMimeType.eqVideo(mimeType)) {
                        // 预览视频
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            PictureSelector.create(QuestionToAnswerActivity.this)
                                    .externalPictureVideo(FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getPath()));
                        } else {
                            PictureSelector.create(QuestionToAnswerActivity.this).externalPictureVideo(media.getPath());
                        }
                    } else if (PictureMimeType.eqAudio(mimeType)) {
                        //预览音频
                        PictureSelector.create(QuestionToAnswerActivity.this).externalPictureAudio(media.getPath());
                    } else {
                        // 预览图片
                        PictureSelector.create(QuestionToAnswerActivity.this)
                                .externalPicturePreview(position, "/custom_file", selectList, 0);
                    }
                }
            }
        });

        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Empty text stops the submission with a toast, even when media are
                      // attached.
                      String content = mEtContent.getText().toString();
                      if (TextUtils.isEmpty(content)) {
                          showToast(getString(R.string.please_enter_answer));
                          return;
                      }

                      ArrayList<String> mImgs = new ArrayList<>();// 图片
                      String mVideo = "";          // 视频

                      /**
                       * 收集已选图片、视频、音频的路径
                       */
                      if (!ListUtils.isEmpty(mAdapter.getData())) {
                          // Each image adds one entry: its compressed path if compressed, else its
                          // cropped path if cut, else the original path; three picked images give
                          // three entries in mImgs.
                          if (fileType == PictureMimeType.ofImage()) {
                              for (LocalMedia media : mAdapter.getData()) {
                                  if (media.isCompressed()) {
                                      mImgs.add(media.getCompressPath());
                                  } else {
                                      if (media.isCut()) {
                                          mImgs.add(media.getCutPath());
                                      } else {
                                          mImgs.add(media.getPath());
                                      }
                                  }
                              }
                          } else {
                              // 视频或者音频
                              if (fileType == PictureMimeType.ofVideo()
                                      || fileType == PictureMimeType.ofAudio()
                              ) {
                                  // Each pass overwrites mVideo, so only the last item's path is
                                  // sent; video and audio set the grid cap to 1.
                                  for (LocalMedia media : mAdapter.getData()) {
                                      // Uses the same order as for images (compressed, then cut,
                                      // then original). Video paths go through
                                      // FileUtils.getFilePath on Android Q and later. Audio paths
                                      // are used as is when isRecording is true and are otherwise
                                      // converted on Q like video. Example: on Android Q, an
                                      // uncompressed and uncut audio file from the album sends
                                      // FileUtils.getFilePath(this, media.getPath()).
                                      mVideo = media.isCompressed()
                                              ? (fileType == PictureMimeType.ofVideo()
                                              ? checkedAndroid_Q() ? FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getCompressPath())
                                              : media.getCompressPath()
                                              : isRecording ? media.getCompressPath()
                                              : checkedAndroid_Q() ? FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getCompressPath()) : media.getCompressPath())
                                              : media.isCut()
                                              ? (fileType == PictureMimeType.ofVideo()
                                              ? checkedAndroid_Q() ? FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getCutPath()) : media.getCutPath()
                                              : isRecording ? media.getCutPath()
                                              : checkedAndroid_Q() ? FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getCutPath()) : media.getCutPath())
                                              : (fileType == PictureMimeType.ofVideo()
                                              ? checkedAndroid_Q() ? FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getPath()) : media.getPath()
                                              : isRecording ? media.getPath()
                                              : checkedAndroid_Q() ? FileUtils.getFilePath(QuestionToAnswerActivity.this, media.getPath()) : media.getPath());
                                  }
                              }
                          }
                      }

                      // Besides the text and collected paths, the call passes null, 0, the
                      // launching select_id, "1", the logged-in user's name and id, and an empty
                      // JSONObject; mVideo stays an empty string when nothing is attached.
                      mQuestionToAnswerPresenter.IdeaChatMsg(
                              null,
                              0,
                              getIntent().getStringExtra("select_id"),
                              content,
                              mImgs,
                              mVideo,
                              "1",
                              LoginUserInfo.getInstance().getUseName(),
                              LoginUserInfo.getInstance().getUserId(),
                              new JSONObject(),
                              getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue",
                              getIntent().getBooleanExtra("IS_TEACHER", false)
                      );
                  }
              }
        );
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter's list is copied into a new ArrayList because putParcelableArrayList takes
        // an ArrayList; both keys must match the ones read back in initView.
        outState.putParcelableArrayList("selectorList", new ArrayList<>(mAdapter.getData()));
        outState.putInt("fileType", fileType);
    }

    /**
     * Posts the QUESTION_ANSWER event on the bus before finish(), so the event goes out while this
     * screen closes.
     */
    @Override
    public void onIdeaChatMsgSuccessView() {
        showToast(getString(R.string.answer_success));

        /**
         * 回答成功通知
         */
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.QUESTION_ANSWER));

        finish();
    }

    /**
     * 选择文件类型
     */
    private void showFileSelectionDialog(View v) {
        // Passing -1 for width and height means MATCH_PARENT, so the dialog window fills the
        // screen.
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_slide_select);
        dialog.getWindow().setLayout(-1, -1);

        // The click handler matches on these keys, not on the translated labels.
        List<ItemData> mLists = new ArrayList<>();
        mLists.add(new ItemData("photograph", getString(R.string.photograph)));
        mLists.add(new ItemData("video_recording", getString(R.string.video_recording)));
        mLists.add(new ItemData("audio_frequency", getString(R.string.audio_frequency)));
        mLists.add(new ItemData("from_album", getString(R.string.select_from_album)));

        RecyclerView mRecyclerView = dialog.findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SlideInfoListAdapter mInfoListAdapter = new SlideInfoListAdapter();
        mInfoListAdapter.setNewData(mLists);
        mRecyclerView.setAdapter(mInfoListAdapter);
        mRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                /**
                 * 拍摄、拍摄视频、拍摄音频
                 */
                ItemData mData = mInfoListAdapter.getItem(position);
                // Camera options set fileType and the grid cap before the camera opens, because
                // submission reads fileType later and the camera result does not set it here; a
                // photo keeps the image cap, while video and audio limit the grid to 1.
                if (mData.getKey().equals("photograph")) {
                    fileType = PictureMimeType.ofImage();
                    mAdapter.setSelectMax(maxSelectNum);
                    pictureCameraUtils.startOpenCamera();
                } else if (mData.getKey().equals("video_recording")) {
                    fileType = PictureMimeType.ofVideo();
                    mAdapter.setSelectMax(1);
                    pictureCameraUtils.startOpenCameraVideo();
                } else if (mData.getKey().equals("audio_frequency")) {
                    fileType = PictureMimeType.ofAudio();
                    mAdapter.setSelectMax(1);
                    pictureCameraUtils.startOpenCameraAudio();
                } else if (mData.getKey().equals("from_album")) {
                    mAdapter.setSelectMax(maxSelectNum);
                    OperationSelection();
                }

                dialog.dismiss();
            }
        });

        TextView mTxtCancel = dialog.findViewById(R.id.txt_cancel);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 从相册选择
     */
    private void OperationSelection() {
        // maxSelectNum is read at call time, so the first opening allows 8 and any later opening
        // after an image pick allows 9. The grid's current items are passed as selectionMedia so
        // they show as already checked, and the result replaces the grid contents instead of
        // adding to them.
        PictureSelector.create(this)
                .openGallery(fileType == PictureMimeType.ofImage() ? PictureMimeType.ofImage() : PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定义相机
                .setLanguage(-1)// 设置语言，默认中文
                .isWithVideoImage(false)// 图片和视频是否可以同选,只针对selectionMode为多选有效
                .maxSelectNum(maxSelectNum)// 图片最大选择数量
                .minSelectNum(1)// 图片最小选择数量，
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统
                .selectionMode(PictureConfig.MULTIPLE)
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
                .recordVideoSecond(15)//视频秒数录制 默认60s
                .cutOutQuality(90)// 裁剪输出质量 默认100
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 图片选择结果回调
                        isRecording = false;
                        // selectList is cleared and refilled from the result so it stays in the
                        // same order as the grid that previews index into.
                        selectList.clear();
                        selectList.addAll(result);
                        // Only the first result item decides fileType and the cap (break below),
                        // so a mixed pick is classified by its first item. Images raise the cap to
                        // 9, above the initial 8; video and audio cap the grid at 1. The new
                        // maxSelectNum also limits the next gallery opening.
                        for (LocalMedia media : result) {
                            if (PictureMimeType.eqVideo(media.getMimeType())) {
                                fileType = PictureMimeType.ofVideo();
                            } else if (PictureMimeType.eqAudio(media.getMimeType())) {
                                fileType = PictureMimeType.ofAudio();
                            } else {
                                fileType = PictureMimeType.ofImage();
                                maxSelectNum = 9;
                            }
                            break;
                        }

                        // The cap follows the new fileType: maxSelectNum (9 after an image pick)
                        // for images, 1 for video or audio.
                        mAdapter.setList(result);
                        mAdapter.setSelectMax(fileType == PictureMimeType.ofImage() ? maxSelectNum : 1);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                        Log.i("TAG", "PictureSelector Cancel");
                    }
                });
    }

    /**
     * 选择图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Storage and camera permissions are requested before every opening of the dialog; on
            // denial only a toast is shown and nothing is added.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera request is handled here, because gallery picks arrive through
        // the forResult callback. isRecording marks the media as captured, so audio paths skip the
        // Android Q conversion on submit. The helper gets selectList, mAdapter and the image
        // compression path.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.REQUEST_CAMERA) {
            // 拍照录音视频回调
            isRecording = true;
            pictureCameraUtils.requestCamera(data, ProConfig.getInstance().getImgCompressPath(), selectList, mAdapter);
        }
    }
}
