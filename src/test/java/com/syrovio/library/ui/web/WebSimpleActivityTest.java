/*
 * Launches the web screen from a host screen with either an address or an HTML fragment as
 * content. It reads what the WebView shadow last loaded: a URL through loadUrl, or data through
 * loadDataWithBaseURL.
 */
package com.syrovio.library.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrovio.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web page screen, opened the way its callers open it: an address, or HTML text.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSimpleActivityTest {

    private WebSimpleActivity open(String content, String title) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // One launch helper takes both kinds of content; the tests show an address going to
        // loadUrl and HTML going to loadDataWithBaseURL.
        WebSimpleActivity.launch(host, content, title, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebSimpleActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheAddressUnderItsTitle() {
        WebSimpleActivity activity = open("http://h5.example/share/#/pages/html/privacy", "隐私声明");

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://h5.example/share/#/pages/html/privacy", shadowOf(webView).getLastLoadedUrl());
        // The title argument ends up in the toolbar's centre title.
        assertEquals("隐私声明", ((TextView) activity.findViewById(R.id.common_toolbar_center_title)).getText().toString());
    }

    @Test
    public void showsHtmlContentAsPage() {
        WebSimpleActivity activity = open("<p>新学期开课通知</p>", "通知");

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("<p>新学期开课通知</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
