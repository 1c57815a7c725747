/*
 * Shows one lecturer's profile page. On creation it asks the presenter for that teacher's data
 * using the "select_id" extra, and the results come back through the contract's success callbacks.
 * The first callback fills the name, HTML profile, avatar, up to three courses, a cover-flow of
 * photos and one video or audio item. The second fills the Q&A list, whose like and comment taps
 * go back to the presenter; their success callbacks rebind only the tapped row by its saved
 * position. The "is_teacher" extra chooses the share manager and the course detail screen, and one
 * MediaPlayer field is shared by the audio tap, playSound, onPause and onDestroy.
 */
package com.sollenia.art.exam.ui.person;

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
import android.view.LayoutInflater;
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

import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.model.AllCircleTypeModel;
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
import com.quadalin.library.adapter.TeacherStyleViewAdapter;
import com.quadalin.library.model.LecturerDemeanorModel;
import com.quadalin.library.view.AllCourseDataActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.TCurriculumDetailActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.LecturerDemeanorPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.LecturerDemeanorContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes view-contract callbacks from the presenter and photo taps from TeacherStyleViewAdapter
 * through clickItem.
 */
public class LecturerDemeanorActivity extends BaseActivity implements View.OnClickListener, LecturerDemeanorContact.View, TeacherStyleViewAdapter.onItemClick {
    private ImageView mIvBack;
    private ImageView mIvShare;
    private RelativeLayout mLayoutContent;
    private RecyclerView mCourseList;
    private ImageView mAvatarBg;
    private UserHeadView mTvAvatar;
    private TextView mTvName;
    private TextView mTvDetail;
    private RecyclerCoverFlow mTeacherList;
    private CourseListAdapter mCourseListAdapter;
    private WebView mWebProfileView;//讲师简介

    private LecturerDemeanorPresenter mLecturerDemeanorPresenter;

    //答疑瞬间
    private TextView mTvAnswerTitle;
    private RecyclerView mAnswerList;
    private AnswerListAdapter mAnswerListAdapter;
    /**
     * Starts empty and is replaced by the teacher's image list only when that list is non-empty.
     * The cover-flow adapter and the photo preview intent both read it.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    private RelativeLayout mLayoutTwoMd;
    private ImageView mVideoImg;
    private LinearLayout mLayoutAudio;
    private TextView mTvTimeLength;
    /**
     * Holds the first media URL from the teacher data. While it stays empty, both the video-tile
     * and audio-row taps do nothing.
     */
    private String mdUrls = "";
    private TextView mTvCourseName;
    private TextView mTvAllCourse;
    /**
     * Built once on the first comment tap and reused; each opening gives it a newly inflated
     * content view.
     */
    private Dialog dialog;
    /**
     * Points at the input box of the most recently shown comment dialog, so
     * onIdeaChatMsgSuccessView can clear it after a successful send.
     */
    private EditText inputComment;

    /**
     * The "select_id" and "is_teacher" keys written here are read back by onCreate, the share
     * handler, the course lists and traceShareCourse.
     */
    public static void launch(Activity activity, String selectId, boolean isTeacher) {
        Intent intent = new Intent(activity, LecturerDemeanorActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_brief_introduction);
        // Must exist before the teacherElegance request below and before any adapter click that
        // calls the presenter.
        mLecturerDemeanorPresenter = new LecturerDemeanorPresenter(this);
        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_share);
        mLayoutContent = findViewById(R.id.layout_content);
        // Pads the content by the status bar height so it starts below the bar that
        // initSystemBarTint makes transparent. Versions before KitKat get no padding.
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
        // This matches the charset given in loadDataWithBaseURL, so Chinese profile text is not
        // garbled.
        mWebProfileView.getSettings().setDefaultTextEncodingName("UTF-8");
        mTvDetail = findViewById(R.id.tv_teaching_major);
        mTvAnswerTitle = findViewById(R.id.tv_answer_title);
        mCourseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTeacherList = findViewById(R.id.cover_teacher_list);
        mTeacherList.setGreyItem(true);
        mTeacherList.setIntervalRatio(0.7f);

