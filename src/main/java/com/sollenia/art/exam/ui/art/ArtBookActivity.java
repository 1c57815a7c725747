/*
 * Shows artwork tabs in a view pager, with a full-screen dialog that filters the first tab by area
 * and school. onCreate builds the tabs and shows the filter button only while the high-score page
 * is current. Each tap on that button opens a new dialog. sideslipInfo wires the dialog's views
 * into fields and asks the presenter for areas and schools, and the results come back through
 * listArearSuccessView and listSchoolSuccessView. Tapping an area reloads the schools for it.
 * Confirm reads the selected area, the type toggle and the chosen school from shared fields and
 * calls refresh on the high-score fragment.
 */
package com.sollenia.art.exam.ui.art;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.adapter.tab.TabBarSwitchFragmentAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.model.AearInfoListModel;
import com.syrovio.library.utils.ListUtils;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.adapter.ArtCityListAdapter;
import com.sollenia.art.exam.contact.curriculum.ApprecitationArtPresenter;
import com.sollenia.art.exam.contact.curriculum.contacts.ApprecitationArtContact;
import com.sollenia.art.exam.model.SchoolListInfoModel;
import com.sollenia.art.exam.ui.practice.artworks.HighScoreAppreciationFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品标签页，带地区与学校的侧边筛选
 */
public class ArtBookActivity extends BaseActivity implements ArtCityListAdapter.OnItemListener, ApprecitationArtContact.View {
    private TextView mTvScreen;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    private SViewPager mViewPager;
    private int position;
    private ScrollIndicatorView mIndicatorView;
    private RecyclerView cityView;
    private TagFlowLayout mlabelfFlowLayout;
    private ApprecitationArtPresenter mApprecitationArtPresenter;
    private ArtCityListAdapter mArtCityListAdapter;
    /**
     * isSchool and isJoin are never both true: turning one on turns the other off, and both may be
     * off. They track the two toggle buttons of the currently open dialog.
     */
    private boolean isSchool = false;
    private boolean isJoin = false;
    /**
     * Replaced by each area result. Index 0 is always the added "all" entry with an empty id, so
     * adapter positions match indexes here.
     */
    private List<AearInfoListModel> modelList = new ArrayList<>();
    private List<SchoolListInfoModel> schoolListInfoModels = new ArrayList<>();
    /**
     * An empty string means no school is picked. It is cleared on every type toggle and on every
     * new school list, so a stale name never reaches refresh.
     */
    private String schoolName = "";
    private TextView mTvNoSchool;
    private static final String SELECT_CURRENT = "select_current";
    private ImageView mCommonToolbarNav;

