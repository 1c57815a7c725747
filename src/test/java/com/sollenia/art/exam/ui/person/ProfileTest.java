/*
 * Drives the profile editor from the personal center against the in-memory backend. Each test
 * reaches the editor by tapping the head portrait and following the started activity. The first
 * test saves a new name and grade, then reopens the editor to see them loaded again. The others
 * first reshape a seeded student's address in the store, then check what saving does.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.login.RevisedInformationActivity;
import com.syrovio.library.data.LoginUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Editing my profile; the edit shows when the profile is read again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void profileEditShowsAfterReload() {
        Activity center = Center.show("13800000001");
        Ui.tap(() -> center.findViewById(R.id.iv_head_portrait));
        RevisedInformationActivity edit = Screens.follow(center, RevisedInformationActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        // The name field fills in only after the profile loads, so the test waits for the seeded
        // name before it reads the rest of the screen.
        Ui.waitFor(() -> "林音".equals(name.getText().toString()));
        assertTrue(Screens.shows(edit, "13800000001"));
        assertTrue(Screens.shows(edit, "朝阳区"));

        // A digit in the name must be refused by the editor's validation, and the asserted toast
        // is that refusal.
        name.setText("林音2");
        Screens.click(edit, "保存");
        assertEquals("姓名只能包含中文或英文字母", ShadowToast.getTextOfLatestToast());

        name.setText("林小音");
        // Screens.click finds views by their shown text, so the grade field is located through its
        // current text; the dialog it opens then offers the grade to pick.
        Screens.click(edit, ((TextView) edit.findViewById(R.id.tv_grade)).getText().toString());
        Screens.clickInDialog("高二");
        Screens.click(edit, "保存");
        Ui.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the cached login user must already carry the new name once the editor
        // finishes.
        assertEquals("林小音", LoginUserInfo.getInstance().getNowUser().getStudent().getName());

        // The center must show its greeting with the new name before the editor is opened a second
        // time.
        Screens.waitForText(center, "爱学习的林小音");
        Ui.tap(() -> center.findViewById(R.id.iv_head_portrait));
        RevisedInformationActivity again = Screens.follow(center, RevisedInformationActivity.class);
        Ui.waitFor(() -> "林小音".equals(((EditText) again.findViewById(R.id.et_name)).getText().toString()));
        assertEquals("高二", ((TextView) again.findViewById(R.id.tv_grade)).getText().toString());
    }

    @Test
    public void cityWithoutDistrictsLeavesTheAreaToPick() {
        // Adds a city to the area table under the same province id that the third test reads back
        // as the student's saved province.
        JsonObject dongguan = new JsonObject();
        dongguan.addProperty("id", "441900");
        dongguan.addProperty("parentId", "440000");
        dongguan.addProperty("level", 2);
        dongguan.addProperty("name", "东莞市");
        Backend.server().store().add("areas", dongguan);
        JsonArray address = Backend.server().store().find("students", "stu-2").getAsJsonArray("address");
        // The district entry is removed before the city slot is replaced, so index 1 still names
        // the city. The copy keeps the area record and the address entry from being one shared
        // JsonObject.
        address.remove(2);
        address.set(1, dongguan.deepCopy());
        Activity center = Center.show("13800000002");
        Ui.tap(() -> center.findViewById(R.id.iv_head_portrait));
        RevisedInformationActivity edit = Screens.follow(center, RevisedInformationActivity.class);
        Screens.waitForText(edit, "东莞市");
        // With no district under the city, tapping the area field leaves the area unpicked, so
        // saving must ask for it instead of finishing.
        Ui.tap(() -> edit.findViewById(R.id.tv_laction_area));
        Ui.settle();
        Screens.click(edit, "保存");
        assertEquals("请先选择详情地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledProvinceWheelKeepsTheSavedAddress() {
        Activity center = Center.show("13800000002");
        Ui.tap(() -> center.findViewById(R.id.iv_head_portrait));
        RevisedInformationActivity edit = Screens.follow(center, RevisedInformationActivity.class);
        Screens.waitForText(edit, "广东省");
        // Clicking the province opens its picker. Cancelling must leave the saved province
        // untouched when the rest of the profile is saved.
        Screens.click(edit, "广东省");
        Screens.clickInDialog("取消");
        Screens.click(edit, "保存");
        Ui.waitFor(edit::isFinishing);
        JsonObject province = Backend.server().store().find("students", "stu-2").getAsJsonArray("address").get(0).getAsJsonObject();
        assertEquals("440000", province.get("id").getAsString());
        assertEquals("广东省", province.get("name").getAsString());
    }
}
