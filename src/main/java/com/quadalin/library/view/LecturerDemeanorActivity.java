/*
 * Shows a lecturer's profile screen. onCreate binds the views and asks LecturerDemeanorPresenter
 * for the teacher named by the "select_id" extra. Results arrive through the
 * LecturerDemeanorContact.View callbacks, which fill in the name, HTML profile, avatar, photo
 * cover flow, first media clip, up to three courses and the related topic list. Like and comment
 * taps in the topic list go back through the same presenter, and their success callbacks rebind
 * the affected row by layout position. The "is_teacher" extra picks the share manager and the
 * course detail screen, and one MediaPlayer field is shared by the audio tap handler, onPause and
 * onDestroy.
 */
package com.quadalin.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.view.CommentRecyclerView;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.KeyboardUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.coverflow.RecyclerCoverFlow;
import com.syrovio.library.view.glide.ImageLoaderBitmap;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.grid.CustomNineGridView;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.adapter.TeacherStyleViewAdapter;
import com.quadalin.library.contact.curriculum.LecturerDemeanorPresenter;
import com.quadalin.library.contact.curriculum.contacts.LecturerDemeanorContact;
import com.quadalin.library.model.LecturerDemeanorModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whichever way the screen is opened, onCreate reads the select_id extra as the teacher id, and
 * every is_teacher lookup defaults to false when that extra is absent.
 */