    /**
     * position picks the starting tab. 0 is the high-score tab, the only one that shows the filter
     * button.
     */
    public static void launch(Activity mActivity, int position) {
        Intent intent = new Intent(mActivity, ArtBookActivity.class);
        intent.putExtra(SELECT_CURRENT, position);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_artbook_viewpager);
        Log.e("ArtBookActivity","\nArt onCreate");
        mApprecitationArtPresenter = new ApprecitationArtPresenter(this);
        // Falls back to the first tab when the extra is missing.
        position = getIntent().getIntExtra(SELECT_CURRENT, 0);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        mTvScreen = (TextView) findViewById(R.id.tv_screen);
        // sideslip makes the filter button visible, and the position check below then hides it for
        // any tab other than 0.
        sideslip();
        mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArtBookActivity.this.finish();
            }
        });
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // false jumps straight to the requested tab without a scroll animation.
        mIndicatorViewPager.setCurrentItem(position, false);
        if (position == 0) {
            mTvScreen.setVisibility(View.VISIBLE);
        } else {
            mTvScreen.setVisibility(View.GONE);
        }
        // Asks the pager to keep as many offscreen pages as there are tabs, which keeps every
        // tab's fragment loaded.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());

        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Checks the page's fragment type rather than its index. INVISIBLE keeps the
                // button's space here, unlike the GONE used at start.
                Fragment fragment = mTabBarFragmentAdapter.getExitFragment(currentItem);
                if (fragment instanceof HighScoreAppreciationFragment) {
                    mTvScreen.setVisibility(View.VISIBLE);
                } else {
                    mTvScreen.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Inner class so it can read the tab titles from the activity's resources. Page 0 gets
     * HighScoreAppreciationFragment, and every other index gets ArtBookResFragment.
     */
    public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.art_work_tab_titles);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (position == 0) {
                return HighScoreAppreciationFragment.newInstance();
            }
            Log.e("getFragmentForPage","\nArt ");
            return ArtBookResFragment.newInstance();
        }
    }

    /**
     * 侧边栏筛选
     */
    private void sideslip() {
        mTvScreen.setVisibility(View.VISIBLE);
        mTvScreen.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap. sideslipInfo rebinds the list and tag fields
                // to this dialog, resets isSchool and isJoin to match its unselected buttons and
                // reloads areas and schools.
                final Dialog dialog = new Dialog(ArtBookActivity.this, R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_works_screening);
                // Stretches the dialog window to the full screen. view_out is the area outside the
                // content, and tapping it closes the dialog without applying filters.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                View view1 = dialog.findViewById(R.id.view_out);
                LinearLayout layout_content = (LinearLayout) dialog.findViewById(R.id.layout_content);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Pushes the content down by the status bar height, so it starts below the
                    // bar.
                    layout_content.setPadding(0, StatusBarUtils.getStatusBarHeight(ArtBookActivity.this), 0, 0);
                }
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                sideslipInfo(dialog);

                dialog.show();
            }
        });
    }

    private void sideslipInfo(final Dialog dialog) {
        // These fields now point at views of the newest dialog. Presenter callbacks that arrive
        // later update whichever dialog opened last.
        cityView = dialog.findViewById(R.id.city_view);
        mlabelfFlowLayout = dialog.findViewById(R.id.label_flow_layout);
        mTvNoSchool = dialog.findViewById(R.id.tv_no_school);
        TextView mTvAffrim = dialog.findViewById(R.id.tv_affrim);
        TextView tv_school_examination = dialog.findViewById(R.id.tv_school_examination);
        TextView tv_joint_entrance_examination = dialog.findViewById(R.id.tv_joint_entrance_examination);
        // Limits the tags to a single choice, so getSelectedList holds at most one position.
        mlabelfFlowLayout.setMaxSelectCount(1);
        isSchool = false;
        isJoin = false;
        cityView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A new adapter for each dialog, so the area highlight does not carry over from the
        // previous opening.
        mArtCityListAdapter = new ArtCityListAdapter();
        mArtCityListAdapter.setOnItemListener(this);
        cityView.setAdapter(mArtCityListAdapter);
        // Loads the area list and the unfiltered school list. Their results arrive in
        // listArearSuccessView and listSchoolSuccessView.
        mApprecitationArtPresenter.listAear("-1", "province");
        mApprecitationArtPresenter.listSchool("");
        tv_school_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolName = "";
                if (!isSchool) {
                    isSchool = true;
                    // Shows the school tags only if the last loaded list has entries. Otherwise it
                    // shows the no-school text.
                    if (!ListUtils.isEmpty(schoolListInfoModels) && schoolListInfoModels.size() > 0) {
                        mTvNoSchool.setVisibility(View.GONE);
                        mlabelfFlowLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoSchool.setVisibility(View.VISIBLE);
                        mlabelfFlowLayout.setVisibility(View.GONE);
                    }
                    tv_school_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_select_blue));
                    tv_school_examination.setTextColor(getResources().getColor(R.color.color_ffffff));
                    // Turning school on turns joint off, restoring its unselected look.
                    if (isJoin) {
                        isJoin = false;
                        tv_joint_entrance_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_no_select));
                        tv_joint_entrance_examination.setTextColor(getResources().getColor(R.color.color_606266));
                    }
                } else {
                    isSchool = false;
                    mlabelfFlowLayout.setVisibility(View.GONE);
                    mTvNoSchool.setVisibility(View.GONE);
                    mlabelfFlowLayout.setClickable(false);
                    tv_school_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_no_select));
                    tv_school_examination.setTextColor(getResources().getColor(R.color.color_606266));
                }
            }
        });
        tv_joint_entrance_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolName = "";
                if (!isJoin) {
                    isJoin = true;
                    tv_joint_entrance_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_select_blue));
                    tv_joint_entrance_examination.setTextColor(getResources().getColor(R.color.color_ffffff));
                    // Turning joint on turns school off and hides the school tags, so a school
                    // cannot stay picked under the joint type.
                    if (isSchool) {
                        isSchool = false;
                        mlabelfFlowLayout.setVisibility(View.GONE);
                        mTvNoSchool.setVisibility(View.GONE);
                        mlabelfFlowLayout.setClickable(false);
                        tv_school_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_no_select));
                        tv_school_examination.setTextColor(getResources().getColor(R.color.color_606266));
                    }
                } else {
                    isJoin = false;
                    tv_joint_entrance_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_no_select));
                    tv_joint_entrance_examination.setTextColor(getResources().getColor(R.color.color_606266));
                }
            }
        });
        mTvAffrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String areaId = "";
                // Reads the highlighted area index and keeps areaId empty if that index is beyond
                // the list. Example: with modelList holding [all with id "", A with id "12"] and
                // item 1 highlighted, areaId becomes "12". With item 0 highlighted it stays "",
                // meaning no area filter.
                if (mArtCityListAdapter != null && mArtCityListAdapter.getDefItem() < modelList.size()) {
                    AearInfoListModel aearInfoListModel = modelList.get(mArtCityListAdapter.getDefItem());
                    areaId = aearInfoListModel.getId();
                }
                // The school type needs a picked school. The toast is shown and the dialog stays
                // open.
                if (isSchool && TextUtils.isEmpty(schoolName)) {
                    showToast("请选择学校");
                    return;
                }
                // Only isSchool shapes the arguments: "1" and the school name when it is on, and
                // empty strings otherwise. If the current page is not the high-score fragment, the
                // dialog just closes.
                Fragment fragment = mTabBarFragmentAdapter.getExitFragment(mViewPager.getCurrentItem());
                if (fragment instanceof HighScoreAppreciationFragment) {
                    ((HighScoreAppreciationFragment) fragment).refresh(areaId, isSchool ? "1" : "", isSchool ? schoolName : "");
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void listArearSuccessView(List<AearInfoListModel> articleListModelList, String msg) {
        // Adds the "all" entry with an empty id in front of the returned list, which changes that
        // list in place. onClick treats the empty id as "no area".
        AearInfoListModel aearInfoListModel = new AearInfoListModel("", "全部");
        modelList = articleListModelList;
        modelList.add(0, aearInfoListModel);
        mArtCityListAdapter.setNewData(modelList);
    }

    @Override
    public void onClick(View v, int position) {
        // The adapter records this position, and the confirm handler reads it back through
        // getDefItem.
        mArtCityListAdapter.setDefSelect(position);
        AearInfoListModel aearInfoListModel = modelList.get(position);
        if (!TextUtils.isEmpty(aearInfoListModel.getId())) {
            // Schools are requested by area name, not id. The "all" entry requests them with an
            // empty name.
            mApprecitationArtPresenter.listSchool(aearInfoListModel.getName());
        } else {
            mApprecitationArtPresenter.listSchool("");
        }
    }

    @Override
    public void listSchoolSuccessView(List<SchoolListInfoModel> schoolListInfoModelList) {
        // A new list makes any earlier school pick meaningless, so the name is cleared. Visibility
        // is then derived again from the current type toggle.
        schoolName = "";
        schoolListInfoModels = schoolListInfoModelList;
        if (isSchool) {
            if (!ListUtils.isEmpty(schoolListInfoModelList) && schoolListInfoModelList.size() > 0) {
                mTvNoSchool.setVisibility(View.GONE);
                mlabelfFlowLayout.setVisibility(View.VISIBLE);
            } else {
                mTvNoSchool.setVisibility(View.VISIBLE);
                mlabelfFlowLayout.setVisibility(View.GONE);
            }
        } else {
            mTvNoSchool.setVisibility(View.GONE);
            mlabelfFlowLayout.setVisibility(View.GONE);
        }
        // Rebuilt with the new list each time, so the tags always match schoolListInfoModels.
        mlabelfFlowLayout.setAdapter(new HotTypeAdapter(schoolListInfoModelList));

        mlabelfFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });


        // Only the listener set last is active. A tap that selects a school stores its name for
        // the confirm handler, and a tap that deselects it clears the name.
        mlabelfFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Uses the adapter of the layout that was tapped to map the tag position to its
                // school.
                SchoolListInfoModel schoolListInfoModel = (SchoolListInfoModel) ((TagFlowLayout) parent).getAdapter().getItem(position);
                schoolName = ((TagFlowLayout) parent).getSelectedList().contains(position) ? schoolListInfoModel.getName() : "";
                return false;
            }
        });
    }

    /**
     * Builds one label per school from view_tag_label and fills its tv_title child with the school
     * name.
     */
    private class HotTypeAdapter extends TagAdapter<SchoolListInfoModel> {
        public HotTypeAdapter(List<SchoolListInfoModel> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, SchoolListInfoModel hotTypeEntity) {
            // attachToRoot is false, so the flow layout adds the view itself, using layout params
            // from the parent.
            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_label, parent, false);
            TextView mtv_title = tv.findViewById(R.id.tv_title);
            mtv_title.setText(hotTypeEntity.getName());
            return tv;
        }
    }
}
