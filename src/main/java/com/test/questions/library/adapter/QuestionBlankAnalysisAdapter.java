/*
 * Shows a fill-in-the-blank question's submitted answers for review, one numbered read-only row
 * per blank, with the edit field hidden. setAnswer supplies the answer sheets, the question id and
 * the reference options. convert finds the sheet entries for that question and picks the submitted
 * blank whose num equals both the row's num and a reference option's num. It shows that blank's
 * text on a correct or error background, depending on whether it equals the option's text.
 */
package com.test.questions.library.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.questions.library.R;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.List;

/**
 * 填空题Ui统一适配器
 */


public class QuestionBlankAnalysisAdapter extends BaseQuickAdapter<QuestionAsksModel.OptsBean, BaseViewHolder> {

    private List<AnswerSheetModel> answers;
    private List<QuestionAsksModel.OptsBean> indexs;
    private String questionId;

    /**
     * These three values are read on every bind, so this must be called before rows are drawn.
     */
    public void setAnswer(List<AnswerSheetModel> answers, String questionId, List<QuestionAsksModel.OptsBean> indexs) {
        this.answers = answers;
        this.questionId = questionId;
        this.indexs = indexs;
    }

    public QuestionBlankAnalysisAdapter() {
        super(R.layout.item_blank_question_homework);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel.OptsBean model) {
        // Rows are numbered from 1, so position 0 shows "1".
        helper.setText(R.id.tv_choice, (helper.getLayoutPosition() + 1) + "");

        EditText editText = helper.getView(R.id.ed_name);
        // Text and background are reset first because holders are recycled; a row with no matching
        // blank then stays empty with no background.
        editText.setVisibility(View.GONE);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setVisibility(View.VISIBLE);
        tvName.setText("");
        tvName.setBackground(null);

        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getAskId().equals(questionId)) {
                if (!ListUtils.isEmpty(answers.get(i).getAnswer().getBlanks())) {
                    List<AnswerSheetModel.AnswerBean.OptsBean> blanks = answers.get(i).getAnswer().getBlanks();
                    List<QuestionAsksModel.OptsBean> opts = indexs;
                    for (int j = 0; j < opts.size(); j++) {
                        for (int k = 0; k < blanks.size(); k++) {
                            // Example: for row num 2, a blank num 2 "do" against option num 2 "do"
                            // gets the right background showing "do"; against option text "re" it
                            // gets the error background, still showing the submitted "do".
                            if (blanks.get(k).getNum() == model.getNum() && blanks.get(k).getNum() == opts.get(j).getNum()){
                                if (blanks.get(k).getText().equals(opts.get(j).getText())){
                                    tvName.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                                    tvName.setText(blanks.get(k).getText());
                                }else {
                                    tvName.setBackground(mContext.getResources().getDrawable(R.drawable.shape_choice_radio_error_bg));
                                    tvName.setText(blanks.get(k).getText());
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
