package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenia.art.exam.ui.person.integral.MyPointsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void balanceShows() {
        Backend.loginAs("13800000001");
        Activity host = Robolectric.setupActivity(Activity.class);
        MyPointsActivity.launch(host);
        MyPointsActivity points = Screens.follow(host, MyPointsActivity.class);
        Screens.waitForText(points, "260.0");
        System.out.println(Screens.texts(points));
    }
}
