/*
 * Runs a staff-notation quiz screen: a WebView draws the question and a grid of labelled keys
 * takes the user's answer. The presenter delivers each question to onExerciseKnowledge. On the
 * first question that callback sets up and loads the page, and the chrome client calls initLoad
 * once loading reaches 100%. On later questions it calls initLoad directly, which passes the
 * question's fields to a page script chosen by the launch type and stores the expected key label
 * in intervals. The adapter colours tapped keys against intervals using the shared defItem and
 * numItem selection lists. A correct tap schedules nextQuestion on the main-thread handler after a
 * short delay.
 */
package com.exercise.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.ProConfig;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydanix.present.ChordsRandomPracticePresenter;
import com.cydanix.present.contacts.ChordsRandomPracticeContact;
import com.test.questions.library.commont.StaffWebJSInterface;
import com.ralvarex.music.R;
import com.model.ChordsRandomPracticeQuestionModel;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class IntervalConstructionActivity extends ToolbarActivity implements ChordsRandomPracticeContact.View, View.OnClickListener {

    private WebView mWebView;
    private TextView mTvLookAnswer;
    private RecyclerView mKeyView;
    private PianoItemAdapter mPianoItemAdapter;
    private ChordsRandomPracticePresenter mChordsRandomPracticePresenter;
    private String url;
    /**
     * False until the first question arrives; once set, later questions skip page setup and go
     * straight to initLoad, because the page is already loaded.
     */
    boolean isInit;
    TextView right_answer;
    /**
     * Expected key label for the current question, compared with each key's label in the adapter;
     * it stays "" until initLoad first runs and keeps its old value if the type matches no branch.
     */
    private String intervals = "";
    /**
     * Answer text from the current question, refreshed in initLoad and shown only when the success
     * button is tapped.
     */
    private String answer = "";
    /**
     * Reveal mode: while true the adapter paints only the key equal to intervals green and ignores
     * the user's picks; the look-answer button sets it, and a key tap or nextQuestion clears it.
     */
    private boolean isShowRight;
    /**
     * Guards the delayed advance so several rebinds of a correct key before the delay ends post
     * nextQuestion only once; nextQuestion resets it.
     */
    private boolean isNextPending;
    ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel;
    private TextView tv_title, tv_skip, tv_success;

    /**
     * Starts the screen with the "type" extra, which picks both the presenter request and the page
     * script initLoad calls, and the "title" extra shown as the toolbar title.
     */
    public static void launch(Activity context, String type, String title) {
        Intent intent = new Intent(context, IntervalConstructionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.interval_recognition_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("title"));
        // The presenter is built before the first request below, and it reports back through
        // onExerciseKnowledge on this activity.
        mChordsRandomPracticePresenter = new ChordsRandomPracticePresenter(this);

        tv_title = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        mKeyView = findViewById(R.id.key_view);
        mTvLookAnswer = findViewById(R.id.tv_look_answer);
        tv_skip = findViewById(R.id.tv_skip);
        tv_success = findViewById(R.id.tv_success);
        right_answer = findViewById(R.id.right_answer);

        // Nested scrolling is turned off so the key grid scrolls with its parent instead of on its
        // own.
        mKeyView.setNestedScrollingEnabled(false);
        // Four keys per row, laid out top to bottom.
        mKeyView.setLayoutManager(new GridLayoutManager(this.context, 4, RecyclerView.VERTICAL, false));
        mPianoItemAdapter = new PianoItemAdapter();
        mKeyView.setAdapter(mPianoItemAdapter);

        mTvLookAnswer.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_success.setOnClickListener(this);

        // Asks for the first question with the launch type and the fixed "staff" argument;
        // nextQuestion repeats this same request.
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "staff");
    }

    @Override
    public void onExerciseKnowledge(ChordsRandomPracticeQuestionModel chordsRandomPracticeQuestionModel) {
        this.chordsRandomPracticeQuestionModel = chordsRandomPracticeQuestionModel;
        tv_title.setText(chordsRandomPracticeQuestionModel.getKnowledge().getTitle());
        right_answer.setVisibility(View.GONE);
        if (!isInit) {
            // The page address carries the question's knowledge type and a non-interactive flag;
            // it is built only once, so later questions reuse the page loaded for the first one.
            url = "http://203.0.113.10:5000/h5/music.html?type=" + chordsRandomPracticeQuestionModel.getKnowledge().getType() + "&interactive=false";
            // On first use initLoad is not called here; it runs from the chrome client once the
            // page reports full progress, so the page script exists before it is invoked.
            initWebView();
            isInit = true;
        } else {
            initLoad();
        }
        // Replaces the key grid with this question's keyboard scope, which rebinds every row
        // against the intervals value set by initLoad.
        mPianoItemAdapter.setNewData(chordsRandomPracticeQuestionModel.getKeyborad().getScope());
    }

    /**
     * Pushes the current question into the page and sets the expected key label; the branch comes
     * from the launch intent's type, not from the model.
     */
    private void initLoad() {
        answer = chordsRandomPracticeQuestionModel.getKnowledge().getAnswer();
        if ("intervals".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss", "intervals");
            // Builds a javascript: URL whose arguments are each wrapped in single quotes, so
            // loading it runs the page's function with the clef, key and the interval's start and
            // end notes.
            mWebView.loadUrl("javascript:init('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote_start() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote_end() + "')");
            intervals = chordsRandomPracticeQuestionModel.getKnowledge().getNice_name();
        } else if ("chords".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss", "chords");
            mWebView.loadUrl("javascript:initChord('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote_list() + "')");
            intervals = chordsRandomPracticeQuestionModel.getKnowledge().getNice_name();
        } else if ("notes".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss", "notes");
            mWebView.loadUrl("javascript:initNote('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getNote() + "')");
            // The expected label is the note minus its last character: for a note "e1" this yields
            // "e", matching the plain lowercase key labels; the note must be non-empty, or
            // substring gets a negative end and throws.
            intervals = chordsRandomPracticeQuestionModel.getKnowledge().getNote().substring(0, chordsRandomPracticeQuestionModel.getKnowledge().getNote().length() - 1);
        } else if ("key".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss", "key");
            mWebView.loadUrl("javascript:initKey('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey_number() + "')");
            // For key questions the expected label is the key name, not the key number sent to the
            // page.
            intervals = chordsRandomPracticeQuestionModel.getKnowledge().getKey_name();
        } else if ("scale".equals(getIntent().getStringExtra("type"))) {
            Log.e("ssss", "scale");
            mWebView.loadUrl("javascript:initScale('" + chordsRandomPracticeQuestionModel.getKnowledge().getClef() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getKey() + "','" + chordsRandomPracticeQuestionModel.getKnowledge().getScale() + "')");
            intervals = chordsRandomPracticeQuestionModel.getKnowledge().getScale_name();
        }

    }

    @Override
    public void onClick(View v) {
        // Look-answer turns on reveal mode and rebinds every row, so the key matching intervals
        // turns green and all others go neutral.
        if (v.getId() == R.id.tv_look_answer) {
            if (mPianoItemAdapter != null) {
                isShowRight = true;
                mPianoItemAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_skip) {
            // Skip moves to a new question right away, dropping the current selection.
            nextQuestion();
        } else if (v.getId() == R.id.tv_success) {
            right_answer.setVisibility(View.VISIBLE);
            // Shows a fixed label followed by the stored answer text for this question; the next
            // onExerciseKnowledge hides it again.
            right_answer.setText("正确答案：" + answer);
        }
    }

    /**
     * Parallel selection lists kept index for index: defItem holds the row position as a string
     * key plus the key's label, and numItem holds the same position as an Integer for quick
     * membership checks.
     */
    private List<ItemData> defItem = new ArrayList<>();
    private List<Integer> numItem = new ArrayList<>();


    /**
     * Resets the selection and both flags before asking for the next question, so the new keys
     * bind with no leftover colours and a later correct tap can schedule another advance.
     */
    private void nextQuestion() {
        defItem.clear();
        numItem.clear();
        isShowRight = false;
        isNextPending = false;
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "staff");

    }

    /**
     * Logs page lifecycle and URL routing events and otherwise keeps WebView's default behaviour
     * for errors, redirects and SSL.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Logger.i("onPageStarted, url: " + s);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            Logger.i("onPageFinished, url: " + s);
            // Hides the loading indicator of the base activity once the page finishes.
            hideLoading();
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            Logger.e("onReceivedError, description: " + s);
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            Logger.e("onReceivedError, error: " + webResourceError.getDescription());
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            Logger.i("shouldOverrideUrlLoading, request: " + webResourceRequest);
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Logger.i("shouldOverrideUrlLoading, url: " + s);
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    };

    /**
     * Only the progress callback does work here; it is what triggers the first question's
     * initLoad.
     */
    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            // Every time progress reaches 100 the current question is pushed into the page again;
            // initLoad is idempotent for the same question, so repeats only redraw it.
            if (progress >= 100) {
                initLoad();
            }
        }
    };

    /**
     * Clients and settings are applied before loadUrl, so the first load already runs with scripts
     * on and progress reporting in place.
     */
    private void initWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Allows the page to be inspected through remote debugging on API 19 and up.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.settings(this.mWebView);

        // Exposes a bridge object to page scripts under the global name "Android".
        this.mWebView.addJavascriptInterface(new StaffWebJSInterface(this.context), "Android");
        // getUrl returns the url built in onExerciseKnowledge, so this must run after that
        // assignment.
        this.mWebView.loadUrl(this.getUrl());
    }

    /**
     * Configures the WebView for the quiz page: scripts and DOM storage on, no HTTP cache, a fixed
     * text scale, a wide viewport fitted to the screen, and cache and database paths under the app
     * cache directory.
     */
    private void settings(WebView webView) {
        WebSettings mSetting = webView.getSettings();
        mSetting.setJavaScriptEnabled(true);
        mSetting.setSupportZoom(true);

        mSetting.setBuiltInZoomControls(false);
        mSetting.setSavePassword(false);
        mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Hardware layers are used from API 19 up and software layers below it; the last branch
        // covers exactly the remaining lower levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Pins text scaling at 100% so the staff drawing keeps its size whatever the system font
        // scale is.
        mSetting.setTextZoom(100);
        mSetting.setDatabaseEnabled(true);
        mSetting.setAppCacheEnabled(true);
        mSetting.setLoadsImagesAutomatically(true);
        mSetting.setSupportMultipleWindows(false);
        mSetting.setBlockNetworkImage(false);
        mSetting.setAllowFileAccess(true);
        // These two file-URL access calls exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            mSetting.setAllowFileAccessFromFileURLs(false);
            mSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        mSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        mSetting.setLoadWithOverviewMode(true);
        mSetting.setUseWideViewPort(true);

        mSetting.setDomStorageEnabled(true);

        mSetting.setNeedInitialFocus(true);

        mSetting.setDefaultTextEncodingName("utf-8");

        mSetting.setGeolocationEnabled(true);
        // One directory from the app config serves as the geolocation, database and
        // application-cache path.
        String dir = ProConfig.getInstance().getCachePath();
        Logger.i("WebCache", "dir:" + dir + "   appcache:" + dir);
        mSetting.setGeolocationDatabasePath(dir);

        mSetting.setDatabasePath(dir);

        mSetting.setAppCachePath(dir);
        mSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // Appends a fixed suffix to the default user agent so requests from this screen can be
        // told apart.
        mSetting.setUserAgentString(mSetting.getUserAgentString().concat("+sollenia"));

        mSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page audio start without a user gesture from API 17 up.
            mSetting.setMediaPlaybackRequiresUserGesture(false);
        }

    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Created with the activity, this Handler is bound to the main thread's looper, so Runnables
     * posted from the delay thread run on the UI thread.
     */
    final Handler handler = new Handler();
    /**
     * Advances to the next question; posted after a correct answer so nextQuestion, which touches
     * views and the adapter, runs on the main thread.
     */
    final Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            nextQuestion();
        }
    };

    /**
     * Binds each keyboard label to a grid cell, shows an icon for known labels or plain text
     * otherwise, and colours the cell from the selection lists and reveal mode.
     */
    public class PianoItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PianoItemAdapter() {
            super(R.layout.item_piano_key_view);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            RelativeLayout layoutKey = helper.getView(R.id.layout_key);
            TextView mKeyTitle = helper.getView(R.id.tv_view_m2);
            ImageView img_icon = helper.getView(R.id.img_icon);

            // Each recognised label maps to its own icon and hides the text; labels are matched
            // case-sensitively, so "C1" and "c1" pick different images.
            if (item.equals("A")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_a);
            } else if (item.equals("B")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_b);
            } else if (item.equals("C")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_c);
            } else if (item.equals("D")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_d);
            } else if (item.equals("E")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_e);
            } else if (item.equals("F")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_f);
            } else if (item.equals("G")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_g);
            } else if (item.equals("A-")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jian_a);
            } else if (item.equals("B-")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jian_b);
            } else if (item.equals("C-")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jian_c);
            } else if (item.equals("D-")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jian_d);
            } else if (item.equals("E-")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jian_e);
            } else if (item.equals("G-")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jian_g);
            } else if (item.equals("C#")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jia_c);
            } else if (item.equals("F#")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_jia_f);
            } else if (item.equals("c2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_c_two);
            } else if (item.equals("d2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_d_two);
            } else if (item.equals("e2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_e_two);
            } else if (item.equals("f2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_f_two);
            } else if (item.equals("g2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_g_two);
            } else if (item.equals("a2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_two);
            } else if (item.equals("b2")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_b_two);
            } else if (item.equals("c1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_c_one);
            } else if (item.equals("d1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_d_one);
            } else if (item.equals("e1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_e_one);
            } else if (item.equals("f1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_f_one);
            } else if (item.equals("g1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_g_one);
            } else if (item.equals("a1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_one);
            } else if (item.equals("b1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_b_one);
            } else if (item.equals("c")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_c);
            } else if (item.equals("d")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_d);
            } else if (item.equals("e")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_e);
            } else if (item.equals("f")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_f);
            } else if (item.equals("g")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_g);
            } else if (item.equals("a")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_a);
            } else if (item.equals("b")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_b);
            } else if (item.equals("C1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_c_one);
            } else if (item.equals("D1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_d_one);
            } else if (item.equals("E1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_e_one);
            } else if (item.equals("F1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_f_one);
            } else if (item.equals("G1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_g_one);
            } else if (item.equals("A1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_a_one);
            } else if (item.equals("B1")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_da_b_one);
            } else if (item.equals("c3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_c_there);
            } else if (item.equals("d3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_d_there);
            } else if (item.equals("e3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_e_there);
            } else if (item.equals("f3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_f_there);
            } else if (item.equals("g3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_g_there);
            } else if (item.equals("a3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_there);
            } else if (item.equals("b3")) {
                img_icon.setVisibility(View.VISIBLE);
                mKeyTitle.setVisibility(View.GONE);
                img_icon.setImageResource(R.drawable.icon_xiao_b_there);
            } else {
                // Any label not in the chain above is shown as text with the icon hidden, which
                // also resets views recycled from an icon row.
                img_icon.setVisibility(View.GONE);
                mKeyTitle.setVisibility(View.VISIBLE);
                mKeyTitle.setText(item);
            }

            // Toggles this row in the selection: tapping adds its position and label, tapping
            // again removes them, then only this row is rebound so its colour updates.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the answer is revealed first drops the revealed marking and
                    // leaves reveal mode, so the tap starts a fresh selection.
                    if (isShowRight) {
                        defItem.clear();
                        numItem.clear();
                    }
                    isShowRight = false;
                    if (!ListUtils.isEmpty(defItem)) {
                        // Membership is checked by position; the matching entries are removed from
                        // both lists at the same index so they stay paired.
                        if (numItem.contains(helper.getLayoutPosition())) {
                            for (int i = 0; i < defItem.size(); i++) {
                                if (defItem.get(i).getKey().equals("" + helper.getLayoutPosition())) {
                                    defItem.remove(i);
                                    numItem.remove(i);
                                }
                            }
                        } else {
                            defItem.add(new ItemData("" + helper.getLayoutPosition(), item));
                            numItem.add(helper.getLayoutPosition());
                        }
                    } else {
                        // Empty selection: this row becomes the first pick.
                        defItem.add(new ItemData("" + helper.getLayoutPosition(), item));
                        numItem.add(helper.getLayoutPosition());
                    }
                    // Rebinding this row runs the colouring below, which is what detects a correct
                    // pick and starts the advance.
                    notifyItemChanged(helper.getLayoutPosition());
                }
            });

            // In reveal mode the user's picks are discarded before this row is judged.
            if (isShowRight) {
                defItem.clear();
                numItem.clear();
            }

            if (isShowRight == true) {
                // Reveal mode marks rows by label alone: a row whose label equals intervals is
                // recorded and painted green, and every other row gets the neutral background.
                if (item.equals(intervals)) {
                    defItem.add(new ItemData("" + helper.getLayoutPosition(), item));
                    numItem.add(helper.getLayoutPosition());
                    layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_green_key));
                } else {
                    layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_key));
                }
            } else {
                // Normal mode colours only selected rows: a selected row whose stored label equals
                // intervals is green, another selected row is red, and unselected rows are
                // neutral.
                if (numItem.contains(helper.getLayoutPosition())) {
                    for (int i = 0; i < defItem.size(); i++) {
                        if (defItem.get(i).getKey().equals("" + helper.getLayoutPosition())) {
                            if (defItem.get(i).getValue().equals(intervals)) {
                                layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_green_key));
                                // Correct key chosen: move on to the next question after a short delay
                                if (isNextPending) break;
                                // Set before the thread starts, so a second rebind of the same
                                // correct row within the delay hits the break above and schedules
                                // nothing more.
                                isNextPending = true;
                                // The delay runs on a plain thread so the main thread stays free
                                // to draw the green key; after 180 ms it posts mUpdateResults, and
                                // nextQuestion then runs on the main thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            Thread.sleep(180);
                                            handler.post(mUpdateResults);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } else {
                                // Wrong pick: the row gets the error background and stays selected
                                // until it is tapped again or the question changes.
                                layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_error_key));
                            }

                        }

                    }

                } else {
                    // Unselected row, or a recycled view from a selected one, goes back to the
                    // neutral key background.
                    layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        }
    }
}
