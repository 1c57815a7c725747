/*
 * Runs a keyboard recognition drill. The activity asks ChordsRandomPracticePresenter for a
 * question of the type given in the launch intent, draws it on a ChordsPianoShowView, and lists
 * the candidate labels in a five-column grid. Tapping a cell toggles it in two parallel selection
 * lists and rebinds that cell, and PianoItemAdapter.convert paints the cell green when its label
 * equals the stored target, otherwise red. A correct pick calls nextQuestion after a short delay
 * from a background thread, posting back through a main-thread Handler. The skip button calls
 * nextQuestion at once, the reveal button paints every matching label green, and the success
 * button shows the stored answer text.
 */
package com.exercise.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.model.ItemData;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydanix.present.ChordsRandomPracticePresenter;
import com.cydanix.present.contacts.ChordsRandomPracticeContact;
import com.ralvarex.music.R;
import com.ralvarex.music.pianoview.view.ChordsPianoShowView;
import com.model.ChordsRandomPracticeQuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘识别练习
 */
public class KeyboardRecognitionActivity extends ToolbarActivity implements View.OnClickListener, ChordsRandomPracticeContact.View {
    /**
     * Hidden whenever a question arrives in onExerciseKnowledge; the success button makes it
     * visible with the current answer text.
     */
    TextView right_answer;
    private TextView tv_title,
            tv_success, tv_skip, tv_look_answer;
    private ChordsPianoShowView piano_view;
    private RecyclerView piano_key_view;
    private PianoItemAdapter mPianoItemAdapter;
    private ChordsRandomPracticePresenter mChordsRandomPracticePresenter;
    /**
     * intervals is the label a grid cell must equal to count as correct, and onExerciseKnowledge
     * sets it from a different model field for each question type; answer is only displayed by the
     * success button and is never compared with a pick.
     */
    private String intervals = "",answer = "";
    /**
     * defItem and numItem stay index-aligned: entry i of defItem has the cell position as a String
     * key and the cell label as value, and numItem[i] holds the same position as an Integer.
     * Example: tapping cell 3 labelled "C" adds ("3","C") to defItem and 3 to numItem.
     */
    private List<ItemData> defItem = new ArrayList<>();
    /**
     * Used for the quick contains check by position; numItem.remove(i) with an int argument
     * removes by index, not by value, which keeps it aligned with defItem.
     */
    private List<Integer> numItem = new ArrayList<>();

    /**
     * Reveal mode, set by the look-answer button. While true, convert paints cells by label alone
     * and clears the selections; the next cell tap or nextQuestion turns it off.
     */
    private boolean isShowRight;
    /**
     * Set when a correct pick has scheduled the delayed nextQuestion, so rebinding the same green
     * cell during the delay does not start a second thread; only nextQuestion clears it.
     */
    private boolean isNextPending;

    /**
     * The "type" extra is read again on every question request and in onExerciseKnowledge, and
     * "title" becomes the toolbar title in initView.
     */
    public static void launch(Activity activity, String type, String title) {
        Intent intent = new Intent(activity, KeyboardRecognitionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.keyboard_recognition_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before the first request at the end of this method, with this activity passed in
        // as its view.
        mChordsRandomPracticePresenter = new ChordsRandomPracticePresenter(this);
        setTitle(getIntent().getStringExtra("title"));
        tv_title = findViewById(R.id.tv_title);
        piano_view = findViewById(R.id.piano_view);
        piano_key_view = findViewById(R.id.piano_key_view);
        tv_look_answer = findViewById(R.id.tv_look_answer);
        tv_skip = findViewById(R.id.tv_skip);
        tv_success = findViewById(R.id.tv_success);
        right_answer = findViewById(R.id.right_answer);

        piano_key_view.setNestedScrollingEnabled(false);
        // Five cells per row, filled row by row; for example 12 labels give three rows of 5, 5 and
        // 2.
        piano_key_view.setLayoutManager(new GridLayoutManager(context, 5, LinearLayoutManager.VERTICAL, false));
        mPianoItemAdapter = new PianoItemAdapter();
        piano_key_view.setAdapter(mPianoItemAdapter);
        tv_look_answer.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_success.setOnClickListener(this);
        // First question request; later ones come only from nextQuestion. The "piano" argument is
        // sent on every request.
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "piano");
    }

