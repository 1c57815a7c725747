/*
 * Shows art-work tabs titled from a resource array, with page 0 a HighScoreAppreciationFragment
 * and every other page a PhotoMaterialNewFragment, and opens on the tab index passed to launch. A
 * screen button, shown only while that first kind of page is current, opens a full-screen filter
 * dialog. The dialog has a province list, two exam-type toggles that exclude each other, and a
 * single-choice school tag list. The activity is the view for ApprecitationArtPresenter: it asks
 * for provinces and schools, and the presenter's callbacks fill modelList and
 * schoolListInfoModels. Confirming reads the selected province, exam flag and school, and passes
 * them to refresh on the current HighScoreAppreciationFragment.
 */
package com.sollenia.art.exam.ui.practice.artworks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AppreciationArtWorksActivity extends BaseActivity implements ArtCityListAdapter.OnItemListener, ApprecitationArtContact.View {

    private ImageView mCommonToolbarNav;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    private TagFlowLayout mlabelfFlowLayout;
    private TextView mTvNoSchool;
    //判断是否按下学校考试
    private boolean isSchool = false;
    /**
     * True while the joint-exam toggle is on; the click handlers turn the other toggle off, so
     * isSchool and isJoin are never both true.
     */
    private boolean isJoin = false;
    /**
     * Provinces shown in the dialog, with an entry that has an empty id inserted at index 0 on
     * each load; indexes from the city adapter point into this list.
     */
    private List<AearInfoListModel> modelList = new ArrayList<>();
    private List<SchoolListInfoModel> schoolListInfoModels = new ArrayList<>();
    private RecyclerView cityView;
    private ArtCityListAdapter mArtCityListAdapter;
    private ApprecitationArtPresenter mApprecitationArtPresenter;
    /**
     * Name of the school tag currently selected, or empty. It is cleared whenever either toggle is
     * tapped or a new school list arrives, so confirming never uses a school that is no longer on
     * screen.
     */
    private String schoolName = "";
    private static final String SELECT_CURRENT = "select_current";
    private TextView mTvScreen;
    /**
     * Tab to open first, taken from the launch extra, default 0.
     */
    private int position;

    public static void launch(Activity activity, int position) {
        Intent intent = new Intent(activity, AppreciationArtWorksActivity.class);
        intent.putExtra(SELECT_CURRENT, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_switch_viewpager);
        mApprecitationArtPresenter = new ApprecitationArtPresenter(this);
        position = getIntent().getIntExtra(SELECT_CURRENT, 0);
        mIndicatorView = findViewById(R.id.indicator_view);
        mViewPager = findViewById(R.id.viewPager);
        mTvScreen = findViewById(R.id.tv_screen);
        // Wires the screen button before the pager exists; its visibility is then set again below
        // from the starting tab.
        sideslip();
        mCommonToolbarNav = findViewById(R.id.common_toolbar_nav);
        mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);

        mIndicatorViewPager.setCurrentItem(position, false);
        // The filter only applies to page 0, so the button shows only when the activity opens on
        // that page.
        if (position == 0) {
            mTvScreen.setVisibility(View.VISIBLE);
        } else {
            mTvScreen.setVisibility(View.GONE);
        }
        // An offscreen limit equal to the page count keeps every page alive, so getExitFragment
        // can find the current fragment when filtering.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Shows the button only when the newly selected page is a
                // HighScoreAppreciationFragment; a null result fails instanceof and hides it.
                Fragment exitFragment = mTabBarFragmentAdapter.getExitFragment(currentItem);
                if (exitFragment instanceof HighScoreAppreciationFragment) {
                    mTvScreen.setVisibility(View.VISIBLE);
                } else {
                    mTvScreen.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 显示侧滑
     */
    private void sideslip() {
        mTvScreen.setVisibility(View.VISIBLE);
        mTvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, so toggles and selections from an earlier
                // opening are not carried over.
                final Dialog dialog = new Dialog(AppreciationArtWorksActivity.this, R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_works_screening);
                // The window fills the screen so the content panel and the outside area both fit;
                // tapping view_out closes the dialog.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                View viewOut = dialog.findViewById(R.id.view_out);
                LinearLayout layoutContent = dialog.findViewById(R.id.layout_content);
                // From KITKAT on, the panel is padded by the status bar height so its top is not
                // drawn under the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    layoutContent.setPadding(0, StatusBarUtils.getStatusBarHeight(AppreciationArtWorksActivity.this), 0, 0);
                }
                viewOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Runs before show so the views are bound and the lists are requested.
                sideslipInfo(dialog);
                dialog.show();
            }
        });
    }

    /**
     * 侧滑信息
     *
     * @param dialog
     */
    private void sideslipInfo(final Dialog dialog) {
        // These fields are reassigned to the views of the dialog just built; the presenter
        // callbacks update them, so they always refer to the most recently opened dialog.
        cityView = dialog.findViewById(R.id.city_view);
        mlabelfFlowLayout = dialog.findViewById(R.id.label_flow_layout);
        mTvNoSchool = dialog.findViewById(R.id.tv_no_school);
        TextView tvAffrim = dialog.findViewById(R.id.tv_affrim);
        TextView tv_school_examination = dialog.findViewById(R.id.tv_school_examination);
        TextView tv_joint_entrance_examination = dialog.findViewById(R.id.tv_joint_entrance_examination);
        // At most one school can be selected at a time.
        mlabelfFlowLayout.setMaxSelectCount(1);
        // Both toggles start off for each new dialog.
        isSchool = false;
        isJoin = false;

        cityView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mArtCityListAdapter = new ArtCityListAdapter();
        mArtCityListAdapter.setOnItemListener(this);
        cityView.setAdapter(mArtCityListAdapter);
        // Requests provinces and the full school list; the results arrive in listArearSuccessView
        // and listSchoolSuccessView.
        mApprecitationArtPresenter.listAear("-1", "province");
        mApprecitationArtPresenter.listSchool("");



        /**
         * 学校考试按钮的点击事件
         */
        tv_school_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schoolName = "";
                // Turning school mode on shows the tags if schools are loaded, or the no-school
                // message if not, and turns the joint toggle off if it was on.
                if (!isSchool) {
                    isSchool = true;
                    if (!ListUtils.isEmpty(schoolListInfoModels) && schoolListInfoModels.size() > 0) {
                        mTvNoSchool.setVisibility(View.GONE);
                        mlabelfFlowLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoSchool.setVisibility(View.VISIBLE);
                        mlabelfFlowLayout.setVisibility(View.GONE);
                    }
                    tv_school_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_select_blue));
                    tv_school_examination.setTextColor(getResources().getColor(R.color.color_ffffff));
                    if (isJoin) {
                        isJoin = false;
                        tv_joint_entrance_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_no_select));
                        tv_joint_entrance_examination.setTextColor(getResources().getColor(R.color.color_606266));
                    }
                } else {
                    isSchool = false;
                    mlabelfFlowLayout.setVisibility(View.GONE);
                    mlabelfFlowLayout.setClickable(false);
                    tv_school_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_no_select));
                    tv_school_examination.setTextColor(getResources().getColor(R.color.color_606266));
                }
            }
        });
        /**
         * 联考的点击事件
         */
        tv_joint_entrance_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                schoolName = "";
                // Turning joint mode on also turns school mode off and hides both school views, so
                // only one exam type is active at a time.
                if (!isJoin) {
                    isJoin = true;
                    tv_joint_entrance_examination.setBackground(getResources().getDrawable(R.drawable.tab_title_select_blue));
                    tv_joint_entrance_examination.setTextColor(getResources().getColor(R.color.color_ffffff));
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

        /**
         * 确定按钮点击事件
         */
        tvAffrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty strings mean no filter unless they are set below.
                String city = "";
                String isAllches = "";
                String schoolNameY = "";
                // city is the id at the index returned by getDefItem; index 0 is the inserted
                // entry with an empty id, so choosing it yields an empty city.
                if (mArtCityListAdapter != null && !ListUtils.isEmpty(modelList)) {
                    city = modelList.get(mArtCityListAdapter.getDefItem()).getId();
                }
                // The flag "1" and a school name are sent only in school mode, and that mode
                // requires a selected school: with no tag picked, a toast appears and the dialog
                // stays open.
                if (isSchool) {
                    isAllches = "1";
                    if (TextUtils.isEmpty(schoolName)) {
                        showToast("请选择学校");
                        return;
                    }
                    schoolNameY = schoolName;
                }
                /**
                 * 获取当前Fragment
                 */
                Fragment exitFragment = mTabBarFragmentAdapter.getExitFragment(mViewPager.getCurrentItem());
                if (exitFragment instanceof HighScoreAppreciationFragment) {
                    ((HighScoreAppreciationFragment) exitFragment).refresh(city, isAllches, schoolNameY);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void listArearSuccessView(List<AearInfoListModel> data, String msg) {
        // data itself is changed: an entry with an empty id is inserted at index 0, so it is
        // listed first and stands for all provinces.
        AearInfoListModel aearInfoListModel = new AearInfoListModel("", "全部");
        modelList = data;
        modelList.add(0, aearInfoListModel);
        mArtCityListAdapter.setNewData(modelList);
    }

    @Override
    public void onClick(View view, int index) {
        // Marks the tapped province and reloads schools by its name; the entry at index 0 has an
        // empty id and requests all schools with an empty name.
        mArtCityListAdapter.setDefSelect(index);
        if (!TextUtils.isEmpty(modelList.get(index).getId())) {
            mApprecitationArtPresenter.listSchool(modelList.get(index).getName());
        } else {
            mApprecitationArtPresenter.listSchool("");
        }
    }

    @Override
    public void listSchoolSuccessView(List<SchoolListInfoModel> schoolModel) {
        // Any earlier school choice is dropped because the tags are rebuilt from the new list.
        schoolName = "";
        schoolListInfoModels = schoolModel;
        // The school views appear only in school mode, showing the tags or the no-school message
        // depending on whether the list has entries.
        if (isSchool) {
            if (!ListUtils.isEmpty(schoolListInfoModels) && schoolListInfoModels.size() > 0) {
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
        // 适配器
        mlabelfFlowLayout.setAdapter(new HotTypeAdapter(schoolListInfoModels));
        //选择监听
        mlabelfFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });

        mlabelfFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //获取点击位置对应的学校
                SchoolListInfoModel item = (SchoolListInfoModel) ((TagFlowLayout) parent).getAdapter().getItem(position);
                // schoolName holds the tapped school only if its position is in the selected set,
                // otherwise it is empty, so deselecting a tag clears it.
                schoolName = ((TagFlowLayout) parent).getSelectedList().contains(position) ? item.getName() : "";
                return false;
            }
        });
    }

    /**
     * Titles come from a resource array, and their count sets the number of pages.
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
            // Page 0 is the filterable HighScoreAppreciationFragment; every other index gets a
            // PhotoMaterialNewFragment.
            if (position == 0) {
                return HighScoreAppreciationFragment.newInstance();
            } else {
                return PhotoMaterialNewFragment.newInstance();
            }
        }
    }

    private class HotTypeAdapter extends TagAdapter<SchoolListInfoModel> {

        public HotTypeAdapter(List<SchoolListInfoModel> mData) {
            super(mData);
        }

        @Override
        public View getView(FlowLayout parent, int position, SchoolListInfoModel schoolListInfoModel) {
            // Each school becomes a label inflated from view_tag_label that shows the school's
            // name.
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_label, parent, false);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(schoolListInfoModel.getName());
            return view;
        }
    }
}
