/*
 * Drives the question flow end to end inside Robolectric. It logs a user in, opens the circle tab
 * and goes through its publish dialog to the question screen. Publishing is refused without a
 * title and accepted once one is set. After the question screen finishes, the test switches the
 * home screen's tab strip and waits for the new title to appear, so the backend behind the Backend
 * rule must keep what was posted.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** A question asked from the circle tab's publish dialog shows under the 问答 tab; a title is required. */
@RunWith(RobolectricTestRunner.class)
public class PublishQuestionActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void askedQuestionShowsUnderQuestions() {
        Backend.loginAs("13800000001");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        Ui.tap(() -> home.findViewById(R.id.img_btn));
        // The second tap lands in the dialog the first tap opened, choosing its question entry.
        Ui.tap(() -> Ui.dialog().findViewById(R.id.layout_questions_to));
        PublishQuestionActivity ask = CircleTestScreens.open(home, PublishQuestionActivity.class);

        ((EditText) ask.findViewById(R.id.et_content)).setText("素描起形总是歪，怎么办？");
        // With content but no title, publishing must stop at a toast and leave the screen open.
        Ui.tap(() -> ask.findViewById(R.id.layout_public));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        ((EditText) ask.findViewById(R.id.et_title)).setText("起形的方法");
        Ui.tap(() -> ask.findViewById(R.id.layout_public));
        Ui.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The indicator's first child holds the tab views; index 3 is the fourth tab, the one this
        // test expects to list questions.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.indicator_view)).getChildAt(0);
        Ui.tap(() -> tabs.getChildAt(3));
        View root = home.getWindow().getDecorView();
        // The list fills after the tab switch, so layout is forced on every poll until a row with
        // the new title is bound.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "起形的方法"); });
    }
}