        mLayoutTwoMd = findViewById(R.id.layout_two_md);
        mVideoImg = findViewById(R.id.video_img);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mTvTimeLength = findViewById(R.id.tv_time_length);
        mTvCourseName = findViewById(R.id.tv_course_name);
        mTvAllCourse = findViewById(R.id.tv_all_course);

        // Starts loading the teacher by the id passed to launch; the data arrives in
        // onTeacherEleganceSuccessView.
        mLecturerDemeanorPresenter.teacherElegance(getIntent().getStringExtra("select_id"));

        mCourseListAdapter = new CourseListAdapter();
        mCourseList.setAdapter(mCourseListAdapter);

        mAnswerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAnswerListAdapter = new AnswerListAdapter();
        mAnswerList.setAdapter(mAnswerListAdapter);


        // All four views share the onClick below, which tells them apart by view id.
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLayoutTwoMd.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_share) {
            String title;
            String desc;
            // Before the teacher data has arrived, the share uses fixed fallback title and
            // description strings. After it arrives, the description is the profile with its HTML
            // tags stripped.
            if (lecturerDemeanorModel != null) {
                title = lecturerDemeanorModel.getTeacher().getTeacherName();
                desc = StringUtils.delHTMLTag(lecturerDemeanorModel.getTeacher().getProfile());
            } else {
                title = "优秀讲师";
                desc = "您的好友给您推荐了讲师~";
            }
            // The shared page link carries the same id the screen was opened with.
            String url = "http://h5.app.example/share/#/pages/teacher/detail?teacherId=" + getIntent().getStringExtra("select_id");
            //设置图片，这里简单写个本地图片
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            boolean wechatState;
            // In teacher mode the teacher share instance is used, otherwise the default one. A
            // false result from shareUrl shows the wexin_install_hint message.
            if (getIntent().getBooleanExtra("is_teacher", false)) {
                wechatState = WechatShareManager.getTeacherInstance(this).shareUrl(url, title, bitmap, desc, 0);
            } else {
                wechatState = WechatShareManager.getInstance(this).shareUrl(url, title, bitmap, desc, 0);
            }
            if (!wechatState) {
                showToast(getString(R.string.wexin_install_hint));
            }

        } else if (view.getId() == R.id.layout_two_md) {
            // Taps do nothing until a media URL has been loaded.
            if (!TextUtils.isEmpty(mdUrls)) {
                showPlayerDialog(mdUrls);
            }
        } else if (view.getId() == R.id.layout_audio) {
            // Toggles an existing player between pause and play. Only when no player exists does
            // it build one through playSound, which is also the case after an error has released
            // the previous player.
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

    /**
     * Stays null until the first success callback, which is why the share handler checks it.
     */
    LecturerDemeanorModel lecturerDemeanorModel;

    @Override
    public void onTeacherEleganceSuccessView(LecturerDemeanorModel data) {
        lecturerDemeanorModel = data;
        mTvName.setText(data.getTeacher().getTeacherName());
        // The appended style removes the body margin and caps images at the WebView width, so wide
        // pictures in the profile don't scroll sideways.
        mWebProfileView.loadDataWithBaseURL(null, data.getTeacher().getProfile() + "<style>body{margin:0;}img{max-width:100%}</style>", "text/html; charset=UTF-8", "UTF-8", null);
        // The blurred-background avatar view is shown only when an avatar URL exists, otherwise it
        // is removed from layout.
        if (!TextUtils.isEmpty(data.getTeacher().getAvatar())) {
            mAvatarBg.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(data.getTeacher().getAvatar(), mAvatarBg);
        } else {
            mAvatarBg.setVisibility(View.GONE);
        }
        mTvAvatar.setImageHead(data.getTeacher().getTeacherName(), data.getTeacher().getAvatar(), 12f, 12);
        // The full-size preview is attached only when there is an avatar URL. Without one, tapping
        // the head view does nothing here.
        if (!StringUtils.isEmpty(data.getTeacher().getAvatar())) {
            mTvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> picList = new ArrayList<>();
                    picList.add(data.getTeacher().getAvatar());
                    PreviewImageActivity.launch(context, picList, false, 0);
                }
            });
        }

        mTvDetail.setText(data.getTeacher().getRankName());
        List<LecturerDemeanorModel.CourseInfoModel> courseInfoModelList = new ArrayList<>();

        // With 5 courses, the first 3 are listed and the "all courses" link opens the full list of
        // 5. With 1 to 3, the list is shown as is and the link is hidden. With none, the heading
        // goes INVISIBLE (keeping its space) and the adapter gets an empty list.
        if (!ListUtils.isEmpty(data.getCourse()) && data.getCourse().size() > 0) {
            mTvCourseName.setVisibility(View.VISIBLE);
            if (data.getCourse().size() > 3) {
                for (int i = 0; i < 3; i++) {
                    courseInfoModelList.add(data.getCourse().get(i));
                }
                mTvAllCourse.setVisibility(View.VISIBLE);
                mTvAllCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AllCourseDataActivity.launch(LecturerDemeanorActivity.this, data.getCourse(), getIntent().getBooleanExtra("is_teacher", false));
                    }
                });
            } else {
                // Hands the model's own course list to the adapter rather than building a new
                // list.
                courseInfoModelList = data.getCourse();
                mTvAllCourse.setVisibility(View.GONE);
            }
        } else {
            mTvCourseName.setVisibility(View.INVISIBLE);
            mTvAllCourse.setVisibility(View.GONE);
        }
        mCourseListAdapter.setNewData(courseInfoModelList);

        //图片
        if (!ListUtils.isEmpty(data.getTeacher().getImgUrl())) {
            picUrls = data.getTeacher().getImgUrl();
        }
        if (ListUtils.isEmpty(picUrls)) {
            mTeacherList.setVisibility(View.GONE);
        } else {
            mTeacherList.setVisibility(View.VISIBLE);
            mTeacherList.setAdapter(new TeacherStyleViewAdapter(this, this, picUrls));
            // Opens centred on the middle photo. With 5 photos it scrolls to index 2, with 4 to
            // index 2, and with 1 to index 0.
            mTeacherList.smoothScrollToPosition(picUrls.size() / 2);
        }
        // Only the first media entry is used. A video URL shows the tile with a thumbnail loaded
        // from that URL. Any other URL is treated as audio, with a blank duration. With no media
        // list the video tile is hidden and the audio row is left as it is.
        if (!ListUtils.isEmpty(data.getTeacher().getMds())) {
            mdUrls = data.getTeacher().getMds().get(0);
            // An empty first entry leaves both media layouts untouched and keeps the tap handlers
            // inactive.
            if (!TextUtils.isEmpty(mdUrls)) {
                if (MediaFile.isVideoFileType(mdUrls)) { //视频
                    mLayoutAudio.setVisibility(View.GONE);
                    mLayoutTwoMd.setVisibility(View.VISIBLE);
                    new ImageLoaderBitmap(mVideoImg).loadAsync(mdUrls, 1);
                } else { //音频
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
    public void clickItem(int postion) {
        mTeacherList.smoothScrollToPosition(postion);
        Intent intent = new Intent(this, PreviewImageActivity.class);
        intent.putExtra("image_uri", picUrls);
        intent.putExtra("position", postion);
        intent.putExtra("delete", false);
        intent.putExtra("save", false);
        startActivity(intent);
    }

    /**
     * 答疑瞬间适配器
     */
    public class AnswerListAdapter extends BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> {
        /**
         * Set by onTeacherTopicSuccessView and passed to each row's comment list; it is null until
         * that callback runs.
         */
        String teacherId;

        public void setTeacher(String teacherId) {
            this.teacherId = teacherId;
        }

        public AnswerListAdapter() {
            super(R.layout.item_lecturer_demeranor_answer);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final AllCircleTypeModel model) {
            // Rows whose model has no topic skip all binding.
            if (model.getTopic() != null) {
                TextView tv_topic_info = helper.getView(R.id.tv_topic_info);

                // Type "1" puts the content in the main text and hides the topic line. Any other
                // type shows the content in the topic line and the title as the main text.
                if (!TextUtils.isEmpty(model.getTopic().getType()) && model.getTopic().getType().equals("1")) {
                    tv_topic_info.setVisibility(View.GONE);
                    helper.setText(R.id.tv_info, model.getTopic().getContent());
                } else {
                    tv_topic_info.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_topic_info, model.getTopic().getContent());
                    helper.setText(R.id.tv_info, model.getTopic().getTitle());
                }
                // Creation time is formatted from milliseconds as "MM-dd HH:mm" with a trailing
                // space.
                helper.setText(R.id.tv_creat_time, JodaTimeUtils.formatMillsecondsTime(model.getTopic().getGmtCreate(), "MM-dd HH:mm") + " ");
                helper.setText(R.id.tv_week_comment, model.getTopic().getCommentCnt());
                helper.setText(R.id.tv_week_like, model.getTopic().getLikeCnt());
                UserHeadView iv_head_portrait = helper.getView(R.id.iv_head_portrait);
                iv_head_portrait.setHead(model.getTopic().getAuthorName(), 12f, model.getTopic().getAuthorAvatar());
                helper.setText(R.id.tv_name, model.getTopic().getAuthorName());
                RelativeLayout layoutTwoMd = helper.getView(R.id.layout_two_md);
                ArrayList<String> picsStrings = new ArrayList<>();
                if (!ListUtils.isEmpty(model.getTopic().getImg())) {
                    picsStrings = model.getTopic().getImg();
                }

                CustomNineGridView customNineGridView = (CustomNineGridView) helper.getView(R.id.rv_image);
                // With no images and no media, both views are hidden. With images only, the
                // nine-grid shows. Whenever media is present, the media tile wins and the images
                // are not shown.
                if (ListUtils.isEmpty(picsStrings) && ListUtils.isEmpty(model.getTopic().getMd())) {
                    customNineGridView.setVisibility(View.GONE);
                    layoutTwoMd.setVisibility(View.GONE);
                } else if (!ListUtils.isEmpty(picsStrings) && ListUtils.isEmpty(model.getTopic().getMd())) {
                    layoutTwoMd.setVisibility(View.GONE);
                    customNineGridView.setVisibility(View.VISIBLE);
                    customNineGridView.setNineGridAdapter(picsStrings);
                } else {
                    customNineGridView.setVisibility(View.GONE);
                    layoutTwoMd.setVisibility(View.VISIBLE);
                    LinearLayout audioLayout = helper.getView(R.id.layout_audio);
                    RelativeLayout layoutVideo = helper.getView(R.id.layout_video);
                    // The first media URL decides the tile. A video shows a thumbnail, an audio
                    // file shows the audio row, and any other type hides both while the container
                    // stays visible.
                    String mdUrl = model.getTopic().getMd().get(0);
                    if (MediaFile.isVideoFileType(mdUrl)) { //视频
                        audioLayout.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.VISIBLE);
                        ImageView video_img = helper.getView(R.id.video_img);
                        new ImageLoaderBitmap(video_img).loadAsync(mdUrl, 1);
                    } else if (MediaFile.isAudioFileType(mdUrl)) { //音频
                        audioLayout.setVisibility(View.VISIBLE);
                        layoutVideo.setVisibility(View.GONE);

                    } else {
                        audioLayout.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.GONE);
                    }
                }

                TextView favortListTv = helper.getView(R.id.favortListTv);
                // Liker names are joined with "、", so likers A and B show as "A、B".
                if (!ListUtils.isEmpty(model.getLikers())) {
                    favortListTv.setVisibility(View.VISIBLE);
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < model.getLikers().size(); i++) {
                        names.add(model.getLikers().get(i).getAuthorName());
                    }
                    helper.setText(R.id.favortListTv, StringUtils.joinStr(names, "、"));
                } else {
                    favortListTv.setVisibility(View.GONE);
                }

                //评论
                CommentRecyclerView rv_comment = helper.getView(R.id.rv_comment);
                // Turning off nested scrolling on API 21+ lets the inner comment list move with
                // the outer list instead of scrolling on its own.
                if (Build.VERSION.SDK_INT >= 21) {
                    rv_comment.setNestedScrollingEnabled(false);
                }
                if (!ListUtils.isEmpty(model.getMsgs())) {
                    rv_comment.setVisibility(View.VISIBLE);
                    rv_comment.setAdapterView(model.getMsgs(), 0, true, teacherId);
                } else {
                    rv_comment.setVisibility(View.GONE);
                }

                TextView tv_week_comment = helper.getView(R.id.tv_week_comment);
                tv_week_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time rather than bind time, so it still
                        // matches the row after earlier rows change. It travels through the
                        // presenter back to onIdeaChatMsgSuccessView.
                        onCommontBtnClick(model, helper.getLayoutPosition());
                    }
                });
                TextView tv_week_like = helper.getView(R.id.tv_week_like);
                // The like count is highlighted only when the current user has liked this topic.
                if (model.isMySelfLike()) {
                    tv_week_like.setTextColor(mContext.getResources().getColor(R.color.color_f5a623));
                } else {
                    tv_week_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }
                tv_week_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is taken when the tap happens and comes back through
                        // onLikeSuccessView to refresh this row.
                        onLikeBtnClick(model, helper.getLayoutPosition(), true);
                    }
                });
            }

        }

    }

    /**
     * 相关课程适配器
     */
    public class CourseListAdapter extends BaseQuickAdapter<LecturerDemeanorModel.CourseInfoModel, BaseViewHolder> {

        public CourseListAdapter() {
            super(R.layout.item_more_courses);
        }

        @Override
        protected void convert(BaseViewHolder helper, LecturerDemeanorModel.CourseInfoModel item) {
            LinearLayout layout_live = helper.getView(R.id.layout_live);
            // The live badge shows only when getLive() returns exactly 1.
            if (item.getCourse().getLive() == 1) {
                layout_live.setVisibility(View.VISIBLE);
            } else {
                layout_live.setVisibility(View.GONE);
            }

            TextView tv_num = helper.getView(R.id.tv_num);
            // The item layout's number label is always hidden in this list.
            tv_num.setVisibility(View.GONE);

            ImageView img_url = helper.getView(R.id.img_url);
            ImageUtils.loadImageView(item.getCourse().getCover(), R.drawable.img_pic_error, img_url);

            helper.setText(R.id.tv_title, item.getCourse().getTitle());
            // A course with 12 chapters and 300 learners reads "共12节  300人学习".
            helper.setText(R.id.tv_learning, "共" + item.getCourse().getChapterCnt() + "节  " + item.getCourse().getStudyCount() + "人学习");
            // A price of 0 shows "免费". Any other price is written after the "¥" sign.
            helper.setText(R.id.tv_price, item.getCourse().getPrice() == 0 ? "免费" : ("¥" + item.getCourse().getPrice()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Teacher mode opens the teacher-side course detail; otherwise the regular
                    // course detail opens, in both cases by course id.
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
     * Null until the first audio tap. The error listener and playSound's catch blocks set it back
     * to null. onPause only pauses it, and onDestroy stops and releases it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Reuses the existing player if there is one. prepareAsync() prepares the stream without
     * blocking, and playback starts once it is ready. On an exception the player is released and
     * mediaPlayer is set back to null, so the next tap builds a new player.
     */
    public void playSound(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // When reached from onClick the player is always newly built, because onClick calls
            // playSound only while mediaPlayer is null; so setDataSource is called on an idle
            // player.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Releases and clears the shared field so the next tap starts over. Returning
                    // false means the error is not marked as handled.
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
            // Returns at once; playback starts in the prepared listener above, or on a later tap.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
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

    /**
     * 播放器dialog
     */
    private void showPlayerDialog(String url) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Each call builds a fresh dialog that is not yet added, so it is attached through a
        // transaction. commitAllowingStateLoss avoids the exception a plain commit throws once the
        // activity state has been saved.
        VideoPlaybackDialog dialogFragment = new VideoPlaybackDialog(this, url);
        if (!dialogFragment.isAdded()) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(dialogFragment, dialogFragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            dialogFragment.show(supportFragmentManager, dialogFragment.getClass().getName());
        }
    }

    /**
     * 答疑瞬间加载成功
     */
    @Override
    public void onTeacherTopicSuccessView(List<AllCircleTypeModel> list, String teacherId) {
        // The heading shows only when at least one topic came back; the list itself must not be
        // null.
        if (list.size() > 0) {
            mTvAnswerTitle.setVisibility(View.VISIBLE);
        } else {
            mTvAnswerTitle.setVisibility(View.GONE);
        }
        mAnswerListAdapter.setNewData(list);
        mAnswerListAdapter.setTeacher(teacherId);
    }

    /**
     * 当用户点赞或取消点赞时回调
     *
     * @param model    动态-实体对象
     * @param position 列表位置
     */
    public void onLikeBtnClick(AllCircleTypeModel model, int position, boolean isLike) {
        // The presenter's result comes back in onLikeSuccessView with the same position, which is
        // then rebound.
        mLecturerDemeanorPresenter.momentLike(model, position);

    }

    /**
     * 当用户点击评论按钮时回调
     *
     * @param moment 动态-实体对象
     * @param layoutPosition
     */
    public void onCommontBtnClick(final AllCircleTypeModel moment, final int layoutPosition) {
        // Opens the comment dialog tied to this topic and its row position.
        showPopupcomment(moment, layoutPosition);
    }

    /**
     * 评论成功后显示评论信息
     */
    @Override
    public void onIdeaChatMsgSuccessView(int commentLocation) {
        showToast(getString(R.string.comment_success));
        // Rebinds only the row that was commented on, using the position saved when its comment
        // button was tapped.
        mAnswerListAdapter.notifyItemChanged(commentLocation);
        if (inputComment != null) {
            inputComment.getText().clear();
        }

    }

    /**
     * 点赞成功/取消成功后显示评论信息
     */
    @Override
    public void onLikeSuccessView(OperationSueecssModel bean, int layoutPosition) {
        // Action "add" shows the like message and "del" the unlike message. Any other action shows
        // no toast, but the row is still rebound.
        if (bean.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (bean.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mAnswerListAdapter.notifyItemChanged(layoutPosition);
    }

    /**
     * 显示评论对话框
     */
    private void showPopupcomment(final AllCircleTypeModel moment, final int layoutPosition) {
        // The dialog uses the full-screen translucent no-title theme. Inflating a new layout on
        // every call means the send button is bound to the current topic and position, not a
        // previous one.
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View commentView = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(commentView);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tv_send = dialog.findViewById(R.id.tv_send);
        // The dialog height is the screen height minus twice the status bar height: 1920 and 60
        // give 1800. A result of 0 falls back to wrap-content.
        int screenHeight = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : screenHeight));
        // Tapping the empty area around the input hides the keyboard before dismissing.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.HideSoftInput2(commentView);
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty and only shows a prompt. Otherwise the
                // comment is sent with the topic id, the current user's name and id, and fixed
                // extra arguments, and the dialog closes before the result arrives.
                String content = inputComment.getText().toString().trim();

                if (content != null && !"".equals(content)) {
                    mLecturerDemeanorPresenter.IdeaChatMsg(moment, layoutPosition, moment.getTopic().getId(), content, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), "", "blue", false);
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.input_commont_content));
                }
            }
        });
        dialog.show();
    }

    /**
     * Reports the share to the presenter only when the screen is not in teacher mode.
     */
    public void traceShareCourse() {//分享课程
        if (!getIntent().getBooleanExtra("is_teacher", false)) {
            mLecturerDemeanorPresenter.traceShareCourse(getIntent().getStringExtra("select_id"));
        }

    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0, 0);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        // Stops playback if it is running and frees the player before the activity goes away.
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
        // Only pauses and keeps the player, so an audio tap after returning resumes it with
        // start() rather than preparing it again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        super.onPause();
    }

}
