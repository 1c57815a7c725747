/*
 * Shows one piece of content in a WebView under an optional toolbar. launch packs the content,
 * title and toolbar flag into the intent; isShowToolBar and initView read them back when the base
 * class builds the screen. initView sets up the WebView, ties its load progress to the progress
 * bar, then either loads an address or renders the text as HTML. Back first walks the WebView's
 * history, and onDestroy frees the WebView.
 */
package com.syrovio.library.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syrovio.library.R;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.StringUtils;

/**
 * 网页: shows a web address, or HTML text (such as a news item's content), under a titled toolbar.
 */
public class WebSimpleActivity extends ToolbarActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * @param content   a web address, or HTML text
     * @param showTitle whether the toolbar with the title shows
     */
    public static void launch(Activity activity, String content, String title, boolean showTitle) {
        Intent intent = new Intent(activity, WebSimpleActivity.class);
        intent.putExtra("url", content);
        intent.putExtra("title", title);
        intent.putExtra("show_title", showTitle);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_web_simple;
    }

    @Override
    protected boolean isShowToolBar() {
        // Defaults to true when the extra is absent, so a start that skips launch still shows the
        // toolbar.
        return getIntent().getBooleanExtra("show_title", true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later page starts
                // loading.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String content = getIntent().getStringExtra("url");
        // Anything isNetworkUrl does not accept is rendered as HTML with no base URL; null content
        // gives an empty page.
        if (StringUtils.isNetworkUrl(content)) {
            mWebView.loadUrl(content);
        } else {
            mWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView before it closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
