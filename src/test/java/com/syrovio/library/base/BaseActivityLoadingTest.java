/*
 * Checks that a BaseErrorView with nothing overridden shows and hides the loading dialog on
 * whichever activity ActivityManager reports as current. WebSimpleActivity is built with HTML
 * content and a title as that screen, and must be registered as current once it is set up.
 */
package com.syrovio.library.base;

import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.syrovio.library.net.BaseErrorView;
import com.syrovio.library.ui.web.WebSimpleActivity;
import com.syrovio.library.utils.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Ui;

/**
 * The loading dialog a presenter's view shows and hides (BaseErrorView) on the current screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityLoadingTest {

    @Test
    public void presenterViewShowsAndHidesLoadingOnCurrentScreen() {
        Intent intent = new Intent().putExtra("url", "<p>内容</p>").putExtra("title", "资讯");
        ActivityController<WebSimpleActivity> controller =
                Robolectric.buildActivity(WebSimpleActivity.class, intent).setup();
        BaseActivity activity = controller.get();
        // The loading dialog goes to the current activity, so the built screen must be the one the
        // manager returns.
        assertSame(activity, ActivityManager.getInstance().currentActivity());
        // Nothing is overridden, so the calls below run BaseErrorView's own implementations.
        BaseErrorView view = new BaseErrorView() {
        };

        view.onLoadingView();
        // The loading state is polled rather than asserted straight after the call.
        Ui.waitFor(activity::isShowingLoading);

        view.oHindingView();
        Ui.waitFor(() -> !activity.isShowingLoading());
    }
}
