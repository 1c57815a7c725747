/*
 * Builds a practice-selection screen of five horizontal card rows (interval, chords, note, key,
 * scale), each filled in initView with a fixed list of text labels and its own
 * TypeSelectListAdapter. The adapter draws every label as a fixed-size card with the row's
 * background and edge-aware margins. On a click it starts the exercise screen for that card,
 * chosen by the row's type key and the card's position. Because of this, the label order in each
 * list and the branch order in onClick must stay in step.
 */
package com.exercise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvarex.music.R;

import java.util.ArrayList;
import java.util.List;

public class RandomPracticeActivity extends ToolbarActivity {
	/**
	 * Starts this screen with a plain explicit intent and no extras, so it reads no input from its
	 * caller.
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, RandomPracticeActivity.class));
	}
	
	@Override
	protected int getViewLayout() {
		return R.layout.activity_random_practice;
	}
	
	/**
	 * One RecyclerView per practice category; each is looked up and given its adapter once, in
	 * initView.
	 */
	RecyclerView view_interval, view_chords, view_note, view_key, view_scale;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		view_interval = findViewById(R.id.view_interval);
		// The position of each label in this list is the index that onClick maps to an exercise,
		// so reordering labels here means reordering the matching branches too.
		List<String> data = new ArrayList<>();
		data.add("钢琴键盘-音程辨认");
		data.add("五线谱-音程辨认");
		data.add("五线谱-音程构写");
		data.add("练耳-音程构写");
		view_interval.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		TypeSelectListAdapter adapter = new TypeSelectListAdapter();
		// The type key must be one of the five strings onClick compares against; any other value
		// makes clicks on this row do nothing.
		adapter.setBagRes(R.drawable.bg_red_pra, "interval");
		adapter.setNewData(data);
		view_interval.setAdapter(adapter);
		
		view_chords = findViewById(R.id.view_chords);
		List<String> chords = new ArrayList<>();
		chords.add("钢琴键盘-和弦辨认");
		chords.add("五线谱-和弦辨认");
		chords.add("五线谱-和弦构写");
		chords.add("练耳-和弦构写");
		view_chords.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		TypeSelectListAdapter adapterchords = new TypeSelectListAdapter();
		adapterchords.setBagRes(R.drawable.bg_green_pra, "chords");
		adapterchords.setNewData(chords);
		view_chords.setAdapter(adapterchords);
		
		view_note = findViewById(R.id.view_note);
		List<String> notes = new ArrayList<>();
		notes.add("钢琴键盘-音符辨认");
		notes.add("五线谱-音符辨认");
		notes.add("五线谱-音符构写");
		notes.add("练耳-音符构写");
		view_note.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		TypeSelectListAdapter adapternotes = new TypeSelectListAdapter();
		adapternotes.setBagRes(R.drawable.bg_blue_pra, "note");
		adapternotes.setNewData(notes);
		view_note.setAdapter(adapternotes);
		
		view_key = findViewById(R.id.view_key);
		List<String> keys = new ArrayList<>();
		keys.add("五线谱-调号辨认");
		keys.add("五线谱-调号构写");
		view_key.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		TypeSelectListAdapter adapterkeys = new TypeSelectListAdapter();
		adapterkeys.setBagRes(R.drawable.bg_violet_pra, "key");
		adapterkeys.setNewData(keys);
		view_key.setAdapter(adapterkeys);
		
