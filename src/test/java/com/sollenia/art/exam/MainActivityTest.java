/*
 * Tests the main screen reached by logging in through StartFlow. The tests cover its four tabs,
 * the messages shown on start, the gift-coupon popup and logging out. StartFlow clears the saved
 * login before each test and closes every screen it opened afterwards. The tab helper taps an
 * indicator item and returns the fragment then visible. The dialog helper finds a showing alert by
 * its positive button's text, and returns null when there is none, so tests can wait on it.
 */
package com.sollenia.art.exam;

import static com.sollenia.art.exam.StartFlow.click;
import static com.sollenia.art.exam.StartFlow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.sollenia.art.exam.dialog.GetCouponDialog;
import com.sollenia.art.exam.ui.curriculum.CurriculumFragment2;
import com.sollenia.art.exam.ui.home.HomeFragment;
import com.sollenia.art.exam.ui.login.LoginSelectActivity;
import com.sollenia.art.exam.ui.person.GetCouponkActivity;
import com.sollenia.art.exam.ui.person.MineHomeFragment;
import com.sollenia.art.exam.ui.person.SettingActivity;
import com.syrovio.circle.library.ui.ArtCirclesFragment;
import com.syrovio.library.data.LoginUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** The main screen reached from the launcher: its four tabs, the messages shown on start, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Starts the backend server and its seeded store for each test.
     */
    @Rule
    public final Backend backend = new Backend();
    /**
     * Runs after Backend is declared: it resets the kept user and any WeChat reply before each
     * test. After the test it destroys opened activities in reverse order of opening.
     */
    @Rule
    public final StartFlow app = new StartFlow();

    /** The fragment the tab at position shows once tapped. */
    private static Fragment tab(MainActivity main, int position) {
        // Tapping the indicator item switches tabs; the first fragment that is both added and
        // marked user-visible is taken as the one shown.
        click(((FixedIndicatorView) main.findViewById(R.id.main_indicator)).getItemView(position));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.isAdded()) return f;
        }
        // Fails the test when no added fragment is visible after the tap, for example when the
        // position is out of range.
        throw new AssertionError("no tab shown");
    }

    /** The shown alert dialog whose positive button reads text. */
    private static AlertDialog dialogWith(String text) {
        // The shadow list also holds dialogs already dismissed, so only those still showing are
        // matched by their positive button text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && text.equals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString())) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void theFourTabsShowHomeCoursesCircleAndMine() {
        MainActivity main = StartFlow.logIn("13800000001", "123456");
        // Home is checked last, so the tap really switches back to it from another tab before its
        // title is read.
        assertTrue(tab(main, 1) instanceof CurriculumFragment2);
        assertTrue(tab(main, 2) instanceof ArtCirclesFragment);
        assertTrue(tab(main, 3) instanceof MineHomeFragment);
        assertTrue(tab(main, 0) instanceof HomeFragment);
        assertEquals("音乐", ((TextView) main.findViewById(R.id.tv_home_title)).getText().toString());
    }

    @Test
    public void startShowsTheMessageTheCheckInAndTheCircleBadge() {
        // The second seeded account logs in; start-up signs in its daily check-in and shows its
        // pending message.
        MainActivity main = StartFlow.logIn("13800000002", "654321");
        Ui.waitFor(() -> "今日签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The check-in is stored as an integral log for stu-2, the account just logged in.
        assertTrue(Backend.server().store().all("integralLogs").stream().anyMatch(l -> "stu-2".equals(l.get("userId").getAsString())));
        AlertDialog message = dialogWith("我知道了");
        assertNotNull(message);
        assertEquals("新学期的课程已经上线，快去课程页看看吧。", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        // Tapping the acknowledge button must mark msg-1 as read by exactly one user.
        click(message.getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.waitFor(() -> Backend.server().store().find("popMsgs", "msg-1").getAsJsonArray("readBy").size() == 1);
        TextView circle = ((FixedIndicatorView) main.findViewById(R.id.main_indicator)).getItemView(2).findViewById(R.id.tv_menu);
        // Index 2 of getCompoundDrawables is the right-hand drawable; a non-null one is the circle
        // tab's badge.
        assertNotNull(circle.getCompoundDrawables()[2]);
    }

    @Test
    public void giftCouponIsClaimedOnItsScreenThenItsRulesShow() {
        MainActivity main = StartFlow.logIn("13800000001", "123456");
        Ui.waitFor(() -> dialogWith("立即领取") != null);
        click(dialogWith("立即领取").getButton(AlertDialog.BUTTON_POSITIVE));
        // Peeked before next() consumes the intent, so the same intent can be passed back with the
        // result.
        Intent claim = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        GetCouponkActivity coupon = next(GetCouponkActivity.class);
        // The popup's id travels as the "select_id" extra; its stored couponId is the gift the
        // claim must grant.
        String gift = Backend.server().store().find("popups", coupon.getIntent().getStringExtra("select_id")).get("couponId").getAsString();
        Ui.waitFor(() -> Backend.server().store().all("userCoupons").stream().anyMatch(c -> "stu-1".equals(c.get("userId").getAsString())
                && gift.equals(c.getAsJsonObject("coupon").get("id").getAsString())));
        // Pressing back sets the coupon screen's result. The two screens are built separately, so
        // the result is handed to main by hand, which then shows GetCouponDialog.
        coupon.onBackPressed();
        Ui.settle();
        shadowOf(main).receiveResult(claim, Activity.RESULT_OK, shadowOf(coupon).getResultIntent());
        Ui.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(GetCouponDialog.class.getName()) != null);
    }

    @Test
    public void loggingOutInTheSettingsReturnsToTheLoginScreen() {
        MainActivity main = StartFlow.logIn("13800000001", "123456");
        tab(main, 3);
        click(main, R.id.layout_set);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.btn_login_out);
        // The logout confirmation is the latest dialog; its positive button confirms.
        click(((AlertDialog) Ui.dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        LoginSelectActivity login = next(LoginSelectActivity.class);
        assertFalse(LoginUserInfo.getInstance().isUserLogin());
        assertTrue(main.isFinishing());
        // The login screen comes prefilled with the phone that just logged out.
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        // Logging out starts only the login screen and nothing after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
