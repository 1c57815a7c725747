/*
 * Builds a home screen for the art circle. Its header shows counts of circles, works and
 * questions, next to a message icon with an unread dot and a floating publish button, above a
 * tabbed pager whose fragments are chosen by tab position. CircleNumberPresenter fetches the
 * counts when the views are bound and again on each lazy resume. Its callbacks both display the
 * counts and store them in fields, and the header sections pass those stored values on when they
 * open MyReleaseActivity. Every screen opened from here is given true as its flag.
 */
package com.syrovio.circle.library.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.contact.present.CircleNumberPresenter;
import com.syrovio.circle.library.contact.present.contacts.CircleNumberContact;
import com.syrovio.circle.library.ui.release.MyMessageActivity;
import com.syrovio.circle.library.ui.release.MyReleaseActivity;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.widget.DragFloatActionButton;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

public class TArtCirclesFragment extends BaseFragment implements View.OnClickListener, CircleNumberContact.View {

    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;

    private View statusbar;

    private DragFloatActionButton mImgBtn;
    private TextView mCircleNum;
    private TextView mTvWork;
    private TextView mTvQuestion;
    private LinearLayout mLayoutIdea;
    private LinearLayout mLayoutWorks;
    private LinearLayout mLayoutQuestion;
    private RelativeLayout mLayoutMessageIcon;
    private View mViewNewInfo;

    private CircleNumberPresenter circleNumberPresenter;

    /**
     * Last counts delivered by the presenter callbacks; they stay 0 until the first fetch returns
     * and are forwarded to MyReleaseActivity.
     */
    private int circleNum;
    private int workNum;
    private int questionNum;

    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;

    public static TArtCirclesFragment newInstance() {

        return new TArtCirclesFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.t_atr_circlers_fragment;
    }

    /**
     * Binds every view that initData later wires to the pager and click listeners, so it has to
     * run first; it also sends the first three count requests.
     */
    private void initView() {
        circleNumberPresenter = new CircleNumberPresenter(this);

        statusbar = findViewById(R.id.view_statusbar);

        mImgBtn = findViewById(R.id.img_btn);
        mCircleNum = findViewById(R.id.circle_num);
        mTvWork = findViewById(R.id.tv_work);
        mTvQuestion = findViewById(R.id.tv_question);
        mLayoutIdea = findViewById(R.id.layout_idea);
        mLayoutWorks = findViewById(R.id.layout_works);
        mLayoutQuestion = findViewById(R.id.layout_question);
        mLayoutMessageIcon = findViewById(R.id.layout_message_icon);
        mViewNewInfo = findViewById(R.id.view_new_info);

        mIndicatorView = findViewById(R.id.indicator_view);
        mViewPager = findViewById(R.id.viewPager);

        circleNumberPresenter.listStuCircle(1);
        circleNumberPresenter.listStuWorks(true, null);
        circleNumberPresenter.listTeacherTopicWorks();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

        // On API 19 and above the placeholder view's height is set to the status bar height; on
        // older versions it keeps the height from the layout.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            //动态的设置隐藏布局的高度
            statusbar = findViewById(R.id.view_statusbar);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            statusbar.setLayoutParams(params);
        }

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // The offscreen limit equals the tab count, so once a tab's fragment is created it is kept
        // while the user swipes instead of being rebuilt.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());

        mImgBtn.setOnClickListener(this);
        mLayoutMessageIcon.setOnClickListener(this);
        mLayoutIdea.setOnClickListener(this);
        mLayoutWorks.setOnClickListener(this);
        mLayoutQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_message_icon) {
            // 消息中心，true老师端，false学生端
            MyMessageActivity.launch(getActivity(), true);
        } else if (v.getId() == R.id.layout_idea) { // 创意
            // The second argument picks the section to open (1 for ideas, 0 for works, 2 for
            // questions), and all three cached counts are sent along.
            MyReleaseActivity.launch(getActivity(), 1, true, circleNum, workNum, questionNum);
        } else if (v.getId() == R.id.layout_works) { // 作品
            MyReleaseActivity.launch(getActivity(), 0, true, circleNum, workNum, questionNum);
        } else if (v.getId() == R.id.layout_question) { // 提问
            MyReleaseActivity.launch(getActivity(), 2, true, circleNum, workNum, questionNum);
        } else if (v.getId() == R.id.img_btn) { // 发布

            final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_creat_art_circles);

            dialog.getWindow().setLayout(-1, -1);

            LinearLayout mLayoutClose = dialog.findViewById(R.id.layout_close);
            RelativeLayout mLayoutArtSelect = dialog.findViewById(R.id.layout_art_select);
            LinearLayout mLayoutWorks = dialog.findViewById(R.id.layout_works);
            LinearLayout mLayoutQuestionsTo = dialog.findViewById(R.id.layout_questions_to);
            LinearLayout mLayoutInstantaneous = dialog.findViewById(R.id.layout_instantaneous);

            // Works and questions are hidden in this dialog, so close and the instantaneous post
            // are the only options.
            mLayoutWorks.setVisibility(View.GONE);
            mLayoutQuestionsTo.setVisibility(View.GONE);

            mLayoutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            mLayoutInstantaneous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemInstantaneousClick();
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    public void onItemInstantaneousClick() {
        PublishInstantaneousActivity.launch(getActivity(), true);
    }

    @Override
    public void onCircleSuccessView(int num) {
        circleNum = num;
        mCircleNum.setText(circleNum + "");
    }

    @Override
    public void onCommentSuccessView(int num) {
        workNum = num;
        mTvWork.setText(workNum + "");
    }

    @Override
    public void onTeacherTopicSuccessView(int num) {
        questionNum = num;
        mTvQuestion.setText(questionNum + "");
    }

    @Override
    public void ongUnreadedMsgCntSuccessView(Integer num) {
        // The Integer is unboxed for the comparison, so it must not be null; any positive count
        // shows the new-message dot, and zero or less hides it.
        if (num > 0) {
            mViewNewInfo.setVisibility(View.VISIBLE);
        } else {
            mViewNewInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWorksSuccessView(int size) {

    }

    @Override
    public void onQuestionSuccessView(int size) {

    }

    @Override
    protected void onResumeLazy() {
        // Refreshes the three counts and also the unread message count, which only this method
        // requests, so the header is current each time the fragment resumes.
        super.onResumeLazy();
        circleNumberPresenter.listStuCircle(1);
        circleNumberPresenter.listStuWorks(true, null);
        circleNumberPresenter.listTeacherTopicWorks();
        circleNumberPresenter.getTeacherUnreadedMsgCnt();
    }

    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view is inflated only when there is none to reuse, but its title is set on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
            textView.setText(getTitle(position));
            return convertView;
        }

        public String getTitle(int position) {
            return getTabTitlesAdapter()[position];
        }

        /**
         * The number of tabs is the length of the art_circle_tab_titles array, or 0 if the array
         * is null.
         */
        @Override
        public int getCount() {
            String[] tabTitles = getTabTitlesAdapter();
            return tabTitles == null ? 0 : tabTitles.length;
        }

        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.art_circle_tab_titles);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions 0 to 2 give the all, works and circle lists, and any other position gives
            // the question list, so the title array must follow this order.
            if (position == 0) {
                return AllArtInfoFragment.newInstance(true);
            } else if (position == 1) {
                return WorkInfoFragment.newInstance("", true);
            } else if (position == 2) {
                return CircleInfoFragment.newInstance("", true);
            } else {
                return QuestionInfoFragment.newInstance("", true);
            }
        }
    }
}
