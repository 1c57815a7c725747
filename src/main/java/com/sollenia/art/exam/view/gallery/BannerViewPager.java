/*
 * Displays a carousel as a RelativeLayout configured through a chained builder. initBanner must
 * come first: it sets mList and inflates mLayout, which supplies mViewPager and mLineIndicator.
 * addPageMargin, addPoint and the padding helpers all use these fields. finishConfig then attaches
 * mLayout to this view. currentIndex is always a pager position reduced modulo the list size. It
 * is updated by onPageSelected and by the auto-roll runnable, and drives both the dot highlight
 * and the index passed to the click listener.
 */
package com.sollenia.art.exam.view.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.sollenia.art.exam.R;

import java.util.List;

public abstract class BannerViewPager<T> extends RelativeLayout implements View.OnTouchListener, ViewPager.OnPageChangeListener {

    /**
     * List index, not pager position; e.g. with 3 items, pager position 7 gives 1.
     */
    private int currentIndex = 0;

    private View mLayout;
    private List<T> mList;

    private BannerPagerAdapter<T> mPagerAdapter;

    /**
     * Initial pager item; with 3 items, currentIndex starts at 1 % 3 = 1, so the second dot is
     * highlighted first.
     */
    private int startCurrentIndex = 1;                                      //设置起始投放

    private ViewPager mViewPager;                                           //轮播容器

    /**
     * secondTime and firstTime hold the ACTION_UP and ACTION_DOWN timestamps used for tap
     * detection in onTouch.
     */
    private long secondTime = 0;
    private long firstTime = 0;
    private Handler mHandler = null;
    private LinearLayout mLineIndicator;                //指示区域 显示点位
    /**
     * Each constructor casts the Context to Activity, so building the banner from a non-Activity
     * context throws ClassCastException.
     */
    private Activity mContext;

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    private OnClickBannerListener mBannerListener;

    /**
     * Returns this for chaining; without a listener, onTouch skips tap detection entirely.
     */
    public BannerViewPager addBannerListener(OnClickBannerListener bannerListener) {
        mBannerListener = bannerListener;
        return this;
    }

    private AutoRollRunnable mAutoRollRunnable = null;

    public BannerViewPager(Context context) {
        super(context);
        mContext = (Activity) context;
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Every constructor sets mContext. initBanner and dip2px rely on it.
        mContext = (Activity) context;
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
    }


    /**
     * @param list    轮播图组件处理超过两页,如果轮播图只有一页,直接使用ImageView控件
     * @param isScale 是否启用画廊效果
     * @return
     */
    public BannerViewPager initBanner(List<T> list, boolean isScale) {
        // A minAlpha of 1.0 keeps side pages fully opaque when the zoom transformer is used.
        return initBanner(list, isScale, 1.0f);
    }

    /**
     * @param list     轮播图组件处理超过两页,如果轮播图只有一页,直接使用ImageView控件
     * @param isScale  是否启用画廊效果
     * @param minAlpha 范围：0 - 1.0 越接近0，透明度越淡
     * @return
     */
    public BannerViewPager initBanner(List<T> list, boolean isScale, float minAlpha) {

        mList = list;

        // Inflated with no parent; it only becomes visible once finishConfig adds it.
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.banner_view_layout, null);

        mViewPager = mLayout.findViewById(R.id.viewPager_banner);
        mLineIndicator = mLayout.findViewById(R.id.lineIndicator);

        // The list must be non-empty, because its size is used as a modulo divisor here and in
        // onPageSelected.
        currentIndex = startCurrentIndex % mList.size();

        // Forwards to this class's abstract onConvertView, so subclasses implement a single method
        // for page views.
        mPagerAdapter = new BannerPagerAdapter<T>(mList, mContext) {
            @Override
            public View onConvertView(Context context, ViewGroup container, T entity) {
                return BannerViewPager.this.onConvertView(context, container, entity);
            }
        };

        mViewPager.setAdapter(mPagerAdapter);
        if (isScale) {
            mViewPager.setPageTransformer(true, new ZoomPageTransformer(minAlpha));
        }

        mViewPager.setCurrentItem(startCurrentIndex);
        mViewPager.setOffscreenPageLimit(2);
        // onTouch returns false, so the pager still receives every event and swipes keep working.
        mViewPager.setOnTouchListener(this);
        mViewPager.addOnPageChangeListener(this);

        //使用Scroller加载ViewPager,通过设置不同的属性动画,改变ViewPager的切换效果
        ViewPagerScroller viewPagerScroller = new ViewPagerScroller(mContext);
        // Each page switch animates over 1000 ms.
        viewPagerScroller.setScrollDuration(1000);//设置切换时间,时候越大,速度越慢
        viewPagerScroller.initViewPagerScroll(mViewPager);