@Route(path = "/student/lecturer/demeanor")
public class LecturerDemeanorActivity extends BaseActivity implements
        View.OnClickListener, LecturerDemeanorContact.View, TeacherStyleViewAdapter.onItemClick {

    private ImageView mIvBack;
    private ImageView mIvShare;

    private RelativeLayout mLayoutContent;

    private RecyclerView mCourseList;//相关课程列表
    private CourseListAdapter mCourseListAdapter;
    private RecyclerView mAnswerList;//相关问答列表
    private AnswerListAdapter mAnswerListAdapter;
    private ImageView mAvatarBg;
    private UserHeadView mTvAvatar;
    private TextView mTvName;
    private WebView mWebProfileView;
    private TextView mTvDetail;
    private TextView mTvAnswerTitle;
    private RecyclerCoverFlow mTeacherList;

    private RelativeLayout mLayoutTwoMd;
    private ImageView mVideoImg;
    private LinearLayout mLayoutAudio;
    private TextView mTvTimeLength;

    private TextView mTvCourseName;
    private TextView mTvAllCourse;

    /**
     * Starts as an empty list, so the cover flow is hidden when the model has no images. Otherwise
     * it is replaced by the model's list, which clickItem also hands to the image preview.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * First media URL of the teacher. The empty string means there is no clip, and both media
     * click branches check it before doing anything.
     */
    private String mdUrls = "";

    private LecturerDemeanorPresenter mLecturerDemeanorPresenter;
    /**
     * Last loaded model. It stays null until onTeacherEleganceSuccessView runs, which is why the
     * share branch falls back to fixed title and description text.
     */
    LecturerDemeanorModel lecturerDemeanorModel;
    /**
     * Reused comment dialog. inputComment points at the EditText of the most recently inflated
     * dialog content, so onIdeaChatMsgSuccessView can clear it.
     */
    private Dialog dialog;
    private EditText inputComment;
    /**
     * Player for the teacher's audio clip. playSound creates it lazily, layout_audio taps toggle
     * it, onPause pauses it and onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    MediaPlayer mediaPlayerTwo;

    /**
     * Puts the two extras the screen reads later. select_id goes to the presenter and is appended
     * to the share URL. is_teacher picks the share manager and the course detail screen.
     */
    public static void launch(Activity activity, String select_id, boolean isTeacher) {
        Intent intent = new Intent(activity, LecturerDemeanorActivity.class);
        intent.putExtra("select_id", select_id);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_brief_introduction);
        mLecturerDemeanorPresenter = new LecturerDemeanorPresenter(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mLayoutContent = (RelativeLayout) findViewById(R.id.layout_content);
        // initSystemBarTint gives the status bar a transparent colour, so the content is pushed
        // down by the bar height to keep the back and share icons below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            mLayoutContent.setPadding(0, statusBarHeight, 0, 0);
        }

        mCourseList = findViewById(R.id.course_list);
        mAnswerList = findViewById(R.id.answer_list);
        mAvatarBg = findViewById(R.id.avatar_bg);
        mTvAvatar = findViewById(R.id.tv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mWebProfileView = findViewById(R.id.web_profile_view);
        // The profile HTML is loaded through loadDataWithBaseURL with a UTF-8 charset, and this
        // default encoding matches it.
        mWebProfileView.getSettings().setDefaultTextEncodingName("UTF-8");
        mTvDetail = findViewById(R.id.tv_teaching_major);
        mTvAnswerTitle = findViewById(R.id.tv_answer_title);
        mCourseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTeacherList = findViewById(R.id.cover_teacher_list);
        mTeacherList.setGreyItem(true);//设置灰度渐变
        mTeacherList.setIntervalRatio(0.7f);
        mLayoutTwoMd = findViewById(R.id.layout_two_md);
        mVideoImg = findViewById(R.id.video_img);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mTvTimeLength = findViewById(R.id.tv_time_length);
        mTvCourseName = findViewById(R.id.tv_course_name);
        mTvAllCourse = findViewById(R.id.tv_all_course);
        // The teacher id comes straight from the select_id extra; the answers arrive in
        // onTeacherEleganceSuccessView and onTeacherTopicSuccessView.
        mLecturerDemeanorPresenter.teacherElegance(getIntent().getStringExtra("select_id"));
        mCourseListAdapter = new CourseListAdapter();
        mCourseList.setAdapter(mCourseListAdapter);
        mAnswerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAnswerListAdapter = new AnswerListAdapter();
        mAnswerList.setAdapter(mAnswerListAdapter);

        // All four targets share this activity's onClick, which branches on the view id.
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLayoutTwoMd.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {//返回
            finish();
        } else if (v.getId() == R.id.iv_share) {//分享
            // Until the model has loaded, fixed fallback strings are used. After that, the profile
            // HTML is stripped of tags with delHTMLTag so it can serve as the plain share
            // description.
            String title = lecturerDemeanorModel != null ? lecturerDemeanorModel.getTeacher().getTeacherName() : "优秀讲师";
            String teacherDetail = lecturerDemeanorModel != null ? StringUtils.delHTMLTag(lecturerDemeanorModel.getTeacher().getProfile()) : "您的好友给您推荐了讲师~";
            String shareUrl = "http://h5.share-host.example/share/#/pages/teacher/detail?teacherId=" + getIntent().getStringExtra("select_id");
            // The app launcher icon is decoded as the share thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            boolean b = false;
            // is_teacher selects which share manager instance sends the link. A false result from
            // shareUrl shows the install-hint toast instead.
            if (getIntent().getBooleanExtra("is_teacher", false)) {
                b = WechatShareManager.getTeacherInstance(this).shareUrl(shareUrl, title, bmp, teacherDetail,0);
            } else {
                b = WechatShareManager.getInstance(this).shareUrl(shareUrl, title, bmp, teacherDetail,0);
            }
            if (b == false) {
                showToast(getString(R.string.wexin_install_hint));
            }
        } else if (v.getId() == R.id.layout_two_md) {//视频/音频

            // The player dialog opens only once onTeacherEleganceSuccessView has stored a clip
            // URL.
            if (!TextUtils.isEmpty(mdUrls)) {
                showPlayerDialog(mLayoutTwoMd, mdUrls);
            }

        } else if (v.getId() == R.id.layout_audio) {//视频/音频
            // The first tap builds and prepares a player through playSound, and later taps toggle
            // pause and start on that same player. After a playback error the error listener nulls
            // the field, so the next tap goes through playSound again.
            if (!TextUtils.isEmpty(mdUrls)) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                } else {
                    playSound(mdUrls);
                }
            }
        }
    }


    @Override
    public void onTeacherEleganceSuccessView(LecturerDemeanorModel lecturerDemeanorModel) {
        // Kept for the share branch and for the click listeners created below, which read it when
        // tapped.
        this.lecturerDemeanorModel = lecturerDemeanorModel;
        mTvName.setText(lecturerDemeanorModel.getTeacher().getTeacherName());  //老师名字
        // Appends a style block that removes the body margin and caps images at 100% width, so
        // profile pictures fit the WebView instead of forcing horizontal scrolling.
        mWebProfileView.loadDataWithBaseURL(null, (lecturerDemeanorModel.getTeacher()).getProfile() + "<style>body{margin:0;}" +
                "img{max-width:100%}</style>"
                , "text/html; charset=UTF-8", "UTF-8", null);
        // The blurred background avatar is shown only when an avatar URL exists; otherwise the
        // view is removed from layout.
        if (!TextUtils.isEmpty(lecturerDemeanorModel.getTeacher().getAvatar())) {
            mAvatarBg.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(lecturerDemeanorModel.getTeacher().getAvatar(), mAvatarBg);
        } else {
            mAvatarBg.setVisibility(View.GONE);
        }
        mTvAvatar.setImageHead(lecturerDemeanorModel.getTeacher().getTeacherName(),lecturerDemeanorModel.getTeacher().getAvatar(), 12, 12);
        // The preview listener is attached only when there is an avatar URL. It opens
        // PreviewImageActivity on a one-item list at index 0.
        if (!StringUtils.isEmpty(lecturerDemeanorModel.getTeacher().getAvatar())) {
            mTvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    stringArrayList.add(lecturerDemeanorModel.getTeacher().getAvatar());
                    PreviewImageActivity.launch(context, stringArrayList, false, 0);
                }
            });
        }

        mTvDetail.setText(lecturerDemeanorModel.getTeacher().getRankName());
        List<LecturerDemeanorModel.CourseInfoModel> courseList = new ArrayList<>();
        // With more than three courses, the first three are shown and the all-courses link opens
        // the full list; for example, 5 courses show items 0, 1 and 2, and the link carries all 5.
        // One to three courses are shown as they are, with the link hidden. With none, the section
        // title becomes INVISIBLE, so it keeps its space, and the link is hidden.
        if (!ListUtils.isEmpty(lecturerDemeanorModel.getCourse()) && lecturerDemeanorModel.getCourse().size() > 0) {
            mTvCourseName.setVisibility(View.VISIBLE);
            if (lecturerDemeanorModel.getCourse().size() > 3) {
                for (int i = 0; i < 3; i++) {
                    courseList.add(lecturerDemeanorModel.getCourse().get(i));
                }
                mTvAllCourse.setVisibility(View.VISIBLE);
                mTvAllCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AllCourseDataActivity.launch(LecturerDemeanorActivity.this, lecturerDemeanorModel.getCourse(),
                                getIntent().getBooleanExtra("is_teacher", false));
                    }
                });
            } else {
                courseList = lecturerDemeanorModel.getCourse();
                mTvAllCourse.setVisibility(View.GONE);
            }
        } else {
            mTvCourseName.setVisibility(View.INVISIBLE);
            mTvAllCourse.setVisibility(View.GONE);
        }
        mCourseListAdapter.setNewData(courseList);
        // picUrls is replaced only when the model has images; otherwise it keeps its earlier
        // value, which at first is the empty list.
        if (!ListUtils.isEmpty(lecturerDemeanorModel.getTeacher().getImgUrl())) {
            picUrls = lecturerDemeanorModel.getTeacher().getImgUrl();
        }
        if (ListUtils.isEmpty(picUrls)) {
            mTeacherList.setVisibility(View.GONE);
        } else {
            mTeacherList.setVisibility(View.VISIBLE);
            mTeacherList.setAdapter(new TeacherStyleViewAdapter(this, this, picUrls));
            // Starts the cover flow on the middle photo: 5 images scroll to position 2, and 4
            // images also scroll to position 2 through integer division.
            mTeacherList.smoothScrollToPosition(picUrls.size() / 2);
        }

        // Only the first entry of mds is used. MediaFile.isVideoFileType on its URL decides
        // between the video cover block and the audio strip.
        if (!ListUtils.isEmpty(lecturerDemeanorModel.getTeacher().getMds())) {
            mdUrls = lecturerDemeanorModel.getTeacher().getMds().get(0);
            if (!TextUtils.isEmpty(mdUrls)) {
                if (MediaFile.isVideoFileType(mdUrls)) {//视频
                    mLayoutAudio.setVisibility(View.GONE);
                    mLayoutTwoMd.setVisibility(View.VISIBLE);
                    //获取视频封面
                    ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(mVideoImg);
                    // The video's cover frame is loaded asynchronously into mVideoImg, so the
                    // block appears before the image does.
                    imageLoaderBitmap.loadAsync(mdUrls, 1);
                } else {//音频
                    // The duration text is cleared for an audio clip, because no length is known
                    // before the player is prepared.
                    mTvTimeLength.setText("");
                    mLayoutAudio.setVisibility(View.VISIBLE);
                    mLayoutTwoMd.setVisibility(View.GONE);
                }
            }
        } else {
            mLayoutTwoMd.setVisibility(View.GONE);
        }

    }

    @Override
    public void clickItem(int position) {
        // Centres the tapped photo in the cover flow, then opens the preview on the full picUrls
        // list at that position with deleting and saving turned off.
        mTeacherList.smoothScrollToPosition(position);
        Intent intent = new Intent(this, PreviewImageActivity.class);
        intent.putExtra("image_uri", picUrls);
        intent.putExtra("position", position);
        intent.putExtra("delete", false);
        intent.putExtra("save", false);
        startActivity(intent);
    }

    /**
     * Only called while mediaPlayer is null, so setDataSource runs on a fresh player. prepareAsync()
     * loads the source off the main thread, and start() runs from the prepared listener once ready.
     */
    public void playSound(String soundPath) {
        try {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(soundPath);
            // Releases the broken player and nulls the field, so the next layout_audio tap goes to
            // playSound and builds a fresh one. Returning false makes MediaPlayer also call any
            // completion listener.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Left unstarted if the screen was paused meanwhile; a later tap starts it.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A failure in setDataSource or the prepare setup leaves a half-configured player. It
            // is released and the field reset, so a later tap retries from scratch instead of
            // calling start on it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }


    private void showPlayerDialog(View v, String url) {

        // A new dialog is built on every call, so it is not yet added. It is attached through a
        // transaction tagged with its class name. commitAllowingStateLoss avoids the exception
        // that commit() throws once the activity's state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        VideoPlaybackDialog videoRecordControlDlg = new VideoPlaybackDialog(LecturerDemeanorActivity.this, url);
        if (!videoRecordControlDlg.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(videoRecordControlDlg, videoRecordControlDlg.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            videoRecordControlDlg.show(fm, videoRecordControlDlg.getClass().getName());
        }

    }

    //讲师教育风采-相关课程
    public class CourseListAdapter extends BaseQuickAdapter<LecturerDemeanorModel.CourseInfoModel, BaseViewHolder> {

        public CourseListAdapter() {
            // Each course row uses item_more_courses. The rows are fed from
            // onTeacherEleganceSuccessView with at most three courses.
            super(R.layout.item_more_courses);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LecturerDemeanorModel.CourseInfoModel item) {

            LinearLayout mLayoutLive = helper.getView(R.id.layout_live);
            // The live badge shows only when getLive() returns exactly 1, and any other value
            // hides it.
            if (item.getCourse().getLive() == 1) {
                mLayoutLive.setVisibility(View.VISIBLE);
            } else {
                mLayoutLive.setVisibility(View.GONE);
            }
            TextView mTvNum = helper.getView(R.id.tv_num);
            // The number label in the shared row layout is always hidden on this screen.
            mTvNum.setVisibility(View.GONE);
            ImageView mImgUrl = helper.getView(R.id.img_url);
            // Loads the cover, with img_pic_error as the placeholder when loading fails.
            ImageUtils.loadImageView(item.getCourse().getCover(), R.drawable.img_pic_error, mImgUrl);
            TextView mTvTitle = helper.getView(R.id.tv_title);
            mTvTitle.setText(item.getCourse().getTitle());
            TextView mTvLearning = helper.getView(R.id.tv_learning);
            mTvLearning.setText("共" + item.getCourse().getChapterCnt() + "节  " + item.getCourse().getStudyCount() + "人学习");
            TextView mTvPrice = helper.getView(R.id.tv_price);
            // A price of 0 shows the free label; any other price is prefixed with the yuan sign,
            // so 99 becomes "¥99".
            mTvPrice.setText(item.getCourse().getPrice() == 0 ? "免费" : ("¥" + item.getCourse().getPrice()));

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row taps go by is_teacher: TCurriculumDetailActivity in teacher mode,
                    // otherwise CurriculumDetailNewActivity, both given the course id.
                    if (getIntent().getBooleanExtra("is_teacher", false)) {
                        TCurriculumDetailActivity.launch(LecturerDemeanorActivity.this, item.getCourse().getId());
                    } else {
                        CurriculumDetailNewActivity.launch(LecturerDemeanorActivity.this, item.getCourse().getId());
                    }
                }
            });
        }
    }

    /**
     * 相关问答数据
     *
     * @param answerTopicList
     * @param teacher
     */
    @Override
    public void onTeacherTopicSuccessView(List<AllCircleTypeModel> answerTopicList, String teacher) {
        // The section title shows only when at least one topic arrived. The teacher id is stored
        // on the adapter, which hands it to each row's comment list.
        if (answerTopicList.size() > 0) {
            mTvAnswerTitle.setVisibility(View.VISIBLE);
        } else {
            mTvAnswerTitle.setVisibility(View.GONE);
        }
        mAnswerListAdapter.setNewData(answerTopicList);
        mAnswerListAdapter.setTeacher(teacher);

    }


    //点赞
    public void onLikeBtnClick(AllCircleTypeModel model, int layoutPosition, boolean isOne) {
        // The row position travels with the request, so onLikeSuccessView can rebind just that
        // row.
        mLecturerDemeanorPresenter.momentLike(model, layoutPosition);
    }

    //评论
    public void onCommontBtnClick(AllCircleTypeModel item, int layoutPosition) {
        // Opens the comment box for this topic. The position is kept so that
        // onIdeaChatMsgSuccessView can rebind the row.
        showPopupcomment(item, layoutPosition);
    }

    @Override
    public void onIdeaChatMsgSuccessView(int layoutPosition) {
        showToast(getString(R.string.comment_success));
        // Rebinds only the row at the position that was passed along with the comment request.
        mAnswerListAdapter.notifyItemChanged(layoutPosition);
        if (inputComment != null) {
            inputComment.getText().clear();
        }
    }


    @Override
    public void onLikeSuccessView(OperationSueecssModel data, int layoutPosition) {
        // An action of "add" shows the liked toast and "del" shows the unliked toast. Any other
        // action shows no toast, but the row is still rebound so its count and colour refresh.
        if (data.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (data.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mAnswerListAdapter.notifyItemChanged(layoutPosition);
    }

    private void showPopupcomment(AllCircleTypeModel item, int layoutPosition) {

        // The Dialog object is created once and reused. Its content is inflated afresh on every
        // call, so the listeners below capture this call's item and position.
        if (dialog == null)
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        View view = View.inflate(this, R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View mEmptyView = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView mTVSend = (TextView) dialog.findViewById(R.id.tv_send);
        DisplayMetrics dm = ViewUtils.getDisplayMetrics(context);
        //measure the available window height
        int h = dm.heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : h);

        // Tapping the empty area above the box hides the keyboard first, then closes the dialog.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });

        mTVSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so whitespace-only input is rejected with a toast and the
                // dialog stays open.
                String content = inputComment.getText().toString().trim();
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                } else {
                    // Sends the comment on the topic's id with the current user's name and id; the
                    // literal arguments are passed as they stand. The dialog closes only after a
                    // send, so rejected input keeps the dialog open.
                    mLecturerDemeanorPresenter.IdeaChatMsg(item, layoutPosition, item.getTopic().getId(), content, "", "1", LoginUserInfo.getInstance().getUseName()
                            , LoginUserInfo.getInstance().getUserId(), "", "blue", false);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private Dialog dialog2;//弹窗
    private EditText inputComment2;

    private void showPopupcomment(AllCircleTypeModel allCircleTypeModel, int layoutPosition, MsgListTopicModel model) {

        if (dialog2 == null)
            dialog2 = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        View view = View.inflate(this, R.layout.layout_input_commont, null);
        dialog2.setContentView(view);
        View mEmptyView = dialog2.findViewById(R.id.empty_view);
        inputComment2 = (EditText) dialog2.findViewById(R.id.et_content);
        TextView mTVSend = (TextView) dialog2.findViewById(R.id.tv_send);
        JSONObject object = new JSONObject();
        if (model != null) {
            inputComment2.setHint("回复" + model.getAuthorName() + "：");
            try {
                object.put("msgId", model.getId());
                object.put("authorName", model.getAuthorName());
                object.put("aid", model.getAuthorId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DisplayMetrics dm = ViewUtils.getDisplayMetrics(context);
        //measure the available window height
        int h = dm.heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : h);

        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftInput(view);
                dialog2.dismiss();
            }
        });

        mTVSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputComment2.getText().toString().trim();
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                } else {
                    mLecturerDemeanorPresenter.IdeaChatMsg(model, layoutPosition, allCircleTypeModel, content, "", "2",
                            LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), object, "blue", false);
                    dialog2.dismiss();
                }
            }
        });
        dialog2.show();
    }

    public class AnswerListAdapter extends BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> {

        /**
         * Set by setTeacher from onTeacherTopicSuccessView and passed to each row's
         * CommentRecyclerView when the row is bound.
         */
        String teacherId;

        public AnswerListAdapter() {
            super(R.layout.item_lecturer_demeranor_answer);
        }

        public void setTeacher(String teacherId) {
            this.teacherId = teacherId;
        }

        @Override
        protected void convert(BaseViewHolder helper, final AllCircleTypeModel model) {
            // All of the row binding is done only when the model has a topic.
            if (model.getTopic() != null) {
                TextView tvTopicInfo = (TextView) helper.getView(R.id.tv_topic_info);
                // Type "1" shows the content as the main text and hides the secondary line. Any
                // other type, including an empty one, shows the title as the main text with the
                // content beneath it.
                if (!TextUtils.isEmpty(model.getTopic().getType()) && model.getTopic().getType().equals("1")) {//观点
                    tvTopicInfo.setVisibility(View.GONE);
                    helper.setText(R.id.tv_info, model.getTopic().getContent());
                } else {//问答
                    tvTopicInfo.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_topic_info, model.getTopic().getContent());
                    helper.setText(R.id.tv_info, model.getTopic().getTitle());
                }
                // gmtCreate is formatted from milliseconds as month-day hour:minute, with a
                // trailing space added.
                helper.setText(R.id.tv_creat_time, JodaTimeUtils.formatMillsecondsTime(model.getTopic().getGmtCreate(), "MM-dd HH:mm") + " ");
                helper.setText(R.id.tv_week_comment, model.getTopic().getCommentCnt());
                helper.setText(R.id.tv_week_like, model.getTopic().getLikeCnt());
                //设置头像
                UserHeadView authorAvatar = (UserHeadView) helper.getView(R.id.iv_head_portrait);
                authorAvatar.setHead(model.getTopic().getAuthorName(), 12,model.getTopic().getAuthorAvatar());
                helper.setText(R.id.tv_name, model.getTopic().getAuthorName());
                ArrayList<String> imgList = new ArrayList<>();
                RelativeLayout mLayoutTwoMd = (RelativeLayout) helper.getView(R.id.layout_two_md);
                if (!ListUtils.isEmpty(model.getTopic().getImg())) {
                    imgList = model.getTopic().getImg();
                }
                final CustomNineGridView rvImage = helper.getView(R.id.rv_image);
                // No images and no media hides both blocks. Images without media fill the
                // nine-grid. Any media, with or without images, hides the grid and shows the first
                // media URL as a video cover or an audio strip. A URL that is neither video nor
                // audio hides both inner layouts.
                if (ListUtils.isEmpty(imgList) && ListUtils.isEmpty(model.getTopic().getMd())) {
                    rvImage.setVisibility(View.GONE);
                    mLayoutTwoMd.setVisibility(View.GONE);
                } else if (!ListUtils.isEmpty(imgList) && ListUtils.isEmpty(model.getTopic().getMd())) {
                    mLayoutTwoMd.setVisibility(View.GONE);
                    rvImage.setVisibility(View.VISIBLE);
                    rvImage.setNineGridAdapter(imgList);
                } else {
                    rvImage.setVisibility(View.GONE);
                    mLayoutTwoMd.setVisibility(View.VISIBLE);
                    LinearLayout mLayoutAudio = helper.getView(R.id.layout_audio);
                    RelativeLayout mLayoutVideo = helper.getView(R.id.layout_video);
                    String mdUrl = model.getTopic().getMd().get(0);
                    if (MediaFile.isVideoFileType(mdUrl)) {//视频
                        mLayoutAudio.setVisibility(View.GONE);
                        mLayoutVideo.setVisibility(View.VISIBLE);
                        ImageView mVideoImg = helper.getView(R.id.video_img);
                        //获取视频封面
                        ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(mVideoImg);
                        imageLoaderBitmap.loadAsync(mdUrl, 1);
                    } else if (MediaFile.isAudioFileType(mdUrl)) {//音频
                        mLayoutAudio.setVisibility(View.VISIBLE);
                        mLayoutVideo.setVisibility(View.GONE);
                    } else {
                        mLayoutAudio.setVisibility(View.GONE);
                        mLayoutVideo.setVisibility(View.GONE);
                    }
                }

                TextView favortListTv = (TextView) helper.getView(R.id.favortListTv);
                // Liker names are joined with "、", so likers A and B display as "A、B". The text
                // view is hidden when there are no likers.
                if (!ListUtils.isEmpty(model.getLikers())) {
                    favortListTv.setVisibility(View.VISIBLE);
                    List<String> likersName = new ArrayList<>();
                    for (int i = 0; i < model.getLikers().size(); i++) {
                        likersName.add(((AllCircleTypeModel.LikersModel) model.getLikers().get(i)).getAuthorName());

                    }
                    helper.setText(R.id.favortListTv, StringUtils.joinStr(likersName, "、"));

                } else {
                    favortListTv.setVisibility(View.GONE);
                }
                CommentRecyclerView rvComment = (CommentRecyclerView) helper.getView(R.id.rv_comment);
                // Turns off nested scrolling on the inner comment list, so a drag over it scrolls
                // the outer page smoothly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rvComment.setNestedScrollingEnabled(false);
                }
                if (ListUtils.isEmpty(model.getMsgs())) {
                    rvComment.setVisibility(View.GONE);
                } else {
                    rvComment.setVisibility(View.VISIBLE);
                    rvComment.setAdapterView(model.getMsgs(), 0, true, teacherId);
                }

                TextView tvWeekComment = (TextView) helper.getView(R.id.tv_week_comment);
                // getLayoutPosition is read at click time rather than bind time, so the position
                // stays right if rows above have moved since binding.
                tvWeekComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommontBtnClick(model, helper.getLayoutPosition());//评论
                    }
                });
                TextView tvWeekLike = (TextView) helper.getView(R.id.tv_week_like);
                // The like count is drawn in the highlight colour when the current user has liked
                // the topic, and in grey otherwise.
                if (model.isMySelfLike()) {
                    tvWeekLike.setTextColor(mContext.getResources().getColor(R.color.color_f5a623));
                } else {
                    tvWeekLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }
                tvWeekLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLikeBtnClick(model, helper.getLayoutPosition(), true);//点赞
                    }
                });

            }

        }
    }


    int helpPosition = -1;


    public void playSoundItem(String soundPath) {
        try {
            if (mediaPlayerTwo == null)
                mediaPlayerTwo = new MediaPlayer();
            mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerTwo.setDataSource(soundPath);
            mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //音频准备就绪后播放
                    mediaPlayerTwo.start();
                }
            });
            mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mediaPlayerTwo != null) {
                        mediaPlayerTwo.release();
                        mediaPlayerTwo = null;
                    }
                    return false;
                }
            });
            mediaPlayerTwo.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void traceShareCourse() {
        // The share is reported to the presenter with the select_id teacher id only outside
        // teacher mode.
        if (!getIntent().getBooleanExtra("is_teacher", false)) {
            mLecturerDemeanorPresenter.traceShareCourse(getIntent().getStringExtra("select_id"));
        }
    }

    @Override
    protected void initSystemBarTint() {
        // Makes the status bar transparent with light-mode icons, so the header image shows
        // through it. onCreate pads the content by the bar height to match.
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0, 0);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the clip if it is still playing, then releases the player's native resources
        // before the activity is torn down.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the clip when the screen leaves the foreground. Together with the RESUMED check
        // in onPrepared, this keeps audio from running in the background; a later tap resumes it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        super.onPause();
    }


}
