/*
 * Shows a course's chapter list inside a pager page and decides whether tapping a chapter may play
 * it. initData builds the presenter and the list, then asks the presenter for course details by
 * the id passed through newInstance. The presenter answers through onCurriculumDetailsSuccessView,
 * which stores the course, fills the list and sets the update-count line. Chapter clicks read that
 * stored course to check live status, teacher identity, price and the per-chapter free flag before
 * handing the chapter to the hosting TCurriculumDetailActivity. setViewPagerHeight only registers
 * the layout with the pager if setViewPager was called first.
 */
package com.quadalin.library.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.robotpen.utils.StringUtil;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.TCurriculumDetailsPresenter;
import com.quadalin.library.contact.curriculum.contacts.TCurriculumDetailsContact;
import com.quadalin.library.model.CourseModel;

import java.util.ArrayList;
import java.util.List;

public class TSyllabusFragment extends BaseFragment implements TCurriculumDetailsContact.View {

    private RecyclerView mViewList;
    private TextView mTvUpdateTo;
    private LinearLayout mLayoutContent;

    /**
     * Index of this page in the host pager; passed with the content layout to setViewPosition so
     * the pager can size itself to this page.
     */
    private int position;
    /**
     * Count of chapters already updated, copied from the course on each successful load and shown
     * as the first number of the update line.
     */
    private int chapterUpdatedCnt;
    private AutofitHeightViewPager contentViewPager;
    private CatalogListAdapter mCatalogListAdapter;
    private TCurriculumDetailsPresenter mCurriculumDetailsPresenter;
    /**
     * Course from the latest successful load, null until then; chapter clicks read it, and rows
     * only exist after the same callback that assigns it has run.
     */
    CourseModel courseModel;
    private static final String SELECT_ID = "select_id";

    public void setViewPager(AutofitHeightViewPager viewPager, int position) {
        this.contentViewPager = viewPager;
        this.position = position;
    }

