/*
 * Renders the options of a multiple-choice question as tappable rows labelled A to F, with each
 * option's text and image shown only when present. Tapping a row toggles its adapter position in
 * defItem and its option num in numItem, then redraws every row so backgrounds follow defItem.
 * setAnswer empties both lists, and setDefItem adds a position without redrawing, so a caller
 * restoring selections should do it after setAnswer and before the list draws. In "practice" mode
 * each tap also hands the stored question id to the registered listener.
 */
package com.test.questions.library.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.questions.library.R;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择填空题UI统一适配器
 */


public class ChoiceMultipleQuestionAdapter extends BaseQuickAdapter<QuestionAsksModel.OptsBean, BaseViewHolder> {

    private boolean isSelect;
    private List<Integer> indexs;
    private String questionId;

    private List<Integer> defItem = new ArrayList<>();  //选择题当前索引
    private List<Integer> numItem = new ArrayList<>();  //选择题序号
    private OnItemClickListener mOnItemClickListener;
    private String type;

    public ChoiceMultipleQuestionAdapter() {
        super(R.layout.item_choice_question_info);
    }

    /**
     * Both selection lists are cleared here, so any positions restored through setDefItem must be
     * added after this call or they are lost.
     */
    public void setAnswer(List<Integer> indexs) {
        this.indexs = indexs;
        defItem.clear();
        numItem.clear();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel.OptsBean model) {
        LinearLayout view = helper.getView(R.id.layout_content);

        // Only positions 0 to 5 get a letter here; a row at position 6 or later keeps whatever
        // label its layout or a recycled holder already shows.
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.tv_choice, "A");
        } else if (helper.getLayoutPosition() == 1) {
            helper.setText(R.id.tv_choice, "B");
        } else if (helper.getLayoutPosition() == 2) {
            helper.setText(R.id.tv_choice, "C");
        } else if (helper.getLayoutPosition() == 3) {
            helper.setText(R.id.tv_choice, "D");
        } else if (helper.getLayoutPosition() == 4) {
            helper.setText(R.id.tv_choice, "E");
        } else if (helper.getLayoutPosition() == 5) {
            helper.setText(R.id.tv_choice, "F");
        }
        helper.setText(R.id.tv_name, model.getText());
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView imgView = helper.getView(R.id.img_view);

        // Text and image are hidden independently, so an option can show only text, only an image,
        // or both.
        if (!TextUtils.isEmpty(model.getText())) {
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        // The null check lets a layout without img_view bind without failing.
        if (imgView != null) {
            if (!TextUtils.isEmpty(model.getImg())) {
                imgView.setVisibility(View.VISIBLE);
                ImageUtils.loadImageView(model.getImg(), R.drawable.img_pic_error, imgView);
            } else {
                imgView.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind and captures this holder and model, so the position
        // it reads is the holder's layout position at tap time.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = true;
                // Toggle by position: a position already in the list is removed, otherwise it is
                // appended; e.g. tapping rows 0, 2, then 0 leaves defItem as [2].
                if (!ListUtils.isEmpty(defItem)) {
                    if (defItem.contains(helper.getLayoutPosition())) {
                        for (int i = 0; i < defItem.size(); i++) {
                            if (defItem.get(i).equals(helper.getLayoutPosition())) {
                                defItem.remove(i);
                            }
                        }
                    } else {
                        defItem.add(helper.getLayoutPosition());
                    }
                } else {
                    defItem.add(helper.getLayoutPosition());
                }

                // numItem is toggled the same way with the option's num, so it tracks defItem as
                // long as each option has a distinct num.
                if (!ListUtils.isEmpty(numItem)) {
                    if (numItem.contains(model.getNum())) {
                        for (int i = 0; i < numItem.size(); i++) {
                            if (numItem.get(i).equals(model.getNum())) {
                                numItem.remove(i);
                            }
                        }
                    } else {
                        numItem.add(model.getNum());
                    }
                } else {
                    numItem.add(model.getNum());
                }

                // Every row is redrawn because convert is the only place backgrounds are set, and
                // the tapped row's look has just changed.
                notifyDataSetChanged();
                if (!TextUtils.isEmpty(type) && type.equals("practice")) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(questionId);
                    }
                }
            }
        });
        // Each bind sets one background or the other, so a recycled row never keeps a highlight
        // from its previous position.
        if (defItem.contains(helper.getLayoutPosition())) {
            for (int i = 0; i < defItem.size(); i++) {
                if (defItem.get(i).equals(helper.getLayoutPosition())) {
                    view.setBackgroundResource(R.drawable.shape_choice_radio_select_bg);
                }
            }
        } else {
            view.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller show up on the
     * next redraw.
     */
    public List<Integer> getDefItem() {
        return defItem;
    }

    /**
     * Appends one position without redrawing; the highlight appears only on the next bind or
     * notify.
     */
    public void setDefItem(int defItem) {
        this.defItem.add(defItem);
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
