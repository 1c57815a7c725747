/*
 * Opens the learning report from my centre's 学习报告 > entry for student 13800000001 and checks its
 * text, its radar chart and sharing. The joined-days figure is recomputed from the joining time
 * 1630000000000L in the device's time zone, so the test holds whatever day it runs. The radar's
 * values are not shown as text. radarData therefore reads RadarTwoView's private data list by
 * reflection, and the test waits until that list is filled before comparing it with five expected
 * values. Sharing without the WeChat client must stop with a toast.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;


import com.sollenia.art.exam.R;
import com.syrovio.library.view.RadarTwoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

/** My learning report with its charts, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class LearningReportTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void reportShowsTheStandInsFiguresAndShares() throws Exception {
        MyLearningReportActivity report = Center.open(Center.show("13800000001"), "学习报告 >", MyLearningReportActivity.class);
        Screens.waitForText(report, "我已经超越50%人啦~");
        // calendar days since the day of joining, that day counting as day 1
        long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(1630000000000L).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()) + 1;
        Screens.waitForText(report, "已加入" + days + "天");
        Screens.waitForText(report, "180题");
        Screens.waitForText(report, "40题");

        RadarTwoView radar = report.findViewById(R.id.radar_view_two_item);
        // The chart is filled after the report loads, so an empty list is awaited instead of
        // asserted.
        testsupport.Ui.waitFor(() -> !radarData(radar).isEmpty());
        assertEquals(Arrays.asList(0.7, 0.8, 0.9, 0.4, 0.5), radarData(radar));

        Screens.click(report, "分享学习报告");
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static List<Double> radarData(RadarTwoView radar) {
        try {
            // A renamed or missing field turns into an AssertionError that fails the test, not a
            // checked exception.
            Field f = RadarTwoView.class.getDeclaredField("data");
            f.setAccessible(true);
            return (List<Double>) f.get(radar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
