/*
 * Feeds responses straight into the two WeChat callback activities by calling onResp, with no SDK
 * round trip. The pay tests first bring up a confirm-purchase screen from the wish list, so the
 * test can see the payment result either closing that screen or keeping it open. The share test
 * first opens a course detail screen and then expects a share record for that course in the store.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadalin.library.view.ConfirmPurchaseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.sollenia.art.exam.wxapi.WXEntryActivity;
import com.sollenia.art.exam.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** The answers WeChat delivers to its two callback screens (a BaseResp through onResp). */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void payResultReachesTheScreenThatPaid() {
        ConfirmPurchaseActivity confirm = confirmPurchaseFromWishList();
        // The pay callback is built with an empty Intent, so only the onResp call below carries
        // the result.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        entry.onResp(pay(BaseResp.ErrCode.ERR_OK));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // A successful payment must also finish the purchase screen that was opened before the
        // callback.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void cancelledPayLeavesThePurchaseOpen() {
        ConfirmPurchaseActivity confirm = confirmPurchaseFromWishList();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        entry.onResp(pay(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        // A cancel closes only the callback screen; the purchase stays open for another try.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void sharedCourseIsTraced() {
        Backend.loginAs("13800000001");
        // A bare Activity serves as the launcher, so the Intent that launch starts can be taken
        // and the course detail screen built from it.
        Activity host = Robolectric.setupActivity(Activity.class);
        CurriculumDetailNewActivity.launch(host, "course-2");
        Intent intent = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(CurriculumDetailNewActivity.class, intent).setup();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The share record appears only after the callback, so the test waits for the first one
        // before checking its id.
        Ui.waitFor(() -> !Backend.server().store().all("shares").isEmpty());
        assertEquals("course-2", Backend.server().store().all("shares").get(0).get("shareId").getAsString());
    }

    /**
     * Opens the wish list, presses the realise-wish button and builds the confirm-purchase screen
     * from the Intent that the button starts.
     */
    private static ConfirmPurchaseActivity confirmPurchaseFromWishList() {
        WishListActivity wishes = Center.open(Center.show("13800000001"), "我的心愿单", WishListActivity.class);
        Screens.waitForText(wishes, "视唱练耳精讲");
        Screens.click(wishes, "实现愿望");
        Ui.waitFor(() -> shadowOf(wishes).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ConfirmPurchaseActivity.class, shadowOf(wishes).getNextStartedActivity()).setup().get();
    }

    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }
}
