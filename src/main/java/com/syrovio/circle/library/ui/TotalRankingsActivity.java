/*
 * Shows the student-work ranking in a list. initView asks the presenter for the ranking once, and
 * onWorksRankSuccessView builds a new adapter from the result and attaches it. A tap on an item
 * opens that work's details, carrying on the IS_TEACHER flag from launch; a tap on a portrait
 * routes to the person centre with the employee id. The other view callbacks do nothing here.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.SelectedWorksListAdapter;
import com.syrovio.circle.library.contact.present.AllArtInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.AllArtInfoInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.WorkRankListModel;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.view.state.EmptyView;

import java.util.List;

public class TotalRankingsActivity extends ToolbarActivity implements AllArtInfoInfoContact.View, SelectedWorksListAdapter.OnItemClickListener {
    private RecyclerView viewList;
    private AllArtInfoPresenter mAllArtInfoPresenter;

    /**
     * The flag is stored as "IS_TEACHER"; onItemClick reads it back, with false as the default.
     */
    public static void launch(Activity context,boolean isTeacherAuthentication) {
        Intent in = new Intent(context, TotalRankingsActivity.class);
        in.putExtra("IS_TEACHER",isTeacherAuthentication);
        context.startActivity(in);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_total_rankings;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAllArtInfoPresenter = new AllArtInfoPresenter(this);
        viewList = (RecyclerView) this.findViewById(R.id.rank_view);
        // Nested scrolling is off, so the list does not take part in nested scrolling with a
        // scrolling parent.
        viewList.setNestedScrollingEnabled(false);
        viewList.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        mAllArtInfoPresenter.stuWorksRank();
    }

    @Override
    public void onDelSuccess(String m, int position,String stuCenter) {

    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel data, int position) {

    }

    @Override
    public void onWorksRankSuccessView(List<WorkRankListModel> data) {
        // Each result builds a fresh adapter; its empty view shows when the data holds no rows.
        SelectedWorksListAdapter mRankListAdapter = new SelectedWorksListAdapter();
        mRankListAdapter.setNewData(data);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mRankListAdapter.setEmptyView(emptyView);
        mRankListAdapter.setOnItemClickListener(this);
        viewList.setAdapter(mRankListAdapter);
    }

    @Override
    public void onIdeaChatMsgSuccessView(int msgCount) {

    }

    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> data, boolean isRefresh, int totalRow) {

    }

    @Override
    public void onListStuWorksErrorView(boolean isRefresh, String msg) {

    }

    @Override
    public void onItemClick(int position, WorkRankListModel moduleModel) {
        // Opens the clicked work's details, passing on the teacher flag given to launch.
        WorksDetailsActivity.launch(TotalRankingsActivity.this, moduleModel.getId(),getIntent().getBooleanExtra("IS_TEACHER",false));
    }

    @Override
    public void onItemPortraitClick(String empId) {
        // Routes to "/person/center" with the clicked portrait's empId as an extra.
        ARouter.getInstance().build("/person/center").withString("empId", empId).navigation(context);

    }
}
