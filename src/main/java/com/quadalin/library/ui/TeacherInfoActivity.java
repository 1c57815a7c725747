/*
 * Shows a teacher's profile and sells that teacher's review service. onCreate asks
 * LecturerDemeanorPresenter for the teacher, and onTeacherEleganceSuccessView fills the header, up
 * to three courses, the photo cover flow and a video preview. Each onResume asks
 * OrderCommonPresenter for the remaining review count and the user's orders, and those callbacks
 * switch between the review panel and the buy panel. Buying goes through a price confirmation,
 * then a pay-method dialog, then submitOrder, and then the submit callbacks that start WeChat or
 * Alipay. An Alipay result returns through mHandler and refreshes the count. lecturerDemeanorModel
 * stays null until the first load, and the two pay dialogs share packageDataPay and itemViewPay
 * with resizeHeightPay.
 */
package com.quadalin.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.circle.library.ui.StuWorkInfoActivity;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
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
import com.quadalin.library.contact.order.OrderCommonPresenter;
import com.quadalin.library.contact.order.contacts.OrderContact;
import com.quadalin.library.model.LecturerDemeanorModel;
import com.quadalin.library.model.MyCourseOrderModel;
import com.quadalin.library.view.AllCourseDataActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.TCurriculumDetailActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the back, share, video and audio views. It also
 * receives results from both presenters and taps on the photo cover flow through
 * TeacherStyleViewAdapter.
 */
public class TeacherInfoActivity extends BaseActivity implements View.OnClickListener, LecturerDemeanorContact.View, OrderContact.View, TeacherStyleViewAdapter.onItemClick {

    private ImageView mIvShare;
    private ImageView mIvBack;
    private RecyclerView mCourseList;
    private RecyclerView mAnswerList;
    private RelativeLayout mLayoutContent;
    private UserHeadView mTvAvatar;
    private TextView mTvName;
    private TextView mTvDetail;
    private TextView mTvCertified;
    private TextView mTvSpeciality;
    private TextView mTvIntroText;
    private CourseListAdapter mCourseListAdapter;
    private AnswerListAdapter mAnswerListAdapter;
    private RecyclerCoverFlow mTeacherList;
    private RelativeLayout mLayoutTwoMd;
    private ImageView mVideoImg;
    private TextView mTvTimeLength;
    private TextView mTvAllCourse;
    private TextView mTvAnswerTitle;

    /**
     * Taken from the "stu_id" extra. It is the teacher id sent in both order queries, and
     * onPageOrderSuccessView compares it with each order item's skuId.
     */
    private String mTeacherId;
    private LecturerDemeanorPresenter mLecturerDemeanorPresenter;
    TabHost mTabHost;
    TabWidget mTabWidget;
    private RecyclerView itemViewPay;
    private TextView tv_continuePay;
    /**
     * These three are written by submitSuccess and aLiSubmitSuccess from the values the presenter
     * returns with a submitted order.
     */
    private String orderId;
    private String skuId;
    private String rankId;
    private LinearLayout mLyDiscuss;
    private LinearLayout mLyDiscussBuy;
    /**
     * Starts as an empty list and is replaced by the teacher's image list when that list is
     * non-empty. The same list feeds the cover-flow adapter and the preview intent in clickItem.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();
    /**
     * Holds the first media URL of the teacher, and an empty string means there is none. Every
     * play path checks it with TextUtils.isEmpty before using it.
     */
    private String mdUrls = "";
    /**
     * Stays null until onTeacherEleganceSuccessView runs. The discuss, buy and share handlers
     * check it, and paySucessful and the pay dialogs read it without a check.
     */
    LecturerDemeanorModel lecturerDemeanorModel;
    /**
     * Passed to setSingleLine by the expand handler, which sets it to false first.
     */
    Boolean introFlag = true;
    private TextView mTvIntro, mTvExpand, mTvPutaway;
    /**
     * The last non-null remaining-review count from onOrderCountSuccessView, used to build the
     * counter text.
     */
    Integer mOrderItemCount;
    private Button mBtnDiscussBuy;
    private Button mBtnDiscuss;
    private TextView mTvDiscussCount;
    private OrderCommonPresenter mOrderCommonPresenter;
    /**
     * The order id of the first unused review order for this teacher, found by
     * onPageOrderSuccessView. The discuss button refuses to open the publish screen while it is
     * empty.
     */
    private String mOrderId;

    /**
     * "stu_id" carries the teacher id. "is_teacher" chooses the share manager, the course detail
     * screen and whether traceShareCourse reports anything.
     */
    public static void launch(Activity activity, String stuId, boolean isTeacher) {
        Intent intent = new Intent(activity, TeacherInfoActivity.class);
        intent.putExtra("stu_id", stuId);
        intent.putExtra("is_teacher", isTeacher);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info);

        mTeacherId = getIntent().getStringExtra("stu_id");
        mLecturerDemeanorPresenter = new LecturerDemeanorPresenter(this);
        mOrderCommonPresenter = new OrderCommonPresenter(this);