		view_scale = findViewById(R.id.view_scale);
		List<String> scales = new ArrayList<>();
		scales.add("钢琴键盘-调式音阶辨认");
		scales.add("五线谱-调式音阶辨认");
		scales.add("五线谱-调式音阶构写");
		view_scale.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
		TypeSelectListAdapter adapterscales = new TypeSelectListAdapter();
		// The scale row reuses the red background of the interval row, so only its type key tells
		// the two apart on click.
		adapterscales.setBagRes(R.drawable.bg_red_pra, "scale");
		adapterscales.setNewData(scales);
		view_scale.setAdapter(adapterscales);
	}
	
	/**
	 * Shared adapter for all five rows, configured per row by setBagRes before data is set.
	 */
	public class TypeSelectListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
		
		private int bgRes;
		private String type;
		
		public TypeSelectListAdapter() {
			super(R.layout.item_type_select);
		}
		
		/**
		 * Must be called before any card is clicked, since onClick calls type.equals and a null
		 * type would throw there.
		 */
		public void setBagRes(int res, String type) {
			bgRes = res;
			this.type = type;
		}
		
		@Override
		protected void convert(BaseViewHolder helper, String item) {
			helper.itemView.setBackgroundResource(bgRes);
			helper.setText(R.id.tv_name, item);
			// Every card gets the same fixed width and height (117 by 144, converted by
			// ViewUtils.dip2pxInt); only the horizontal margins vary with position.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtils.dip2pxInt(mContext, 117), ViewUtils.dip2pxInt(mContext, 144));
			// The first card gets a 15 left edge, the last a 15 right edge, and inner sides get
			// 3.5 each, so adjacent cards sit 7 apart. In a single-item list, position 0 matches
			// first, so that card gets the first-card margins.
			if(helper.getLayoutPosition() == 0) {
				layoutParams.setMargins(ViewUtils.dip2pxInt(mContext, 15), 0, ViewUtils.dip2pxInt(mContext, 3.5f), 0);
				helper.itemView.setLayoutParams(layoutParams);
			} else if(helper.getLayoutPosition() == getItemCount() - 1) {
				layoutParams.setMargins(ViewUtils.dip2pxInt(mContext, 3.5f), 0, ViewUtils.dip2pxInt(mContext, 15), 0);
				helper.itemView.setLayoutParams(layoutParams);
			} else {
				layoutParams.setMargins(ViewUtils.dip2pxInt(mContext, 3.5f), 0, ViewUtils.dip2pxInt(mContext, 3.5f), 0);
				helper.itemView.setLayoutParams(layoutParams);
			}
			// A fresh listener is attached on every bind. It reads getLayoutPosition when clicked
			// rather than when bound, so it acts on the card's current position.
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The interval, chords and note rows each map four positions: keyboard
					// recognition, staff recognition, staff construction, and ear training. Ear
					// training is passed no title string. Positions with no branch do nothing.
					if(type.equals("interval")) {
						if(helper.getLayoutPosition() == 0) {
							KeyboardRecognitionActivity.launch(RandomPracticeActivity.this,"intervals","音程辨认");
						} else if(helper.getLayoutPosition() == 1) {
							IntervalConstructionActivity.launch(RandomPracticeActivity.this,"intervals","音程辨认");
						} else if(helper.getLayoutPosition() == 2) {
							StaffEditorActivity.launch(RandomPracticeActivity.this,"intervals","音程构写");
						} else if(helper.getLayoutPosition() == 3) {
							EarTrainingActivity.launch(RandomPracticeActivity.this,"intervals");
						}
					} else if(type.equals("chords")) {
						if(helper.getLayoutPosition() == 0) {
							KeyboardRecognitionActivity.launch(RandomPracticeActivity.this,"chords","和弦辨认");
						} else if(helper.getLayoutPosition() == 1) {
							IntervalConstructionActivity.launch(RandomPracticeActivity.this,"chords","和弦辨认");
						} else if(helper.getLayoutPosition() == 2) {
							StaffEditorActivity.launch(RandomPracticeActivity.this,"chords","和弦构写");
						} else if(helper.getLayoutPosition() == 3) {
							EarTrainingActivity.launch(RandomPracticeActivity.this,"chords");
						}
					} else if(type.equals("note")) {
						if(helper.getLayoutPosition() == 0) {
							KeyboardRecognitionActivity.launch(RandomPracticeActivity.this,"notes","音符辨认");
						} else if(helper.getLayoutPosition() == 1) {
							IntervalConstructionActivity.launch(RandomPracticeActivity.this,"notes","音符辨认");
						} else if(helper.getLayoutPosition() == 2) {
							StaffEditorActivity.launch(RandomPracticeActivity.this,"notes","音符构写");
						} else if(helper.getLayoutPosition() == 3) {
							EarTrainingActivity.launch(RandomPracticeActivity.this,"notes");
						}
					} else if(type.equals("key")) {
						// The key row has only two cards and, unlike the others, sends position 0
						// to IntervalConstructionActivity and position 1 to
						// KeyStaffEditorActivity.
						if(helper.getLayoutPosition() == 0) {
							IntervalConstructionActivity.launch(RandomPracticeActivity.this,"key","调号辨认");
						} else if(helper.getLayoutPosition() == 1) {
							KeyStaffEditorActivity.launch(RandomPracticeActivity.this,"key","调号构写");
						}
					} else if(type.equals("scale")) {
						// The scale row has three cards and no ear-training entry, so only
						// positions 0 to 2 start a screen.
						if(helper.getLayoutPosition() == 0) {
							KeyboardRecognitionActivity.launch(RandomPracticeActivity.this,"scale","音阶辨认");
						} else if(helper.getLayoutPosition() == 1) {
							IntervalConstructionActivity.launch(RandomPracticeActivity.this,"scale","音阶辨认");
						} else if(helper.getLayoutPosition() == 2) {
							StaffEditorActivity.launch(RandomPracticeActivity.this,"scale","音阶构写");
						}
					}
				}
			});
		}
	}
}
