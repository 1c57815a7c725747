/*
 * Binds the answer-card grid, one cell per question, marking each as unanswered, answered, right
 * or wrong with a coloured oval. setAnswer must run first, because convert reads both type and the
 * sheet. In exam and homework modes a cell only shows whether the sheet holds an entry for the
 * question. In any other mode the stored answer is graded: blanks by text per option number,
 * listen_sing by whether a sub-answer exists, listen_write by the stored right flag, and other
 * types by comparing option index arrays. Taps report the cell's position to a listener.
 */
package com.test.questions.library.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.Arrays;
import java.util.List;

public class CardViewListAdapter extends BaseQuickAdapter<QuestionAsksModel, BaseViewHolder> {

    /**
     * Receives the tapped cell's position; taps do nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * Answer sheet entries; an entry belongs to a question when its askId equals the question id.
     */
    private List<AnswerSheetModel> answers;

    /**
     * Mode string compared with the QuestionConstants keys. It must be non-null before the first
     * bind.
     */
    private String type;

    public void setAnswer(List<AnswerSheetModel> answer,String type) {
        this.answers = answer;
        this.type = type;
    }

    public CardViewListAdapter() {super(R.layout.item_card_view);}


    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel item) {

        LinearLayout view = helper.getView(R.id.layout_item);

        // Every cell starts as unanswered and gray, so a reused holder does not keep the previous
        // question's state.
        helper.setText(R.id.tv_score_hint,mContext.getString(R.string.unanswered));
        view.setBackgroundResource(R.drawable.shape_gray_oval);

        // In these modes no grading is shown, only whether an answer exists.
        if (type.equals(QuestionConstants.KEY_EXAM_TYPE) || type.equals(QuestionConstants.KEY_HOMEWORK_TYPE)){

            for (int i = 0; i < answers.size(); i++) {
                if (!ListUtils.isEmpty(answers) && answers.get(i).getAskId().equals(item.getId())) {
                    helper.setText(R.id.tv_score_hint,mContext.getString(R.string.answered));
                    view.setBackgroundResource(R.drawable.shape_green_oval);
                }
            }
        } else {
            if (!ListUtils.isEmpty(answers)) {
                for (int i = 0; i < answers.size(); i++) {
                    if (answers.get(i).getAskId().equals(item.getId())) {
                        // The blank check reads the type stored on the answer, while the later
                        // checks read the question's own type.
                        if (answers.get(i).getAnswer().getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                            List<AnswerSheetModel.AnswerBean.OptsBean> opts1 = answers.get(i).getAnswer().getBlanks();
                            List<QuestionAsksModel.OptsBean> opts2 = item.getOpts();
                            // isRight starts false, so a blank answer that shares no option number
                            // with the question counts as wrong.
                            boolean isRight = false;
                            blanks:
                            for (int m = 0; m < opts2.size(); m++) {
                                for (int f = 0; f < opts1.size(); f++) {

                                    // Pairs are matched by option number, and the first mismatched
                                    // text ends both loops. For example, question blanks 1:"a",
                                    // 2:"b" against answers 1:"a", 2:"c" stop at number 2 with
                                    // isRight false.
                                    if (opts1.get(f).getNum() == opts2.get(m).getNum()) {
                                        isRight = opts1.get(f).getText().equals(opts2.get(m).getText());
                                        if (!isRight) {
                                            break blanks;
                                        }

                                    }
                                }
                            }
                            if (isRight) {
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.yes));
                                view.setBackgroundResource(R.drawable.shape_green_oval);

                            } else {
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.no));
                                view.setBackgroundResource(R.drawable.shape_red_oval);
                            }

                        } else if (item.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                            // In this branch a sing answer is only marked answered or unanswered,
                            // based on whether a sub-answer is present.
                            if (answers.get(i).getAnswer().getSub() != null){
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.answered));
                                view.setBackgroundResource(R.drawable.shape_green_oval);
                            } else {
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.unanswered));
                                view.setBackgroundResource(R.drawable.shape_gray_oval);
                            }
                        } else if (item.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
                            // Only a right flag of 1 counts as correct; any other value shows as
                            // wrong.
                            if (answers.get(i).getRight() == 1){
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.yes));
                                view.setBackgroundResource(R.drawable.shape_green_oval);
                            } else {
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.no));
                                view.setBackgroundResource(R.drawable.shape_red_oval);
                            }

                        } else if (!ListUtils.isEmpty(answers.get(i).getAnswer().getIndexs()))  {
                            // Arrays.equals is order-sensitive, so a stored [2,1] against a
                            // correct [1,2] shows as wrong. An answer with no indexes never
                            // reaches this branch and leaves the cell unanswered.
                            Integer[] ints1 = answers.get(i).getAnswer().getIndexs().toArray(new Integer[0]);
                            Integer[] ints2 = item.getRightAnswer().getIndexs().toArray(new Integer[0]);
                            if (Arrays.equals(ints1, ints2)) {
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.yes));
                                view.setBackgroundResource(R.drawable.shape_green_oval);

                            } else {
                                helper.setText(R.id.tv_score_hint,mContext.getString(R.string.no));
                                view.setBackgroundResource(R.drawable.shape_red_oval);
                            }
                        }

                    }
                }

            }

        }


        // A fresh listener is set on each bind. It reads getLayoutPosition at tap time, so the
        // reported position stays current after items move.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition());
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Callback for cell taps, given the cell's position in the grid.
     */
    public interface OnItemClickListener {
        /**
         * Item的点击事件
         * @param position 索引
         */
        void onItemClick(int position);
    }

}
