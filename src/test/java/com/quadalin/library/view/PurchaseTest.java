/*
 * Tests buying a course on the confirm-purchase screen, which the confirm helper reaches from the
 * course detail's buy button. The tests cover choosing a coupon, paying by WeChat, paying by
 * Alipay and paying through another person. Each test checks both the screen text and the order
 * the Backend server stored. No payment completes, so every order the tests read stays "unpaid";
 * they find it by status or by source.
 */
package com.quadalin.library.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadalin.library.R;
import com.quadalin.library.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Buying a course from its detail, through the coupon choice and the pay way, to an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        Backend.loginAs("13800000001");
    }

    @Test
    public void aCouponLowersThePriceAndWeChatPayLeavesTheOrderUnpaid() {
        ConfirmPurchaseActivity confirm = confirm("course-2");
        // The full price of course-2 is 99.0 before any coupon is applied.
        Screens.waitText(confirm, "99.0");
        Screens.click(confirm.findViewById(R.id.layout_use));
        View coupons = Ui.dialog().getWindow().getDecorView();
        // A coupon whose threshold the 99.0 price does not reach is shown but disabled.
        assertFalse("a coupon whose threshold the price misses can't be chosen", Screens.clickable(Screens.find(coupons, "大额满减券")).isEnabled());
        Screens.click(Screens.find(coupons, "视唱课专享券"));
        Screens.click(coupons.findViewById(R.id.confirm));
        // The chosen coupon takes off 30.0, so the amount to pay becomes 99.0 − 30.0 = 69.0.
        Screens.waitText(confirm, "-30.0");
        assertEquals("69.0", ((TextView) confirm.findViewById(R.id.tv_use_pay)).getText().toString());

        Screens.click(confirm.findViewById(R.id.tv_pay));
        // Without a WeChat client the pay tap ends in the toast asking to install one, but only
        // after the order has been created.
        Ui.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // The order keeps the course's sku, coupon "uc-2" and the discounted 69.0; the 0.001
        // tolerance absorbs double rounding.
        JsonObject order = Backend.server().store().findBy("orders", "status", "unpaid");
        assertEquals("course-2", order.getAsJsonObject("item").get("skuId").getAsString());
        assertEquals("uc-2", order.get("couponId").getAsString());
        assertEquals(69.0, order.getAsJsonObject("sum").get("payAmount").getAsDouble(), 0.001);
    }

    /**
     * Picking a coupon, closing the list with its close button and reopening the list must still
     * allow that coupon to be chosen and applied.
     */
    @Test
    public void aCouponTappedAgainAfterClosingTheListIsChosen() {
        ConfirmPurchaseActivity confirm = confirm("course-2");
        Screens.waitText(confirm, "99.0");
        Screens.click(confirm.findViewById(R.id.layout_use));
        View first = Ui.dialog().getWindow().getDecorView();
        Screens.click(Screens.find(first, "视唱课专享券"));
        Screens.click(first.findViewById(R.id.iv_close));
        Screens.click(confirm.findViewById(R.id.layout_use));
        // The list is fetched again after reopening; the first dialog's view belongs to the closed
        // window.
        View coupons = Ui.dialog().getWindow().getDecorView();
        Screens.click(Screens.find(coupons, "视唱课专享券"));
        Screens.click(coupons.findViewById(R.id.confirm));
        Screens.waitText(confirm, "-30.0");
        assertEquals("69.0", ((TextView) confirm.findViewById(R.id.tv_use_pay)).getText().toString());
    }

    @Test
    public void alipayEndsUnpaid() {
        ConfirmPurchaseActivity confirm = confirm("course-2");
        Screens.click(confirm.findViewById(R.id.layout_pay_way));
        Screens.click(Screens.find(Ui.dialog().getWindow().getDecorView(), "支付宝支付"));
        Screens.click(confirm.findViewById(R.id.tv_pay));
        // A failed Alipay payment leaves the order unpaid and keeps the confirm screen open
        // instead of finishing it.
        Ui.waitFor(() -> confirm.getString(R.string.failed_payment).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", Backend.server().store().findBy("orders", "status", "unpaid").get("status").getAsString());
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void aFriendPaysThroughASharedUnpaidOrder() {
        ConfirmPurchaseActivity confirm = confirm("course-2");
        Screens.click(confirm.findViewById(R.id.layout_pay_way));
        View ways = Ui.dialog().getWindow().getDecorView();
        Screens.click(Screens.find(ways, "他人代付"));
        Screens.waitText(confirm, "他人代付");
        Screens.click(confirm.findViewById(R.id.tv_pay));

        PaymentOthersInfoActivity others = Screens.openNext(confirm, PaymentOthersInfoActivity.class);
        Screens.waitText(others, "视唱练耳精讲");
        assertEquals("¥ 99.0", ((TextView) others.findViewById(R.id.pay_price)).getText().toString());
        Screens.click(others.findViewById(R.id.tv_send));
        Ui.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // The shared order is found by its "soure" field being "share", separate from orders made
        // by direct payment.
        JsonObject order = Backend.server().store().findBy("orders", "soure", "share");
        assertNotNull(order);
        assertEquals("unpaid", order.get("status").getAsString());
    }

    /**
     * Opens the detail of courseId from the host and taps its buy button, labelled with the 99.0
     * price. It then returns the confirm screen that tap starts.
     */
    private static ConfirmPurchaseActivity confirm(String courseId) {
        Activity host = Screens.host();
        CurriculumDetailNewActivity.launch(host, courseId);
        CurriculumDetailNewActivity detail = Screens.openNext(host, CurriculumDetailNewActivity.class);
        Screens.click(Screens.waitText(detail, "¥99.0 立即购买"));
        // The tap may start the next screen only after pending work has run, so this waits until
        // the detail has queued a started intent before opening it.
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        return Screens.openNext(detail, ConfirmPurchaseActivity.class);
    }
}
