/*
 * Renders one choice option per row for the analysis view of a question and marks each option as
 * right, wrong or neutral. setAnswer must run before any row binds, because convert reads the
 * indexs list on every path. Before submission, or when the answer sheet is empty or has no entry
 * for questionId, the options in indexs are ticked. Otherwise the student's stored indexes are
 * compared with indexs: a match ticks the set, and a mismatch crosses the student's picks.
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
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.Arrays;
import java.util.List;

public class AnalysisQuestionAdapter  extends BaseQuickAdapter<QuestionAsksModel.OptsBean, BaseViewHolder> {

    /**
     * Option numbers passed in as result to setAnswer; these are the ones ticked as correct.
     */
    private List<Integer> indexs ;

    /**
     * When false, the sheet is ignored and indexs alone decides the marks.
     */
    private boolean isSubmit;

    /**
     * Answer sheet entries, matched to this question by askId.
     */
    private List<AnswerSheetModel> answers;

    private String questionId;

    /**
     * Must be called before the list binds. The lists are stored as given, not copied.
     */
    public void setAnswer(List<AnswerSheetModel> answer,String id,List<Integer> result,boolean isSubmit) {
        this.answers = answer;
        this.questionId = id;
        this.indexs = result;
        this.isSubmit = isSubmit;
    }


    public AnalysisQuestionAdapter() {super(R.layout.item_choice_question_info);}


    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel.OptsBean item) {

        LinearLayout layout_content = helper.getView(R.id.layout_content);
        // Numbers 1 to 6 become letters A to F. Any other number leaves the label text as the
        // layout or a previous bind left it.
        if (item.getNum() == 1){
            helper.setText(R.id.tv_choice,"A");
        }else if(item.getNum() == 2){
            helper.setText(R.id.tv_choice,"B");
        }else if(item.getNum() == 3){
            helper.setText(R.id.tv_choice,"C");
        }else if(item.getNum() == 4){
            helper.setText(R.id.tv_choice,"D");
        }else if(item.getNum() == 5){
            helper.setText(R.id.tv_choice,"E");
        }else if(item.getNum() == 6){
            helper.setText(R.id.tv_choice,"F");
        }

        helper.setText(R.id.tv_name,item.getText());

        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView img_view = helper.getView(R.id.img_view);

        if (!TextUtils.isEmpty(item.getText())){
            tv_name.setVisibility(View.VISIBLE);
        }else {
            tv_name.setVisibility(View.GONE);
        }

        // A row without an img_view skips the image step entirely.
        if (img_view != null){
            if (!TextUtils.isEmpty(item.getImg())){
                img_view.setVisibility(View.VISIBLE);
                ImageUtils.loadImageView(item.getImg(), R.drawable.img_pic_error, img_view);
            }else {
                img_view.setVisibility(View.GONE);
            }
        }

        TextView tv_choice = helper.getView(R.id.tv_choice);
        // The label colour is reset to blue before marking, because marked rows switch it to white
        // and holders are reused.
        tv_choice.setTextColor(mContext.getResources().getColor(R.color.color_108ee9));

        if (!isSubmit) {
            List<Integer> answerList = Arrays.asList(indexs.toArray(new Integer[0]));
            if (answerList.contains(item.getNum())) {
                //多选题，单选题，判断题

                layout_content.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                tv_choice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                tv_choice.setText("√");
                tv_choice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            } else {
                layout_content.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
                tv_choice.setBackgroundResource(0);
            }
        } else {
        if (!ListUtils.isEmpty(answers)) {
            // A sheet without this question's entry shows the listed options ticked.
            boolean found = false;
            // Scans the whole sheet, so an entry with this question's askId counts wherever it
            // sits.
            for (AnswerSheetModel answer : answers) {
                found |= answer.getAskId().equals(questionId);
            }
            if (found) {
                // Every entry for this question is applied in turn, so if several exist the last
                // one decides how the row looks.
                for (int i = 0; i < answers.size(); i++) {
                    if (answers.get(i).getAskId().equals(questionId)) {
                        if (!ListUtils.isEmpty(answers.get(i).getAnswer().getIndexs())) {
                            Integer[] ints = answers.get(i).getAnswer().getIndexs().toArray(new Integer[0]);
                            Integer[] re = indexs.toArray(new Integer[0]);
                            // Arrays.equals compares element by element in order. With indexs
                            // [1,3], a stored answer [1,3] ticks options 1 and 3, while [3,1] or
                            // [1,2] counts as wrong.
                            if (Arrays.equals(ints, re)) {
                                List<Integer> r = Arrays.asList(re);
                                if (r.contains(item.getNum())) {
                                    //多选题，单选题，判断题
                                    layout_content.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                                    tv_choice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                                    tv_choice.setText("√");
                                    tv_choice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                                } else {
                                    layout_content.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
                                    tv_choice.setBackgroundResource(0);
                                }
                            } else {
                                // For a wrong answer only the student's picks are crossed. With
                                // indexs [1,3] and a stored [1,2], options 1 and 2 get ×, and
                                // option 3 stays neutral rather than ticked.
                                List<Integer> re2 = Arrays.asList(ints);
                                if (re2.contains(item.getNum())) {
                                    layout_content.setBackgroundResource(R.drawable.shape_choice_radio_error_bg);
                                    tv_choice.setBackgroundResource(R.drawable.shape_choice_radio_error_bg_two);
                                    tv_choice.setText("×");
                                    tv_choice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                                } else {
                                    layout_content.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
                                    tv_choice.setBackgroundResource(0);
                                }
                            }
                        } else {
                            Integer[] re = indexs.toArray(new Integer[0]);
                            // An entry with no stored indexes leaves every option neutral.
                            layout_content.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
                            tv_choice.setBackgroundResource(0);
                        }
                    }
                }
            } else {
                List<Integer> answerList = Arrays.asList(indexs.toArray(new Integer[0]));
                if (answerList.contains(item.getNum())) {
                    //多选题，单选题，判断题

                    layout_content.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                    tv_choice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                    tv_choice.setText("√");
                    tv_choice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    layout_content.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
                    tv_choice.setBackgroundResource(0);
                }
            }
        } else {
            // An empty or null sheet after submission falls back to ticking the options in indexs.
            List<Integer> answerList = Arrays.asList(indexs.toArray(new Integer[0]));
            if (answerList.contains(item.getNum())) {
                //多选题，单选题，判断题

                layout_content.setBackgroundResource(R.drawable.shape_choice_right_radio_bg);
                tv_choice.setBackgroundResource(R.drawable.shape_choice_right_radio_bg_two);
                tv_choice.setText("√");
                tv_choice.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            } else {
                layout_content.setBackgroundResource(R.drawable.shape_choice_radio_no_select_bg);
                tv_choice.setBackgroundResource(0);
            }
        }
    }
    }
}
