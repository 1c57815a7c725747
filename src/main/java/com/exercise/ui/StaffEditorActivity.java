/*
 * Hosts a staff-notation exercise page in a WebView and drives it from native buttons and
 * checkboxes. The presenter fetches a question for the launch "type" and returns it through
 * onExerciseKnowledge. On the first question that method loads the page, and once loading reaches
 * 100 percent initLoad calls the page's init function for the type; later questions call initLoad
 * directly. The checkboxes send setFlag values, the up and down buttons move the note, and submit
 * calls checkAnswer. isRightShow takes a verdict, colours the submit button, and after about 80 ms
 * either fetches the next question or resets the page, depending on isSubmit.
 */
package com.exercise.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Acts as both the presenter's view callback and the shared click listener. onClick tells the five
 * registered views apart only by id.
 */
public class StaffEditorActivity extends ToolbarActivity implements ChordsRandomPracticeContact.View, View.OnClickListener  {

    private WebView mWebView;

    private TextView mTvLookAnswer;
    private Button tv_submit;
    private TextView tv_answer;
    private Button tv_up_note;
    private Button tv_down_note;
    private CheckBox tv_adue_note;
    private CheckBox tv_reduction_note;
    private CheckBox tv_add_note;
    private CheckBox tv_no_note;
    private TextView tv_skip;

    /**
     * Built once in onExerciseKnowledge and read through getUrl when initWebView loads the page;
     * it is null until the first question arrives.
     */
    private String url ;

