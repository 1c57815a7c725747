package com.sollenia.art.exam.ui.person;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sollenia.art.exam.ui.home.MyCenterFragment;

import org.robolectric.Robolectric;

import testsupport.Backend;

/** Test helper: my centre (MyCenterFragment, as MineHomeFragment hosts it) for a seeded student, and its entries. */
final class Center {
    private Center() {
    }

    /** Logs the student in and shows my centre once it has loaded the profile. */
    static FragmentActivity show(String phone) {
        Backend.loginAs(phone);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyCenterFragment.newInstance()).commitNow();
        Screens.waitForText(host, "爱学习的");
        return host;
    }

    /** Taps the entry of my centre that shows text, and brings up the screen it starts. */
    static <T extends Activity> T open(Activity center, String text, Class<T> screen) {
        Screens.click(center, text);
        return Screens.follow(center, screen);
    }
}
