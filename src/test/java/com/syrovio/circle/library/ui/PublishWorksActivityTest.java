/*
 * Covers the two ends of publishing a work for a teacher's paid review. In the first test the
 * student holds a review package. After confirming, a dialog with a countdown view lists packages,
 * and picking one publishes the work and leaves that package with one use. In the second test a
 * different student holds none. The flow goes through choosing a package and a payment method, and
 * ends with an unpaid order, a toast asking for the payment client, and no stored work. Both tests
 * read the backend store directly to check what the screens sent.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** A work published for a paid teacher's review: with a package the student holds, or else buying one (never paid here). */
@RunWith(RobolectricTestRunner.class)
public class PublishWorksActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void workForAPaidReviewUsesAHeldPackage() throws Exception {
        Backend.loginAs("13800000002");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        Ui.tap(() -> home.findViewById(R.id.img_btn));
        Ui.tap(() -> Ui.dialog().findViewById(R.id.layout_works));
        PublishWorksActivity publish = CircleTestScreens.open(home, PublishWorksActivity.class);
        View root = publish.getWindow().getDecorView();
        // The teacher list loads after the screen opens; waiting for the teacher's name shows it
        // has loaded, so the later scrollTo can find the row.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "陈墨"); });

        // Puts a picture on the device so that the album pick made from the add-file view has
        // something to return.
        CircleTestScreens.pictureOnDevice("plaster.png");
        CircleTestScreens.pickFromAlbum(publish, publish.findViewById(R.id.tv_add_file));
        ((EditText) publish.findViewById(R.id.et_content)).setText("石膏头像写生练习");
        RecyclerView teachers = publish.findViewById(R.id.select_teacher_view);
        // Tapping the teacher's row selects the reviewer; the screen is laid out again before the
        // publish tap.
        Ui.tap(() -> CircleTestScreens.scrollTo(teachers, "陈墨"));
        CircleTestScreens.layout(root);
        Ui.tap(() -> publish.findViewById(R.id.layout_public));
        // Publishing asks for confirmation first; only the positive button goes on.
        Ui.tap(() -> ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The countdown view marks the dialog this student gets because a package is held; the
        // second test waits for a dialog without it.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_count_down) != null);
        Dialog pay = Ui.dialog();
        CircleTestScreens.layout(pay.getWindow().getDecorView());
        // Layout runs before and after scrolling so that the chosen package row is bound and
        // measured before continue is tapped.
        Ui.tap(() -> CircleTestScreens.scrollTo(pay.findViewById(R.id.view_list), "五次点评套餐"));
        CircleTestScreens.layout(pay.getWindow().getDecorView());
        Ui.tap(() -> pay.findViewById(R.id.tv_continue));

        Ui.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The chosen package is expected to have exactly one use left once the work is published.
        assertEquals(1, Backend.server().store().find("stuDiscusses", "sd-1").get("leftCnt").getAsInt());
        // The stored work is found by its description rather than by an id; get() throws
        // NoSuchElementException, failing the test, if nothing matches.
        JsonObject work = Backend.server().store().all("circleWorks").stream()
                .filter(w -> "石膏头像写生练习".equals(w.getAsJsonObject("works").get("desc").getAsString())).findFirst().get()
                .getAsJsonObject("works");
        assertEquals("tch-art-1", work.get("teacherId").getAsString());
        // Here tagType is stored as the string 1, while the recording test expects a subject name,
        // so the two publish paths fill it differently.
        assertEquals("1", work.get("tagType").getAsString());
    }

    @Test
    public void paidReviewWithoutAPackageEndsAtAnUnpaidOrder() throws Exception {
        Backend.loginAs("13800000001");
        // A plain Activity is enough as the caller; launch starts the publish screen from it, and
        // open returns the started screen.
        Activity home = Robolectric.setupActivity(Activity.class);
        PublishWorksActivity.launch(home);
        PublishWorksActivity publish = CircleTestScreens.open(home, PublishWorksActivity.class);
        View root = publish.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "陈墨"); });
        CircleTestScreens.pictureOnDevice("score.png");
        CircleTestScreens.pickFromAlbum(publish, publish.findViewById(R.id.tv_add_file));
        ((EditText) publish.findViewById(R.id.et_content)).setText("视唱练习第三条");
        Ui.tap(() -> CircleTestScreens.scrollTo(publish.findViewById(R.id.select_teacher_view), "陈墨"));
        CircleTestScreens.layout(root);
        Ui.tap(() -> publish.findViewById(R.id.layout_public));
        Ui.tap(() -> ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The null countdown rules out the held-package dialog, and the continue button shows that
        // a chooser dialog is up.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_count_down) == null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null);
        Dialog packages = Ui.dialog();
        CircleTestScreens.layout(packages.getWindow().getDecorView());
        // The order checked at the end is expected to carry sku dp-1 for this choice.
        Ui.tap(() -> CircleTestScreens.scrollTo(packages.findViewById(R.id.view_list), "单次点评"));
        Ui.tap(() -> packages.findViewById(R.id.tv_continue));
        // The dialog fetched now is the payment-method chooser opened by continue.
        Dialog pay = Ui.dialog();
        CircleTestScreens.layout(pay.getWindow().getDecorView());
        Ui.tap(() -> CircleTestScreens.scrollTo(pay.findViewById(R.id.view_list), "微信支付"));
        CircleTestScreens.layout(pay.getWindow().getDecorView());
        Ui.tap(() -> pay.findViewById(R.id.tv_continue));

        // Without the payment client, the flow stops at this toast after the order exists on the
        // backend; the screen must stay open and no work may be stored.
        Ui.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) throws if no order for this student and sku was created.
        JsonObject order = Backend.server().store().where("orders", o -> "stu-1".equals(o.get("userId").getAsString())
                && "dp-1".equals(o.getAsJsonObject("item").get("skuId").getAsString())).get(0);
        assertEquals("unpaid", order.get("status").getAsString());
        assertFalse(publish.isFinishing());
        assertTrue(Backend.server().store().all("circleWorks").stream()
                .noneMatch(w -> "视唱练习第三条".equals(w.getAsJsonObject("works").get("desc").getAsString())));
    }
}
