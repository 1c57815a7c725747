/*
 * Shows my centre for two students and checks the texts it renders. For the music student
 * 13800000001 it first waits for the credit level and a studied course, then expects the greeting
 * with the name, the joined-days count, today's practice figures and all nine entry labels. The
 * day count is rebuilt from the joining time the same way as in the learning report. For the art
 * student 13800000002 the figures switch to works appreciated, with their own counts and level.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

/** My centre shows the profile, today's study, the credit level, the nine entries and the courses I study. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void centreShowsWhatTheStandInKeepsForAMusicStudent() {
        FragmentActivity center = Center.show("13800000001");
        Screens.waitForText(center, "学有所成");
        Screens.waitForText(center, "钢琴考级曲目解析");
        // calendar days since the day of joining, that day counting as day 1
        long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(1630000000000L).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()) + 1;
        // Read only after both waits, so the profile and course texts have arrived when the list
        // is taken.
        List<String> shown = Screens.texts(center);
        assertTrue(shown.contains("爱学习的林音"));
        assertTrue(shown.contains("已加入" + days + "天"));
        assertTrue(shown.containsAll(Arrays.asList("今日练习", "24", "已练习题数", "320", "0时45分")));
        assertTrue(shown.containsAll(Arrays.asList("我的作业", "我的考试", "我的拼团", "我的订单", "我的心愿单",
                "优惠券", "我的积分", "收藏夹", "我的班级")));
    }

    @Test
    public void artStudentSeesTheArtFigures() {
        FragmentActivity center = Center.show("13800000002");
        Screens.waitForText(center, "赏析作品");
        List<String> shown = Screens.texts(center);
        assertTrue(shown.containsAll(Arrays.asList("爱学习的王画", "已赏析总数", "48", "75", "渐入佳境")));
    }
}