    /**
     * The type extra selects both the presenter request and which page init function initLoad
     * calls ("intervals", "chords", "notes", "key" or "scale"). The title extra becomes the
     * toolbar title.
     */
    public static void launch(Activity activity, String type, String title) {
        Intent intent = new Intent(activity, StaffEditorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    private ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel;

    private ChordsRandomPracticePresenter mChordsRandomPracticePresenter;

    /**
     * True when the next verdict comes from a checkAnswer request and false after the answer was
     * revealed. isRightShow and mUpdateResults only colour the button or move on while it is true.
     */
    private boolean isSubmit  = true;
    /**
     * Its visibility doubles as an "answer shown" state. The look-answer click makes it VISIBLE,
     * each new question sets it to GONE, and the submit click reads it to choose between fetching
     * the next question and checking the answer.
     */
    private View view_bg;
    @Override
    protected int getViewLayout() {
        return R.layout.staff_editor_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setTitle(getIntent().getStringExtra("title"));

        mChordsRandomPracticePresenter = new ChordsRandomPracticePresenter(this);
        view_bg = findViewById(R.id.view_bg);
        tv_answer = findViewById(R.id.tv_answer);
        tv_up_note = findViewById(R.id.tv_up_note);
        tv_down_note = findViewById(R.id.tv_down_note);
        tv_adue_note = findViewById(R.id.tv_adue_note);
        tv_reduction_note = findViewById(R.id.tv_reduction_note);
        tv_add_note = findViewById(R.id.tv_add_note);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Sebastian.otf");
        tv_adue_note.setTypeface(typeface);
        tv_reduction_note.setTypeface(typeface);
        tv_add_note.setTypeface(typeface);

        tv_no_note = findViewById(R.id.tv_no_note);
        tv_submit = findViewById(R.id.tv_submit);
        mTvLookAnswer = findViewById(R.id.tv_look_answer);
        tv_skip = findViewById(R.id.tv_skip);

        mWebView = findViewById(R.id.web_view);

        // Listeners are attached before any question arrives, so the setChecked(false) calls in
        // onExerciseKnowledge already reach them; they ignore unchecks.
        operation();

        mTvLookAnswer.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_up_note.setOnClickListener(this);
        tv_down_note.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // First fetch. The result comes back through onExerciseKnowledge, which also builds the
        // page URL, so the WebView stays empty until then.
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");

    }

    /**
     * Makes the four checkboxes behave like a radio group. Checking one sends its flag to the
     * page, unchecks the other three, re-enables them, and disables itself so the active choice
     * cannot be untapped. The unchecks fire the other listeners with isChecked false, and those do
     * nothing, so there is no loop of callbacks.
     */
    private void operation() {


        tv_adue_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("SSSSS","-");
                    // A javascript: URL runs the call inside the page that is already loaded,
                    // without navigating away from it.
                    mWebView.loadUrl("javascript:setFlag('-')");
                    tv_reduction_note.setChecked(false);
                    tv_add_note.setChecked(false);
                    tv_no_note.setChecked(false);

                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(true);
                    tv_adue_note.setEnabled(false);
                    // Any change of accidental returns the submit button to its neutral
                    // background, clearing a red or green verdict colour.
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

        tv_reduction_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("SSSSS","n");
                    mWebView.loadUrl("javascript:setFlag('n')");
                    tv_adue_note.setChecked(false);
                    tv_add_note.setChecked(false);
                    tv_no_note.setChecked(false);

                    tv_reduction_note.setEnabled(false);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(true);
                    tv_adue_note.setEnabled(true);

                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

        tv_add_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("SSSSS","#");
                    mWebView.loadUrl("javascript:setFlag('#')");
                    tv_adue_note.setChecked(false);
                    tv_reduction_note.setChecked(false);
                    tv_no_note.setChecked(false);

                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(false);
                    tv_no_note.setEnabled(true);
                    tv_adue_note.setEnabled(true);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });

        tv_no_note.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("SSSSS","无");
                    // Sends an empty flag, so the page receives '' for this choice.
                    mWebView.loadUrl("javascript:setFlag('')");
                    tv_adue_note.setChecked(false);
                    tv_reduction_note.setChecked(false);
                    tv_add_note.setChecked(false);

                    tv_reduction_note.setEnabled(true);
                    tv_add_note.setEnabled(true);
                    tv_no_note.setEnabled(false);
                    tv_adue_note.setEnabled(true);
                    tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        });
    }

    /**
     * Separates the first question, which must load the page, from later ones, which reuse the
     * loaded page.
     */
    private boolean isInit;
    @Override
    public void onExerciseKnowledge(ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel) {
        this.chordsRandomPracticeQuestionModel = chordsRandomPracticeQuestionModel;
        if (!isInit) {
            // Takes its type from the question's knowledge, not from the intent extra. The URL is
            // built only once, so later questions keep this page and change only through initLoad.
            this.url =  "http://203.0.113.10:5000/h5/music.html?type="+chordsRandomPracticeQuestionModel.getKnowledge().getType() +"&interactive=true ";
            // The page init function is not called here. It runs from onProgressChanged once
            // loading reaches 100, after the model field above is already set.
            initWebView();
            isInit = true;
            Log.e("dddddd",""+url);;
        }else {
            // The page is already loaded, so the new question is pushed to it right away.
            initLoad();
        }
        // The lines that follow reset the controls for a fresh question. The verdict colour is
        // cleared, view_bg is hidden so submit checks answers again, and every checkbox is
        // unchecked and enabled.
        tv_answer.setText(chordsRandomPracticeQuestionModel.getKnowledge().getTitle());
        tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        tv_submit.setText("提交答案");
        view_bg.setVisibility(View.GONE);

        tv_no_note.setChecked(false);
        tv_reduction_note.setChecked(false);
        tv_add_note.setChecked(false);
        tv_adue_note.setChecked(false);

        tv_adue_note.setEnabled(true);
        tv_reduction_note.setEnabled(true);
        tv_add_note.setEnabled(true);
        tv_no_note.setEnabled(true);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String jsArg(Object value) {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote. For example, C' becomes C\' and a\b becomes a\\b. A null
        // value becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Picks the page function by the intent type. Each call passes clef and key, then the fields
     * for that type: intervals adds a start and an end note, and the other four add one value
     * each. An unrecognised type sends nothing. The model field must be set first; both callers
     * run after onExerciseKnowledge has stored it.
     */
    private void initLoad() {
        if ("intervals".equals(getIntent().getStringExtra("type"))) {
            Log.e("SSSSS","初始化init");
            mWebView.loadUrl("javascript:init('"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getClef())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getKey())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getNote_start())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getNote_end())+"')");
        }else if ("chords".equals(getIntent().getStringExtra("type"))) {
            Log.e("SSSSS","初始化initChord");
            mWebView.loadUrl("javascript:initChord('"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getClef())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getKey())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getNote_list())+"')");
        }else if ("notes".equals(getIntent().getStringExtra("type"))) {
            Log.e("SSSSS","初始化initNote");
            mWebView.loadUrl("javascript:initNote('"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getClef())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getKey())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getNote())+"')");
        }else if ("key".equals(getIntent().getStringExtra("type"))) {
            Log.e("SSSSS","初始化initKey");
            mWebView.loadUrl("javascript:initKey('"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getClef())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getKey())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getKey_number())+"')");
        }else if ("scale".equals(getIntent().getStringExtra("type"))) {
            Log.e("SSSSS","初始化initScale");
            mWebView.loadUrl("javascript:initScale('"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getClef())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getKey())+"','"+jsArg(chordsRandomPracticeQuestionModel.getKnowledge().getScale())+"')");
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_up_note){
            Log.e("SSSSS", "upNote");
            // Moving the note drops any chosen accidental and re-enables all four checkboxes, so
            // the page and the controls start the new note with no flag.
            mWebView.loadUrl("javascript:upNote()");

            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_no_note.setChecked(false);
            tv_adue_note.setChecked(false);

            tv_reduction_note.setEnabled(true);
            tv_add_note.setEnabled(true);
            tv_no_note.setEnabled(true);
            tv_adue_note.setEnabled(true);
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        }else if (v.getId() == R.id.tv_down_note){
            Log.e("SSSSS", "downNote");
            mWebView.loadUrl("javascript:downNote()");

            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_no_note.setChecked(false);
            tv_adue_note.setChecked(false);

            tv_reduction_note.setEnabled(true);
            tv_add_note.setEnabled(true);
            tv_no_note.setEnabled(true);
            tv_adue_note.setEnabled(true);


            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        }else if (v.getId() == R.id.tv_submit){

            // While the answer is shown, the submit button works as a next-question button.
            if (view_bg.getVisibility() == View.VISIBLE) {
                Log.e("SSSSS","下一题");
                mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");
            }else {
                // Marks the coming verdict as a real attempt, so isRightShow colours the button
                // and mUpdateResults acts on it.
                isSubmit = true;
                Log.e("SSSSS", "checkAnswer");
                mWebView.loadUrl("javascript:checkAnswer()");
            }
        }else if (v.getId() == R.id.tv_look_answer){
            // With isSubmit false, any verdict that arrives only restores the neutral background
            // and never advances or resets the page.
            isSubmit = false;
            Log.e("SSSSS", "showAnswer");
            mWebView.loadUrl("javascript:showAnswer()");
            view_bg.setVisibility(View.VISIBLE);
            tv_submit.setText("下一个练习");

            tv_no_note.setChecked(false);
            tv_reduction_note.setChecked(false);
            tv_add_note.setChecked(false);
            tv_adue_note.setChecked(false);

            // The checkboxes stay disabled while the answer is displayed; onExerciseKnowledge
            // re-enables them for the next question.
            tv_adue_note.setEnabled(false);
            tv_reduction_note.setEnabled(false);
            tv_add_note.setEnabled(false);
            tv_no_note.setEnabled(false);
        }else if (v.getId() == R.id.tv_skip){
            // Skipping fetches a new question without checking. onExerciseKnowledge then hides
            // view_bg and resets the controls.
            Log.e("SSSSS","跳过");
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");
        }
    }
    /**
     * Stores the verdict only for a real attempt, so isAnswerRight keeps its old value after a
     * revealed answer. Green or red marks a right or wrong attempt. A background thread then
     * sleeps 80 ms and posts mUpdateResults to the handler, so the follow-up step runs on the
     * handler's thread.
     */
    public void isRightShow(boolean right) {

        Log.e("SSSSS",right+""+isSubmit);
        if (isSubmit) {
            isAnswerRight = right;
            if (right) {
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_green_key));
            } else {
                tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_error_key));
            }
        }else {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
        }
        // The 80 ms pause keeps the green or red colour on screen briefly before mUpdateResults
        // resets it.
        new Thread() {
            public void run() {
                super.run();
                try {
                    // wait for some time
                    Thread.sleep(80);

                    // go back to the UI thread
                    handler.post(mUpdateResults);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Read by mUpdateResults after the delay. It holds the most recent verdict given while
     * isSubmit was true.
     */
    boolean isAnswerRight;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so posted runnables can touch views.
     */
    final Handler handler = new Handler();
    /**
     * Always restores the neutral background. For a right attempt it fetches the next question.
     * For a wrong one it calls the page's reset() so the learner can try the same question again.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            tv_submit.setBackground(getResources().getDrawable(R.drawable.bg_interval_key));
            if (isSubmit) {
                if (isAnswerRight) {
                    Log.e("SSSSS2",isAnswerRight+"");
                    mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"),"write");
                }else {
                    mWebView.loadUrl("javascript:reset()");
                    Log.e("SSSSS3",isAnswerRight+"d调方法");
                }
            }

        }
    };

    /**
     *
     *
     * ------------------------------------- 初始化WebView -------------------------------------
     *
     */

    private void initWebView() {

        // Both clients are set before loading, so onProgressChanged can start initLoad and
        // onPageFinished can call hideLoading for the first page.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        //是否启用WebView调试功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //启用WebView调试功能
            WebView.setWebContentsDebuggingEnabled(true);
        }

        settings(mWebView);
        // Exposes StaffWebJSInterface to the page's JavaScript under the global name "Android".
        mWebView.addJavascriptInterface(new StaffWebJSInterface(context), "Android");

        Map<String, String> extraHeaders = new HashMap<>();
        // The app version name goes as a "version" header with the initial page request.
        extraHeaders.put("version", PackageUtils.getAppVersionName(context));

        mWebView.loadUrl(getUrl(), extraHeaders);
    }

    /**
     * WebView设置
     */
    private void settings(WebView webView) {
        // Runs before the page request in initWebView, so every setting applies to the first load.
        WebSettings webSettings = webView.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);

        // The page is fetched from the network each time instead of from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持https与http混合的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop up, mixed content is allowed and hardware layers are used. KitKat also
            // uses hardware layers, and older versions use software layers.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            //开启Android5.0以上版本，WebView使用硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Android4.4版本，WebView使用硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //Android4.4以下版本，WebView使用软件加速
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Keeps the page text at 100 percent zoom.
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);

        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        // 开启file协议
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 关闭在file域下的javascript访问file域脚本文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            // 关闭在file域下的javascript访问其他域的资源
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // 设置是否自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setNeedInitialFocus(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        //启用地理定位
        webSettings.setGeolocationEnabled(true);

        // One directory from ProConfig serves as the geolocation, database and app-cache path.
        String dir = ProConfig.getInstance().getCachePath();
        Logger.i("WebCache", "dir:" + dir + "   appcache:" + dir);

        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // Appends a suffix to the WebView's default user agent instead of replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "+musicapp");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }


    /**
     * WebViewClient，主要帮助WebView处理各种通知、请求事件等
     */

    protected WebViewClient mWebViewClient = new WebViewClient() {

        // Mostly logs each event and keeps the default WebViewClient behaviour.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("onPageStarted, url: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i("onPageFinished, url: " + url);
            // Clears the loading state once a page finishes; no other path in this class calls
            // hideLoading.
            hideLoading();
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e("onReceivedError, description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Logger.e("onReceivedError, error: " + error.getDescription());
            super.onReceivedError(view, request, error);
        }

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

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
        // 处理https请求

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the default handling of SSL errors.
            super.onReceivedSslError(view, handler, error);
        }
    };


    /**
     * WebChromeClient  主要辅助WebView处理Javascript的对话框、网站图标、网站标题、加载进度等
     */

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e("ssssss",newProgress+"progress");
            // Every progress callback at or above 100 calls initLoad, so a reload of the page
            // sends the current question again.
            if (newProgress >= 100) {
                initLoad();
            }
        }
    };

    /**
     * Logs and returns the URL built in onExerciseKnowledge. It is null if called before the first
     * question.
     */
    public String getUrl() {
        Logger.i("Url: " + url);
        return url;
    }
}
