/*
 * Shows one page-by-page list of news items for one category id, read from the fragment arguments
 * set by newInstance. The ListFragment base asks loadData for a page, MoreNewInfoListPresenter
 * fetches it for that id and answers through the success or error view callbacks, which pass the
 * result back to the base class. NewInfoListAdapter shows a hot badge, title, text without HTML
 * tags and an image, and a tap opens the item's details.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.library.base.ListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.curriculum.MoreNewInfoListPresenter;
import com.sollenia.art.exam.contact.curriculum.contacts.MoreNewInfoListContact;
import com.sollenia.art.exam.model.curriculun.InformationModel;

import java.util.List;

public class NewInfoFragment extends ListFragment  implements MoreNewInfoListContact.View {
	
	private MoreNewInfoListPresenter mMoreNewInfoListPresenter;
	private NewInfoListAdapter mNewInfoListAdapter;

	/**
	 * The id may be an empty string, which the tab screen uses for its catch-all tab.
	 */
	public static NewInfoFragment newInstance(String type_id, boolean is_teacher) {
		NewInfoFragment newInfoFragment = new NewInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", type_id);
		bundle.putBoolean("is_teacher", is_teacher);
		newInfoFragment.setArguments(bundle);
		return newInfoFragment;
	}

	/**
	 * Starts MoreNewInfoActivity, not the screen that hosts this fragment.
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MoreNewInfoActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the presenter exists before the base class asks loadData for the
		// first page.
		mMoreNewInfoListPresenter = new MoreNewInfoListPresenter(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
	}

	@Override
	public void loadData(boolean isRefresh, int page, int limit) {
		// Every page request sends the category id from the arguments, so each tab's fragment only
		// ever loads its own category.
		mMoreNewInfoListPresenter.moreNewInfo(isRefresh,getArguments().getString("id"),page, limit);
	}

	@Override
	public BaseQuickAdapter<InformationModel, BaseViewHolder> getBaseAdapter() {
		mNewInfoListAdapter = new NewInfoListAdapter();
		EmptyView emptyView = new EmptyView(getContext());
		emptyView.setIconResource(R.drawable.empty_data);
		emptyView.setMessage(getString(R.string.empty_data_tips));
		mNewInfoListAdapter.setEmptyView(emptyView);
		return mNewInfoListAdapter;
	}

	@Override
	public void onMoreNewInfoSuccessView(List<InformationModel> list, boolean isRefresh,
			int page) {
		if (list == null) list = null;
		// Passes the number of items on this page to loadSuccess before onListSuccess reads
		// isHasMore(), as the teacher list does.
		loadSuccess(isRefresh, ListUtils.getSize(list), page);
		onListSuccess(isRefresh, isHasMore(), list);
	}

	@Override
	public void onMoreNewInfoErrorView(boolean isRefresh, String msg) {
		onListError(isRefresh, msg);
	}
	
	public class NewInfoListAdapter extends BaseQuickAdapter<InformationModel, BaseViewHolder> {

		public NewInfoListAdapter() {
			super(R.layout.item_news_info);
		} 
		
		@Override
		protected void convert(BaseViewHolder helper, InformationModel model) {
			TextView tvStatus = helper.getView(R.id.tv_status);
			// The badge shows only when the hot label is exactly "Y"; an empty, null or other
			// label hides it.
			if (!StringUtils.isEmpty(model.getHotLabel()) && model.getHotLabel().equals("Y")) {
				tvStatus.setVisibility(View.VISIBLE);
			} else {
				// Hiding it again matters because recycled rows may still show the badge from an
				// earlier item.
				tvStatus.setVisibility(View.GONE);
			}
			helper.setText(R.id.tv_title, model.getTitle());
			// HTML tags are stripped so the list row shows plain text.
			helper.setText(R.id.tv_content, StringUtils.delHTMLTag(model.getContent()));
			ImageView imageView = (ImageView) helper.getView(R.id.img_url);
			ImageUtils.toRoundCorners(mContext, model.getImgUrl(), R.drawable.img_pic_error, imageView, 3.0f);
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The details screen gets only the item's id.
					InformationDetailsActivity.launch(getActivity(), model.getId());
				}
			});
		}
	}
	
	
}
