/*
 * Builds the student art-circle tab: a header with the user's counts of moments, works and
 * questions, a message icon with an unread dot, a feed pager and a publish button. initData wires
 * the views and the pager. Each lazy resume asks CircleNumberPresenter for the three counts and
 * the unread total. The presenter answers through the CircleNumberContact.View callbacks, which
 * store each number in a field and show it. Tapping a count opens MyReleaseActivity on the
 * matching tab and passes the stored numbers, which are whatever the last callbacks delivered.
 */
package com.syrovio.circle.library.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

/**
 * 艺术圈 (student tab): my counts of moments, works and questions, the message centre with its unread
 * marker, the feeds (all, works, moments, questions) and the publish dialog. Every screen it opens is
 * the student side.
 */
public class ArtCirclesFragment extends BaseFragment implements View.OnClickListener, CircleNumberContact.View {

    /** Only the works of this view status are counted, as MyRelease lists them. */
    private static final int VIEW_STATUS = 1;

    private CircleNumberPresenter circleNumberPresenter;
    private TextView mCircleNum;
    private TextView mTvWork;
    private TextView mTvQuestion;
    private View mViewNewInfo;

    /**
     * Last counts delivered by the presenter. They stay 0 until the first callbacks arrive and are
     * passed on to MyReleaseActivity on every tap.
     */
    private int circleNum;
    private int workNum;
    private int questionNum;

    public static ArtCirclesFragment newInstance() {
        return new ArtCirclesFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.t_atr_circlers_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onResumeLazy dereferences this presenter, so initData has to run before it.
        circleNumberPresenter = new CircleNumberPresenter(this);
        mCircleNum = findViewById(R.id.circle_num);
        mTvWork = findViewById(R.id.tv_work);
        mTvQuestion = findViewById(R.id.tv_question);
        mViewNewInfo = findViewById(R.id.view_new_info);

        View statusbar = findViewById(R.id.view_statusbar);
        // Gives the placeholder view the status bar's height so the header content starts below
        // the system bar.
        statusbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(getActivity())));

        ScrollIndicatorView indicatorView = findViewById(R.id.indicator_view);
        SViewPager viewPager = findViewById(R.id.viewPager);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        TabBarFragmentAdapter adapter = new TabBarFragmentAdapter(getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every feed page stays alive and switching
        // tabs does not recreate it.
        indicatorViewPager.setPageOffscreenLimit(adapter.getCount());

        findViewById(R.id.img_btn).setOnClickListener(this);
        findViewById(R.id.layout_message_icon).setOnClickListener(this);
        findViewById(R.id.layout_idea).setOnClickListener(this);
        findViewById(R.id.layout_works).setOnClickListener(this);
        findViewById(R.id.layout_question).setOnClickListener(this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // All four requests go out on every lazy resume, so the header refreshes each time the tab
        // comes back. Arguments 1 and 2 ask for two different lists, and the presenter decides
        // which callback each one fills.
        circleNumberPresenter.listStuCircle(1);
        circleNumberPresenter.listStuCircle(2);
        circleNumberPresenter.listStuWorks(false, VIEW_STATUS);
        circleNumberPresenter.getUnreadedMsgCnt();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_message_icon) {
            MyMessageActivity.launch(getActivity(), false);
        } else if (v.getId() == R.id.layout_idea) { // 动态
            // MyReleaseActivity takes the tab index first, here 1 for moments, 0 for works and 2
            // for questions, followed by the three stored counts.
            MyReleaseActivity.launch(getActivity(), 1, false, circleNum, workNum, questionNum);
        } else if (v.getId() == R.id.layout_works) { // 作品
            MyReleaseActivity.launch(getActivity(), 0, false, circleNum, workNum, questionNum);
        } else if (v.getId() == R.id.layout_question) { // 提问
            MyReleaseActivity.launch(getActivity(), 2, false, circleNum, workNum, questionNum);
        } else if (v.getId() == R.id.img_btn) { // 发布
            showPublishDialog();
        }
    }

    private void showPublishDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_creat_art_circles);
        // -1 is MATCH_PARENT, so the dialog covers the whole window in both directions.
        dialog.getWindow().setLayout(-1, -1);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before branching. The close button matches none of the
                // branches, so clicking it only closes the dialog.
                dialog.dismiss();
                if (view.getId() == R.id.layout_works) {
                    PublishWorksActivity.launch(getActivity());
                } else if (view.getId() == R.id.layout_questions_to) {
                    PublishQuestionActivity.launch(getActivity());
                } else if (view.getId() == R.id.layout_instantaneous) {
                    PublishInstantaneousActivity.launch(getActivity(), false);
                }
            }
        };
        dialog.findViewById(R.id.layout_close).setOnClickListener(listener);
        dialog.findViewById(R.id.layout_works).setOnClickListener(listener);
        dialog.findViewById(R.id.layout_questions_to).setOnClickListener(listener);
        dialog.findViewById(R.id.layout_instantaneous).setOnClickListener(listener);
        dialog.show();
    }

    @Override
    public void onCircleSuccessView(int num) {
        // The count is stored before it is shown, so the next tap hands MyReleaseActivity the same
        // number the header displays.
        circleNum = num;
        mCircleNum.setText(String.valueOf(num));
    }

    @Override
    public void onWorksSuccessView(int num) {
        workNum = num;
        mTvWork.setText(String.valueOf(num));
    }

    @Override
    public void onQuestionSuccessView(int num) {
        questionNum = num;
        mTvQuestion.setText(String.valueOf(num));
    }

    @Override
    public void ongUnreadedMsgCntSuccessView(Integer num) {
        // The dot shows only for a positive count. A null reply or 0 hides it, while 3 shows it;
        // the null check comes first, which avoids unboxing null.
        mViewNewInfo.setVisibility(num != null && num > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentSuccessView(int num) {
    }

    @Override
    public void onTeacherTopicSuccessView(int num) {
    }

    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses convertView when the indicator hands one back, so the layout is inflated only
            // for a new tab.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_menu)).setText(getResources().getStringArray(R.array.art_circle_tab_titles)[position]);
            return convertView;
        }

        @Override
        public int getCount() {
            // The page count is the length of the title array, and getViewForTab indexes that same
            // array by position.
            return getResources().getStringArray(R.array.art_circle_tab_titles).length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Index 0 is the combined feed, 1 works and 2 moments. Any other index falls through
            // to QuestionInfoFragment.
            if (position == 0) {
                return AllArtInfoFragment.newInstance(false);
            } else if (position == 1) {
                return WorkInfoFragment.newInstance("", false);
            } else if (position == 2) {
                return CircleInfoFragment.newInstance("", false);
            }
            return QuestionInfoFragment.newInstance("", false);
        }
    }
}
