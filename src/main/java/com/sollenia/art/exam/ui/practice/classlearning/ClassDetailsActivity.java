/*
 * Shows one class's header (name, opening time, teacher and student count), hosts three tabbed
 * pages for that class, and lets the student leave it. launch passes the class model under the
 * "select_model" extra, and initView reads it back, so the activity must be started with that
 * extra. The model is then shared by the header, the leave dialog, onResume and the tab adapter.
 * Each time the page resumes, it asks the server how many class-circle posts are unread and shows
 * or hides a dot on tab 1. Leaving the class takes a confirmation dialog, then an exit request,
 * and the activity finishes when that request succeeds.
 */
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

/**
 * @describe 班级详情
 */
public class ClassDetailsActivity extends ToolbarActivity {
    private ScrollIndicatorView mIndicatorView;
    private SViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private TabBarFragmentAdapter mTabBarFragmentAdapter;
    private ClassListInfoModel classListInfoModel;
    private TextView mTvTime, mTvInfo, mTvName;

    /**
     * 启动当前页面
     * @param mContext  上下文
     * @param selectId  班级信息
     */
    public static void launch(Activity mContext, ClassListInfoModel selectId) {
        // The model is passed as a Serializable extra, and initView reads it with
        // getSerializableExtra under the same "select_model" key, so the two keys must stay
        // identical.
        Intent intent = new Intent(mContext,
                ClassDetailsActivity.class);
        intent.putExtra("select_model", selectId);
        mContext.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_class_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so input fields
        // inside the tab pages stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This one read supplies every later use of the class model (header texts, dialog message,
        // onResume request and fragment ids), so nothing else re-reads the intent.
        classListInfoModel = (ClassListInfoModel) getIntent().getSerializableExtra("select_model");
        mCommonToolbar.setRightText(getString(R.string.logout_class));
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_606266));
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(classListInfoModel.getClassName());
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        // createdTime is in seconds and is multiplied by the long literal 1000L to get
        // milliseconds in long arithmetic; for example, 1600000000 becomes 1600000000000 before
        // formatting. "开班" (class opened) is appended.
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(classListInfoModel.getCreatedTime() * 1000L, "yyyy/MM/dd HH:mm") + "开班");
        mTvInfo.setText(classListInfoModel.getTeacherName() + "老师，" + classListInfoModel.getStudentNum() + "位学生");
        // The toolbar's right-hand text works as the leave-class button; the request is sent only
        // after the user confirms in the dialog.
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确认退出" + classListInfoModel.getClassName() + "班级？");
                builder.setPositiveButton(ClassDetailsActivity.this.getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog is dismissed first; logOutClass then shows its own loading
                        // indicator while the exit request runs.
                        logOutClass(classListInfoModel.getId());
                    }
                });
                builder.setNegativeButton(ClassDetailsActivity.this.getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // IndicatorViewPager binds the tab strip to the pager; the adapter supplies both the tab
        // views and the page fragments.
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
        // The off-screen limit equals the tab count, so once a page is created it is kept alive
        // while the user switches between tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
    }

    /**
     * 查询学生班圈中有没有未读的帖子
     * @param classId   班级id
     */
    public void readClassCircleIdeaTopic(String classId){
        // Posts the class id and expects an Integer unread count, which onSuccess passes to
        // setShowUnread for tab position 1. Failures are ignored, so the dot keeps whatever state
        // it last had.
        OkGo.<DataResponse<Integer>>post("http://api.example/school/common/classCircle/readClassCircleIdeaTopic")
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
                        // Position 1 is the ClassCircleFragment tab in getFragmentForPage, so the
                        // unread dot belongs to the class-circle page.
                        setShowUnread(response.body().data,1);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Integer>> response, String code, String msg) {

                    }
                });
    }

    /**
     * 如果成将有未读提示
     * @param isShow    未读数量
     * @param position  位置
     */
    public void setShowUnread(Integer isShow,int position) {
        // getItemView may return null if that tab's view has not been created yet; in that case
        // the dot is left untouched. A count above 0 shows the dot, and 0 or less removes it from
        // layout.
        View mCommonTabLayout = mIndicatorView.getItemView(position);
        if (null != mCommonTabLayout) {
            View view =  mCommonTabLayout.findViewById(R.id.tab_unread_notify);
            if(isShow >0){
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also runs after returning from other screens, the unread dot is
        // refreshed every time the page comes back to the foreground, not only on first creation.
        readClassCircleIdeaTopic(classListInfoModel.getId());
    }

    /**
     * 退出班级
     * @param classId   班级id
     */
    public void logOutClass(String classId){
        // The response is typed as a homework list, but its body is never read. Success only needs
        // the call to complete: it shows "您已成功退出班级" (you have left the class) and closes this
        // page. On failure, the server's message is shown and the page stays open.
        OkGo.<DataResponse<List<ClassHomeworkListModel>>>post("http://api.example/school/stu/class/exitClass")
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
                        CustomToast.showUnifiedText(context,"您已成功退出班级");
                        finish();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ClassHomeworkListModel>>> response, String code, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    /**
     * 适配器
     */
    private class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The tab count follows the class_tab_titles string array, which is read from
            // resources again on every call.
            String[] tabTitles = getTabTitlesAdapter();
            return tabTitles == null ? 0 : tabTitles.length;
        }

        private String[] getTabTitlesAdapter() {
            return getResources().getStringArray(R.array.class_tab_titles);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as-is, and only its title text is reset; a new one is
            // inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_arrow_tab_shape, container, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_menu);
            String title = getTitle(position);
            textView.setText(title);
            return convertView;
        }

        public String getTitle(int position) {
            return getTabTitlesAdapter()[position];
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Position 0 is the learning desk, 1 is the class circle, and every other position is
            // class resources; each fragment receives the class id. The class circle must stay at
            // index 1 because readClassCircleIdeaTopic marks the unread dot on that index.
            if (position == 0) {
                return LearningDeskFragment.newInstance(classListInfoModel.getId());
            } else  if (position == 1) {
                return ClassCircleFragment.newInstance(classListInfoModel.getId());
            } else {
                return ClassResFragment.newInstance(classListInfoModel.getId());
            }
        }

    }
}