        mIvBack = findViewById(R.id.iv_back);
        mIvShare = findViewById(R.id.iv_share);
        mLayoutContent = findViewById(R.id.layout_content);
        // Pads the content down by the status bar height, because initSystemBarTint makes the bar
        // transparent and the layout would otherwise draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            mLayoutContent.setPadding(0, statusBarHeight, 0, 0);
        }
        mLyDiscuss = findViewById(R.id.ly_discuss);
        // The review panel starts hidden. Only onOrderCountSuccessView, with a non-null count,
        // makes it visible.
        mLyDiscuss.setVisibility(View.GONE);
        mLyDiscussBuy = findViewById(R.id.ly_discuss_buy);
        mBtnDiscussBuy = findViewById(R.id.btn_discuss_buy);
        mBtnDiscuss = findViewById(R.id.btn_discuss);
        mTvDiscussCount = findViewById(R.id.tv_discuss_count);

        mCourseList = findViewById(R.id.course_list);
        mAnswerList = findViewById(R.id.answer_list);
        mTvAvatar = findViewById(R.id.tv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvDetail = findViewById(R.id.tv_teaching_major);
        mTvCertified = findViewById(R.id.tv_teacher_certified);
        mTvSpeciality = findViewById(R.id.tv_teacher_speciality);
        mTvIntroText = findViewById(R.id.tv_teacher_intro_text);

        mCourseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mTeacherList = findViewById(R.id.cover_teacher_list);
        mTeacherList.setGreyItem(true);

        mLayoutTwoMd = findViewById(R.id.layout_two_md);
        mVideoImg = findViewById(R.id.video_img);
        mTvTimeLength = findViewById(R.id.tv_time_length);
        mTvAllCourse = findViewById(R.id.tv_all_course);


        // Starts the teacher load. The result arrives in onTeacherEleganceSuccessView, which uses
        // mCourseListAdapter created on the next lines.
        mLecturerDemeanorPresenter.teacherElegance(getIntent().getStringExtra("stu_id"));
        mCourseListAdapter = new CourseListAdapter();
        mCourseList.setAdapter(mCourseListAdapter);

        mAnswerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAnswerListAdapter = new AnswerListAdapter();
        mAnswerList.setAdapter(mAnswerListAdapter);

        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLayoutTwoMd.setOnClickListener(this);
        // tv_teacher_intro_text is the same view as mTvIntroText, so the expand and collapse
        // handlers below act on the intro text set in onTeacherEleganceSuccessView.
        mTvIntro = findViewById(R.id.tv_teacher_intro_text);
        mTvExpand = findViewById(R.id.tv_expand);
        mTvPutaway = findViewById(R.id.tv_putaway);

        // Publishing a review needs both the loaded teacher and an unused order id. When either is
        // missing, the refresh hint is shown instead.
        mBtnDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lecturerDemeanorModel == null || lecturerDemeanorModel.getTeacher() == null) {
                    showToast(getString(R.string.click_blank_refresh));
                    return;
                }
                if (StringUtils.isEmpty(mOrderId)) {
                    showToast(getString(R.string.click_blank_refresh));
                    return;
                }
                if (lecturerDemeanorModel.getTeacher().getDiscussTagType() != null) {
                    // The cast requires the model to hold an ArrayList. When the teacher has a tag
                    // list it is forwarded so the publish screen can offer those tags, and
                    // otherwise the shorter launch overload is used.
                    ArrayList<String> tagList = (ArrayList<String>) lecturerDemeanorModel.getTeacher().getDiscussTagType();
                    PublishDiscussActivity.launch(TeacherInfoActivity.this, lecturerDemeanorModel.getTeacher().getId(), mOrderId, tagList);
                } else {
                    PublishDiscussActivity.launch(TeacherInfoActivity.this, lecturerDemeanorModel.getTeacher().getId(), mOrderId);
                }
            }
        });
        // The buy flow starts with a confirmation dialog that states the teacher name, rank and
        // review price.
        mBtnDiscussBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lecturerDemeanorModel == null || lecturerDemeanorModel.getTeacher() == null) {
                    showToast(getString(R.string.click_blank_refresh));
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The price is a double concatenated as text, so a price of 30 appears as "￥30.0".
                builder.setMessage("此" + lecturerDemeanorModel.getTeacher().getTeacherName() + lecturerDemeanorModel.getTeacher().getRankName() + "点评服务价格为￥" + lecturerDemeanorModel.getTeacher().getDiscussPrice());
                builder.setPositiveButton(getString(com.syrovio.circle.library.R.string.determine_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // getIsDiscuss must be non-null. Only a value of 1 together with a
                        // positive price opens the pay-method dialog, and a zero or negative price
                        // shows the empty-data hint.
                        if (lecturerDemeanorModel.getTeacher().getIsDiscuss().equals(1)) {
                            if (lecturerDemeanorModel.getTeacher().getDiscussPrice() > 0) {
                                String skuId = lecturerDemeanorModel.getTeacher().getId();
                                String skuRankId = lecturerDemeanorModel.getTeacher().getRankId();
                                showPaySelectWayDialog(lecturerDemeanorModel.getTeacher().getDiscussPrice(), skuId);

                            } else {
                                showToast(getString(R.string.empty_data_tips));
                            }
                        } else {
                            showToast(getString(R.string.not_available_service));
                        }
                    }
                });
                builder.setNegativeButton(getString(com.syrovio.circle.library.R.string.cancle_operation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.create().show();
            }
        });
        // Expanding removes the ellipsis and the line cap so the whole intro shows, then swaps the
        // expand link for the collapse link.
        mTvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introFlag = false;
                mTvIntro.setEllipsize(null);
                mTvIntro.setMaxLines(Integer.MAX_VALUE);
                mTvIntro.setSingleLine(introFlag);
                mTvExpand.setVisibility(View.GONE);
                mTvPutaway.setVisibility(View.VISIBLE);

            }
        });
        // Collapsing goes back to exactly two lines with an ellipsis at the end and swaps the
        // links back.
        mTvPutaway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introFlag = true;
                mTvIntro.setLines(2);
                mTvIntro.setEllipsize(TextUtils.TruncateAt.END);
                mTvPutaway.setVisibility(View.GONE);
                mTvExpand.setVisibility(View.VISIBLE);

            }
        });

        // A TabHost found by id must have setup() called before addTab, or adding tabs throws.
        mTabHost = this.findViewById(android.R.id.tabhost);
        mTabHost.setup();

        // The two tabs show the layout's tab1 and tab2 containers, one for courses and one for
        // reviews.
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("课程", null).setContent(R.id.tab1));
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("点评", null).setContent(R.id.tab2));

        mTabWidget = mTabHost.getTabWidget();
        // mTabWidget is assigned on the line above because updateTab walks its children and would
        // fail on null.
        updateTab(mTabHost);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                mTabHost.setCurrentTabByTag(tabId);
                // The tab titles are restyled after every change so only the current tab keeps the
                // highlight color.
                updateTab(mTabHost);
            }
        });

    }

    /**
     * Dispatches by view id: back closes the screen, share sends a WeChat link, the video block
     * opens the player dialog, and the audio block toggles audio playback.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_share) {
            String title;
            String content;
            // Once the model is loaded, the share uses the teacher's name and profile with HTML
            // tags removed, and getTeacher() must be non-null. Before that, fixed fallback title
            // and text are used.
            if (lecturerDemeanorModel != null) {
                title = lecturerDemeanorModel.getTeacher().getTeacherName();
                content = StringUtils.delHTMLTag(lecturerDemeanorModel.getTeacher().getProfile());
            } else {
                title = "优秀讲师";
                content = "您的好友给您推荐了讲师~";
            }
            String url = "http://h5.example/share/#/pages/teacher/detail?teacherId=" + getIntent().getStringExtra("stu_id");
            // The launcher icon is decoded on every tap and used as the share thumbnail.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            boolean nowShare;
            // is_teacher chooses the teacher-side share instance or the default one. When shareUrl
            // returns false, the WeChat install hint is shown.
            if (getIntent().getBooleanExtra("is_teacher", false)) {
                WechatShareManager shareManager = WechatShareManager.getTeacherInstance(this);
                nowShare = shareManager.shareUrl(url, title, bmp, content, 0);
            } else {
                WechatShareManager shareManager = WechatShareManager.getInstance(this);
                nowShare = shareManager.shareUrl(url, title, bmp, content, 0);
            }
            if (!nowShare) {
                showToast(getString(R.string.wexin_install_hint));
            }
        } else if (view.getId() == R.id.layout_two_md) {
            if (!TextUtils.isEmpty(mdUrls)) {
                showPlayerDialog(mdUrls);
            }
        } else if (view.getId() == R.id.layout_audio) {
            if (!TextUtils.isEmpty(mdUrls)) {
                // An existing player is only paused or resumed. playSound runs only when no player
                // exists, which includes after an error has released and cleared it.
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
    public void onTeacherEleganceSuccessView(LecturerDemeanorModel data) {
        // Stored first so the click handlers, share and payment code see the data as soon as the
        // views are filled.
        lecturerDemeanorModel = data;
        mTvName.setText(data.getTeacher().getTeacherName());
        mTvAvatar.setImageHead(data.getTeacher().getTeacherName(), data.getTeacher().getAvatar(), 100, 12);
        // The avatar opens a full-screen preview only when an avatar URL exists. The listener
        // keeps a reference to this data object.
        if (!StringUtils.isEmpty(data.getTeacher().getAvatar())) {
            mTvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> picture = new ArrayList<>();
                    picture.add(data.getTeacher().getAvatar());
                    PreviewImageActivity.launch(context, picture, false, 0);
                }
            });
        }
        mTvDetail.setText(data.getTeacher().getTeachingMajor());
        mTvCertified.setText(data.getTeacher().getTeacherCertified());
        mTvSpeciality.setText(data.getTeacher().getTeachingSpeciality());
        mTvIntroText.setText(data.getTeacher().getIntro());

        // The expand link is hidden for a null intro or one shorter than 8 characters. For
        // example, a 7-character intro shows no link.
        if (data.getTeacher().getIntro() == null || data.getTeacher().getIntro().length() < 8) {
            mTvExpand.setVisibility(View.GONE);
        }


        // At most three courses are listed. With 5 courses, the first 3 are shown and the "all
        // courses" link opens the full list. With exactly 3, all are shown and the link is hidden,
        // and with none the list is cleared and the link is hidden.
        List<LecturerDemeanorModel.CourseInfoModel> courses = new ArrayList<>();
        if (!ListUtils.isEmpty(data.getCourse()) && data.getCourse().size() > 0) {
            if (data.getCourse().size() > 3) {
                for (int i = 0; i < 3; i++) {
                    courses.add(data.getCourse().get(i));
                }
                mTvAllCourse.setVisibility(View.VISIBLE);
                mTvAllCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AllCourseDataActivity.launch(TeacherInfoActivity.this, data.getCourse(), getIntent().getBooleanExtra("is_teacher", false));
                    }
                });
            } else {
                // With three or fewer courses, the adapter gets the model's own list rather than a
                // new one.
                courses = data.getCourse();
                mTvAllCourse.setVisibility(View.GONE);
            }

        } else {
            mTvAllCourse.setVisibility(View.GONE);
        }

        mCourseListAdapter.setNewData(courses);


        // An empty image list in the response keeps the previous picUrls. On the first load that
        // is the initial empty list, so the cover flow is hidden.
        if (!ListUtils.isEmpty(data.getTeacher().getImgUrl())) {
            picUrls = data.getTeacher().getImgUrl();
        }
        if (ListUtils.isEmpty(picUrls)) {
            mTeacherList.setVisibility(View.GONE);
        } else {
            mTeacherList.setVisibility(View.VISIBLE);
            TeacherStyleViewAdapter adapter = new TeacherStyleViewAdapter(this, this, picUrls);
            mTeacherList.setAdapter(adapter);
            // Starts the cover flow centered. With 5 images it scrolls to position 5 / 2 = 2, and
            // with 4 images to position 2.
            mTeacherList.smoothScrollToPosition(picUrls.size() / 2);
        }

        // Only the first media URL is used. A video URL shows the preview block and loads its
        // thumbnail in the background. Any other type hides the block, but mdUrls keeps the URL
        // for the audio click path.
        if (!ListUtils.isEmpty(data.getTeacher().getMds())) {
            mdUrls = data.getTeacher().getMds().get(0);
            if (!TextUtils.isEmpty(mdUrls)) {
                if (MediaFile.isVideoFileType(mdUrls)) {
                    mLayoutTwoMd.setVisibility(View.VISIBLE);
                    ImageLoaderBitmap imageLoader = new ImageLoaderBitmap(mVideoImg);
                    imageLoader.loadAsync(mdUrls, 1);
                } else {
                    mTvTimeLength.setText("");
                    mLayoutTwoMd.setVisibility(View.GONE);
                }
            }
        } else {
            mLayoutTwoMd.setVisibility(View.GONE);
        }

    }

    @Override
    public void clickItem(int postion) {
        // Centers the tapped photo in the cover flow, then opens the preview at that index with
        // delete and save turned off.
        mTeacherList.smoothScrollToPosition(postion);
        Intent intent = new Intent(this, PreviewImageActivity.class);
        intent.putExtra("image_uri", picUrls);
        intent.putExtra("position", postion);
        intent.putExtra("delete", false);
        intent.putExtra("save", false);
        startActivity(intent);
    }

    /**
     * Null means no player exists. playSound creates the player and its failure paths reset it to
     * null, onPause pauses it, and onDestroy stops and releases it.
     */
    MediaPlayer mediaPlayer;

    /**
     * prepareAsync() loads the stream in the background, and playback starts once it is ready.
     * The error listener and a failed load release the player and clear the field, so the next
     * tap builds a fresh one.
     */
    public void playSound(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // The stream type and data source must be set while the player is idle, which is
            // before prepareAsync.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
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
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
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
     * A newly built dialog fragment is not yet added, so it is added with a transaction tagged
     * with its class name. commitAllowingStateLoss lets this happen even after the activity state
     * has been saved.
     */
    private void showPlayerDialog(String url) {
        FragmentManager fm = getSupportFragmentManager();
        VideoPlaybackDialog playbackDialog = new VideoPlaybackDialog(this, url);
        if (!playbackDialog.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(playbackDialog, playbackDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            playbackDialog.show(fm, playbackDialog.getClass().getName());
        }
    }

    /**
     * Binds the teacher's student works in the review tab. setTeacher stores the jumpType string
     * from onTeacherTopicSuccessView.
     */
    public class AnswerListAdapter extends BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> {

        String teacherId;

        public void setTeacher(String teacherId) {
            this.teacherId = teacherId;
        }

        public AnswerListAdapter() {
            super(R.layout.item_teacher_stu_works);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllCircleTypeModel model) {
            // A row whose item has no works object is not bound at all.
            if (model.getWorks() == null) {
                return;
            }
            UserHeadView mivUserHead = helper.getView(R.id.iv_user_url);
            // The creation time is formatted as month-day and hour:minute, followed by a trailing
            // space.
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getWorks().getGmtCreate(), "MM-dd HH:mm") + " ");
            mivUserHead.setHead(model.getWorks().getAuthorName(), 12f, model.getWorks().getAuthorAvatar());
            helper.setText(R.id.tv_name, model.getWorks().getAuthorName());

            String tagType = "分类：" + model.getWorks().getTagType();
            helper.setText(R.id.tv_tag_type, tagType);

            helper.setText(R.id.tv_content, model.getWorks().getDesc());
            helper.setText(R.id.tv_like_number, model.getWorks().getLikeCnt());
            helper.setText(R.id.tv_commont_number, model.getWorks().getCommentCnt());

            RelativeLayout layout_two_md = helper.getView(R.id.layout_two_md);
            // Tapping the row opens that work's detail screen by its id, always with IS_TEACHER
            // set to false.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TeacherInfoActivity.this, StuWorkInfoActivity.class);
                    intent.putExtra("select_id", model.getWorks().getId());
                    intent.putExtra("IS_TEACHER", false);
                    startActivity(intent);
                }
            });


            // Defaults to an empty list so the media branch below handles works that have no
            // images.
            ArrayList<String> images = new ArrayList<String>();
            if (!ListUtils.isEmpty(model.getWorks().getImg())) {
                images = model.getWorks().getImg();
            }
            LinearLayout layoutRemark = helper.getView(R.id.layout_audio);

            CustomNineGridView gridView = helper.getView(R.id.rv_image);
            RelativeLayout layout_md = helper.getView(R.id.layout_md);
            ImageView videoImg = helper.getView(R.id.video_img);

            // There are four display cases. Images show the nine-grid. With no images, a video
            // shows the thumbnail block and a non-video media URL shows the audio block. With
            // neither, all three are hidden.
            if (ListUtils.isEmpty(images)) {
                if (!ListUtils.isEmpty(model.getWorks().getMd())) {
                    String mdUrl = model.getWorks().getMd().get(0);
                    if (!TextUtils.isEmpty(mdUrl)) {
                        if (MediaFile.isVideoFileType(mdUrl)) {
                            layoutRemark.setVisibility(View.GONE);
                            layout_md.setVisibility(View.VISIBLE);
                            // On a cache hit, any load still running for another URL on this view
                            // is cancelled and the cached frame is shown. On a miss, a new task
                            // starts only if this view is not already loading the same URL.
                            final BitmapDrawable drawable = getBitmapDrawableFromMemoryCache(mdUrl);
                            if (drawable != null) {
                                cancelPotentialTask(mdUrl, videoImg);
                                videoImg.setImageDrawable(drawable);
                            } else if (cancelPotentialTask(mdUrl, videoImg)) {
                                final DownLoadTask task = new DownLoadTask(videoImg);
                                // The error image is the placeholder until the frame arrives, and
                                // it also stays if extraction fails. Wrapping it in AsyncDrawable
                                // links this view to its task for cancelPotentialTask.
                                final AsyncDrawable asyncDrawable = new AsyncDrawable(getResources(), BitmapFactory.decodeResource(getResources(), com.syrovio.circle.library.R.drawable.img_pic_error), task);
                                videoImg.setImageDrawable(asyncDrawable);
                                task.execute(mdUrl);
                            }
                        } else {
                            layoutRemark.setVisibility(View.VISIBLE);
                            layout_md.setVisibility(View.GONE);
                        }
                    }
                } else {
                    layout_md.setVisibility(View.GONE);
                    layoutRemark.setVisibility(View.GONE);
                }
                gridView.setVisibility(View.GONE);
            } else {
                layout_md.setVisibility(View.GONE);
                layoutRemark.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.setNineGridAdapter(images);
            }
        }

    }

    @Override
    public void onTeacherTopicSuccessView(List<AllCircleTypeModel> data, String jumpType) {

        // Replaces every row with the new list and stores jumpType in the adapter.
        mAnswerListAdapter.setNewData(data);
        mAnswerListAdapter.setTeacher(jumpType);
    }

    public void onLikeBtnClick(AllCircleTypeModel model, int position, boolean isLiked) {
        // The presenter reports back through onLikeSuccessView with the same position, and only
        // that row is redrawn.
        mLecturerDemeanorPresenter.momentLike(model, position);
    }

    public void onCommontBtnClick(AllCircleTypeModel model, int position) {
        showPopupcomment(model, position);
    }

    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        showToast(getString(R.string.comment_success));
        // Only the commented row is rebound. The input is cleared if the comment dialog has been
        // built at least once.
        mAnswerListAdapter.notifyItemChanged(position);
        if (inputComment != null) {
            inputComment.getText().clear();
        }
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel data, int position) {
        // "add" and "del" pick the success toast. Any other action only redraws the row, and
        // getAction must not be null.
        if (data.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (data.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mAnswerListAdapter.notifyItemChanged(position);
    }

    /**
     * One dialog is reused across calls. inputComment always points to the EditText from the
     * latest inflated layout.
     */
    private Dialog dialog;
    private EditText inputComment;

    /**
     * Each call inflates a new layout into the shared dialog and binds the send button to this
     * moment and row position.
     */
    private void showPopupcomment(final AllCircleTypeModel moment, final int layoutPosition) {
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View emptyView = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);

        TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);

        // The window height is the screen height minus twice the status bar height. For example,
        // 2340 - 2 × 80 = 2180 px. Only an exact result of 0 falls back to WRAP_CONTENT.
        int heightPixels = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        if (heightPixels == 0) {
            heightPixels = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty area above the input hides the keyboard before dismissing.
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty or only whitespace after trimming shows the input hint and
                // keeps the dialog open.
                String commont = inputComment.getText().toString().trim();
                if (commont == null || "".equals(commont)) {
                    showToast(getString(R.string.input_commont_content));
                } else {
                    // Sends the moment, its row position, the topic id, the trimmed text and the
                    // logged-in user's name and id. The dialog closes at once, and the result
                    // arrives in onIdeaChatMsgSuccessView.
                    mLecturerDemeanorPresenter.IdeaChatMsg(moment, layoutPosition, moment.getTopic().getId(),
                    commont, "", "1", LoginUserInfo.getInstance().getUseName(),
                    LoginUserInfo.getInstance().getUserId(), "", "blue", false);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void traceShareCourse() {
        // Reports a share only when the screen was opened with is_teacher false, passing the
        // select_id extra.
        if (!getIntent().getBooleanExtra("is_teacher", false)) {
            mLecturerDemeanorPresenter.traceShareCourse(getIntent().getStringExtra("select_id"));
        }
    }

    @Override
    protected void initSystemBarTint() {
        // Makes the status bar transparent, with color 0 and alpha 0, and switches it to dark
        // icons. The padding added in onCreate keeps the content below it.
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0x00000000, 0);
        StatusBarUtils.setLightMode(this);
    }


    @Override
    protected void onDestroy() {
        // Playback is stopped before release, and both run before super.onDestroy.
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
        // Only a playing player is paused, so the prepared player can resume on the next audio
        // tap.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Both queries run on every resume, so the panels are refreshed when the user comes back
        // from paying or publishing. The results arrive in onOrderCountSuccessView and
        // onPageOrderSuccessView.
        mOrderCommonPresenter.getOrderCount("10", mTeacherId, "2",0);
        mOrderCommonPresenter.pageOrderList("10", mTeacherId, "2", 0, 1, 50);

        super.onResume();
    }

    /**
     * Every tab title gets 16sp fake-bold text and 3dp drawable padding. The current tab is azure,
     * and the others are black with their drawables removed. The loop uses mTabWidget, not the
     * widget of the tabHost passed in.
     */
    private void updateTab(TabHost tabHost) {
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            View view = mTabWidget.getChildAt(i);
            TextView textView = (TextView) mTabWidget.getChildAt(i).findViewById(android.R.id.title);
            textView.setTextSize(16);
            textView.getPaint().setFakeBoldText(true);
            textView.setCompoundDrawablePadding(ViewUtils.dip2pxInt(context, 3));
            if (tabHost.getCurrentTab() == i) {//选中
                textView.setTextColor(getResources().getColorStateList(R.color.color_azure_blue));
            } else {//不选中
                textView.setTextColor(getResources().getColorStateList(android.R.color.black));
                textView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void onOrderCountSuccessView(Integer data) {
        // Any non-null count shows the review panel with its counter, including 0. For example, 3
        // gives "点评服务还剩3次". A null count shows the buy panel and hides the counter.
        if (data != null) {
            mLyDiscuss.setVisibility(View.VISIBLE);
            mLyDiscussBuy.setVisibility(View.GONE);

            mOrderItemCount = data;
            mTvDiscussCount.setVisibility(View.VISIBLE);
            mTvDiscussCount.setText("点评服务还剩"+mOrderItemCount+"次");

        } else {
            mLyDiscussBuy.setVisibility(View.VISIBLE);
            mLyDiscuss.setVisibility(View.GONE);
            mTvDiscussCount.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the first order whose item matches this teacher and whose isuse value is 0, and keeps
     * its order id for the discuss button. If nothing matches, the buy panel is shown. A match
     * leaves the panels as onOrderCountSuccessView set them, and mOrderId from an earlier match is
     * kept.
     */
    @Override
    public void onPageOrderSuccessView(List<MyCourseOrderModel> data, int totalCount) {
        boolean noOrder = true;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                    // mTeacherId must be non-null, so launch has to be given a teacher id.
                    if (data.get(i).getItem() != null && mTeacherId.equals(data.get(i).getItem().getSkuId())
                            && data.get(i).getItem().getIsuse().equals(0)) {
                        mOrderId = data.get(i).getItem().getOrderId();
                        noOrder = false;
                        break;
                    }
                }
        }
        if (noOrder) {
            mLyDiscussBuy.setVisibility(View.VISIBLE);
            mLyDiscuss.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitSuccess(String skuId, String orderId, WeiXinPayModel data, String amount, String rankId) {
        // Keeps the ids from the submitted order, then passes the WeChat prepay fields to toWXPay.
        this.skuId = skuId;
        this.orderId = orderId;
        this.rankId = rankId;
        toWXPay(data.getData().getAppId(), data.getData().getMchId(), data.getData().getPrepay_id(), data.getData().getNonceStr(), data.getData().getTimeStamp(), data.getData().getPaySign(), data.getData().getSignType());
    }

    //取得prepayId之后,调起微信支付程序
    private void toWXPay(final String appid, final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign, final String signType) {
        // Creates and registers a WeChat API object for the configured app id. If WeChat is not
        // installed, it only shows a hint and no request is sent.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(TeacherInfoActivity.this, MyThirdDelegate.mWxId, true);
        iwxapi.registerApp(MyThirdDelegate.mWxId);
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(com.syrovio.circle.library.R.string.wexin_install_hint));
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayReq request = new PayReq();
                request.appId = appid;
                request.nonceStr = nonceStr;
                // WeChat app payment expects this fixed package value.
                request.packageValue = "Sign=WXPay";
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.sign = sign;
                request.timeStamp = timeStamp;
                iwxapi.sendReq(request);
            }
        };
        // The pay request is sent from a new thread, and its result is not handled in this method.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Marks the Alipay result messages that mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void aLiSubmitSuccess(String skuId, String orderId, AliPayModel data, String amount, String rankId) {
        this.skuId = skuId;
        this.orderId = orderId;
        this.rankId = rankId;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TeacherInfoActivity.this);
                // payV2 blocks until the user finishes in the Alipay flow, and true asks it to
                // show its loading view. The result map is posted to mHandler so it is handled on
                // the main thread.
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
    public void submitOtherSuccess(String orderId) {
        // For a pay-on-behalf order, a link with the order id is shared through the default WeChat
        // instance. If the share fails, the install hint is shown.
        String url = "http://h5.example/pay/#/?orderId=" + orderId;
        String title = "代付订单";
        String content = "您的好友发起了订单代付请求~";
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), com.syrovio.circle.library.R.mipmap.ic_launcher);

        WechatShareManager shareManager = WechatShareManager.getInstance(this);
        boolean nowShare = shareManager.shareUrl(url, title, bmp, content, 0);
        if (!nowShare) {

            showToast(getString(com.syrovio.circle.library.R.string.wexin_install_hint));
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages on the
     * main looper. Any status other than the success code is ignored without notice.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySucessful();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void paySucessful() {
        // Refreshes only the remaining count, using the loaded teacher's id, so
        // lecturerDemeanorModel must be non-null here. In this code only the Alipay handler calls
        // it.
        mOrderCommonPresenter.getOrderCount("10", lecturerDemeanorModel.getTeacher().getId(), "2",0);
    }

    /**
     * Both pay dialogs clear and refill this list. resizeHeightPay sizes the list view from its
     * length.
     */
    private List<SetMealInfoModel> packageDataPay = new ArrayList<>();
    private boolean isGetHeightPay = false;
    private String paySetId = "256562944346955776";

    /**
     * Lists Alipay and WeChat followed by the given package entries, and labels the pay button
     * with the teacher's review price. After a choice, the pay button only closes the dialog.
     */
    private void showPayWayDialog(List<SetMealInfoModel> dataCardlist) {
        packageDataPay.clear();
        final Dialog dialog = new Dialog(this, com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(com.syrovio.circle.library.R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        packageDataPay.add(new SetMealInfoModel("alipay", "支付宝支付"));
        packageDataPay.add(new SetMealInfoModel("weixin", "微信支付"));

        TextView countDown = (TextView) dialog.findViewById(com.syrovio.circle.library.R.id.tv_count_down);
        countDown.setText(JodaTimeUtils.getMinDateTwo(1800));

        // Package entries follow the two fixed methods, so with 3 packages the list holds 5 rows.
        for (int i = 0; i < dataCardlist.size(); i++) {
            packageDataPay.add(dataCardlist.get(i));
        }

        itemViewPay = (RecyclerView) dialog.findViewById(com.syrovio.circle.library.R.id.view_list);
        itemViewPay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(packageDataPay);
        itemViewPay.setAdapter(mPackageListAdapter);
        tv_continuePay = (TextView) dialog.findViewById(com.syrovio.circle.library.R.id.tv_continue);
        tv_continuePay.setText("立即支付 ¥" + lecturerDemeanorModel.getTeacher().getDiscussPrice());

        RelativeLayout layout_bg_dialog = (RelativeLayout) dialog.findViewById(com.syrovio.circle.library.R.id.layout_bg_dialog);

        ImageView iv_close = (ImageView) dialog.findViewById(com.syrovio.circle.library.R.id.iv_close);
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
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    if ((mPackageListAdapter.getmSetMealInfoModel().getId().equals("alipay") || mPackageListAdapter.getmSetMealInfoModel().getId().equals("weixin") || mPackageListAdapter.getmSetMealInfoModel().getId().equals("other")) && mPackageListAdapter.getmSetMealInfoModel() == null) {
                        showToast("请选择支付方式");
                        return;
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Offers only Alipay and WeChat. With a method chosen, the pay button submits the review
     * order, and the presenter replies through one of the submit callbacks.
     */
    private void showPaySelectWayDialog(final double discussPrice, final String stuId) {
        final Dialog dialog = new Dialog(this, com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(com.syrovio.circle.library.R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        packageDataPay.clear();
        packageDataPay.add(new SetMealInfoModel("alipay", "支付宝支付"));
        packageDataPay.add(new SetMealInfoModel("weixin", "微信支付"));

        TextView countDown = (TextView) dialog.findViewById(com.syrovio.circle.library.R.id.tv_count_down);
        countDown.setText(JodaTimeUtils.getMinDateTwo(1800));


        itemViewPay = (RecyclerView) dialog.findViewById(com.syrovio.circle.library.R.id.view_list);
        itemViewPay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(packageDataPay);
        itemViewPay.setAdapter(mPackageListAdapter);
        tv_continuePay = (TextView) dialog.findViewById(com.syrovio.circle.library.R.id.tv_continue);
        // The label shows the double as text, so 30 appears as "立即支付 ¥30.0".
        tv_continuePay.setText("立即支付 ¥" + discussPrice);

        RelativeLayout layout_bg_dialog = (RelativeLayout) dialog.findViewById(com.syrovio.circle.library.R.id.layout_bg_dialog);

        ImageView iv_close = (ImageView) dialog.findViewById(com.syrovio.circle.library.R.id.iv_close);
        // Tapping the background or the close icon dismisses the dialog without placing an order.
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
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    // The teacher's id is used as both the sku id and the teacher id, together
                    // with the rank id, the chosen method's id and the "discuss_teacher" type.
                    String skuId = lecturerDemeanorModel.getTeacher().getId();
                    String teacherId = lecturerDemeanorModel.getTeacher().getId();
                    String skuRankId = lecturerDemeanorModel.getTeacher().getRankId();
                    String payType = mPackageListAdapter.getmSetMealInfoModel().getId();
                    mOrderCommonPresenter.submitOrder(skuId, skuRankId, payType, teacherId, "discuss_teacher");
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Single-choice list of pay methods. mposition starts at 0 and holds the last tapped row.
     * mSetMealInfoModel is the choice found during the last bind, or null.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {

        private int mposition;
        private SetMealInfoModel mSetMealInfoModel;

        public PackagePayListAdapter() {
            super(com.syrovio.circle.library.R.layout.item_payway_selection);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SetMealInfoModel model) {

            helper.setText(com.syrovio.circle.library.R.id.tv_name, model.getTitle());
            ImageView img_pay_way = helper.getView(com.syrovio.circle.library.R.id.img_pay_way);
            if (model.getId().equals("alipay")) {
                img_pay_way.setImageResource(com.syrovio.circle.library.R.drawable.icon_aliyun);
            } else if (model.getId().equals("weixin")) {
                img_pay_way.setImageResource(com.syrovio.circle.library.R.drawable.icon_weixin_pay);
            } else if (model.getId().equals("other")) {
                img_pay_way.setImageResource(com.syrovio.circle.library.R.drawable.icon_payment_behalf);
            } else {
                img_pay_way.setImageResource(com.syrovio.circle.library.R.drawable.icon_set_meal);
            }
            CheckBox check_box = helper.getView(com.syrovio.circle.library.R.id.check_box);
            // A choice holds only if the row at mposition is checked. For example, tapping WeChat
            // at row 1 sets mposition to 1, and the rebind makes it the choice. Tapping it again
            // unchecks it, and the choice stays null.
            if (helper.getLayoutPosition() == mposition && model.isIscheck()) {
                mSetMealInfoModel = model;
                check_box.setChecked(model.isIscheck());
            } else {
                check_box.setChecked(false);
            }
            TextView tv_set_meal = helper.getView(com.syrovio.circle.library.R.id.tv_set_meal);
            // Only package rows show their remaining count and price, for example "剩余3次，99.0元".
            // Fixed pay methods hide that text.
            if (model.getId().equals("alipay") || model.getId().equals("weixin") || model.getId().equals("other")) {
                tv_set_meal.setVisibility(View.GONE);
            } else {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText("剩余" + model.getLeftCnt() + "次" + "，" + model.getPrice() + "元");

            }
            check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check box and the row itself use the same toggle. Tapping the current
                    // choice unchecks it, and any other tap checks the tapped row.
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    // Cleared here so the next bind sets it again, from the new mposition only.
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    // Every row is rebound so only the row at mposition shows as checked.
                    notifyDataSetChanged();
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean wasSelected = mposition == helper.getLayoutPosition() && model.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            // isGetHeightPay is an activity field, so this listener is attached once per activity,
            // taken from the first row bound in the first dialog shown. The listener is never
            // removed once it has resized. Returning true lets the draw proceed.
            if (helper.getLayoutPosition() == 0 && !isGetHeightPay) {
                isGetHeightPay = true;
                helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int mItemHeight = helper.itemView.getMeasuredHeight();
                        resizeHeightPay(mItemHeight);
                        helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }

        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }
    }

    /**
     * Sets the list height to at most six rows. For example, with 120 px rows, 2 entries give 240
     * px and 9 entries give 720 px.
     */
    private void resizeHeightPay(int mItemHeight) {
        ViewGroup.LayoutParams layoutParams = itemViewPay.getLayoutParams();
        if (packageDataPay.size() > 6) {
            layoutParams.height = mItemHeight * 6;
        } else {
            layoutParams.height = mItemHeight * packageDataPay.size();
        }
        itemViewPay.setLayoutParams(layoutParams);
    }

    /**
     * Binds up to three of the teacher's courses with cover, title, lesson count, learner count
     * and price.
     */
    public class CourseListAdapter extends BaseQuickAdapter<LecturerDemeanorModel.CourseInfoModel, BaseViewHolder> {

        public CourseListAdapter() {
            super(R.layout.item_more_courses);
        }

        @Override
        protected void convert(BaseViewHolder helper, LecturerDemeanorModel.CourseInfoModel model) {
            LinearLayout layout_live = helper.getView(R.id.layout_live);
            // A live value of 1 shows the live badge, and the number view is hidden on every row.
            if (model.getCourse().getLive() == 1) {
                layout_live.setVisibility(View.VISIBLE);
            } else {
                layout_live.setVisibility(View.GONE);
            }
            TextView tv_num = helper.getView(R.id.tv_num);
            tv_num.setVisibility(View.GONE);
            ImageView img_url = helper.getView(R.id.img_url);
            // The cover is requested twice into the same view, first plain and then with 5.0f
            // rounded corners, with the error image as placeholder.
            ImageUtils.loadImageView(model.getCourse().getCover(), R.drawable.img_pic_error, img_url);
            ImageUtils.toRoundCorners(mContext, model.getCourse().getCover(), R.drawable.img_pic_error, img_url, 5.0f);
            helper.setText(R.id.tv_title, model.getCourse().getTitle());
            helper.setText(R.id.tv_learning, "共" + model.getCourse().getChapterCnt() + "节  " + model.getCourse().getStudyCount() + "人学习");
            // A price of 0 shows the free label, and any other price shows "¥" followed by the
            // value, for example "¥19.9".
            helper.setText(R.id.tv_price, model.getCourse().getPrice() == 0 ? "免费" : "¥" + model.getCourse().getPrice());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_teacher chooses which course detail screen opens for the course id.
                    if (getIntent().getBooleanExtra("is_teacher", false)) {
                        TCurriculumDetailActivity.launch(TeacherInfoActivity.this, model.getCourse().getId());
                    } else {
                        CurriculumDetailNewActivity.launch(TeacherInfoActivity.this, model.getCourse().getId());

                    }
                }
            });
        }
    }


    /**
     * Maps a video URL to its extracted frame for the life of the activity, with no size limit.
     * Access is synchronized because DownLoadTask writes from a background thread.
     */
    private HashMap<String, BitmapDrawable> mMemoryCache = new HashMap<String, BitmapDrawable>();

    private synchronized BitmapDrawable getBitmapDrawableFromMemoryCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * The first frame stored for a URL is kept, and later ones for the same key are dropped. The
     * nested call takes the same lock again, which Java allows.
     */
    private synchronized void addBitmapDrawableToMemoryCache(String key, BitmapDrawable value) {
        if (getBitmapDrawableFromMemoryCache(key) == null) {
            mMemoryCache.put(key, value);
        }
    }

    /**
     * Extracts a frame from a video URL off the main thread for a thumbnail view. url is empty
     * until doInBackground starts.
     */
    class DownLoadTask extends AsyncTask<String, Void, BitmapDrawable> {
        private ImageView mImageView;
        String url;

        public DownLoadTask(ImageView imageView) {
            this.mImageView = imageView;
        }

        @Override
        protected BitmapDrawable doInBackground(String... params) {
            // Set once the task runs. cancelPotentialTask treats a null url as a different URL.
            this.url = params[0];
            Bitmap mBitmap = null;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                try {
                    // The empty header map makes the retriever treat the string as a network URL
                    // rather than a local path.
                    mmr.setDataSource(url, new HashMap<String, String>());
                } catch (Exception ex) {
                    // Assume this is a corrupt video file; no frame extraction is tried.
                    ex.printStackTrace();
                    return null;
                }

                mBitmap = mmr.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after the early return above, so the retriever is
                // released on every path.
                try {
                    mmr.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }

            // mBitmap stays null when extraction fails; nothing is cached then, so a later bind of
            // the same url retries.
            if (mBitmap == null) {
                return null;
            }
            // The frame is cached here, on the background thread, even if the task has been
            // cancelled, so a later bind of the same URL gets a cache hit.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmap);
            addBitmapDrawableToMemoryCache(url, drawable);
            return drawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable drawable) {
            super.onPostExecute(drawable);
            // onPostExecute runs only for tasks that were not cancelled. A null drawable (no frame)
            // leaves the placeholder in place.
            if (mImageView != null && drawable != null) {
                mImageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Placeholder drawable that records which task is loading the frame for its view. The weak
     * reference keeps the drawable from holding a finished task alive.
     */
    class AsyncDrawable extends BitmapDrawable {
        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources resources, Bitmap bitmap, DownLoadTask task) {
            super(resources, bitmap);
            downLoadTaskWeakReference = new WeakReference<DownLoadTask>(task);
        }

        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }

    /**
     * Returns true when the caller should start a load. That is the case when there is no task, or
     * when the running task was for another URL or had not started and has now been cancelled.
     * Returns false when the same URL is already loading. For example, a row recycled from URL A
     * to URL B cancels A and returns true.
     */
    private boolean cancelPotentialTask(String url, ImageView imageView) {
        DownLoadTask downLoadTask = getDownLoadTask(imageView);

        if (downLoadTask != null) {
            String bitmapUrl = downLoadTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                downLoadTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Only an AsyncDrawable placeholder carries a task. Once the real frame or a cached frame is
     * shown, this returns null.
     */
    private DownLoadTask getDownLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getDownLoadTaskFromAsyncDrawable();
            }
        }
        return null;
    }

}
