/*
 * Renders a single-choice question's options as rows labelled A to F with optional text and image,
 * highlighting at most one row. The chosen adapter position is kept in defItem, where -1 means
 * nothing is chosen. A tap stores that position and the option's num in selectNum, then redraws
 * all rows so only the matching row gets the selected background. setDefItem restores a choice and
 * redraws at once; in "practice" mode each tap also reports the stored question id to the
 * listener.
 */
package com.test.questions.library.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.questions.library.R;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.List;

/**
 * 选择填空题UI统一适配器
 */


public class ChoiceQuestionAdapter extends BaseQuickAdapter<QuestionAsksModel.OptsBean, BaseViewHolder> {

    private int defItem = -1;  //选择题当前索引
    private int selectNum;
    private boolean isSelect;
    private List<Integer> indexs;
    private OnItemClickListener mOnItemClickListener;
    private String questionId;
    private String type;

    public ChoiceQuestionAdapter() {
        super(R.layout.item_choice_question_info);
    }

    public void setAnswer(List<Integer> indexs) {
        this.indexs = indexs;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel.OptsBean model) {
        LinearLayout view = helper.getView(R.id.layout_content);
        // Positions 0 to 5 get the letters A to F; later positions are not relabelled here.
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

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelect = true;
                // A tap replaces the previous choice, so tapping another row moves the highlight,
                // and tapping the same row again keeps it selected.
                selectNum = model.getNum();
                defItem = helper.getLayoutPosition();
                // All rows are redrawn so the old highlight is cleared as well as the new one
                // drawn.
                notifyDataSetChanged();
                // The listener fires only in practice mode and only once set, and it receives
                // whatever setQuestionId last stored.
                if (!TextUtils.isEmpty(type) && type.equals("practice")) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(questionId);
                    }
                }
            }
        });

        // With defItem at -1 every row is unselected; with defItem 2 only the third row, labelled
        // C, gets the selected background.
        if (defItem != -1) {
            if (defItem == helper.getLayoutPosition()) {
                view.setBackgroundResource(R.drawable.shape_choice_radio_select_bg);
            } else {
                view.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
            }
        } else {
            view.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
        }
    };

    /**
     * Any int is accepted; a value matching no position leaves all rows unselected after the
     * redraw.
     */
    public void setDefItem(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }

    public int getDefItem() {
        return defItem;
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
