/*
 * Shows one artwork's details for the id passed to launch: the presenter is asked for its data,
 * and its View callbacks fill the screen and store the model that the click handlers read. Audio
 * explanations play in a MediaPlayer whose position a Timer polls, while a main-thread runnable
 * counts play time and reports learning minutes in two-minute steps. Video plays in a dialog
 * fragment whose onProgress callback does the same reporting. Unbought paid resources lead to a
 * payment prompt, either at once or when a trial limit is reached, then to a payment-way dialog,
 * then to WeChat, Alipay or a shared pay-for-me link. Player, timer and counter are released
 * together on back press and on destroy.
 */
package com.sollenia.art.exam.ui.practice.artworks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.robotpen.utils.StringUtil;

import com.alipay.sdk.app.PayTask;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.circle.library.view.ResizableImageView;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.ui.PreviewImageActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.WechatShareManager;
import com.syrovio.library.view.glide.ImageLoaderBitmap;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.DateUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.AppreciativeRemarksPresenter;
import com.sollenia.art.exam.contact.present.contacts.AppreciativeRemarksContact;
import com.sollenia.art.exam.model.TeacherInfoInfoModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.test.questions.library.model.ArtListInfoModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import top.defaults.logger.Logger;

/**
 * Acts as the presenter's View and as the video dialog's listener. model stays null until
 * onStuArtResourcesSuccessView runs, and the click listeners on the media areas are attached only
 * in initData, so those handlers run only once a model exists.
 */
public class AppreciativeRemarksActivity extends BaseActivity implements View.OnClickListener, AppreciativeRemarksContact.View, VideoPlaybackDialog.OnItemListener {
    private AppreciativeRemarksPresenter mAppreciativeRemarksPresenter;
    private ImageView mImgBack;
    private ResizableImageView photoView;
    private TextView mTvTitle;
    private TextView mTvDec;
    private LinearLayout mLayoutExpertPortrait;
    private UserHeadView mIvExpertPortrait;
    private TextView mTvTeacherDec;
    private LinearLayout mLayoutMusic;
    private ImageView mImgStatus;
    private TextView mTvStatus;
    private ProgressBar mPlayProgress;
    private RelativeLayout mLayoutViewPlay;
    private ImageView mImgVideo;
    private TextView mTvPlayStatus;
    private ImageView mIvPlayStatus;
    /**
     * Null whenever no audio is loaded; playSound creates it, and completion, error, trial
     * cut-off, back press and destroy release it and set it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Polls playback every 10 ms while audio plays; scheduled in onPrepared and cancelled on
     * completion, trial cut-off, back press or destroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Latest artwork from the server; replaced each time resources are fetched, including after a
     * successful Alipay payment.
     */
    private ArtListInfoModel model;
    /**
     * The video dialog most recently opened, kept so onProgress can stop and dismiss it when a
     * trial limit is reached.
     */
    VideoPlaybackDialog dialog;
    private LinearLayout mLayoutTeacherInfo;
    private LinearLayout mLayoutAudio;
    private LinearLayout mLayoutVideo;
    /**
     * Set after a two-minute video report so that repeated progress callbacks within the same
     * second report only once; cleared as soon as the position leaves that second.
     */
    boolean isRecordMin;
    /**
     * Elapsed audio play in milliseconds, raised by 1000 on each MyRunnable tick; only that
     * runnable changes it, so the count carries over from one play to the next.
     */
    private long currentSecond = 0;

