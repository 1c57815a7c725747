package com.sollenia.art.exam.ui.practice.classlearning;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.view.CustomToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.ClassHomeworkListModel;
import com.sollenia.art.exam.model.ClassListInfoModel;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.List;

public class ClassDetails2Activity extends ToolbarActivity {

    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;

    private TextView mTvName, mTvTime, mTvInfo;
    private ClassListInfoModel classListInfoModel;

    /**
     * The class model travels as a Serializable extra under "select_model".
     */
    public static void launch(Activity activity, ClassListInfoModel classListInfoModel) {
        Intent intent = new Intent(activity, ClassDetailsActivity.class);
        intent.putExtra("select_model", classListInfoModel);
        activity.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every header field below dereferences this model, so the "select_model" extra must be
        // present.
        classListInfoModel = (ClassListInfoModel) getIntent().getSerializableExtra("select_model");
        mCommonToolbar.setRightText(getString(R.string.logout_class));
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_606266));
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(classListInfoModel.getClassName());
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        // createdTime is in seconds. Multiplying by 1000L keeps the product in long range:
        // 1,600,000,000 s × 1000 overflows int (max 2,147,483,647).
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(classListInfoModel.getCreatedTime() * 1000L, "yyyy/MM/dd HH:mm") + "开班");
        mTvInfo.setText(classListInfoModel.getTeacherName() + "老师，" + classListInfoModel.getStudentNum() + "位学生");
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving the class needs explicit confirmation; only the positive button calls
                // logOutClass.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认退出" + classListInfoModel.getClassName() + "班级？");
                builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                    //确定
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logOutClass(classListInfoModel.getId());
                    }
                });

                //取消
                builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // limit页面加载个数
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // The off-screen limit equals the tab count (e.g. 3 titles → 3), so every page fragment
        // stays alive while switching tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
    }

    /**
     * Tab titles are re-read from R.array.class_tab_titles on each call, and their order must
     * match getFragmentForPage.
     */
    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);

            }
            ((TextView) convertView.findViewById(R.id.tv_menu)).setText(getTitle(position));
            return convertView;
        }

        public String getTitle(int position) {
            return getTabTitlesAdapter()[position];
        }

        @Override
        public int getCount() {
            String[] tabTitlesAdapter = getTabTitlesAdapter();
            return (tabTitlesAdapter == null) ? 0 : tabTitlesAdapter.length;
        }

        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.class_tab_titles);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 is the learning desk and 1 is the class circle; every other position
            // falls through to resources.
            if (position == 0) {
                return LearningDeskFragment.newInstance(classListInfoModel.getId());
            } else if (position == 1) {
                return ClassCircleFragment.newInstance(classListInfoModel.getId());
            } else {
                return ClassResFragment.newInstance(classListInfoModel.getId());
            }
        }
    }


    /**
     * Runs on every onResume, so the unread badge is current whenever the screen returns to the
     * front. On failure the badge keeps its last state.
     */
    public void readClassCircleIdeaTopic(String classId) {
        OkGo.<DataResponse<Integer>>post("https://api.school.example/school/common/classCircle/readClassCircleIdeaTopic")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", classId)
                .execute(new JsonCallback<DataResponse<Integer>>() {
                    @Override
                    public void onStart(Request<DataResponse<Integer>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Integer>> response) {
                        super.onSuccess(response);
                        // Index 1 is the class circle tab, matching getFragmentForPage.
                        setShowUnread(response.body().data, 1);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String code, String error) {
                    }
                });
    }

    /**
     * A count above 0 shows the badge; 0 or below hides it.
     */
    public void setShowUnread(Integer integer, int position) {
        View view;
        View tabView = mIndicatorView.getItemView(position);
        // The indicator may not have built the tab view yet, in which case the badge update is
        // skipped.
        if (tabView == null) {
            return;  // tab 视图尚未创建
        }
        view = tabView.findViewById(R.id.tab_unread_notify);
        if (integer > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        readClassCircleIdeaTopic(classListInfoModel.getId());
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_class_details2;
    }

    /**
     * The loading indicator starts in onStart and is hidden on both success and failure. On
     * success the screen closes; on failure the server error text is shown.
     */
    public void logOutClass(String classId) {
        OkGo.<DataResponse<List<ClassHomeworkListModel>>>post("https://api.school.example/school/stu/class/exitClass")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("classId", classId)
                .execute(new JsonCallback<DataResponse<List<ClassHomeworkListModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ClassHomeworkListModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ClassHomeworkListModel>>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        CustomToast.showUnifiedText(context, "您已成功退出班级");
                        finish();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ClassHomeworkListModel>>> response, String code, String error) {
                        hideLoading();
                        showToast(error);
                    }
                });
    }
}
