/*
 * Signs up for the free music exam and opens its theory subject, then checks the subject's
 * question count, total score and time. It then starts the subject and checks the first question's
 * page number, its type and one of its options.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;

import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** Into a signed-up paper, a subject's page, and its start opening the first question. */
@RunWith(RobolectricTestRunner.class)
public class ExamStartTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void subjectStartsOnItsFirstQuestion() {
        Backend.loginAs("13800000001");
        ExamSubjectActivity subject = Screens.freeSubject("music", "音乐联考乐理视唱模拟", "乐理");
        assertEquals("4题", Screens.text(subject, R.id.tv_subject_qu));
        assertEquals("100分", Screens.text(subject, R.id.tv_paper_total));
        assertEquals("30分钟", Screens.text(subject, R.id.tv_exam_time));

        // start taps the enter button and opens whichever answer screen the subject starts, and
        // here that screen is typed as the question screen.
        ExamQuActivity qu = Screens.start(subject);

        assertEquals("1/4", Screens.text(qu, R.id.tv_subject_qu_page));
        assertEquals("单选题", Screens.text(qu, R.id.tv_qu_subtitle));
        // The returned row is unused, because row is called only to wait until an option holding
        // that text is shown.
        Screens.row(qu.findViewById(R.id.rv_paper_subject), "a小调");
    }
}
