/*
 * Runs a key-signature writing exercise by driving an interactive web page from native controls.
 * initView binds the views and asks the presenter for a question. The first onExerciseKnowledge
 * callback builds the page URL and sets up the WebView. Once the page reports 100% progress,
 * initLoad sends it the clef and key. Later questions skip the page load and call initLoad
 * directly. The fifteen key rows, tapped or dragged across, send setKeyNumber values from -7 to 7
 * and highlight one label each. Submit asks the page to check the answer. isRightShow then colours
 * the submit button, and 80 ms later mUpdateResults either fetches the next question or resets the
 * page. The model, isInit, isSubmit and isAnswerRight are shared between these steps.
 */
package com.exercise.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.library.ProConfig;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.PackageUtils;
import com.cydanix.present.ChordsRandomPracticePresenter;
import com.cydanix.present.contacts.ChordsRandomPracticeContact;
import com.test.questions.library.commont.StaffWebJSInterface;
import com.ralvarex.music.R;
import com.model.ChordsRandomPracticeQuestionModel;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the presenter's view: the presenter answers getExerciseKnowledge requests by calling
 * onExerciseKnowledge with a question model.
 */
public class KeyStaffEditorActivity extends ToolbarActivity implements ChordsRandomPracticeContact.View, View.OnClickListener {
    /**
     * Page address. It stays null until the first onExerciseKnowledge call builds it, and
     * initWebView reads it through getUrl.
     */
    private String url;
    private ChordsRandomPracticePresenter mChordsRandomPracticePresenter;
    LinearLayout layout_btn_content;
    LinearLayout lv_n_note;
    /**
     * Each tv_ label sits inside the lv_ row with the matching suffix. setVisibleView shows
     * exactly one of the fifteen labels to mark the chosen key number.
     */
    TextView tv_n_note, tv_add_one, tv_add_two, tv_add_there, tv_add_four, tv_add_five, tv_add_six, tv_add_seven, tv_reduce_one, tv_reduce_two, tv_reduce_there, tv_reduce_four, tv_reduce_five, tv_reduce_six, tv_reduce_seven, tv_float;
    /**
     * Key rows: lv_n_note stands for 0, lv_add_N for +N and lv_reduce_N for -N. Each row is both a
     * click target and a hit area for the drag gesture.
     */
    RelativeLayout lv_add_one, lv_add_two, lv_add_there, lv_add_four, lv_add_five, lv_add_six, lv_add_seven, lv_reduce_one, lv_reduce_two, lv_reduce_there, lv_reduce_four, lv_reduce_five, lv_reduce_six, lv_reduce_seven;
    private TextView tv_skip;
    private Button tv_submit;
    private View view_bg;
    private TextView tv_answer;
    private TextView mTvLookAnswer;
    private WebView mWebView;

