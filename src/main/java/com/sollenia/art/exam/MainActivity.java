/*
 * Builds the main screen from a fixed tab indicator tied to a non-swiping pager that
 * MainTabAdapter fills, then asks MainMessagePresenter for version info. The presenter answers
 * through the View callbacks here, and the shared presenter field lets those callbacks send
 * follow-ups: dismissing a pop-up message calls readPopMsg, and a check-in status of 0 calls
 * dailyClockIn. Other callbacks toggle the circle tab's unread dot, turn a gift coupon into an
 * image dialog that opens GetCouponkActivity, and show an update dialog at most once a day unless
 * forced. REQUEST_GET_COUPON links that coupon screen's result back to onActivityResult.
 */
package com.sollenia.art.exam;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.sollenia.art.exam.adapter.MainTabAdapter;
import com.sollenia.art.exam.contact.present.MainMessagePresenter;
import com.sollenia.art.exam.contact.present.contacts.MainMessageContact;
import com.sollenia.art.exam.dialog.GetCouponDialog;
import com.sollenia.art.exam.model.GetCouponInfoModel;
import com.sollenia.art.exam.model.MainMessageListModel;
import com.sollenia.art.exam.ui.login.LoginSelectActivity;
import com.sollenia.art.exam.ui.login.RegisterActivity;
import com.sollenia.art.exam.ui.person.GetCouponkActivity;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.model.UpdateInfoModel;
import com.syrovio.library.utils.ActivityManager;
import com.syrovio.library.utils.ApkDownload;
import com.syrovio.library.utils.AppUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.PreferencesUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;

import java.util.List;

/**
 * 主界面: the bottom tabs (home, courses, circle, mine) and the messages shown on start: version check, circle
 * unread badge, pop-up messages, the gift coupon and the daily check-in.
 */
public class MainActivity extends BaseActivity implements MainMessageContact.View {

    /** The tab of the art circle, which carries the unread badge. */
    private static final int TAB_CIRCLE = 2;
    /**
     * Passed to GetCouponkActivity.launch and matched in onActivityResult; a result with any other
     * request code is ignored there.
     */
    private static final int REQUEST_GET_COUPON = 1001;

    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Created in onCreate. The callbacks use it for follow-up calls, so they rely on onCreate
     * having run first.
     */
    private MainMessagePresenter mMainMessagePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The log-in screens are done once the main screen is up.
        ActivityManager.getInstance().finishActivity(LoginSelectActivity.class);
        ActivityManager.getInstance().finishActivity(RegisterActivity.class);

        SViewPager viewPager = findViewById(R.id.main_viewpager);
        // Swiping between tabs is turned off, so pages change only through the indicator.
        viewPager.setCanScroll(false);
        FixedIndicatorView indicatorView = findViewById(R.id.main_indicator);
        mIndicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        MainTabAdapter adapter = new MainTabAdapter(this, getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(adapter);
        // Setting the off-screen limit to the tab count keeps every tab's page alive once created,
        // so switching back does not rebuild it; an adapter of 4 tabs gives a limit of 4.
        mIndicatorViewPager.setPageOffscreenLimit(adapter.getCount());

        mMainMessagePresenter = new MainMessagePresenter(this);
        // The integer version name sent here is the same value onlistVersionSuccessView compares
        // with the server's versionCode.
        mMainMessagePresenter.getVersionInfo(AppUtils.getVersionNameInt(this), AppUtils.getChannelName(this));
    }

