/*
 * Builds a tabbed news screen whose tabs come from a category list fetched from the server, with
 * one NewInfoFragment list per tab. onRefreshData posts the request with a scene chosen from the
 * student type and, on a non-empty reply, replaces moduleList and builds a new pager and
 * TabBarFragmentAdapter. The adapter puts a catch-all tab with an empty id in front of the fetched
 * categories, so a category's tab index is its list index plus one. A practice-submission event
 * from the EventBus reloads the categories and keeps the tab the user was on.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrovio.library.adapter.FixTextWidthColorBar;
import com.syrovio.library.adapter.tab.TabBarSwitchFragmentAdapter;
import com.syrovio.library.base.BaseActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.quadalin.library.model.ArtCourseCateModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.test.questions.library.event.SubmitQuestionInfoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewInfoActivity extends BaseActivity { 
	private ImageView mCommonToolbarNav;
	private ScrollIndicatorView mIndicatorView;
	private SViewPager mViewPager;
	private IndicatorViewPager mIndicatorViewPager;
	private TabBarFragmentAdapter mTabBarFragmentAdapter;
	/**
	 * Holds the latest fetched categories; the tab adapter reads it when it builds its titles.
	 */
	private List<ArtCourseCateModel> moduleList = new ArrayList<>();

	private View view_line;
	private TextView tv_screen;
	private LinearLayout layout_search;
	/**
	 * Index of the tab to select after a load; it stays 0, the catch-all tab, unless the event
	 * handler or the id extra changes it.
	 */
	private int currentItem;

	/**
	 * The is_teacher flag is passed on to every tab's fragment, and type_id picks the tab shown
	 * first.
	 */
	public static void launch(Activity activity, boolean is_my, boolean is_teacher, String type_id) {
		Intent intent = new Intent(activity, NewInfoActivity.class);
		intent.putExtra("is_teacher", is_teacher);
		intent.putExtra("id", type_id);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_switch_viewpager);
		view_line = findViewById(R.id.view_line);
		view_line.setVisibility(View.GONE);
		tv_screen = (TextView) findViewById(R.id.tv_screen);
		tv_screen.setVisibility(View.GONE);

		mCommonToolbarNav = (ImageView) findViewById(R.id.common_toolbar_nav);
		mCommonToolbarNav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
		mViewPager = (SViewPager) findViewById(R.id.viewPager);
		onRefreshData();
	}
	/**
	 * Each call starts a new request and, on success, a whole new pager and adapter, so it also
	 * serves as the reload path.
	 */
	public void onRefreshData() {
		String tag = "";
		// A student type other than music or art leaves the scene empty; getStudentType() must not
		// return null here.
		if (LoginUserInfo.getInstance().getStudentType().equals("music")) {
			tag = "music_info_tag";
		} else if(LoginUserInfo.getInstance().getStudentType().equals("art")){
			tag = "arts_info_tag";
		}
		// Tagging the request with the activity lets OkGo cancel it by that tag, and NO_CACHE
		// makes every reload ask the server.
		OkGo.<DataResponse<List<ArtCourseCateModel>>>post("http://api.example/bag/common/category/listSubCategoryNode")
				.tag(this)
				.cacheMode(CacheMode.NO_CACHE)
				.params("scene", tag)
				.params("level", 1)
				.execute(new JsonCallback<DataResponse<List<ArtCourseCateModel>>>() {

					@Override
					public void onStart(Request<DataResponse<List<ArtCourseCateModel>>, ? extends Request> request) {
						super.onStart(request);
						showLoading();
					}

					@Override
					public void onSuccess(Response<DataResponse<List<ArtCourseCateModel>>> response) {
						super.onSuccess(response);
						hideLoading();
						// An empty or missing category list leaves the screen as it was, with no
						// tabs built.
						if (!ListUtils.isEmpty(response.body().data)) {
							if (response.body().data.size() > 0) {
								moduleList = response.body().data;
								mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
								mTabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
								mIndicatorViewPager.setAdapter(mTabBarFragmentAdapter);
								// keep every tab page in memory
								mIndicatorViewPager.setPageOffscreenLimit(mTabBarFragmentAdapter.getCount());
								int selectColor = getResources().getColor(R.color.color_47a2ff);
								int unSelectColor = getResources().getColor(R.color.color_303133);
								int scrollBarColor = getResources().getColor(R.color.color_47a2ff);
								mIndicatorView.setOnTransitionListener(
										new OnTransitionTextListener() {
											@Override
											public void onTransition(View view, int position, float progress) {
												super.onTransition(view, position, progress);
												// The text listener recolours the tab between the
												// selected and unselected colours, and getTextView
												// is then called with the same view and position.
												getTextView(view, position);
											}
										}.setColor(selectColor, unSelectColor)
								);
								// Both sizes are given in dp and turned into pixels for this
								// device.
								mIndicatorView.setScrollBar(new FixTextWidthColorBar(context, mIndicatorView, scrollBarColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context , 30)));

								// Matches the requested id against the fetched categories; if
								// several match, the last one wins.
								if (!StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
									for (int i=0; i<moduleList.size(); i++) {
										if (moduleList.get(i).getId().equals( getIntent().getStringExtra("id"))) {
											// The +1 skips the catch-all tab, so ids [a, b, c]
											// with requested id b give currentItem 2, which is b
											// in the tab list (all, a, b, c).
											currentItem = i + 1;
										}
									}
								}
								// When the id extra matches a category it overrides the index
								// saved by the event handler on every reload.
								mIndicatorViewPager.setCurrentItem(currentItem, false);
							}
						}
					}

					@Override
					public void onFailed(Response<DataResponse<List<ArtCourseCateModel>>> response, String errorCode, String msg) {
						hideLoading();
						showToast(msg);
					}

				});
	}
	@Override
	protected boolean isBindEventBus() {
		// Opts this activity into the base class's EventBus binding, which the @Subscribe handler
		// below relies on.
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event) {
		// The event carries its kind as an int, so it is compared with the ordinal of
		// SUBMIT_PRACTICE, and other kinds are ignored.
		if (event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_PRACTICE.ordinal()) {
			if (mIndicatorViewPager != null) {
				// Saves the open tab before the reload so that it can be selected again when the
				// new pager is set up.
				currentItem = mIndicatorViewPager.getCurrentItem();
			}
			onRefreshData();
		}
	}
	public class TabBarFragmentAdapter extends TabBarSwitchFragmentAdapter {
		/**
		 * Built only inside getTabTitlesAdapter, which must run before getFragmentForPage reads it
		 * by position.
		 */
		List<ArtCourseCateModel> tabList;
		TabBarFragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Reuses the tab view when one is passed in and inflates one only when none is.
			if (convertView == null) {
				convertView = LayoutInflater.from(container.getContext())
						.inflate(R.layout.view_switch_bottom_tab, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
			textView.setText(getTitle(position));
			return convertView;
		}
		@Override
		public String[] getTabTitlesAdapter() {
			List<String> list = new ArrayList<>();
			// Rebuilt on every call, always starting with a catch-all entry whose empty id stands
			// for every category.
			tabList = new ArrayList<>();
			ArtCourseCateModel qModel = new ArtCourseCateModel();
			qModel.setName("全部");
			qModel.setId("");
			tabList.add(qModel);
			// When moduleList is empty no titles are produced, so there are no tabs even though
			// tabList holds the catch-all entry.
			if (!ListUtils.isEmpty(moduleList)) {
				for (int i=0; i<moduleList.size(); i++) {
					tabList.add(moduleList.get(i));
				}
				for (int i=0; i<tabList.size(); i++) {
					list.add(tabList.get(i).getName());
				}
			}
			return list.toArray(new String[list.size()]);
		}
		@Override
		public Fragment getFragmentForPage(int position) {
			// Position 0 gives an empty id, and each later position gives the id of the matching
			// fetched category.
			return NewInfoFragment.newInstance(tabList.get(position).getId(), getIntent().getBooleanExtra("is_teacher", false));
		}
	}
}
