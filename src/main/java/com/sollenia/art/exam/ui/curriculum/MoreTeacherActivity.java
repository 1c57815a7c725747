/*
 * Shows a paged grid of teachers, each opening that teacher's profile page when tapped. The
 * GridListActivity base asks loadData for a page, MoreTeacherListPresenter fetches it and answers
 * through onMoreTeacherSuccessView or onMoreTeacherErrorView, and both hand the result back to the
 * base class for display. TeacherListAdapter binds each TeacherModel's avatar, name and rank into
 * one cell.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.library.base.GridListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.model.TeacherModel;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.curriculum.MoreTeacherListPresenter;
import com.sollenia.art.exam.contact.curriculum.contacts.MoreTeacherListContact;
import com.quadalin.library.view.LecturerDemeanorActivity;

import java.util.List;

public class MoreTeacherActivity extends GridListActivity implements MoreTeacherListContact.View {

	private MoreTeacherListPresenter mMoreTeacherListPresenter;
	private TeacherListAdapter mTeacherListAdapter;

	/**
	 * Needs no extras, since the screen always lists every teacher page by page.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MoreTeacherActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// The presenter is built before super.initView so that it already exists if the base setup
		// asks for the first page through loadData.
		mMoreTeacherListPresenter = new MoreTeacherListPresenter(this);
		super.initView(savedInstanceState);
		mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
		mLayoutTopBg.setVisibility(View.VISIBLE);
		// Only the left edge gets a 10dp inset.
		mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 10), 0, 0, 0);
	}

	@Override
	public void loadData(boolean isRefresh, int page, int limit) {
		// Forwards the base class's paging request unchanged; the presenter answers through the
		// two view callbacks below.
		mMoreTeacherListPresenter.moreTeacher(isRefresh, page, limit);
	}

	@Override
	public BaseQuickAdapter<TeacherModel, BaseViewHolder> getBaseAdapter() {
		// The adapter is kept in a field as well as returned, and the EmptyView is shown by
		// BaseQuickAdapter whenever the list holds no items.
		mTeacherListAdapter = new TeacherListAdapter();
		EmptyView emptyView = new EmptyView(this);
		emptyView.setIconResource(R.drawable.empty_data);
		emptyView.setMessage(getString(R.string.empty_data_tips));
		mTeacherListAdapter.setEmptyView(emptyView);
		return mTeacherListAdapter;
	}
	
	@Override
	public void onMoreTeacherSuccessView(List<TeacherModel> list, boolean isRefresh, int page) {
		if (list == null) list = null;
		// The item count of this page goes to loadSuccess before onListSuccess reads isHasMore(),
		// so the base class can judge from this page whether more pages remain.
		loadSuccess(isRefresh, ListUtils.getSize(list), page);
		onListSuccess(isRefresh, isHasMore(), list);
	}

	@Override
	public void onMoreTeacherErrorView(boolean isRefresh, String msg) {
		onListError(isRefresh, msg);
	}
	
	/**
	 * An inner class, so that its click handler can start the profile page from the enclosing
	 * activity.
	 */
	public class TeacherListAdapter extends BaseQuickAdapter<TeacherModel, BaseViewHolder> {

		public TeacherListAdapter() {
			super(R.layout.item_more_lecturer_info);
		} 
		
		@Override
		protected void convert(BaseViewHolder helper, TeacherModel model) {
			ImageView imageView = (ImageView) helper.getView(R.id.img_url);
			// Avatars are drawn with 3-pixel rounded corners, and img_pic_error is shown when the
			// image cannot be loaded.
			ImageUtils.toRoundCorners(mContext, model.getAvatar(), R.drawable.img_pic_error, imageView, 3.0f);
			helper.setText(R.id.tv_name, model.getTeacherName());
			helper.setText(R.id.tv_info, model.getRankName());
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The false flag is passed through unchanged to the profile screen.
					LecturerDemeanorActivity.launch(MoreTeacherActivity.this, model.getId(), false);
				}
			});
		}
	}
}
