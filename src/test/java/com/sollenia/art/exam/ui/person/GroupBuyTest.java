/*
 * Walks through my group buys for student 13800000001. The list shows one group still two members
 * short beside a completed one with its purchase date. Tapping the course opens
 * GroupSharingActivity with the order number and payment method. Cancelling from the list must
 * show a toast, relabel the row as cancelled and change the stored team-1 order.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** My group buys, a group's detail, and cancelling one that still waits for members. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aWaitingGroupShowsItsDetailAndCanBeCancelled() {
        MyRegimentActivity groups = Center.open(Center.show("13800000001"), "我的拼团", MyRegimentActivity.class);
        Screens.waitForText(groups, "待分享,差2人");
        assertTrue(Screens.shows(groups, "拼单成功"));
        assertTrue(Screens.shows(groups, "购买时间:2021-10-15"));

        Screens.click(groups, "视唱练耳精讲");
        GroupSharingActivity detail = Screens.follow(groups, GroupSharingActivity.class);
        assertTrue(Screens.shows(detail, "订单编号:PT202110150001"));
        assertTrue(Screens.shows(detail, "支付方式:微信"));

        Screens.click(groups, "取消订单");
        Ui.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        Screens.waitForText(groups, "订单已取消");
        // memberStatus is compared as text, so after cancelling the store must hold exactly 9.
        assertEquals("9", Backend.server().store().find("teamOrders", "team-1").get("memberStatus").getAsString());
    }
}