    /**
     * Stores the raw screen position of the finger on ACTION_DOWN in lastX and lastY.
     */
    View.OnTouchListener touchLisener = new View.OnTouchListener() {
        int lastX;
        int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.e("SSSSsss", "SSSSSSSSSSSSSSS");
                    break;
            }
            // Returning false leaves the event unconsumed, so the touched view's own handling
            // still runs after this listener.
            return false;
        }
    };

    /**
     * Starts the activity with the two extras it depends on. "title" becomes the toolbar title.
     * "type" is passed to every presenter request, and the value "key" also turns on the question
     * title text in onExerciseKnowledge.
     */
    public static void launch(Activity activity, String type, String title) {
        Intent intent = new Intent(activity, KeyStaffEditorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.key_staff_editor_view;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Sets the toolbar title from the "title" extra given to launch.
        setTitle(getIntent().getStringExtra("title"));
        // The presenter is created before any request, because every fetch path (initial, skip,
        // next, correct answer) goes through this field.
        mChordsRandomPracticePresenter = new ChordsRandomPracticePresenter(this);
        view_bg = findViewById(R.id.view_bg);
        tv_answer = findViewById(R.id.tv_answer);
        layout_btn_content = findViewById(R.id.layout_btn_content);
        lv_n_note = findViewById(R.id.lv_n_note);
        tv_n_note = findViewById(R.id.tv_n_note);
        lv_add_one = findViewById(R.id.lv_add_one);
        lv_add_two = findViewById(R.id.lv_add_two);
        lv_add_there = findViewById(R.id.lv_add_there);
        lv_add_four = findViewById(R.id.lv_add_four);
        lv_add_five = findViewById(R.id.lv_add_five);
        lv_add_six = findViewById(R.id.lv_add_six);
        lv_add_seven = findViewById(R.id.lv_add_seven);
        lv_reduce_one = findViewById(R.id.lv_reduce_one);
        lv_reduce_two = findViewById(R.id.lv_reduce_two);
        lv_reduce_there = findViewById(R.id.lv_reduce_there);
        lv_reduce_four = findViewById(R.id.lv_reduce_four);
        lv_reduce_five = findViewById(R.id.lv_reduce_five);
        lv_reduce_six = findViewById(R.id.lv_reduce_six);
        lv_reduce_seven = findViewById(R.id.lv_reduce_seven);
        tv_add_one = findViewById(R.id.tv_add_one);
        tv_add_two = findViewById(R.id.tv_add_two);
        tv_add_there = findViewById(R.id.tv_add_there);
        tv_add_four = findViewById(R.id.tv_add_four);
        tv_add_five = findViewById(R.id.tv_add_five);
        tv_add_six = findViewById(R.id.tv_add_six);
        tv_add_seven = findViewById(R.id.tv_add_seven);
        tv_reduce_one = findViewById(R.id.tv_reduce_one);
        tv_reduce_two = findViewById(R.id.tv_reduce_two);
        tv_reduce_there = findViewById(R.id.tv_reduce_there);
        tv_reduce_four = findViewById(R.id.tv_reduce_four);
        tv_reduce_five = findViewById(R.id.tv_reduce_five);
        tv_reduce_six = findViewById(R.id.tv_reduce_six);
        tv_reduce_seven = findViewById(R.id.tv_reduce_seven);
        tv_submit = findViewById(R.id.tv_submit);

        mTvLookAnswer = findViewById(R.id.tv_look_answer);
        tv_skip = findViewById(R.id.tv_skip);
        // mWebView is bound before any listener that calls loadUrl on it can fire.
        mWebView = findViewById(R.id.web_view);
        mTvLookAnswer.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        lv_n_note.setOnClickListener(this);
        lv_add_one.setOnClickListener(this);
        lv_add_two.setOnClickListener(this);
        lv_add_there.setOnClickListener(this);
        lv_add_four.setOnClickListener(this);
        lv_add_five.setOnClickListener(this);
        lv_add_six.setOnClickListener(this);
        lv_add_seven.setOnClickListener(this);
        lv_reduce_one.setOnClickListener(this);
        lv_reduce_two.setOnClickListener(this);
        lv_reduce_there.setOnClickListener(this);
        lv_reduce_four.setOnClickListener(this);
        lv_reduce_five.setOnClickListener(this);
        lv_reduce_six.setOnClickListener(this);
        lv_reduce_seven.setOnClickListener(this);
        view_bg.setOnClickListener(this);
        // Marks the button container long-clickable before its touch listener is attached.
        layout_btn_content.setLongClickable(true);
        // Drag selection: while the finger moves over the container, the row under it becomes the
        // chosen key number, with the same effect as tapping that row.
        layout_btn_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("---action down-----");
                        break;

                    // ACTION_UP only logs, so the last row reached during the move keeps its
                    // selection.
                    case MotionEvent.ACTION_UP:
                        Log.e("AAAAAA", "---action up-----" );
                        System.out.println("---action up-----");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // event.getX and getY are relative to layout_btn_content, so that view is
                        // passed as the moving view and isViewHit adds its screen offset. Rows are
                        // tested in order and the first hit wins. The page call is sent again on
                        // each move event while the finger stays on the same row.
                        if (isViewHit(lv_n_note, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber0");
                            mWebView.loadUrl("javascript:setKeyNumber('0')");
                            // The chosen row's label goes first and all other fourteen labels
                            // follow, so exactly one label is visible afterwards.
                            setVisibleView(tv_n_note,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven);
                        }else if (isViewHit(lv_add_one, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber1");
                            mWebView.loadUrl("javascript:setKeyNumber('1')");
                            setVisibleView(tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_add_two, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber2");
                            mWebView.loadUrl("javascript:setKeyNumber('2')");
                            setVisibleView(tv_add_two,tv_add_one,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_add_there, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber3");
                            mWebView.loadUrl("javascript:setKeyNumber('3')");
                            setVisibleView(tv_add_there,tv_add_one,tv_add_two,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_add_four, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber4");
                            mWebView.loadUrl("javascript:setKeyNumber('4')");
                            setVisibleView(tv_add_four,tv_add_one,tv_add_two,tv_add_there,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_add_five, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber5");
                            mWebView.loadUrl("javascript:setKeyNumber('5')");
                            setVisibleView(tv_add_five,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_add_six, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber6");
                            mWebView.loadUrl("javascript:setKeyNumber('6')");
                            setVisibleView(tv_add_six,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_add_seven, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber7");
                            mWebView.loadUrl("javascript:setKeyNumber('7')");
                            setVisibleView(tv_add_seven,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_one, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-1");
                            mWebView.loadUrl("javascript:setKeyNumber('-1')");
                            setVisibleView(tv_reduce_one,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_two, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-2");
                            mWebView.loadUrl("javascript:setKeyNumber('-2')");
                            setVisibleView(tv_reduce_two,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_there, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-3");
                            mWebView.loadUrl("javascript:setKeyNumber('-3')");
                            setVisibleView(tv_reduce_there,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_four, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-4");
                            mWebView.loadUrl("javascript:setKeyNumber('-4')");
                            setVisibleView(tv_reduce_four,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_five, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-5");
                            mWebView.loadUrl("javascript:setKeyNumber('-5')");
                            setVisibleView(tv_reduce_five,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_six,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_six, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-6");
                            mWebView.loadUrl("javascript:setKeyNumber('-6')");
                            setVisibleView(tv_reduce_six,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_seven,tv_n_note);
                        }else if (isViewHit(lv_reduce_seven, layout_btn_content, event.getX(), event.getY())) {
                            Log.e("SSSSS","setKeyNumber-7");
                            mWebView.loadUrl("javascript:setKeyNumber('-7')");
                            setVisibleView(tv_reduce_seven,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_n_note);
                        }
                        System.out.println("---action move-----");
                        break;
                }
                // Returning true on ACTION_DOWN makes this view the target of the rest of the
                // gesture, so MOVE events keep arriving here as the finger slides across the rows.
                return true;
            }
        });
        tv_submit.setOnClickListener(this);
        // First question request. It is made after every view is bound, because the callback
        // writes to tv_answer, tv_submit and view_bg.
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");



    }

    /**
     * Tests whether a point given in moveView's local coordinates falls inside rootView. Both
     * views are converted to screen coordinates before comparing. Example: moveView at screen (0,
     * 1000) with an event at (150, 40) gives (150, 1040). If rootView is at left 100, top 1000
     * with size 200x80, then 100 <= 150 < 300 and 1000 <= 1040 < 1080, so the result is true.
     */
    public static boolean isViewHit(View rootView, View moveView, float eventX, float eventY){
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);//获取root视图 在整个屏幕中的位置
        int left = location[0];//获取左边x位置
        int top = location[1];//获取上边y位置

        //获取移动view在整个屏幕中x y的位置
        int[] locationTwo = new int[2];
        moveView.getLocationOnScreen(locationTwo);
        float eventXInScreen = locationTwo[0] + eventX;
        float eventYInScreen = locationTwo[1] + eventY;

        if(eventXInScreen < left ){
            return false;//超出左边范围
        }else if(eventXInScreen >= left + rootView.getWidth() ){
            return false;//超出右边范围
        }else if(eventYInScreen < top){
            return false;//超出上边范围
        }else if(eventYInScreen >= top + rootView.getHeight() ){
            return false;//超出下边范围
        }else {
            return true;//在范围内
        }
    }
    /**
     * Must run only after url is set. onExerciseKnowledge assigns url first and then calls this
     * method.
     */
    private void initWebView() {
        // Both clients are installed before loadUrl, so the callbacks for the very first load,
        // including the progress that triggers initLoad, are received.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // setWebContentsDebuggingEnabled exists from API 19, hence the version guard.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings(mWebView);
        // The JS bridge is registered under the name "Android" before the page loads, so page
        // scripts can reach it from the start.
        mWebView.addJavascriptInterface(new StaffWebJSInterface(context), "Android");
        Map<String, String> extraHeaders = new HashMap<>();
        // Sends the app's version name as a "version" request header on the initial load only.
        // Later navigations made by the page do not carry it.
        extraHeaders.put("version", PackageUtils.getAppVersionName(context));
        mWebView.loadUrl(getUrl(), extraHeaders);
    }


    /**
     * Mostly logs and defers to the default behaviour. onPageFinished also hides the base class's
     * loading indicator.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("onPageStarted, url: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i("onPageFinished, url: " + url);
            hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e("onReceivedError, description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Newer error callback. The older four-argument overload above stays so earlier API levels
        // still log failures.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.e("onReceivedError, error: " + error.getDescription());
            super.onReceivedError(view, request, error);
        }

        // Returns the default result, so the WebView loads every navigation itself instead of
        // handing it to another app. The string overload below covers older API levels.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.i("shouldOverrideUrlLoading, request: " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("shouldOverrideUrlLoading, url: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * onProgressChanged starts the question once loading reaches 100%. initLoad reads
     * chordsRandomPracticeQuestionModel, which onExerciseKnowledge assigns before initWebView, so
     * it is not null here.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e("ssssss", newProgress + "progress");
            if (newProgress >= 100) {
                initLoad();
            }
        }
    };


    /**
     * Configures the page before it loads: JavaScript, DOM storage and database on, no HTTP
     * caching, file URLs unable to read other files, and the wide viewport fitted to the screen.
     */
    private void settings(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        // LOAD_NO_CACHE makes every load, including the first page, come from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Chooses the layer type by version: hardware layers from KitKat upward, software
        // rendering below. Only LOLLIPOP and above also get the mixed-content mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        settings.setTextZoom(100);

        //允许使用数据库
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置网页在加载的时候缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setDomStorageEnabled(true);

        settings.setNeedInitialFocus(true);

        settings.setDefaultTextEncodingName("utf-8");

        //地理位置
        settings.setGeolocationEnabled(true);
        // One cache directory from ProConfig is shared by geolocation, database and app-cache
        // storage.
        String dir = ProConfig.getInstance().getCachePath();
        Logger.i("WebCache", "dir:" + dir + "   " + "appcache:" + dir);
        settings.setGeolocationDatabasePath(dir);

        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        //设置Ua
        settings.setUserAgentString(settings.getUserAgentString().concat("+sollenia"));
        // The user agent keeps the platform string and appends a fixed suffix.
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // At API 17 and above, media may start without a tap, so the page can play sounds in
        // response to native calls.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Returns null if called before the first onExerciseKnowledge.
     */
    public String getUrl() {
        Logger.i("Url: " + url);
        return url;
    }

    /**
     * Holds the current question. initLoad reads it for every new question, and it is replaced on
     * each fetch.
     */
    ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel;
    /**
     * Becomes true after the first question has set up the WebView. From then on, new questions
     * reuse the loaded page.
     */
    boolean isInit;

    /**
     * Presenter callback with a new question. On the first call it builds the URL from the
     * knowledge type and loads the page; initLoad then follows once progress reaches 100%. On
     * later calls the page is already loaded, so initLoad runs at once. After either path, the
     * submit button returns to its neutral look and label, and view_bg is hidden. That makes the
     * next submit tap check the answer instead of fetching again.
     */
    @Override
    public void onExerciseKnowledge(ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel) {
        this.chordsRandomPracticeQuestionModel = chordsRandomPracticeQuestionModel;
        if (!isInit) {

            url = "http://203.0.113.10:5000/h5/music.html?type=" + chordsRandomPracticeQuestionModel.getKnowledge().getType() + "&interactive=true ";
            initWebView();
            isInit = true;
            Log.e("dddddd", url + "");
        } else {
          initLoad();
        }
        // The question title is shown only when the launch type is exactly "key". A null type
        // gives false rather than an exception.
        if ("key".equals(getIntent().getStringExtra("type"))){
            tv_answer.setText(chordsRandomPracticeQuestionModel.getKnowledge().getTitle());
        }
        tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        tv_submit.setText("提交答案");
        view_bg.setVisibility(View.GONE);

    }

    /**
     * Sends the current question to the page as three quoted string arguments. Example: clef "x",
     * key "y" and key_number 2 produce javascript:initKey('x','y','2').
     */
    private void initLoad() {
        //初始化
        Log.e("SSSSS","初始化initKey");
        mWebView.loadUrl("javascript:initKey('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey_number() + "')");

    }

    /**
     * Routes taps. The fifteen key rows mirror the drag mapping in initView. Submit, show-answer
     * and skip drive the question flow through view_bg and isSubmit.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lv_n_note) {
            Log.e("SSSSS","setKeyNumber  0");
            mWebView.loadUrl("javascript:setKeyNumber('0')");
            setVisibleView(tv_n_note,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven);


        } else if (v.getId() == R.id.lv_add_one) {
            Log.e("SSSSS","setKeyNumber1");
            mWebView.loadUrl("javascript:setKeyNumber('1')");
            setVisibleView(tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_add_two) {
            Log.e("SSSSS","setKeyNumber2");
            mWebView.loadUrl("javascript:setKeyNumber('2')");
            setVisibleView(tv_add_two,tv_add_one,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_add_there) {
            Log.e("SSSSS","setKeyNumber3");
            mWebView.loadUrl("javascript:setKeyNumber('3')");
            setVisibleView(tv_add_there,tv_add_one,tv_add_two,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_add_four) {
            Log.e("SSSSS","setKeyNumber4");
            mWebView.loadUrl("javascript:setKeyNumber('4')");
            setVisibleView(tv_add_four,tv_add_one,tv_add_two,tv_add_there,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_add_five) {
            Log.e("SSSSS","setKeyNumber5");
            mWebView.loadUrl("javascript:setKeyNumber('5')");
            setVisibleView(tv_add_five,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_add_six) {
            Log.e("SSSSS","setKeyNumber6");
            mWebView.loadUrl("javascript:setKeyNumber('6')");
            setVisibleView(tv_add_six,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
        } else if (v.getId() == R.id.lv_add_seven) {
            Log.e("SSSSS","setKeyNumber7");
            mWebView.loadUrl("javascript:setKeyNumber('7')");
            setVisibleView(tv_add_seven,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);
        } else if (v.getId() == R.id.lv_reduce_one) {
            Log.e("SSSSS","setKeyNumber-1");
            mWebView.loadUrl("javascript:setKeyNumber('-1')");
            setVisibleView(tv_reduce_one,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_reduce_two) {
            Log.e("SSSSS","setKeyNumber-2");
            mWebView.loadUrl("javascript:setKeyNumber('-2')");
            setVisibleView(tv_reduce_two,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_reduce_there) {
            Log.e("SSSSS","setKeyNumber-3");
            mWebView.loadUrl("javascript:setKeyNumber('-3')");
            setVisibleView(tv_reduce_there,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_reduce_four) {
            Log.e("SSSSS","setKeyNumber-4");
            mWebView.loadUrl("javascript:setKeyNumber('-4')");
            setVisibleView(tv_reduce_four,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_five,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_reduce_five) {
            Log.e("SSSSS","setKeyNumber-5");
            mWebView.loadUrl("javascript:setKeyNumber('-5')");
            setVisibleView(tv_reduce_five,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_six,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_reduce_six) {
            Log.e("SSSSS","setKeyNumber-6");
            mWebView.loadUrl("javascript:setKeyNumber('-6')");
            setVisibleView(tv_reduce_six,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_seven,tv_n_note);

        } else if (v.getId() == R.id.lv_reduce_seven) {
            Log.e("SSSSS","setKeyNumber-7");
            mWebView.loadUrl("javascript:setKeyNumber('-7')");
            setVisibleView(tv_reduce_seven,tv_add_one,tv_add_two,tv_add_there,tv_add_four,tv_add_five,tv_add_six,tv_add_seven,tv_reduce_one,tv_reduce_two,tv_reduce_there,tv_reduce_four,tv_reduce_five,tv_reduce_six,tv_n_note);

        } else if (v.getId() == R.id.tv_submit) {
            // A visible view_bg means the answer was already shown, so submit now moves to a new
            // question. Otherwise it marks the next result as graded and asks the page to check
            // the answer.
            if (view_bg.getVisibility() == View.VISIBLE) {
                Log.e("SSSSS","下一题");
                mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");
            } else {
                isSubmit = true;
                Log.e("SSSSS","checkAnswer");
                mWebView.loadUrl("javascript:checkAnswer()");
            }
        } else if (v.getId() == R.id.tv_look_answer) {
            // Clearing isSubmit means a later isRightShow call only restores the neutral
            // background, and mUpdateResults then neither fetches nor resets.
            isSubmit = false;
            Log.e("SSSSS","showAnswer");
            mWebView.loadUrl("javascript:showAnswer()");
            // Showing view_bg turns the next submit tap into a fetch, and a tap on view_bg itself
            // is handled like skip.
            view_bg.setVisibility(View.VISIBLE);
            tv_submit.setText("下一个练习");
        } else if (v.getId() == R.id.tv_skip || v.getId() == R.id.view_bg) {
            Log.e("SSSSS","跳过");
            // Skip restores the neutral background before asking for a new question.
            // onExerciseKnowledge also resets the label and hides view_bg.
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");
        }
    }

    /**
     * Makes the first argument visible and the other fourteen INVISIBLE. INVISIBLE keeps each
     * label's space, so the rows do not shift. Callers must pass all fifteen labels with the
     * chosen one first, or a previously shown label stays visible. Example: selecting +3 passes
     * tv_add_there first.
     */
    private void setVisibleView(TextView scanResult15,TextView scanResult1,TextView scanResult2,TextView scanResult3,TextView scanResult4,TextView scanResult5,TextView scanResult6,TextView scanResult7,TextView scanResult8,TextView scanResult9,TextView scanResult10,TextView scanResult11,TextView scanResult12,TextView scanResult13,TextView scanResult14) {
        scanResult15.setVisibility(View.VISIBLE);
        scanResult1.setVisibility(View.INVISIBLE);
        scanResult2.setVisibility(View.INVISIBLE);
        scanResult3.setVisibility(View.INVISIBLE);
        scanResult4.setVisibility(View.INVISIBLE);
        scanResult5.setVisibility(View.INVISIBLE);
        scanResult6.setVisibility(View.INVISIBLE);
        scanResult7.setVisibility(View.INVISIBLE);
        scanResult8.setVisibility(View.INVISIBLE);
        scanResult9.setVisibility(View.INVISIBLE);
        scanResult10.setVisibility(View.INVISIBLE);
        scanResult11.setVisibility(View.INVISIBLE);
        scanResult12.setVisibility(View.INVISIBLE);
        scanResult13.setVisibility(View.INVISIBLE);
        scanResult14.setVisibility(View.INVISIBLE);
    }

    /**
     * Last graded result, stored by isRightShow and read later by mUpdateResults.
     */
    boolean isAnswerRight;
    /**
     * Starts true. Submit sets it to true and show-answer sets it to false, which decides whether
     * isRightShow grades or only resets.
     */
    boolean isSubmit = true;

    /**
     * Shows the result of a check. When isSubmit is set, it stores the result and turns the submit
     * button green for correct or the error background for wrong. Otherwise it just restores the
     * neutral background.
     */
    public void isRightShow(boolean isAnswerRight) {
        Log.e("SSSSS", "" + isAnswerRight + isSubmit);

        if (isSubmit) {
            this.isAnswerRight = isAnswerRight;
            if (isAnswerRight) {
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_green_key));
            } else {
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_error_key));
            }
        } else {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        }

        // Waits 80 ms off the UI thread, so the coloured background can be drawn, then posts
        // mUpdateResults to handler so the view changes run on the UI thread. If the sleep is
        // interrupted, nothing is posted and the coloured background remains.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(80);
                    handler.post(mUpdateResults);
                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread, so posted runnables can touch views.
     */
    final Handler handler = new Handler();
    /**
     * Runs on the main thread after the 80 ms delay. It always restores the neutral submit
     * background. For a graded correct answer it fetches the next question. For a graded wrong
     * answer it calls the page's reset() so the same question can be tried again. When isSubmit is
     * false it does nothing more.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            if (isSubmit) {
                if (isAnswerRight) {
                    Log.e("SSSSS2", isAnswerRight+"");

                    mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");
                } else {
                   mWebView.loadUrl("javascript:reset()");
                    Log.e("SSSSS3", isAnswerRight+"调方法");
                }
            }
        }
    };



    /**
     * Snaps tv_float to the column grid defined by tv_n_note's width, then slides it in from its
     * old spot. Example: width 100 with tv_float spanning 230 to 290 gives a centre of 260, column
     * 2 and wantLeft 230. The view is laid out at 200 and animates from an offset of 30 to 0 over
     * 500 ms. tv_n_note must already have a non-zero width, or the integer division throws
     * ArithmeticException.
     */
    private void setPosition() {
        int currentLeft = (tv_float.getLeft() + tv_float.getRight()) / 2;
        int whichColumn = currentLeft / (tv_n_note.getWidth());

        int wantLeft = whichColumn * (tv_n_note.getWidth()) + tv_float.getWidth()/ 2;
        tv_float.layout(whichColumn * (tv_n_note.getWidth()), tv_float.getTop(), whichColumn * (tv_n_note.getWidth()) + tv_float.getWidth(), tv_float.getBottom());

        TranslateAnimation translateAnimation = new TranslateAnimation(currentLeft - wantLeft, 0, 0, 0);
        translateAnimation.setDuration(500);
        tv_float.startAnimation(translateAnimation);
    }

    /**
     * Moves v to the nearest multiple of its own width and animates the jump linearly over 400 ms.
     * fillAfter keeps the final frame. Example: width 300 and left 420 give 1.4, which rounds to
     * 1, so v is laid out at 300 and slides from an offset of 120 to 0. A zero width gives NaN,
     * which Math.round turns into 0, placing v at 0.
     */
    private void setBestPosition(View v) {
        int panelWidth = v.getWidth();//获取悬浮窗的宽度
        int leftX = v.getLeft();//获取左边坐标

        int whichPanel = Math.round(leftX * 1.0f / panelWidth);//获取离的最近的屏幕

        int distance = whichPanel * panelWidth;//获取要移动的距离
        v.layout(distance, v.getTop(), distance + panelWidth, v.getBottom());

        TranslateAnimation translateAnimation = new TranslateAnimation(leftX - distance, 0, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        v.startAnimation(translateAnimation);


    }
}