    @Override
    public void ongUnreadedMsgCntSuccessView(Integer unread) {
        // Looks the indicator up again rather than keeping a field. Index TAB_CIRCLE is the third
        // item, counting from 0.
        View tab = ((FixedIndicatorView) findViewById(R.id.main_indicator)).getItemView(TAB_CIRCLE);
        if (tab != null) {
            TextView title = tab.findViewById(R.id.tv_menu);
            // Puts the dot on the right of the title when unread is above 0. A null, zero or
            // negative count passes 0, which removes it; for example, 3 shows the dot and 0 clears
            // it. The left, top and bottom drawables are always cleared as well.
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, unread != null && unread > 0 ? R.drawable.start_unread_dot : 0, 0);
        }
    }

    @Override
    public void onlistPopMsgSuccessView(List<MainMessageListModel> list) {
        // A null list shows nothing, and an empty list loops zero times.
        if (list == null) {
            return;
        }
        for (final MainMessageListModel message : list) {
            // Each message gets its own dialog, so several can stack at once. readPopMsg is sent
            // with that message's id only when its dialog is dismissed, by the button or by any
            // other means.
            new AlertDialog.Builder(this)
                    .setTitle(message.getTitle())
                    .setMessage(message.getContent())
                    .setPositiveButton(R.string.start_i_know, null)
                    .setOnDismissListener(dialog -> mMainMessagePresenter.readPopMsg(message.getId()))
                    .show();
        }
    }

    @Override
    public void onGetCouponSuccessView(final GetCouponInfoModel model) {
        // A coupon without an id gives no dialog at all.
        if (model == null || TextUtils.isEmpty(model.getId())) {
            return;
        }
        // Lets the image keep its aspect ratio inside the dialog.
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        ImageUtils.loadImageView(model.getImgUrl(), R.drawable.img_pic_error, image);
        // The positive button opens GetCouponkActivity for a result, passing the coupon id, result
        // image and memo; the negative button only closes.
        new AlertDialog.Builder(this)
                .setView(image)
                .setPositiveButton(model.getButtonName(), (dialog, which) ->
                        GetCouponkActivity.launch(this, model.getId(), model.getResultImgUrl(), model.getResultMemo(), REQUEST_GET_COUPON))
                .setNegativeButton(R.string.start_close, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the gift coupon: how coupons are used.
        if (requestCode == REQUEST_GET_COUPON && resultCode == RESULT_OK) {
            // Shown only when the coupon screen returns RESULT_OK; a cancel does nothing.
            new GetCouponDialog().show(getSupportFragmentManager(), GetCouponDialog.class.getName());
        }
    }

    @Override
    public void onSignInStatusSuccessView(Integer status) {
        // 0: not checked in today
        if (status != null && status == 0) {
            // Any other non-null status, and a null status, sends no check-in request.
            mMainMessagePresenter.dailyClockIn();
        }
    }

    @Override
    public void onDailyClockInSuccessView() {
        showToast(R.string.start_clock_in_success);
    }

    @Override
    public void onlistVersionSuccessView(final UpdateInfoModel model, final String channel) {
        // Once a day, or every time when the update is forced.
        String today = JodaTimeUtils.formatMillsecondsTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // The last time the dialog was shown, stored in milliseconds under key_version and
        // formatted like today, so the two are compared by calendar day.
        String shown = JodaTimeUtils.formatMillsecondsTime(PreferencesUtils.getLong(BaseApplication.getInstance(), "key_version"), "yyyy-MM-dd");
        // Returns when there is no model, when the server's versionCode is not above the installed
        // one, or when the dialog already showed today and the update is not forced. For example,
        // with installed 120, server 121 and last shown today, forceUpdate 0 returns, while
        // forceUpdate 1 shows the dialog again.
        if (model == null || model.getVersionCode() <= AppUtils.getVersionNameInt(this) || (today.equals(shown) && model.getForceUpdate() != 1)) {
            return;
        }
        // Saved before the dialog is shown, so a second non-forced call the same day is suppressed
        // even if this dialog is never acted on.
        PreferencesUtils.putLong(BaseApplication.getInstance(), "key_version", System.currentTimeMillis());
        // Only forceUpdate == 1 counts as forced; any other value gives a closable dialog.
        final boolean force = model.getForceUpdate() == 1;
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_update_edition);
        // Outside touches never dismiss. A non-forced dialog closes through close_view, the back
        // key or the button.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.version_code)).setText("版本号:" + model.getVersionName());
        ((TextView) dialog.findViewById(R.id.tv_edition_hint)).setText(model.getUpdateContent());
        // A forced dialog hides its close control, leaving only update or exit.
        dialog.findViewById(R.id.close_view).setVisibility(force ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.close_view).setOnClickListener(v -> dialog.dismiss());
        // Back on a forced dialog closes it and exits through MainApplication.exitApp. The repeat
        // check reacts only to the first press, not to auto-repeat.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (force && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                d.dismiss();
                MainApplication.getInstance().exitApp();
            }
            // Returning false lets the dialog still handle the key itself, so on a non-forced
            // dialog back cancels it.
            return false;
        });
        dialog.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            // Channel "android_01" downloads the APK from officialUrl itself. Any other channel
            // opens storeUrl in another app, and a blank storeUrl does nothing.
            if (channel.equals("android_01")) {
                if (StringUtils.isUrl(model.getOfficialUrl())) {
                    // The file is named after the version name, so version 2.3.0 saves as
                    // android_release_2.3.0.apk.
                    new ApkDownload(getApplicationContext(), model.getOfficialUrl(), "android_release_" + model.getVersionName() + ".apk", getString(R.string.app_name), "版本升级").execute();
                } else {
                    showToast("下载地址无效");
                }
            } else if (!TextUtils.isEmpty(model.getStoreUrl())) {
                // Catches the case where no installed app can open the store URL.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getStoreUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    showToast("未找到可打开更新地址的应用");
                }
            }
            // A forced dialog stays open after the button is pressed, so it keeps covering the
            // screen; the others close.
            if (!force) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
