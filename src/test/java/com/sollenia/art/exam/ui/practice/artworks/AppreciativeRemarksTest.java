/*
 * Opens artwork screens the way their list does and checks how playback of the analysis follows
 * each work's pay terms. The Robolectric main looper is idled for set spans of fake time so that
 * trial timers and learning-time reports fire. The backend store is then read for the reported
 * minutes and for the orders that unlock a work.
 */
package com.sollenia.art.exam.ui.practice.artworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.google.gson.JsonParser;
import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** One artwork with its analysis: free, a timed trial, or pay first; listening reports learning time. */
@RunWith(RobolectricTestRunner.class)
public class AppreciativeRemarksTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000002");
        // Registers the analysis audio with ShadowMediaPlayer at 600_000 ms (ten minutes) with no
        // preparation delay, so the player can prepare it and keeps playing past every span idled
        // below.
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

    /** The pay prompt, once it shows (a loading spinner may show after it). */
    private static AlertDialog payPrompt() {
        // Polls with prompt() and then queries again, because the wait returns no value.
        Ui.waitFor(() -> prompt() != null);
        return prompt();
    }

    private static AlertDialog prompt() {
        // Every shown dialog is checked, not just the latest. A dialog counts only if it is an
        // AlertDialog, is still showing and carries the pay message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && "继续试听观看需要付费哦~".equals(
                    ((TextView) d.findViewById(android.R.id.message)).getText().toString())) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void aFreeWorkShowsItsAnalysisAndListeningCountsLearningTime() {
        AppreciativeRemarksActivity work = open("art-1", "静物素描·陶罐与水果");
        Screens.waitText(work, "画面构图稳定，明暗层次分明，物体的体积和质感表现充分。");
        View audio = work.findViewById(R.id.layout_music), video = work.findViewById(R.id.layout_view_play);
        assertTrue("the analysis audio and video rows show", audio.isShown() && video.isShown());
        Ui.tap(() -> audio);
        // Two minutes of fake time pass while the audio plays, and the stored report below expects
        // exactly "2" minutes from this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        Ui.waitFor(() -> !Backend.server().store().where("learningMinutes", m -> "stu-2".equals(Store.text(m, "userId"))).isEmpty());
        assertEquals("2", Store.text(Backend.server().store().findBy("learningMinutes", "userId", "stu-2"), "minute"));
        // A free work must not prompt for payment after two minutes of play.
        assertNull(prompt());
        Ui.tap(() -> video);
        // The video analysis opens as a dialog fragment tagged with its class name.
        Ui.waitFor(() -> work.getSupportFragmentManager().findFragmentByTag(VideoPlaybackDialog.class.getName()) != null);
    }

    @Test
    public void theVideoAnalysisComesBackWhenItsScreenIsRecreated() {
        Activity host = Screens.host();
        AppreciativeRemarksActivity.launch(host, "art-1");
        // The controller is kept so the activity can be recreated; screen.get() then returns the
        // new instance.
        ActivityController<AppreciativeRemarksActivity> screen = Robolectric.buildActivity(AppreciativeRemarksActivity.class, Screens.next(host)).setup();
        Screens.waitText(screen.get(), "画面构图稳定，明暗层次分明，物体的体积和质感表现充分。");
        Ui.tap(() -> screen.get().findViewById(R.id.layout_view_play));
        Ui.waitFor(() -> video(screen.get()) != null);

        screen.recreate();
        Ui.settle();
        // After recreation, the fragment manager must restore the video fragment, and its dialog
        // must be showing again.
        assertTrue(video(screen.get()).getDialog().isShowing());
    }

    private static DialogFragment video(AppreciativeRemarksActivity work) {
        return (DialogFragment) work.getSupportFragmentManager().findFragmentByTag(VideoPlaybackDialog.class.getName());
    }

    @Test
    public void aFreeWorkWithoutAVideoAnalysisShowsItsAnalysisWithoutTheVideoRow() {
        String image = Backend.server().url() + "/fs/file/practice-art-1.png";
        // Adds a free work (payType "0", price 0) whose only explanation is text, with no video
        // analysis.
        Backend.server().store().add("artResources", JsonParser.parseString("{\"id\":\"art-9\",\"type\":\"appreciation\","
                + "\"title\":\"静物素描·石膏与瓷瓶\",\"payType\":\"0\",\"price\":0,\"resoureUrl\":\"" + image + "\",\"thumbnailUrl\":\"" + image + "\","
                + "\"desc\":\"\",\"textExplain\":{\"type\":\"text\",\"value\":\"石膏的明暗交界线处理清楚。\",\"limit\":0},"
                + "\"teacherId\":\"teacher-3\",\"tagId\":\"cate-sketch-still\"}").getAsJsonObject());
        AppreciativeRemarksActivity work = open("art-9", "静物素描·石膏与瓷瓶");
        Screens.waitText(work, "石膏的明暗交界线处理清楚。");
        assertFalse(work.findViewById(R.id.layout_view_play).isShown());
    }

    @Test
    public void aTimedTrialStopsAtItsLimitAndAsksToPay() {
        AppreciativeRemarksActivity work = open("art-2", "色彩静物·蓝色衬布");
        Screens.waitText(work, "¥ 6.0");
        Ui.tap(() -> work.findViewById(R.id.layout_music));
        // The first 30 seconds stay inside the trial. The next 31 bring play to 61 seconds, past
        // the limit, so the prompt must show by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(prompt());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        payPrompt();
    }

    @Test
    public void aPayFirstWorkAsksToPayBeforeListeningUntilItIsBought() {
        AppreciativeRemarksActivity work = open("art-5", "人物头像·老人");
        Ui.tap(() -> work.findViewById(R.id.layout_music));
        // Playing a pay-first work prompts at once; accepting the prompt opens the pay dialog with
        // the price on its continue button.
        Screens.click(payPrompt().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("立即支付 ¥15.0", ((TextView) Ui.dialog().findViewById(R.id.tv_continue)).getText().toString());
    }

    @Test
    public void aPayFirstWorkOnceBoughtShowsItsAnalysisAndPlays() {
        // The purchase is completed outside the app (payment never completes in the stand-in).
        Backend.server().store().add("orders", JsonParser.parseString("{\"userId\":\"stu-2\",\"status\":\"paid\","
                + "\"item\":{\"skuId\":\"art-5\",\"type\":\"appreciation\"}}").getAsJsonObject());
        AppreciativeRemarksActivity work = open("art-5", "人物头像·老人");
        Screens.waitText(work, "画面构图稳定，明暗层次分明，物体的体积和质感表现充分。");
        Ui.tap(() -> work.findViewById(R.id.layout_music));
        // Ninety seconds of play, longer than the timed trial above ran before prompting, still
        // draws no prompt once the order is paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertNull(prompt());
    }
}
