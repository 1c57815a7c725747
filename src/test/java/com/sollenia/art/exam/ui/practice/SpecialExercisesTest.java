/*
 * Opens the special-exercises screen from a host activity, as the home tile does, and waits for
 * its categories. Each test then checks which screen a category click starts. The started Intent
 * is inspected rather than launched, so only its target class and extras are asserted. A free
 * paper goes to answering, a paid one stops at a buy prompt, and a paper with a stored submission
 * goes to its report.
 */
package com.sollenia.art.exam.ui.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.quadalin.library.Screens;
import com.test.questions.library.view.DoTheHomeworkActivity;
import com.test.questions.library.view.ExerciseReportActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** Special exercises by category, from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class SpecialExercisesTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set in openFromHome before each test; started() waits for and takes the next Intent this
     * screen starts.
     */
    private SpecialExercisesActivity exercises;

    @Before
    public void openFromHome() {
        Backend.loginAs("13800000001");
        Activity host = Screens.host();
        SpecialExercisesActivity.launch(host);
        exercises = Screens.openNext(host, SpecialExercisesActivity.class);
        Screens.waitText(exercises, "视唱练耳");
        Screens.waitText(exercises, "音程");
    }

    private Intent started() {
        Ui.waitFor(() -> shadowOf(exercises).peekNextStartedActivity() != null);
        return Screens.next(exercises);
    }

    @Test
    public void aFreeCategoryOpensItsPaperForAnswering() {
        Screens.waitText(exercises, "共3题");
        Screens.click(Screens.waitText(exercises, "音程识别"));

        Intent answering = started();
        assertEquals(DoTheHomeworkActivity.class.getName(), answering.getComponent().getClassName());
        assertEquals("practice", answering.getStringExtra("sence_type"));
        assertEquals("paper-p1", answering.getStringExtra("stu_id"));
        assertEquals("基础乐理", answering.getStringExtra("select_name"));
    }

    @Test
    public void aPaidCategoryAsksToBuyFirst() {
        Screens.click(Screens.waitText(exercises, "音程构成"));

        AlertDialog ask = (AlertDialog) Ui.dialog();
        assertEquals("购买后才可以参加考试哦", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The buy prompt takes the place of navigation, so nothing may be started.
        assertEquals(null, shadowOf(exercises).peekNextStartedActivity());
    }

    @Test
    public void aPaperAlreadyHandedInOpensItsReport() {
        // Stores a submitted practice record with a report for paper-p1, the paper the free
        // category opens in the first test, so the same click now leads to the report.
        Backend.server().store().add("practiceSubmits", JsonParser.parseString("{\"id\":\"5900\",\"userId\":\"stu-1\","
                + "\"senceType\":\"practice\",\"senceItemId\":\"paper-p1\",\"suiteId\":\"suite-1\",\"submitted\":true,"
                + "\"startedAt\":1,\"practiceReport\":{\"totalCnt\":3,\"rightCnt\":2,\"errorCnt\":1,\"rightRate\":0.67}}").getAsJsonObject());
        Screens.click(Screens.waitText(exercises, "音程识别"));

        Intent report = started();
        assertEquals(ExerciseReportActivity.class.getName(), report.getComponent().getClassName());
        // The report gets the paper id under select_id, while the answering screen receives it as
        // stu_id.
        assertEquals("paper-p1", report.getStringExtra("select_id"));
    }
}