    /**
     * The id stored here is read back from the intent whenever the presenter is called for this
     * artwork: in initView, in paySucessful and in the end-of-play reports.
     */
    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, AppreciativeRemarksActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.activity_appreciative_remarks);
        initView();

    }

    /**
     * Binds the views, then asks the presenter for the text detail and for the artwork's
     * resources; the screen itself is filled later, when onStuArtResourcesSuccessView hands the
     * data to initData.
     */
    protected void initView() {
        mAppreciativeRemarksPresenter = new AppreciativeRemarksPresenter(this);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        photoView = (ResizableImageView) findViewById(R.id.photoview);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDec = (TextView) findViewById(R.id.tv_dec);
        mLayoutTeacherInfo = (LinearLayout) findViewById(R.id.layout_taecher_info);
        mLayoutExpertPortrait = (LinearLayout) findViewById(R.id.layout_expert_portrait);
        mIvExpertPortrait = (UserHeadView) findViewById(R.id.iv_expert_portrait);
        layout_expert_analysis = (LinearLayout) findViewById(R.id.layout_expert_analysis);
        tv_price = (TextView) findViewById(R.id.tv_price);
        mTvTeacherDec = (TextView) findViewById(R.id.tv_teacher_dec);
        mLayoutMusic = (LinearLayout) findViewById(R.id.layout_music);
        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mPlayProgress = (ProgressBar) findViewById(R.id.play_progress);
        mLayoutAudio = (LinearLayout) findViewById(R.id.layout_audio);
        mLayoutVideo = (LinearLayout) findViewById(R.id.layout_video);
        mLayoutViewPlay = (RelativeLayout) findViewById(R.id.layout_view_play);
        mImgVideo = (ImageView) findViewById(R.id.img_video);
        mTvPlayStatus = (TextView) findViewById(R.id.tv_play_status);
        mIvPlayStatus = (ImageView) findViewById(R.id.iv_play_status);
        mAppreciativeRemarksPresenter.queryDetailArt("text", getIntent().getStringExtra("id"), false);
        mAppreciativeRemarksPresenter.getStuArtResources(getIntent().getStringExtra("id"));
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the resources again so that initData redraws the screen from the server's current
     * isBuy and pay type.
     */
    public void paySucessful() {
        mAppreciativeRemarksPresenter.getStuArtResources(getIntent().getStringExtra("id"));
    }

    /**
     * 微信下单成功，调起微信支付
     *
     * @param data
     */
    @Override
    public void submitSuccess(String orderId, WeiXinPayModel data) {
        // Unpacks the WeChat order fields that came back with the order and hands them to toWXPay.
        toWXPay(data.getData().getAppId(), data.getData().getMchId(), data.getData().getPrepay_id(),
                data.getData().getNonceStr(), data.getData().getTimeStamp(), data.getData().getPaySign(), data.getData().getSignType());
    }

    private void toWXPay(String appid, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, String signType) {
        // A new API object is created and registered for this call, while the install check uses
        // the shared MyThirdDelegate.mWxApi; if WeChat is missing, the user sees a toast and no
        // request is sent.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppreciativeRemarksActivity.this, MyThirdDelegate.mWxId, true);
        iwxapi.registerApp(MyThirdDelegate.mWxId);
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.nonceStr = nonceStr;
                // Fixed package value that the WeChat SDK uses for app payments.
                request.packageValue = "Sign=WXPay";
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.sign = sign;
                request.timeStamp = timeStamp;
                iwxapi.sendReq(request);


            }
        };

        // sendReq hands the request to WeChat from a new thread; nothing here waits for the
        // payment result.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 查询艺术作品详情
     *
     * @param data
     */
    @Override
    public void onStuArtResourcesSuccessView(ArtListInfoModel data) {

        // Stored before initData so that the click handlers and the audio and video callbacks all
        // read this artwork.
        model = data;
        initData(data);
    }

    /**
     * 支付宝
     *
     * @param data
     */
    @Override
    public void aLiSubmitSuccess(String orderId, AliPayModel data) {
        // orderInfo is the signed order string, passed to PayTask unchanged.
        final String orderInfo = data.getData();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and the
                // result map is handed to mHandleraLIPay as an SDK_PAY_FLAG message to be handled
                // on the main thread.
                PayTask alipay = new PayTask(AppreciativeRemarksActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandleraLIPay.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void submitOtherSuccess(String orderId) {
        // Builds a pay-for-me page link from the order id and shares it to WeChat with a fixed
        // title, icon and description; a false return from shareUrl is shown as the WeChat install
        // hint.
        String url = "http://h5.payshare.example/pay/#/?orderId=" + orderId;
        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_photo);
        WechatShareManager wechatShareManager = WechatShareManager.getInstance(this);
        if (!wechatShareManager.shareUrl(url, "代付订单", backBitmap, "您的好友发起了订单代付请求~", 0)) {
            showToast(getString(R.string.wexin_install_hint));
        }
    }

    private void initData(ArtListInfoModel data) {
        // Local finals let the anonymous listeners below capture this view and this exact model.
        final ImageView photoView = this.photoView;
        final ArtListInfoModel model = data;
        ImageUtils.loadImageView(data.getArtResource().getResoureUrl(), R.drawable.img_pic_error, photoView);
        // Logs the measured size once, because the listener removes itself on its first call.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // GlobalLayout方法会调用多次
                photoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int w = photoView.getWidth();
                int h = photoView.getHeight();
                Logger.e("TestMeasure", "w=" + w + "  h=" + h);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is paused first so that it does not keep playing behind the preview
                // screen.
                onAudioSuspend();
                ArrayList<String> mUrls = new ArrayList<>();
                mUrls.add(model.getArtResource().getResoureUrl());
                PreviewImageActivity.launch(AppreciativeRemarksActivity.this.context, mUrls, false, 0);
            }
        });
        mTvTitle.setText(data.getArtResource().getTitle());
        // Description, audio and video sections appear only when they have content, so a resource
        // with no audio also hides the music area that onClick listens to.
        if (!StringUtil.isEmpty(data.getArtResource().getDesc())){
            mTvDec.setVisibility(View.VISIBLE);
            mTvDec.setText(data.getArtResource().getDesc());
        }else {
            mTvDec.setVisibility(View.GONE);
        }
        if (data.getArtResource().getAudioExplain() != null && !TextUtils.isEmpty(data.getArtResource().getAudioExplain().getValue())){
            mLayoutAudio.setVisibility(View.VISIBLE);
        }else{
            mLayoutAudio.setVisibility(View.GONE);
        }
        if (data.getArtResource().getVideoExplain() != null && !TextUtils.isEmpty(data.getArtResource().getVideoExplain().getValue())){
            mLayoutVideo.setVisibility(View.VISIBLE);
        }else{
            mLayoutVideo.setVisibility(View.GONE);
        }
        // Hidden by default; only the trial branch below shows the price row and makes it open the
        // payment prompt.
        layout_expert_analysis.setVisibility(View.GONE);
        // Branches are checked in order: pay type "0", then isBuy "1", then pay types "10" and
        // "5". Any other unbought pay type leaves the teacher text and the play labels unchanged.
        if (data.getArtResource().getPayType().equals("0")) {
            //免费使用
            mTvTeacherDec.setText(data.getArtResource().getTextExplain().getValue());
            mTvPlayStatus.setVisibility(View.GONE);
            mIvPlayStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("播放");
        } else if ("1".equals(data.getIsBuy())) {
            //已购买
            mTvTeacherDec.setText(data.getArtResource().getTextExplain().getValue());
            mTvPlayStatus.setVisibility(View.GONE);
            mIvPlayStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("播放");
            mTvTeacherDec.setEnabled(false);
        } else if (data.getArtResource().getPayType().equals("10") || data.getArtResource().getPayType().equals("5")) {
            //试听付费
            mTvPlayStatus.setVisibility(View.VISIBLE);
            mIvPlayStatus.setVisibility(View.GONE);
            mTvStatus.setText("试听");
            if (data.getArtResource().getPayType().equals("5")) {
                mTvTeacherDec.setText("");
            } else {
                mTvTeacherDec.setText("");
            }
            layout_expert_analysis.setVisibility(View.VISIBLE);
            // Shows the price in yuan; for example, a getPrice of 9.9 is displayed as "¥ 9.9".
            tv_price.setText("¥ " + data.getArtResource().getPrice());
            layout_expert_analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads isBuy from the data captured when the listener was set, not from the
                    // model field.
                    if (!"1".equals(data.getIsBuy())) {
                        hintPayInfo();
                    }
                }
            });
        }
        // Loads the picture for the video area from the video explanation URL whenever a video
        // entry exists.
        if (data.getArtResource().getVideoExplain() != null) {
            ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(mImgVideo);
            imageLoaderBitmap.loadAsync(data.getArtResource().getVideoExplain().getValue(), 1);
        }
        // Listeners are attached only after data arrives, so onClick can rely on model being set.
        mLayoutExpertPortrait.setOnClickListener(this);
        mLayoutMusic.setOnClickListener(this);
        mLayoutViewPlay.setOnClickListener(this);
    }

    /**
     * Creates the player on first use, prepares it asynchronously and starts it in onPrepared.
     * While the audio plays, MyRunnable counts learning time on the main thread and a Timer polls
     * the position for the progress bar, the trial cut-off and the end-of-play report.
     */
    private void playSound() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The source is the audio explanation URL; setDataSource can throw IOException,
                // which is handled below by releasing the player.
                mediaPlayer.setDataSource(model.getArtResource().getAudioExplain().getValue());
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        // Starts the one-second counter only if none is running, so repeated
                        // prepares do not count the same time twice.
                        if (mRunnable == null) {
                            mRunnable = new MyRunnable();
                            mHandler.postDelayed(mRunnable, 0);
                        }
                        // The progress bar's range is the duration in milliseconds, which matches
                        // the getCurrentPosition values set on each tick.
                        mPlayProgress.setMax(mediaPlayer.getDuration());
                        mTimer = new Timer();
                        // Runs on the Timer's own thread, so player teardown and the pay prompt
                        // are posted to handlerd instead of being done here.
                        mTimerTask = new TimerTask() {
                            public void run() {
                                if (mediaPlayer != null) {
                                    try {
                                        // Trial rules apply only when the pay type is "10" or "5"
                                        // and isBuy is "0"; for "10", the first tick pauses
                                        // playback and cuts it off.
                                        if ((model.getArtResource().getPayType().equals("10") || model.getArtResource().getPayType().equals("5")) && "0".equals(model.getIsBuy())) {
                                            if (model.getArtResource().getPayType().equals("5")) {
                                                // Whole minutes come from integer division: at 65000
                                                // ms, 65000 / 1000 / 60 = 1. The check is equality,
                                                // so a limit of 1 stops playback on the first tick
                                                // at or after 60 seconds.
                                                if (model.getArtResource().getAudioExplain().getLimit() == mediaPlayer.getCurrentPosition() / 1000 / 60) {
                                                    mediaPlayer.pause();
                                                    handlerd.post(mUpdateResults);
                                                    // cancel() stops this task so that the cut-off is
                                                    // posted only once.
                                                    cancel();
                                                }
                                            } else {
                                                mediaPlayer.pause();
                                                handlerd.post(mUpdateResults);
                                                cancel();
                                            }
                                        }
                                        // The audio counts as finished past 95% of its duration;
                                        // with 200000 ms, that is any position above 190000 ms.
                                        // isFinishAudio then stops repeat end reports, and it also
                                        // stops MyRunnable from sending more two-minute steps.
                                        if (!isFinishAudio && mediaPlayer.getCurrentPosition() > mediaPlayer.getDuration() * 0.95) {
                                            isFinishAudio = true;
                                            // Reports the remaining time, which is the duration
                                            // passed through DateUtils.timeParse minus totalTime
                                            // (the minutes already sent in two-minute steps), then
                                            // reports the resource as ended.
                                            mAppreciativeRemarksPresenter.learningMinute(DateUtils.timeParse(mediaPlayer.getDuration()) - totalTime);
                                            mAppreciativeRemarksPresenter.artResourceEnd(getIntent().getStringExtra("id"));
                                        }
                                        mPlayProgress.setProgress(mediaPlayer.getCurrentPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        // Delay 0 and period 10 ms, so the first check runs right after playback
                        // starts.
                        mTimer.schedule(mTimerTask, 0, 10);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Frees the failed player and resets the counters and the audio row, so a
                        // later click builds a new player through playSound.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        totalTime = 0;
                        isFinishAudio = false;
                        mImgStatus.setImageResource(R.drawable.ico_yinpin);
                        mPlayProgress.setProgress(0);
                        mPlayProgress.setVisibility(View.GONE);
                        mTvStatus.setVisibility(View.VISIBLE);
                        // Returning false makes MediaPlayer also call the completion listener,
                        // which stops MyRunnable and cancels the timer.
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放完成 可以释放资源了
                        if (mediaPlayer != null) {
                            // Frees the player and restores the idle audio row; removing mRunnable
                            // and setting it to null lets the next onPrepared start a fresh
                            // counter.
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        totalTime = 0;
                        isFinishAudio = false;
                        mImgStatus.setImageResource(R.drawable.ico_yinpin);
                        mPlayProgress.setProgress(0);
                        mPlayProgress.setVisibility(View.GONE);
                        mTvStatus.setVisibility(View.VISIBLE);
                        mHandler.removeCallbacks(mRunnable);
                        mRunnable = null;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                    }
                });
                //使用异步方式
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.stop();
                mediaPlayer.prepareAsync();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // A failure during setup releases the half-built player, so the next click starts over
            // from null.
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
     * Opens the video explanation URL in a new VideoPlaybackDialog, with this activity receiving
     * its progress and dismiss callbacks.
     */
    private void showPlayerDialog() {
        String url = model.getArtResource().getVideoExplain().getValue();
        FragmentManager fragmentManager = getSupportFragmentManager();
        dialog = new VideoPlaybackDialog(this, url);
        dialog.setOnItemListener(this);
        // A dialog built just above is not yet added, so the first branch adds it;
        // commitAllowingStateLoss avoids an exception if the activity state was already saved.
        if (!dialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, dialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            dialog.show(fragmentManager, dialog.getClass().getName());
        }
    }

    /**
     * Receives progress and duration in milliseconds, going by the division by 1000 below; it
     * reports learning time, applies trial limits and sends the end-of-play report.
     */
    @Override
    public void onProgress(int progress, int duration) {
        //每两分钟记录一次
        int time = (int) DateUtils.timeParse(progress);
        // Example: progress 120400 gives second 120 and a remainder of 0. If timeParse returns an
        // even nonzero value, 2 minutes are sent once, and isRecordMin blocks further sends for
        // the rest of that second.
        int second = progress / 1000;
        long data = second % 60;
        if (time != 0 && time % 2 == 0 && data == 0 && !isRecordMin) {
            if (!isFinishVideo) {
                isRecordMin = true;
                totalVideoTime += 2;
                mAppreciativeRemarksPresenter.learningMinute(2);
            }
        } else {
            isRecordMin = false;
        }
        // For an unbought pay type "5", once the whole minutes played reach the video limit (a
        // limit of 3 applies from 180 s on), the player is stopped, the dialog is dismissed and
        // the pay prompt is shown. An unbought "10" shows the prompt on each progress call.
        if (model.getArtResource().getPayType().equals("10") || model.getArtResource().getPayType().equals("5")) {
            if ("0".equals(model.getIsBuy())) {
                if (model.getArtResource().getPayType().equals("5")) {
                    if (model.getArtResource().getVideoExplain().getLimit() <= (second) / 60) {
                        if (dialog != null) {
                            if (dialog.getmAliyunVodPlayerView() != null) {
                                dialog.getmAliyunVodPlayerView().stop();
                                dialog.dismiss();
                            }
                        }

                        hintPayInfo();
                    }
                } else {
                    hintPayInfo();
                }

            }
        }
        if (!isFinishVideo) {
            // The percentage is computed as a double and truncated: 96000 of 100000 ms gives 96,
            // which is above 95, so the video is marked finished once.
            int process = (int) (((double) progress / duration) * 100);
            if (process > 95) {
                isFinishVideo = true;
                // Sends the remaining video time, which is the timeParse result for the duration
                // minus the totalVideoTime already reported.
                mAppreciativeRemarksPresenter.learningMinute(DateUtils.timeParse(duration) - totalVideoTime);
                mAppreciativeRemarksPresenter.artResourceEnd(getIntent().getStringExtra("id"));
            }
        }
    }

    /**
     * Resets the video counters so the next play reports from zero.
     */
    @Override
    public void onProgressFinish() {
        isFinishVideo = false;
        totalVideoTime = 0;
        isRecordMin = false;
    }

    /**
     * Same reset as onProgressFinish, for the dialog's onDimmis callback.
     */
    @Override
    public void onDimmis() {
        isFinishVideo = false;
        totalVideoTime = 0;
        isRecordMin = false;
    }

    /**
     * Teacher data kept for the portrait click; until a non-null model arrives in
     * onTeacherQuerySuccessView, that click does nothing.
     */
    TeacherInfoInfoModel teacherInfoInfoModel;

    @Override
    public void onTeacherQuerySuccessView(TeacherInfoInfoModel data) {
        // A null reply hides the teacher row instead of showing an empty one.
        if (data != null) {
            mLayoutTeacherInfo.setVisibility(View.VISIBLE);
            teacherInfoInfoModel = data;
            mIvExpertPortrait.setHead(data.getTeacherName(), 12, data.getAvatar());
        } else {
            mLayoutTeacherInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses audio and asks the user to pay; confirming opens the payment-way dialog for the
     * current model's price and id, while cancelling only closes the prompt.
     */
    private void hintPayInfo() {
        onAudioSuspend();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage("继续试听观看需要付费哦~"); //提示内容
        //设置PositiveButton,点击时执行传入的实现接口
        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //弹出支付弹框框
                showPaySelectWayDialog(model.getArtResource().getPrice(), model.getArtResource().getId());
            }
        });

        //设置NegativeButton,点击时执行传入的实现接口
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 选择付费方式弹窗
     */
    private void showPaySelectWayDialog(double price, String skuId) {

        // Full-screen dialog listing three fixed payment ways with ids "alipay", "weixin" and
        // "other". The chosen id is what submitOrder receives, together with the sku id and the
        // model's teacher id.
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView mTvCountDown = (TextView) dialog.findViewById(R.id.tv_count_down);
        mTvCountDown.setText(JodaTimeUtils.getMinDateTwo(1800));
        List<SetMealInfoModel> mSetPackageList = new ArrayList<>();
        mSetPackageList.add(new SetMealInfoModel("alipay", "支付宝支付"));
        mSetPackageList.add(new SetMealInfoModel("weixin", "微信支付"));
        mSetPackageList.add(new SetMealInfoModel("other", "他人代付"));
        RecyclerView mListView = (RecyclerView) dialog.findViewById(R.id.view_list);
        mListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        final PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(mSetPackageList);
        mListView.setAdapter(mPackageListAdapter);
        TextView mTvContine = (TextView) dialog.findViewById(R.id.tv_continue);
        mTvContine.setText("立即支付 ¥" + price);
        RelativeLayout mLayoutBg = (RelativeLayout) dialog.findViewById(R.id.layout_bg_dialog);
        ImageView mClose = (ImageView) dialog.findViewById(R.id.iv_close);
        // Tapping the background or the close icon dismisses the dialog without placing an order.
        mLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTvContine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying with nothing selected shows a toast and keeps the dialog open; the
                // adapter's selection stays null until a row is tapped and rebound.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    dialog.dismiss();
                    mAppreciativeRemarksPresenter.submitOrder(skuId, mPackageListAdapter.getmSetMealInfoModel().getId(), model.getArtResource().getTeacherId());
                }

            }
        });
        dialog.show();
    }

    /**
     * Single selection. A tap stores the row in mposition, clears the selection and sets that
     * row's flag, or clears it if that row was the selection. On rebind, only the row at mposition with its flag set is drawn checked and
     * becomes the selection. Tapping the same row twice leaves nothing selected.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {
        /**
         * Current selection; set to null on each tap and set again only when convert rebinds the
         * row.
         */
        private  SetMealInfoModel mSetMealInfoModel;
        /**
         * The row last tapped; it starts at 0, so a model bound at row 0 with its flag already
         * true becomes the selection without any tap.
         */
        private int mposition;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }

        @Override
        protected void convert(BaseViewHolder helper, final SetMealInfoModel model) {
            helper.setText(R.id.tv_name, model.getTitle());
            ImageView mImgPayWay = (ImageView) helper.getView(R.id.img_pay_way);
            if (model.getId().equals("alipay")) {
                mImgPayWay.setImageResource(R.drawable.icon_aliyun);
            } else if (model.getId().equals("weixin")) {
                mImgPayWay.setImageResource(R.drawable.icon_weixin_pay);
            } else if (model.getId().equals("other")) {
                mImgPayWay.setImageResource(R.drawable.icon_payment_behalf);
            }
            CheckBox mCheckBox = (CheckBox) helper.getView(R.id.check_box);
            // A stale flag on an earlier row is ignored. Tap row 0, then row 1: row 0 keeps its
            // flag but is drawn unchecked because mposition is 1. Tapping row 0 again selects it,
            // since the selection at that point is row 1.
            if (helper.getLayoutPosition() == mposition && model.isIscheck()) {
                mSetMealInfoModel = model;
                mCheckBox.setChecked(model.isIscheck());
            } else {
                mCheckBox.setChecked(false);
            }
            TextView mTvSetMean = (TextView) helper.getView(R.id.tv_set_meal);
            // The count-and-price line is shown only for package rows; all three ways built in
            // showPaySelectWayDialog hide it.
            if (model.getId().equals("alipay") || model.getId().equals("weixin") || model.getId().equals("other")) {
                mTvSetMean.setVisibility(View.GONE);
            } else {
                mTvSetMean.setVisibility(View.VISIBLE);
                mTvSetMean.setText("剩余" + model.getCnt() + "次，" + model.getPrice() + "元");
            }
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = mSetMealInfoModel == model;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (selected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            // A tap anywhere on the row does the same as tapping its check box.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = mSetMealInfoModel == model;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (selected) {
                        model.setIscheck(false);
                    } else {
                        model.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 支付接口返回参数
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread along with the activity, so handleMessage runs there and can show
     * toasts and refetch data after the Alipay thread posts its result.
     */
    private Handler mHandleraLIPay = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.successful_payment));
                        // On success, the resources are fetched again so the bought content
                        // appears; any other status only shows a failure toast.
                        paySucessful();
                    } else {
                        showToast(getString(R.string.failed_payment));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private LinearLayout layout_expert_analysis;
    private TextView tv_price;
    /**
     * Main-thread handler that the timer task uses to post mUpdateResults.
     */
    final Handler handlerd = new Handler();

    /**
     * Trial cut-off, run on the main thread: cancels the timer, stops and frees the player, resets
     * the audio row, stops the second counter and shows the pay prompt.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            if (mTimer != null) {
                mTimer.cancel();
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                //前提必须释放要不然一直在播放
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mImgStatus.setImageResource(R.drawable.ico_yinpin);
            mPlayProgress.setProgress(0);
            mPlayProgress.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            hintPayInfo();
        }


    };

    /**
     * Handles the areas wired in initData. Music and video play directly for pay types "0" and
     * "5", or when the resource is bought; an unbought "10" shows the pay prompt, and other
     * unbought types do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_expert_portrait) {
            //专家解析
            onAudioSuspend();
            if (teacherInfoInfoModel != null) {
                showTeacherInfoDialog(teacherInfoInfoModel);
            }

        } else if (v.getId() == R.id.layout_music) {
            // An existing player is toggled between pause and play; otherwise a new one starts and
            // the row switches to its progress view. Each click also sends queryDetailArt with
            // "voice" for this artwork.
            if (model.getArtResource().getPayType().equals("0") || model.getArtResource().getPayType().equals("5")) {
                //免费使用
                if (mediaPlayer != null) {
                    onAudioSeond();
                } else {
                    playSound();
                    mImgStatus.setImageResource(R.drawable.icon_play_status);
                    mPlayProgress.setVisibility(View.VISIBLE);
                    mTvStatus.setVisibility(View.GONE);
                }
                mAppreciativeRemarksPresenter.queryDetailArt("voice",model.getArtResource().getId(),false);

            } else {
                if ("1".equals(model.getIsBuy())) {
                    //已购买
                    if (mediaPlayer != null) {
                        onAudioSeond();
                    } else {
                        playSound();
                        mImgStatus.setImageResource(R.drawable.icon_play_status);
                        mPlayProgress.setVisibility(View.VISIBLE);
                        mTvStatus.setVisibility(View.GONE);
                    }
                    mAppreciativeRemarksPresenter.queryDetailArt("voice",model.getArtResource().getId(),false);
                } else if (model.getArtResource().getPayType().equals("10")) {
                    //试听付费
                    hintPayInfo();
                }
            }
        } else if (v.getId() == R.id.layout_view_play) {
            //试看播放
            onAudioSuspend();
            // Each allowed play click opens the dialog and also sends queryDetailArt with "video"
            // for this artwork.
            if (model.getArtResource().getPayType().equals("0") || model.getArtResource().getPayType().equals("5")) {
                //免费使用
                showPlayerDialog();
                mAppreciativeRemarksPresenter.queryDetailArt("video",model.getArtResource().getId(),false);
            } else {
                if ("1".equals(model.getIsBuy())) {
                    //已购买
                    showPlayerDialog();
                    mAppreciativeRemarksPresenter.queryDetailArt("video",model.getArtResource().getId(),false);
                } else if (model.getArtResource().getPayType().equals("10")) {
                    //试听付费
                    hintPayInfo();
                }
            }

        }
    }

    /**
     * Shows the teacher's HTML profile and avatar in a full-screen dialog; both the outside area
     * and the continue button close it.
     */
    private void showTeacherInfoDialog(TeacherInfoInfoModel model) {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_expert_portrait);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView mWebProfile = (WebView) dialog.findViewById(R.id.web_profile_view);
        String data = model.getProfile();
        // The appended CSS removes the body margin and caps images at the view width, so wide
        // pictures are scaled down.
        data = data + "<style>body{margin:0;}img{max-width:100%}</style>";
        mWebProfile.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "UTF-8", null);
        ImageView mImgUrl = (ImageView) dialog.findViewById(R.id.img_url);
        ImageUtils.loadImageView(model.getAvatar(), R.drawable.img_pic_error, mImgUrl);
        TextView mTvContine = (TextView) dialog.findViewById(R.id.tv_continue);
        View mLayoutBg = dialog.findViewById(R.id.view_out);
        mLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTvContine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Toggles pause and resume on an existing player and needs mediaPlayer to be non-null. Pausing
     * removes the counter so paused time is not counted; resuming posts it again after one second,
     * and removing it first keeps it from being queued twice.
     */
    public void onAudioSeond() {
        if (mediaPlayer.isPlaying()) {
            mImgStatus.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
            mHandler.removeCallbacks(mRunnable);
        } else {
            mImgStatus.setImageResource(R.drawable.icon_play_status);
            mediaPlayer.start();
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
            }
        }
    }

    /**
     * Pause that checks for null, used before other content takes over the screen, such as the
     * preview, the video dialog, the teacher dialog and the pay prompt.
     */
    public void onAudioSuspend() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mImgStatus.setImageResource(R.drawable.icon_suspend);
            mediaPlayer.pause();
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Releases the timer, the player and the counter. onDestroy repeats this for exits that do not
     * go through the back key, and the null checks keep the second pass from acting on a released
     * player.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            //前提必须释放要不然一直在播放
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            //前提必须释放要不然一直在播放
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Main-thread handler that drives MyRunnable once a second.
     */
    private final Handler mHandler = new Handler();
    /**
     * Null while the counter is stopped; onPrepared starts a new counter only when this is null.
     */
    private MyRunnable mRunnable;
    /**
     * Video minutes already reported in two-minute steps; subtracted from the total when the 95%
     * report is sent.
     */
    int totalVideoTime;
    /**
     * Audio minutes already reported in two-minute steps; reset on completion and on error.
     */
    private int totalTime = 0;
    boolean isFinishVideo = false;
    /**
     * Set once the audio end report is sent; it blocks further end reports and two-minute steps
     * until completion or an error resets it.
     */
    boolean isFinishAudio = false;
    boolean isRecordAudioMin;

    /**
     * Runs every 1000 ms on mHandler while audio plays, posting itself again at the end; each run
     * adds one second.
     */
    private class MyRunnable implements Runnable {
        public void run() {
            currentSecond += 1000;
            // Example: after 120 runs, currentSecond is 120000, which gives min 2 and data 0, so 2
            // minutes are sent and totalTime grows by 2. The next run has data 1 and clears
            // isRecordAudioMin.
            int min = (int) (currentSecond / 1000 / 60);
            long data = (currentSecond / 1000) % 60;
            // 每两分钟记录一次学习时长
            if (min != 0 && min % 2 == 0 && data == 0 && !isRecordAudioMin) {
                if (!isFinishAudio) {
                    isRecordAudioMin = true;
                    totalTime += 2;
                    mAppreciativeRemarksPresenter.learningMinute(2);
                }

            } else {
                isRecordAudioMin = false;
            }
            mHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Makes the status bar transparent over the content and switches it to light mode.
     */
    @Override
    protected void initSystemBarTint() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null);
        StatusBarUtils.setColor(this, 0x00000000, 0);
        StatusBarUtils.setLightMode(this);
    }
}
