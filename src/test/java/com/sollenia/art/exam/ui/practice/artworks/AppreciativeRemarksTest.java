package com.sollenia.art.exam.ui.practice.artworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** F2 and I9: one artwork with its analysis: free, a timed trial, or pay first; listening reports learning time. */
@RunWith(RobolectricTestRunner.class)
public class AppreciativeRemarksTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000002");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Backend.server().url() + "/fs/file/practice-explain.wav"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** Opens the work the way its list does, and waits for its title. */
    private static AppreciativeRemarksActivity open(String id, String title) {
        Activity host = Screens.host();
        AppreciativeRemarksActivity.launch(host, id);
        AppreciativeRemarksActivity work = Screens.openNext(host, AppreciativeRemarksActivity.class);
        Screens.waitText(work, title);
        return work;
    }

    private static void waitForPayPrompt() {
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("继续试听观看需要付费哦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aFreeWorkShowsItsAnalysisAndListeningCountsLearningTime() {
        AppreciativeRemarksActivity work = open("art-1", "静物素描·陶罐与水果");
        Screens.waitText(work, "画面构图稳定，明暗层次分明，物体的体积和质感表现充分。");
        work.findViewById(R.id.layout_music).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        Ui.waitFor(() -> !Backend.server().store().where("learningMinutes", m -> "stu-2".equals(Store.text(m, "userId"))).isEmpty());
        assertEquals("2", Store.text(Backend.server().store().findBy("learningMinutes", "userId", "stu-2"), "minute"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTimedTrialStopsAtItsLimitAndAsksToPay() {
        AppreciativeRemarksActivity work = open("art-2", "色彩静物·蓝色衬布");
        Screens.waitText(work, "¥ 6.0");
        work.findViewById(R.id.layout_music).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitForPayPrompt();
    }

    @Test
    public void aPayFirstWorkAsksToPayBeforeListeningUntilItIsBought() {
        AppreciativeRemarksActivity work = open("art-3", "人物速写·劳动者");
        work.findViewById(R.id.layout_music).performClick();
        waitForPayPrompt();
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("立即支付 ¥12.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue)).getText().toString());
    }
}
