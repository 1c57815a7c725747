/*
 * Goes through my orders for student 13800000001. The bought-courses tab lists a course, and the
 * other-orders tab lists the mock exam and a question bank. The spending records list both
 * purchases with the -199.0 amount but not an unbought course. Back on the bought-courses tab,
 * tapping the course must open CurriculumDetailNewActivity.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.quadalin.library.view.CurriculumDetailNewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** My orders (bought courses and other orders) and the spending records. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void ordersTabsAndSpendingRecords() {
        MyOrderActivity orders = Center.open(Center.show("13800000001"), "我的订单", MyOrderActivity.class);
        Screens.waitForText(orders, "钢琴考级曲目解析");
        assertTrue(Screens.shows(orders, "已购课程"));

        Screens.click(orders, "其他订单");
        Screens.waitForText(orders, "2021年全国模拟联考");
        assertTrue(Screens.shows(orders, "习题库"));

        Screens.click(orders, "消费记录");
        RecordsConsumptionActivity records = Screens.follow(orders, RecordsConsumptionActivity.class);
        Screens.waitForText(records, "购买课程《钢琴考级曲目解析》");
        assertTrue(Screens.shows(records, "习题库《乐理专项练习（二）》"));
        assertTrue(Screens.shows(records, "-199.0"));
        assertFalse(Screens.shows(records, "素描静物基础"));

        // Switches back first, because the other-orders tab was left selected and the course is
        // listed under bought courses.
        Screens.click(orders, "已购课程");
        Screens.click(orders, "钢琴考级曲目解析");
        Screens.follow(orders, CurriculumDetailNewActivity.class);
    }
}
