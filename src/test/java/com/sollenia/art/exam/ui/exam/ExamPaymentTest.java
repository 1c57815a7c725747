/*
 * Follows a paid art exam from its page to the order confirmation and taps pay. The test waits for
 * the app's WeChat-not-installed toast, then checks the backend store. The store must hold exactly
 * one unpaid order for this student and exam at the shown price, and no paper record that would
 * mean an enrolment. Finally it checks that the exam page, once resumed, still offers sign-up.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import testsupport.Backend;
import testsupport.Ui;

/** A paid exam goes to its order; paying never completes here, so the order stays unpaid and nobody enrols. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaymentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void paidExamReachesAnUnpaidOrderAndStaysNotEnrolled() {
        Backend.loginAs("13800000002");
        ExamInfoActivity info = Screens.info("arts", R.id.tv_paper_grade3, "美术校考冲刺模拟（付费）");
        Screens.waitText(info, R.id.tv_exam_price, "￥19.9");

        Ui.tap(() -> info.findViewById(R.id.btn_exam_buy));
        ConfirmActivity confirm = Screens.open(info);
        assertEquals("美术校考冲刺模拟（付费）", Screens.text(confirm, R.id.tv_title));
        assertEquals("19.9", Screens.text(confirm, R.id.tv_use_pay));
        Ui.tap(() -> confirm.findViewById(R.id.tv_pay));

        // The expected text comes from the app's own string resource rather than a literal, and
        // its toast marks the point where the payment attempt stopped.
        Ui.waitFor(() -> confirm.getString(R.string.wexin_install_hint).equals(ShadowToast.getTextOfLatestToast()));
        // Orders are matched by user id and by the skuId inside the nested item object, so exactly
        // one must belong to this student and exam.
        List<JsonObject> orders = Backend.server().store().where("orders", o -> "stu-2".equals(Store.text(o, "userId"))
                && "exam-art-2".equals(Store.text(o.getAsJsonObject("item"), "skuId")));
        assertEquals(1, orders.size());
        assertEquals("unpaid", Store.text(orders.get(0), "status"));
        assertEquals("19.9", Store.text(orders.get(0).getAsJsonObject("sum"), "payAmount"));
        // No paper record exists for the exam, so the unpaid order did not enrol anyone.
        assertTrue(Backend.server().store().where("ykExamPapers", p -> "exam-art-2".equals(Store.text(p, "examId"))).isEmpty());

        // After the confirmation screen is left, the page is resumed and the buy button must show
        // again with its sign-up label.
        Screens.resume(info);
        Ui.waitFor(() -> info.findViewById(R.id.btn_exam_buy).isShown());
        assertEquals("立即报名", Screens.text(info, R.id.btn_exam_buy));
    }
}
