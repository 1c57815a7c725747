/*
 * Follows points for student 13800000001 from my centre through the history and the exchange list
 * to one coupon's exchange page. The balance starts at 260.0. Exchanging the 10元课程券 for 100 points
 * must finish the exchange page and show a success toast. The still-open points screen must then
 * read 160.0, that is 260 minus 100. The exchanged coupon must then appear among my coupons,
 * opened from the same centre host.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenia.art.exam.ui.person.integral.CouponExchangeDeatilsActivity;
import com.sollenia.art.exam.ui.person.integral.CouponExchangeListActivity;
import com.sollenia.art.exam.ui.person.integral.IntegralDetailsActivity;
import com.sollenia.art.exam.ui.person.integral.MyPointsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Points balance, history, and exchanging points for a coupon. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void pointsExchangeForACoupon() {
        Activity center = Center.show("13800000001");
        MyPointsActivity points = Center.open(center, "我的积分", MyPointsActivity.class);
        // Awaited because the balance arrives after the screen opens.
        Screens.waitForText(points, "260.0");

        Screens.click(points, "积分明细");
        IntegralDetailsActivity details = Screens.follow(points, IntegralDetailsActivity.class);
        Screens.waitForText(details, "注册奖励");
        // Only some of the history's texts are checked, so more rows may show without failing.
        assertTrue(Screens.texts(details).containsAll(java.util.Arrays.asList("完成练习", "2021-10-03", "+55", "+200")));

        Screens.click(points, "积分兑换券");
        CouponExchangeListActivity list = Screens.follow(points, CouponExchangeListActivity.class);
        Screens.waitForText(list, "10元课程券");
        assertTrue(Screens.shows(list, "已兑换"));
        Screens.click(list, "10元课程券");
        CouponExchangeDeatilsActivity goods = Screens.follow(list, CouponExchangeDeatilsActivity.class);
        Screens.waitForText(goods, "兑换优惠券(100积分)");
        assertTrue(Screens.shows(goods, "限量发放50个"));
        Screens.click(goods, "兑换优惠券(100积分)");
        testsupport.Ui.waitFor(goods::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Waited for rather than asserted, since the new balance can show only some time after the
        // exchange page finishes.
        Screens.waitForText(points, "160.0");

        CouponActivity coupons = Center.open(center, "优惠券", CouponActivity.class);
        // 积分兑换券 is the label the exchanged coupon carries in the coupon list.
        Screens.waitForText(coupons, "积分兑换券");
    }
}
