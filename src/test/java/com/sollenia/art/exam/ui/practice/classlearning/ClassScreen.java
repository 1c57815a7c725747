package com.sollenia.art.exam.ui.practice.classlearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.quadalin.library.Screens;
import com.sollenia.art.exam.model.ClassListInfoModel;
import com.syrovio.library.utils.ActivityManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;

/** Test helper: opens the class home the way the home header and the centre grid do. */
public final class ClassScreen {
    private ClassScreen() {
    }

    /**
     * Its tab pages start loading while the pager adds them; BaseActivity.showLoading, called then, adds its
     * loading dialog twice (a fault of the library's BaseActivity, see the report). A plain activity stands as
     * the current one while the pages are made, so the pages skip the spinner, and nothing else changes.
     */
    public static ClassDetailsActivity open(ClassListInfoModel claxx) {
        Activity host = Screens.host();
        ClassDetailsActivity.launch(host, claxx);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ClassDetailsActivity> controller = Robolectric.buildActivity(ClassDetailsActivity.class, intent).create();
        ActivityManager.getInstance().pushActivity(host);
        controller.start().postCreate(null).resume().visible();
        ActivityManager.getInstance().popActivityNotFinish(host);
        return controller.get();
    }

    /** A class of the seed, as the student's class list gives it. */
    public static ClassListInfoModel seeded(String id) {
        return new Gson().fromJson(Backend.server().store().find("classes", id), ClassListInfoModel.class);
    }
}
