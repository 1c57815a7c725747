/*
 * Launches the gift coupon screen the way the home popup would, with the popup's stored image and
 * memo and request code 7, then builds that screen from the captured intent. Opening the screen is
 * what claims the coupon: the test taps nothing and only waits for a userCoupons entry for stu-1
 * naming 开学礼券. Leaving with back must report RESULT_OK to the caller. Building the screen again
 * from the same intent must end in the already-claimed toast.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

import static org.robolectric.Shadows.shadowOf;

/** The home gift coupon is claimed when its screen opens, once. */
@RunWith(RobolectricTestRunner.class)
public class GiftCouponTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void giftCouponIsClaimedOnce() {
        Backend.loginAs("13800000001");
        JsonObject popup = Backend.server().store().find("popups", "popup-1");
        Activity host = Robolectric.setupActivity(Activity.class);
        GetCouponkActivity.launch(host, "popup-1", popup.get("resultImgUrl").getAsString(), popup.get("resultMemo").getAsString(), 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code given to launch must reach startActivityForResult unchanged.
        assertEquals(7, started.requestCode);
        GetCouponkActivity claim = Robolectric.buildActivity(GetCouponkActivity.class, started.intent).setup().get();

        assertTrue(Screens.shows(claim, "开学礼券已放入您的账户"));
        Ui.waitFor(() -> Backend.server().store().all("userCoupons").stream()
                .anyMatch(c -> "stu-1".equals(c.get("userId").getAsString()) && "开学礼券".equals(c.getAsJsonObject("coupon").get("name").getAsString())));
        claim.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(claim).getResultCode());

        GetCouponkActivity again = Robolectric.buildActivity(GetCouponkActivity.class, started.intent).setup().get();
        Ui.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }
}