    /**
     * Stores the course id under SELECT_ID so initData can read it; a fragment created without
     * this factory has null arguments, and the getString call in initData would throw.
     */
    public static TSyllabusFragment newInstance(String selectID) {
        TSyllabusFragment fragment = new TSyllabusFragment();
        Bundle args = new Bundle();
        args.putString(SELECT_ID, selectID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.curriculum_syllabus;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCurriculumDetailsPresenter = new TCurriculumDetailsPresenter(this);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTvUpdateTo = (TextView) findViewById(R.id.tv_update_to);
        mViewList = (RecyclerView) findViewById(R.id.view_list);
        // Requests course details for the id from the arguments; the result comes back through
        // onCurriculumDetailsSuccessView.
        mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString(SELECT_ID));

        mViewList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mCatalogListAdapter = new CatalogListAdapter();
        mViewList.setAdapter(mCatalogListAdapter);

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setLayoutBackgroundColor(Color.WHITE);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        RecyclerView.LayoutParams layoutParams;
        // The empty placeholder is full width and 260 dp tall, converted to pixels, so an empty
        // list still gives the page a visible height.
        layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 260));
        emptyView.setLayoutParams(layoutParams);
        mCatalogListAdapter.setEmptyView(emptyView);
        // Shows the empty view alone, without header or footer, when there are no chapters.
        mCatalogListAdapter.setHeaderFooterEmpty(false, false);
        // Registers the content layout with the pager; does nothing unless setViewPager was called
        // before this.
        setViewPagerHeight();
    }

    @Override
    public void onCurriculumDetailsSuccessView(com.quadalin.library.model.CourseModel data) {
        courseModel = data;
        chapterUpdatedCnt = data.getChapterUpdatedCnt();
        // Replaces all rows with the loaded chapters; a null list leaves the adapter empty, so the
        // empty view shows.
        mCatalogListAdapter.setNewData(data.getChapters());
        // The update line appears only when at least one chapter exists; for example, 3 updated
        // chapters out of 10 gives a count of 3/10. For a null or empty list the line is hidden.
        if (data.getChapters() != null && data.getChapters().size() > 0) {
            mTvUpdateTo.setVisibility(View.VISIBLE);
            mTvUpdateTo.setText("更新至" + chapterUpdatedCnt + "/" + data.getChapterCnt() + "节");
        } else {
            mTvUpdateTo.setVisibility(View.GONE);
        }
    }

    /**
     * Description 课程目录
     */
    public class CatalogListAdapter extends BaseQuickAdapter<CourseModel.ChaptersModel, BaseViewHolder> {
        /**
         * Layout positions, stored as strings, of the chapter last opened; the list is cleared
         * before each add, so it holds at most one entry, and that row's title is highlighted.
         */
        List<String> selectedIds = new ArrayList<>();

        public CatalogListAdapter() {
            super(R.layout.item_catalog_detail);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CourseModel.ChaptersModel item) {
            TextView tvType = helper.getView(R.id.tv_type);
            TextView tvTitle = helper.getView(R.id.tv_title);
            helper.setText(R.id.tv_title, item.getName());
            if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("video")) {
                tvType.setText("视频   时长 " + item.getFileTime());
            } else if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("audio")) {
                tvType.setText("音频   时长 " + item.getFileTime());
            }
            tvType.setVisibility(View.GONE);
            // A chapter counts as updated when it has a non-empty file URL; the same test gates
            // playback in the click handler.
            if (!StringUtil.isEmpty(item.getFileUrl())) {//是否更新
                helper.setText(R.id.tv_status, "已更新");
            } else {
                helper.setText(R.id.tv_status, "未更新");
            }
            // Title colours are set only after a chapter has been selected; before that, the
            // colour from the layout stays.
            if (!ListUtils.isEmpty(selectedIds)) {
                if (selectedIds.contains(helper.getLayoutPosition() + "")) {
                    tvTitle.setTextColor(getResources().getColor(R.color.color_479cff));
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.color_444B55));
                }
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Access rules in order: a course whose getLive() is 1 is never opened from
                    // here; the course's teacher may open any updated chapter; anyone else may
                    // open one if the price is not above zero or, for a paid course, if the
                    // chapter's free flag is "Y". Each allowed path still needs a file URL.
                    if (courseModel.getLive() == 1) {
                        showToast("暂无权限查看");
                    } else {
                        if (courseModel.getTeacherId().equals(LoginUserInfo.getInstance().getUserId())) {
                            TCurriculumDetailActivity activity = (TCurriculumDetailActivity) getActivity();
                            if (!StringUtil.isEmpty(item.getFileUrl())) {
                                // Marks this row as the only selected one and rebinds every row,
                                // so the old highlight is cleared before the host activity starts
                                // playback.
                                selectedIds.clear();
                                selectedIds.add(helper.getLayoutPosition() + "");
                                notifyDataSetChanged();
                                activity.toCurrPlayAuth(item);
                            } else {
                                showToast("该章节未更新");
                            }
                        } else {
                            // The negated comparison makes a price of 0 or less count as free.
                            if (!(courseModel.getPrice() > 0.00)) {
                                TCurriculumDetailActivity activity = (TCurriculumDetailActivity) getActivity();
                                if (!StringUtil.isEmpty(item.getFileUrl())) {
                                    selectedIds.clear();
                                    selectedIds.add(helper.getLayoutPosition() + "");
                                    notifyDataSetChanged();
                                    activity.toCurrPlayAuth(item);
                                } else {
                                    showToast("该章节未更新");
                                }
                            } else {
                                if (item.getIsFree().equals("Y")) {
                                    TCurriculumDetailActivity activity = (TCurriculumDetailActivity) getActivity();
                                    if (!StringUtil.isEmpty(item.getFileUrl())) {
                                        selectedIds.clear();
                                        selectedIds.add(helper.getLayoutPosition() + "");
                                        notifyDataSetChanged();
                                        activity.toCurrPlayAuth(item);
                                    } else {
                                        showToast("该章节未更新");
                                    }
                                } else {
                                    showToast("暂无权限查看");
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the content layout and page index to the pager so it can fit its height to this page;
     * skipped when no pager was set.
     */
    public void setViewPagerHeight() {
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mLayoutContent, position);
        }
    }

}