    /**
     * Applies a new question: replaces the grid labels with the keyboard scope, sets the prompt,
     * hides the revealed answer and stores the text for the success button. It does not clear the
     * selections; nextQuestion does that before it asks for a question.
     */
    @Override
    public void onExerciseKnowledge(ChordsRandomPracticeQuestionModel model) {
        // setNewData rebinds every cell, and with the selection lists empty each cell gets the
        // default background.
        mPianoItemAdapter.setNewData(model.getKeyborad().getScope());
        tv_title.setText(model.getKnowledge().getTitle());
        right_answer.setVisibility(View.GONE);
        answer = model.getKnowledge().getAnswer();
        // The type picks both how the piano view is drawn and which model field becomes the
        // target: nice name for intervals and chords, piano name for notes, scale name for scale.
        // Any other type leaves the piano view and intervals as they were for the previous
        // question.
        if (getIntent().getStringExtra("type").equals("intervals")) {
            piano_view.setStartPos(model.getPiano().getBase_pos(), model.getPiano().getBase_name(),
                    model.getKnowledge().getNote_start_pos(), model.getKnowledge().getNote_end_pos());
            intervals = model.getKnowledge().getNice_name();
        } else if (getIntent().getStringExtra("type").equals("chords")) {
            piano_view.setNotePosList(model.getPiano().getBase_pos(), model.getPiano().getBase_name(), model.getKnowledge().getPiano_pos_list());
            intervals = model.getKnowledge().getNice_name();
        } else if (getIntent().getStringExtra("type").equals("notes")) {
            piano_view.setNotes(model.getPiano().getBase_pos(), model.getPiano().getBase_name(), model.getKnowledge().getPiano_pos());
            intervals = model.getKnowledge().getPiano_name();
        } else if (getIntent().getStringExtra("type").equals("scale")) {
            piano_view.setScaleNumber(model.getPiano().getBase_pos(), model.getPiano().getBase_name(), model.getKnowledge().getPiano_pos_list());
            intervals = model.getKnowledge().getScale_name();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_look_answer) {
            if (mPianoItemAdapter != null) {
                isShowRight = true;
                // A full rebind reruns convert for every bound cell, so all of them are painted in
                // reveal mode rather than only the tapped one.
                mPianoItemAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_skip) {
            Log.e("ssss", "ssss");
            // Moves on without checking any pick.
            nextQuestion();
        } else if (v.getId() == R.id.tv_success) {
            // Shows the stored answer only; it does not compare it with the current selection.
            right_answer.setVisibility(View.VISIBLE);
            right_answer.setText("正确答案：" + answer);
        }
    }

    /**
     * Resets all selection and reveal state before the request, so the cells rebound for the new
     * question start with the default background. Clearing isNextPending lets the next correct
     * pick schedule again. Called by the skip button and, on the main thread, by mUpdateResults.
     */
    private void nextQuestion() {
        defItem.clear();
        numItem.clear();
        isShowRight = false;
        isNextPending = false;
        mChordsRandomPracticePresenter.getExerciseKnowledge(getIntent().getStringExtra("type"), "piano");
    }

    /**
     * Inner (non-static) class so convert and its click listener can read and change the
     * activity's selection lists, flags and target label directly.
     */
    public class PianoItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PianoItemAdapter() {
            super(R.layout.item_piano_key_view);
        }

        /**
         * Binds one label cell: chooses an icon or plain text for the label, attaches the toggle
         * listener, then paints the background from the reveal flag and selection state.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            RelativeLayout layoutKey = helper.getView(R.id.layout_key);
            TextView textV = helper.getView(R.id.tv_view_m2);
            ImageView imageV = helper.getView(R.id.img_icon);
            // Exact, case-sensitive matches: "C", "c", "c1" and "C1" each map to a different icon.
            // Every branch sets the visibility of both views because recycled holders keep
            // whatever the previous label set.
            if (item.equals("A")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_a);
            } else if (item.equals("B")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_b);
            } else if (item.equals("C")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_c);
            } else if (item.equals("D")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_d);
            } else if (item.equals("E")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_e);
            } else if (item.equals("F")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_f);
            } else if (item.equals("G")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_g);
            } else if (item.equals("A-")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jian_a);
            } else if (item.equals("B-")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jian_b);
            } else if (item.equals("C-")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jian_c);
            } else if (item.equals("D-")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jian_d);
            } else if (item.equals("E-")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jian_e);
            } else if (item.equals("G-")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jian_g);
            } else if (item.equals("C#")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jia_c);
            } else if (item.equals("F#")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_jia_f);
            } else if (item.equals("c2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_c_two);
            } else if (item.equals("d2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_d_two);
            } else if (item.equals("e2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_e_two);
            } else if (item.equals("f2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_f_two);
            } else if (item.equals("g2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_g_two);
            } else if (item.equals("a2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_two);
            } else if (item.equals("b2")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_b_two);
            } else if (item.equals("c1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_c_one);
            } else if (item.equals("d1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_d_one);
            } else if (item.equals("e1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_e_one);
            } else if (item.equals("f1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_f_one);
            } else if (item.equals("g1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_g_one);
            } else if (item.equals("a1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_one);
            } else if (item.equals("b1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_b_one);
            } else if (item.equals("c")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_c);
            } else if (item.equals("d")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_d);
            } else if (item.equals("e")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_e);
            } else if (item.equals("f")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_f);
            } else if (item.equals("g")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_g);
            } else if (item.equals("a")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_a);
            } else if (item.equals("b")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_b);
            } else if (item.equals("C1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_c_one);
            } else if (item.equals("D1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_d_one);
            } else if (item.equals("E1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_e_one);
            } else if (item.equals("F1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_f_one);
            } else if (item.equals("G1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_g_one);
            } else if (item.equals("A1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_a_one);
            } else if (item.equals("B1")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_da_b_one);
            } else if (item.equals("c3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_c_there);
            } else if (item.equals("d3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_d_there);
            } else if (item.equals("e3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_e_there);
            } else if (item.equals("f3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_f_there);
            } else if (item.equals("g3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_g_there);
            } else if (item.equals("a3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_there);
            } else if (item.equals("b3")) {
                imageV.setVisibility(View.VISIBLE);
                textV.setVisibility(View.GONE);
                imageV.setImageResource(R.drawable.icon_xiao_b_there);
            } else {
                imageV.setVisibility(View.GONE);
                textV.setVisibility(View.VISIBLE);
                textV.setText(item);
            }
            // Replaced on every bind; the position is read from helper at tap time, so it matches
            // the cell's current place in the grid.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap after a reveal drops whatever the reveal left in the lists, so
                    // the tap starts a fresh selection.
                    if (isShowRight) {
                        defItem.clear();
                        numItem.clear();
                    }
                    isShowRight = false;
                    // Toggle: tapping a selected cell removes its entries, tapping an unselected
                    // one appends them. Example: tap cell 3 twice and both lists go from empty to
                    // one entry and back to empty, so the cell returns to the default background.
                    if (!ListUtils.isEmpty(defItem)) {
                        if (numItem.contains(helper.getLayoutPosition())) {
                            for (int i = 0; i < defItem.size(); i++) {
                                // Keys are compared as strings, so the position is turned into a
                                // String the same way it was when the entry was added.
                                if (defItem.get(i).getKey().equals(helper.getLayoutPosition() + "")) {
                                    defItem.remove(i);
                                    numItem.remove(i);
                                }
                            }
                        } else {
                            defItem.add(new ItemData(helper.getLayoutPosition() + "", item));
                            numItem.add(helper.getLayoutPosition());
                        }
                    } else {
                        defItem.add(new ItemData(helper.getLayoutPosition() + "", item));
                        numItem.add(helper.getLayoutPosition());
                    }
                    // Only this cell is rebound, and convert paints it from the updated lists;
                    // other cells keep their current background.
                    notifyItemChanged(helper.getLayoutPosition());
                }
            });

            // Runs on every rebind while reveal mode is on, so the lists are rebuilt from the
            // cells as they bind instead of keeping the user's picks.
            if (isShowRight) {
                defItem.clear();
                numItem.clear();
            }

            if (isShowRight) {
                // In reveal mode the colour depends only on the label, so every cell whose label
                // equals intervals turns green, even if there are several.
                if (item.equals(intervals)) {
                    defItem.add(new ItemData(helper.getLayoutPosition() + "", item));
                    numItem.add(helper.getLayoutPosition());
                    layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_green_key));
                } else {
                    layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_key));
                }
            } else {
                // A pick whose label equals intervals turns green and schedules the next
                // question; any other pick turns red.
                if (numItem.contains(helper.getLayoutPosition())) {
                    // Looks for the entry whose key is this cell's position, to read the label
                    // that was picked there.
                    for (int i = 0; i < defItem.size(); i++) {
                        if (defItem.get(i).getKey().equals(helper.getLayoutPosition() + "")) {
                            if (defItem.get(i).getValue().equals(intervals)) {
                                layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_green_key));

                                // correct answer: move on to the next question after a short delay
                                if (isNextPending) break;
                                // Set before the thread starts, so any rebind of this cell during
                                // the delay takes the break above instead of scheduling again.
                                isNextPending = true;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            // The 180 ms pause lets the green background show
                                            // before nextQuestion replaces the grid.
                                            Thread.sleep(180);
                                            // Posting moves nextQuestion onto the handler's
                                            // thread, because it changes adapter and view state
                                            // that the background thread must not touch.
                                            handler.post(mUpdateResults);
                                        } catch (InterruptedException e) {
                                            // If the sleep is interrupted nothing is posted and
                                            // isNextPending stays true, so correct picks schedule
                                            // nothing more until skip calls nextQuestion.
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();

                            } else {
                                layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_error_key));
                            }
                        }
                    }
                } else {
                    // Unselected cells are reset to the default background explicitly, because a
                    // recycled holder may still carry a green or red one.
                    layoutKey.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interval_key));
                }
            }
        }
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler uses that thread's Looper and posted work runs there.
     */
    final Handler handler = new Handler();
    /**
     * Target of the delayed post after a correct pick; it loads the next question on the main
     * thread.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            nextQuestion();
        }
    };

}
