package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** J13: another student's page lists that student's moments and works, and no one else's. */
@RunWith(RobolectricTestRunner.class)
public class AllDynamicsInfoFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void listsOnlyThatStudentsPosts() {
        Backend.loginAs("13800000001");
        FragmentActivity page = CircleTestScreens.host(AllDynamicsInfoFragment.newInstance("stu-2")).get();
        View root = page.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "石膏几何体写生"); });
        CircleTestScreens.scrollTo(CircleTestScreens.listShowing(root, "石膏几何体写生"), "今天完成了一幅静物素描");
        assertFalse(CircleTestScreens.shows(root, "练声打卡第七天"));
    }
}
