/*
 * Shows the user's published content in three tabs whose titles include item counts. launch passes
 * the starting tab, a flag and the three counts as intent extras; initView copies them into fields
 * and builds the pager. Tab wording depends on whether the logged-in user has a student or teacher
 * record. A main-thread PublishInfoEvent handler lowers one count on a deletion event and rewrites
 * that tab's title through the adapter's shared title list.
 */
package com.syrovio.circle.library.ui.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.circle.library.ui.CircleInfoFragment;
import com.syrovio.circle.library.ui.QuestionInfoFragment;
import com.syrovio.circle.library.ui.WorkInfoFragment;
import com.syrovio.library.adapter.tab.TabBarSwitchFragmentAdapter;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的发布
 */
public class MyReleaseActivity extends ToolbarActivity {

    /**
     * The extra keys written here must match the ones read in initView and getFragmentForPage;
     * isName travels under the "IS_TEACHER" key.
     */
    public static void launch(Activity activity, int position, boolean isName, int circle_num,int work_num,int question_num) {
        Intent intent = new Intent(activity, MyReleaseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("IS_TEACHER", isName);
        intent.putExtra("circle_num",circle_num);
        intent.putExtra("work_num",work_num);
        intent.putExtra("question_num",question_num);
        activity.startActivity(intent);
    }

    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;

    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    /**
     * Falls back to the first tab when no "position" extra is present.
     */
    private int tabPosition = 0;

    private int circleNum;
    private int workNum;
    private int questionNum;

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabPosition = getIntent().getIntExtra("position", 0);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        // The counts are read before the adapter is set, so titles built from then on include
        // them; missing extras count as 0.
        circleNum = getIntent().getIntExtra("circle_num",0);
        workNum = getIntent().getIntExtra("work_num",0);
        questionNum = getIntent().getIntExtra("question_num",0);
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // 设置前面可以保留的fragment数量
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
        // Passing false jumps to the requested tab without a smooth scroll animation.
        mIndicatorViewPager.setCurrentItem(tabPosition,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent event){
        // Tags are compared with enum ordinals, and each deletion type maps to the tab index used
        // in getTabTitlesAdapter: work 0, moment 1, question 2. For example, with workNum at 5, a
        // work deletion makes it 4 and rewrites tab 0's title with 4.
        if(event.getTag()==PublishInfoEvent.Event.DELECT_CIRCLER_INFO.ordinal()){
            circleNum--;
            mTabBarFragmentAdapter.setPageTitle(1,circleNum);
        }else if(event.getTag()==PublishInfoEvent.Event.DELECT_WORK_INFO.ordinal()){
            workNum--;
            mTabBarFragmentAdapter.setPageTitle(0,workNum);
        }else if(event.getTag()==PublishInfoEvent.Event.DELECT_QUESTION_INFO.ordinal()){
            questionNum--;
            mTabBarFragmentAdapter.setPageTitle(2,questionNum);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_my_release;
    }

    /**
     * 需要绑定 EventBus
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {
        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * This list is shared state: getTabTitlesAdapter rebuilds it from the count fields, and
         * setPageTitle edits single entries in place.
         */
        List<String> title = new ArrayList();

        @Override
        public String[] getTabTitlesAdapter() {
            // Clearing first stops repeated calls from appending duplicate titles. The student
            // check runs first, so a user with both records gets student wording, and a user with
            // neither gets an empty array.
            title.clear();
            if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
                title.add(getString(R.string.tab_release_work,workNum));
                title.add(getString(R.string.tab_release_moment,circleNum));
                title.add(getString(R.string.tab_release_question,questionNum));
            } else if (LoginUserInfo.getInstance().getNowUser().getTeacher() != null) {
                title.add(getString(R.string.tab_release_comment,workNum));
                title.add(getString(R.string.tab_release_moment,circleNum));
                title.add(getString(R.string.tab_release_answer,questionNum));
            }
            return title.toArray(new String[title.size()]);
        }

        /**
         * 更新title
         * @param position
         * @param number
         */
        public void setPageTitle(int position,int number){
            // The bounds check makes this a no-op when the list is empty or the index is out of
            // range, and notifyDataSetChanged runs only after a valid edit.
            if(position >= 0 && position < title.size()){
                // The role is checked again so the replacement uses the same string resource that
                // getTabTitlesAdapter chose for that tab.
                if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
                    if(position == 0){
                        title.set(position,getString(R.string.tab_release_work,number));
                    }
                    if(position == 1){
                        title.set(position,getString(R.string.tab_release_moment,number));
                    }
                    if(position == 2){
                        title.set(position,getString(R.string.tab_release_question,number));
                    }
                } else if (LoginUserInfo.getInstance().getNowUser().getTeacher() != null) {
                    if(position == 0){
                        title.set(position,getString(R.string.tab_release_comment,number));
                    }
                    if(position == 1){
                        title.set(position,getString(R.string.tab_release_moment,number));
                    }
                    if(position == 2){
                        title.set(position,getString(R.string.tab_release_answer,number));
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public Fragment getFragmentForPage(int index) {
            // Index 0 opens the work list, index 1 the circle list, and any other index the
            // question list. Each page gets the current user id and the IS_TEACHER extra, which
            // defaults to false.
            if (index == 0) {
                return WorkInfoFragment.newInstance(LoginUserInfo.getInstance().getUserId(), getIntent().getBooleanExtra("IS_TEACHER", false));
            } else if (index == 1) {
                return CircleInfoFragment.newInstance(LoginUserInfo.getInstance().getUserId(), getIntent().getBooleanExtra("IS_TEACHER", false));
            }
            return QuestionInfoFragment.newInstance(LoginUserInfo.getInstance().getUserId(), getIntent().getBooleanExtra("IS_TEACHER", false));
        }

    }
}
