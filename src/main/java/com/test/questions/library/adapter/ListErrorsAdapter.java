/*
 * Lists a paper's questions with numbered titles and a status mark for each, graded against the
 * answer sheet given to setAnswer. For each question, convert scans every answer entry whose ask
 * id equals the question id and picks a rule by question type. Radio, multi and judge compare
 * chosen indexes with the right answer, and blank compares filled texts with option texts by num.
 * listen_sing shows a score when a sub answer exists, listen_write, melody_write and composition
 * use the entry's right flag, and other types get a neutral circle. A tick is green and a cross
 * red, both at size 22; the grey circle for unanswered or ungraded is size 14. Because convert
 * reads answers on every bind, setAnswer must supply a list before rows are drawn.
 */
package com.test.questions.library.adapter;

import android.view.View;
import android.widget.TextView;

import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.Arrays;
import java.util.List;

/**
 * 试卷适配器
 */


public class ListErrorsAdapter extends BaseQuickAdapter<QuestionAsksModel, BaseViewHolder> {

    private List<AnswerSheetModel> answers;

    public void setAnswer(List<AnswerSheetModel> answers) {
        this.answers = answers;
    }

    public ListErrorsAdapter() {
        super(R.layout.item_error_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel model) {
        // The status and score are cleared first, so a recycled row shows nothing when no answer
        // entry matches this question.
        TextView tvStatue = helper.getView(R.id.tv_statue);
        tvStatue.setText("");

        // listen_write takes its title from the write ask's knowledge when there is one; every
        // other case uses the title text. The number is the position plus one, so row 0 shows
        // "1、".
        if (model.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())) {
            if (model.getWriteAsk() != null){
                helper.setText(R.id.tv_title, (helper.getLayoutPosition() + 1) + "、" + model.getWriteAsk().getKnowledge().getTitle());
            }else {
                helper.setText(R.id.tv_title, (helper.getLayoutPosition() + 1) + "、" + model.getTitle().getText());
            }
        } else {
            helper.setText(R.id.tv_title, (helper.getLayoutPosition() + 1) + "、" + model.getTitle().getText());
        }
        TextView tvScore = helper.getView(R.id.tv_score);
        tvScore.setText("");
        // When several entries share this ask id, each one overwrites the mark, so the last match
        // decides what is shown.
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getAskId().equals(model.getId())) {
                if (model.getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus()) || model.getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus()) || model.getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                    if (!ListUtils.isEmpty(answers.get(i).getAnswer().getIndexs())) {
                        // Arrays.equals compares element by element in order: a choice of [0, 2]
                        // matches a right answer of [0, 2], but [2, 0] counts as wrong.
                        Integer[] integers = answers.get(i).getAnswer().getIndexs().toArray(new Integer[0]);
                        Integer[] objects = model.getRightAnswer().getIndexs().toArray(new Integer[0]);
                        if (Arrays.equals(integers, objects)) {
                            tvStatue.setText("√");
                            tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_3ac272));
                            tvStatue.setTextSize(22);
                        } else {
                            tvStatue.setText("×");
                            tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_e76c6c));
                            tvStatue.setTextSize(22);
                        }
                    } else {
                        // No chosen indexes means unanswered, shown as the grey circle.
                        tvStatue.setText("○");
                        tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_55888888));
                        tvStatue.setTextSize(14);
                    }
                } else if (model.getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                    if (!ListUtils.isEmpty(answers.get(i).getAnswer().getBlanks())) {
                        List<AnswerSheetModel.AnswerBean.OptsBean> blanks = answers.get(i).getAnswer().getBlanks();
                        List<QuestionAsksModel.OptsBean> opts = model.getOpts();
                        // The result is right only when every blank and option pair with equal
                        // num matches; if no nums match it shows a cross.
                        boolean equals = true;
                        boolean matched = false;
                        // Example: options num 1 "a" and num 2 "b", blanks num 1 "a" and num 2
                        // "c"; both nums match, so matched is true, but the second text differs,
                        // so equals is false and a cross is shown. Blanks whose num matches no
                        // option are ignored.
                        for (int j = 0; j < opts.size(); j++) {
                            for (int k = 0; k < blanks.size(); k++) {
                                if (blanks.get(k).getNum() == opts.get(j).getNum()) {
                                    matched = true;
                                    equals &= blanks.get(k).getText().equals(opts.get(j).getText());
                                }

                            }
                        }

                        if (matched && equals) {
                            tvStatue.setText("√");
                            tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_3ac272));
                            tvStatue.setTextSize(22);
                        } else {
                            tvStatue.setText("×");
                            tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_e76c6c));
                            tvStatue.setTextSize(22);
                        }
                    } else {
                        tvStatue.setText("○");
                        tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_55888888));
                        tvStatue.setTextSize(14);
                    }
                } else if (model.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                    // The mark stays a grey circle in both branches; the score text is filled in
                    // only when a sub answer exists.
                    if (answers.get(i).getAnswer().getSub() != null) {
                        tvScore.setVisibility(View.VISIBLE);
                        tvStatue.setText("○");
                        tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_55888888));
                        tvStatue.setTextSize(14);
                        tvScore.setText(answers.get(i).getListenSingScore());
                    } else {
                        tvStatue.setText("○");
                        tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_55888888));
                        tvStatue.setTextSize(14);
                    }
                } else if (model.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus()) || model.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus()) || model.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    // A right flag of 1 gives a tick; any other value, including 0, gives a cross.
                    if (answers.get(i).getRight() == 1) {
                        tvStatue.setText("√");
                        tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_3ac272));
                        tvStatue.setTextSize(22);
                    }else {
                        tvStatue.setText("×");
                        tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_e76c6c));
                        tvStatue.setTextSize(22);
                    }
                }else {
                    // Types with no grading rule get the neutral circle.
                    tvStatue.setText("○");
                    tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_55888888));
                    tvStatue.setTextSize(14);
                }
            }
        }
    }
}
