/*
 * Reaches feedback through my centre and the settings as student 13800000002, then submits twice.
 * An empty submit must stop with a toast and leave the store's feedbacks empty. Once text is
 * typed, submitting must finish the screen, show a success toast and store that content under the
 * student's id stu-2.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Sending feedback from the settings. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void feedbackIsSentAndKept() {
        SettingActivity settings = Center.open(Center.show("13800000002"), "设置", SettingActivity.class);
        FeedBackActivity feedback = Center.open(settings, "意见反馈", FeedBackActivity.class);

        Screens.click(feedback, "提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Checked right after the tap, so an empty submit must be turned away without any feedback
        // reaching the store.
        assertTrue(Backend.server().store().all("feedbacks").isEmpty());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加素描的视频课程");
        Screens.click(feedback, "提交");
        Ui.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加素描的视频课程", Backend.server().store().all("feedbacks").get(0).get("content").getAsString());
        assertEquals("stu-2", Backend.server().store().all("feedbacks").get(0).get("userId").getAsString());
    }
}
