/*
 * Checks that a bought course's chapter, played to the end, raises the learned count on the
 * my-courses list. The test signs in, opens the list and goes from the course to its detail
 * screen. It then plays a chapter and waits for the store to record it. Last, it opens a fresh
 * list to read the new count.
 */
package com.quadalin.library.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.quadalin.library.R;
import com.quadalin.library.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.Backend;
import testsupport.Ui;

/** My courses show what I learned; a bought course plays without a buy bar and counts a chapter played to the end. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000001");
    }

    @Test
    public void aChapterPlayedToTheEndCountsInMyCourses() {
        Activity host = Screens.host();
        // The list first shows one of two chapters learned; that is the count the test expects to
        // rise.
        MoreCoursesActivity.launch(host, "");
        MoreCoursesActivity mine = Screens.openNext(host, MoreCoursesActivity.class);
        Screens.waitText(mine, "已学1/2");
        Screens.click(Screens.waitText(mine, "钢琴考级曲目解析"));

        CurriculumDetailNewActivity detail = Screens.openNext(mine, CurriculumDetailNewActivity.class);
        Screens.waitText(detail, "目录");
        // Lets pending work finish before the visibility check, so the check doesn't read the
        // layout before the detail has loaded.
        Ui.settle();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_action_bottom).getVisibility());
        Ui.tap(() -> detail.findViewById(R.id.img_bg_opt));
        // Moves the main looper's clock on by 4 × 60 + 50 = 290 seconds, so playback started by
        // the tap runs on without real waiting.
        ShadowLooper.idleMainLooper(4 * 60 + 50, TimeUnit.SECONDS);
        // The stored record "my-1" must reach 2 learned chapters, up from the 1 the list showed
        // before.
        Ui.waitFor(() -> Backend.server().store().find("myCourses", "my-1")
                .getAsJsonObject("myCourse").get("chapterLearned").getAsInt() == 2);

        // A new list screen reloads from the backend; the first screen would still show the old
        // "1/2".
        MoreCoursesActivity.launch(host, "");
        MoreCoursesActivity again = Screens.openNext(host, MoreCoursesActivity.class);
        Screens.waitText(again, "已学2/2");
    }
}
