/*
 * Drives the paper list screen against the seeded test server, signed in as the same student
 * before every test. Each test launches the list through a host activity with a type argument ("1"
 * in the first two tests, "0" in the third), taps a paper by the title it shows, and checks what
 * follows. That is the answering screen's intent for a free paper, the buy dialog and then the pay
 * dialog for a paid one, or the introduction screen for a mock paper.
 */
package com.sollenia.art.exam.ui.practice.yearstruth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadalin.library.Screens;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.practice.classlearning.MockExamActivity;
import com.test.questions.library.view.DoTheHomeworkActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** Past and mock papers from the home tiles; a paid paper asks to be bought first. */
@RunWith(RobolectricTestRunner.class)
public class YearsTruthTest {
    /**
     * Every test runs under this rule, and the store checks below read the server through
     * Backend.server().
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        // Runs before each test, so every screen opens for the same signed-in account.
        Backend.loginAs("13800000001");
    }

    /**
     * The host starts the list with the type as its argument, and Screens.openNext builds the list
     * activity from the intent the host started.
     */
    private static YearsTruthActivity open(String type) {
        Activity host = Screens.host();
        YearsTruthActivity.launch(host, type);
        return Screens.openNext(host, YearsTruthActivity.class);
    }

    /** The next activity the screen starts, once its request has come back. */
    static Intent started(Activity from) {
        // peekNextStartedActivity leaves the intent queued so Screens.next can still take it;
        // waiting covers the delay before the screen starts anything.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Screens.next(from);
    }

    @Test
    public void aFreePastPaperOpensTheAnsweringScreen() {
        YearsTruthActivity papers = open("1");
        // Waiting for this text first means the list has been filled from the server before any
        // row is tapped.
        Screens.waitText(papers, "视唱练耳");
        Screens.click(Screens.waitText(papers, "2023年乐理真题"));

        // A free paper goes straight to the answering screen; its extras carry the scene "exam",
        // the paper id "paper-e1" under stu_id, and select_time 60.
        Intent answering = started(papers);
        assertEquals(DoTheHomeworkActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("exam", answering.getStringExtra("sence_type"));
        assertEquals("paper-e1", answering.getStringExtra("stu_id"));
        assertEquals(60, answering.getIntExtra("select_time", 0));
    }

    @Test
    public void aPaidPaperAsksToBuyAndStaysLockedWhileItsOrderIsUnpaid() {
        YearsTruthActivity papers = open("1");
        // Waiting for the price label makes sure the paid paper's row is bound before it is
        // tapped.
        Screens.waitText(papers, "付费 ¥19.9");
        Screens.click(Screens.waitText(papers, "2022年乐理真题"));

        // A paid paper does not start an activity at first; it shows an AlertDialog whose message
        // is the paper's description, a blank line, then the buy prompt.
        AlertDialog ask = (AlertDialog) Ui.dialog();
        assertEquals("考试说明：历年真题精选\n\n购买后才可以参加考试哦",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Agreeing to buy opens a pay dialog whose continue button repeats the same price, ¥19.9.
        Screens.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));

        Dialog pay = Ui.dialog();
        assertEquals("立即支付 ¥19.9", ((TextView) pay.findViewById(R.id.tv_continue)).getText().toString());
        // A payment method row is picked by its text before continuing.
        Screens.click(Screens.find(pay.getWindow().getDecorView(), "微信支付"));
        Ui.tap(() -> pay.findViewById(R.id.tv_continue));
        // Waits until the store holds at least one order whose item skuId is paper-e2.
        Ui.waitFor(() -> !Backend.server().store().all("orders").stream()
                .filter(o -> "paper-e2".equals(Store.text(o.getAsJsonObject("item"), "skuId"))).findAny().isEmpty());
        // The order exists but the test never pays it, so every order for that paper must still
        // have status "unpaid".
        assertTrue(Backend.server().store().all("orders").stream()
                .filter(o -> "paper-e2".equals(Store.text(o.getAsJsonObject("item"), "skuId")))
                .allMatch(o -> "unpaid".equals(Store.text(o, "status"))));

        // Tapping the same paper again on the list window must bring up a new AlertDialog rather
        // than the pay dialog, so the paper is still locked.
        Screens.click(Screens.find(papers.getWindow().getDecorView(), "2022年乐理真题"));
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aFreeMockPaperShowsItsIntroductionAndStartsTheExam() {
        // Type "0" lists mock papers, and a free one opens an introduction screen instead of the
        // answering screen.
        YearsTruthActivity papers = open("0");
        Screens.click(Screens.waitText(papers, "乐理模拟卷一"));

        MockExamActivity intro = Screens.openNext(papers, MockExamActivity.class);
        Screens.waitText(intro, "考题数量: 3题");
        Screens.waitText(intro, "考试时间: 45分钟");
        Screens.waitText(intro, "考试说明: 按考试要求限时作答");
        // Only after the start button is the answering screen started, with paper-e3 as its paper
        // id.
        Ui.tap(() -> intro.findViewById(R.id.btn_start));
        Intent answering = started(intro);
        assertEquals(DoTheHomeworkActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("paper-e3", answering.getStringExtra("stu_id"));
    }
}
