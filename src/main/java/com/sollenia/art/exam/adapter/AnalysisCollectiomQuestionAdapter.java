/*
 * Binds each option of a question to a row, showing its letter, text and image, then colours the
 * row by comparing two index lists: the answer stored in the answer sheet and the list passed to
 * setAnswer. Options in the setAnswer list are treated as right and get a tick; when the sheet's
 * answer differs, the options it picked get a cross. Without a sheet answer, only the setAnswer
 * list is ticked. setAnswer has to be called before rows are bound.
 */
package com.sollenia.art.exam.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.Arrays;
import java.util.List;

/**
 * 题目选项列表，按作答结果标记对错
 */
public class AnalysisCollectiomQuestionAdapter extends BaseQuickAdapter<QuestionAsksModel.OptsBean, BaseViewHolder> {
    /**
     * Answer sheet whose indices are compared with indexs; when it is null, convert takes the
     * tick-only branch.
     */
    private AnswerSheetModel answers;
    /**
     * Option numbers treated as right; must be non-null when convert runs, because both branches
     * call toArray on it.
     */
    private List<Integer> indexs;
    private String id;

    /**
     * Only stores the values and triggers no redraw, so rows already bound keep their old marks
     * until the adapter is refreshed.
     */
    public void setAnswer(AnswerSheetModel answers, String id, List<Integer> indexs) {
        this.answers = answers;
        this.id = id;
        this.indexs = indexs;
    }


    public AnalysisCollectiomQuestionAdapter() {
        super(R.layout.item_choice_question_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel.OptsBean item) {
        LinearLayout layoutView = (LinearLayout) helper.getView(R.id.layout_content);
        // The letter is set again on every bind because a recycled row may still show a tick or
        // cross from an earlier option. Numbers outside 1 to 6 keep whatever letter the recycled
        // view last had.
        if (item.getNum() == 1) {
            helper.setText(R.id.tv_choice, "A");
        } else if (item.getNum() == 2) {
            helper.setText(R.id.tv_choice, "B");
        } else if (item.getNum() == 3) {
            helper.setText(R.id.tv_choice, "C");
        } else if (item.getNum() == 4) {
            helper.setText(R.id.tv_choice, "D");
        } else if (item.getNum() == 5) {
            helper.setText(R.id.tv_choice, "E");
        } else if (item.getNum() == 6) {
            helper.setText(R.id.tv_choice, "F");
        }
        helper.setText(R.id.tv_name, item.getText());

        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        ImageView imgView = (ImageView) helper.getView(R.id.img_view);

        if (!TextUtils.isEmpty(item.getText())) {
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }

        // The null check lets this adapter bind a layout that has no img_view.
        if (imgView != null) {
            if (!TextUtils.isEmpty(item.getImg())) {
                imgView.setVisibility(View.VISIBLE);
                ImageUtils.loadImageView(item.getImg(), R.drawable.img_pic_error, imgView);
            } else {
                imgView.setVisibility(View.GONE);
            }
        }
        TextView tvChoice = (TextView) helper.getView(R.id.tv_choice);
        // Resets the letter colour to the default before the branches below may switch it to
        // white.
        tvChoice.setTextColor(mContext.getResources().getColor(R.color.color_108ee9));
        // 设置选项的对错
        if (answers != null && !ListUtils.isEmpty(answers.getAnswer().getIndexs())) {
            Integer[] arr = answers.getAnswer().getIndexs().toArray(new Integer[]{});
            Integer[] currentArr = indexs.toArray(new Integer[]{});
            // Arrays.equals compares order and length, so a sheet answer of [1,3] against a right
            // list of [3,1] counts as wrong.
            if (Arrays.equals(arr, currentArr)) {
                // 回答对了
                if (Arrays.asList(currentArr).contains(item.getNum())) {
                    layoutView.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                    tvChoice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                    // 设置√
                    tvChoice.setText("√");
                    tvChoice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    layoutView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_choice_radio_no_select_bg));
                    tvChoice.setBackgroundResource(0);
                }
            } else {
                // 回答错了
                // 选中答案
                if (Arrays.asList(arr).contains(item.getNum())) {
                    layoutView.setBackgroundResource(R.drawable.shape_choice_radio_error_bg);
                    tvChoice.setBackgroundResource(R.drawable.shape_choice_radio_error_bg_two);
                    // 设置x
                    tvChoice.setText("×");
                    tvChoice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    // Right options that the sheet missed still get a tick, so the expected answer
                    // stays visible.
                    if (Arrays.asList(currentArr).contains(item.getNum())) {
                        layoutView.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                        tvChoice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                        // 设置√
                        tvChoice.setText("√");
                        tvChoice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    } else {
                        layoutView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_choice_radio_no_select_bg));
                        tvChoice.setBackgroundResource(0);
                    }
                }
            }
        } else {
            // With a null sheet or empty sheet indices, every option in indexs is ticked and all
            // others are neutral.
            Integer[] arr = indexs.toArray(new Integer[]{});
            if (Arrays.asList(arr).contains(item.getNum())) {
                layoutView.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                tvChoice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                // 设置√
                tvChoice.setText("√");
                tvChoice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            } else {
                layoutView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_choice_radio_no_select_bg));
                tvChoice.setBackgroundResource(0);
            }
        }
    }
}