        return this;
    }

    public BannerViewPager addPageMargin(int left, int right) {
        // The left value is converted from dp to pixels and used as the pager's page margin.
        mViewPager.setPageMargin(dip2px(left));
        return this;
    }

    public abstract View onConvertView(Context context, ViewGroup container, T entity);

    /**
     * One dot per list item, indexed the same way as currentIndex; this stays null until addPoint
     * runs.
     */
    private ImageView[] mImageView;

    /**
     * setImageBackground checks this flag, since mImageView is only created by addPoint.
     */
    private boolean isPoint = false; //是否已添加指示点

    /**
     * Drawable for the highlighted dot; resId_piont is the drawable for every other dot, and the
     * three-argument addPoint replaces both.
     */
    private int resId_piont_press = R.drawable.banner_top_selector;
    private int resId_piont = R.drawable.banner_top_no_selector;

    /**
     * @param distance 小圆点之间的间距
     * @return
     */
    public BannerViewPager addPoint(int distance) {
        // Dots are appended to mLineIndicator; this method does not remove children added earlier.
        isPoint = true;
        mImageView = new ImageView[mList.size()];

        ImageView image;
        LinearLayout.LayoutParams mLayoutParams;
        for (int i = 0; i < mList.size(); i++) {
            image = new ImageView(mContext);

            mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Half the gap goes on each side so neighbouring dots sit a full gap apart; for
            // example, 10 dp at density 2 gives 20 px, so 10 px per side.
            mLayoutParams.setMargins(dip2px(distance) / 2, 2, dip2px(distance) / 2, 0);//设置左右间距
            image.setLayoutParams(mLayoutParams);

            if (i == currentIndex) {
                image.setImageResource(resId_piont_press);
            } else {
                image.setImageResource(resId_piont);
            }

            mImageView[i] = image;
            mLineIndicator.addView(image);
        }


        return this;
    }

    /**
     * @param distance      小圆点之间的间距
     * @param resId_press   选中状态 资源文件
     * @param resId_default 默认状态 资源文件
     * @return
     */
    public BannerViewPager addPoint(int distance, int resId_press, int resId_default) {
        // Replacing the drawables before building the dots means later highlight updates use them
        // as well.
        isPoint = true;
        resId_piont_press = resId_press;
        resId_piont = resId_default;

        mImageView = new ImageView[mList.size()];

        ImageView image;
        LinearLayout.LayoutParams mLayoutParams;
        for (int i = 0; i < mList.size(); i++) {
            image = new ImageView(mContext);

            mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(dip2px(distance) / 2, 0, dip2px(distance) / 2, 0);//设置左右间距
            image.setLayoutParams(mLayoutParams);

            if (i == currentIndex) {
                image.setImageResource(resId_piont_press);
            } else {
                image.setImageResource(resId_piont);
            }

            mImageView[i] = image;
            mLineIndicator.addView(image);
        }


        return this;
    }

    /**
     * @param bottom 设置指示器位于底部距离
     * @return
     */
    public BannerViewPager addPointBottom(int bottom) {
        // setPadding sets all four sides, so whichever of addPointBottom or addPointTop runs last
        // discards the other's padding.
        mLineIndicator.setPadding(0, 0, 0, dip2px(bottom));
        return this;
    }

    public BannerViewPager addPointTop(int top) {
        mLineIndicator.setPadding(0, dip2px(top), 0, 0);
        return this;
    }

    public BannerViewPager finishConfig() {
        // Clearing the children first means repeated calls leave a single copy of mLayout.
        removeAllViews();
        addView(mLayout);
        return this;
    }

    /**
     * Multiplied by 1000 before each post; addStartTimer overwrites it.
     */
    private int mRollTime = 5000;
    private boolean isRunning = false;

    /**
     * 启动轮播
     *
     * @param time 轮播间隔，单位秒
     * @return
     */
    public BannerViewPager addStartTimer(int time) {

        // For example, passing 3 posts the runnable every 3 * 1000 = 3000 ms.
        mRollTime = time;

        if (mHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the UI thread.
            mHandler = new Handler();
        }
        if (mAutoRollRunnable == null) {
            mAutoRollRunnable = new AutoRollRunnable();
        }
        // If the banner is already running, start does nothing; a new interval takes effect at the
        // next repost in run.
        mAutoRollRunnable.start();

        return this;
    }

    /**
     * 停止轮播
     */
    public void stopTimer() {
        if (mAutoRollRunnable != null) {
            mAutoRollRunnable.stop();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mBannerListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    firstTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    secondTime = System.currentTimeMillis();
                    // A press released within 100 ms counts as a tap and reports the list index;
                    // slower presses and swipes report nothing.
                    if (secondTime - firstTime < 100) { //按下到抬起小于0.1秒时视为点击
                        mBannerListener.onBannerClick(currentIndex);
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * 根据屏幕分辨率，将dip转为px大小
     *
     * @param dipValue
     * @return
     */
    public int dip2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position % mList.size();
        setImageBackground(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 点位小圆点显示状态
     */
    private void setImageBackground(int index) {
        if (!isPoint) {
            return;
        }
        for (int i = 0; i < mImageView.length; i++) {
            if (i == index) {
                mImageView[i].setImageResource(resId_piont_press);
            } else {
                mImageView[i].setImageResource(resId_piont);
            }
        }
    }

    private void setImageBackground() {
        if (!isPoint) {
            return;
        }
        for (int i = 0; i < mImageView.length; i++) {
                // Resource 0 clears each dot's image, so dots stay hidden after stop until the
                // next page selection redraws them.
                mImageView[i].setImageResource(0);
        }
    }


    /**
     * Reposts itself while isRunning is true; start and stop keep at most one post queued.
     */
    private class AutoRollRunnable implements Runnable {
        @Override
        public void run() {
            if (isRunning) {
                int currentItem = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(currentItem);
                // Set directly here as well as in onPageSelected, so the dots update in step with
                // the timer.
                currentIndex = currentItem % mList.size();
                setImageBackground(currentIndex);
                mHandler.postDelayed(this, mRollTime * 1000); //更新
            }
        }

        public void start() {
            if (!isRunning) {
                isRunning = true;
                // Removing any pending post first ensures only one copy of this runnable is
                // scheduled.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, mRollTime * 1000); //更新
            }
        }

        public void stop() {
            if (isRunning) {
                // Pending posts are removed, and clearing the flag stops any run already
                // dispatched from reposting.
                mHandler.removeCallbacks(this);
                setImageBackground();
                isRunning = false;
            }
        }
    }


}
