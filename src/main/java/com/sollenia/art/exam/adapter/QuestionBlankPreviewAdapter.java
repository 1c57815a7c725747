/*
 * Shows a read-only preview of a fill-in-the-blank question. Each blank gets a 1-based number, the
 * edit field is hidden, and only blanks whose number is in the answer list show their text.
 * setAnswer must be called before rows are bound.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.Arrays;
import java.util.List;

public class QuestionBlankPreviewAdapter extends BaseQuickAdapter<QuestionAsksModel.OptsBean,BaseViewHolder> {

    private List<Integer> indexs;

    public void setAnswer(List<Integer> indexs) {
        this.indexs = indexs;
    }

    public QuestionBlankPreviewAdapter() {
        super(R.layout.item_blank_question_homework);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionAsksModel.OptsBean optsBean) {
        holder.setText(R.id.tv_choice,(holder.getLayoutPosition()+1) +"");
        EditText mEditText = holder.getView(R.id.ed_name);
        mEditText.setVisibility(View.GONE);
        TextView mTextView = holder.getView(R.id.tv_name);
        mTextView.setVisibility(View.VISIBLE);
        // Tests membership by the blank's num. Blanks not in the list are cleared so a recycled
        // row keeps no old text.
        if(Arrays.asList(indexs.toArray(new Integer[0])).contains(optsBean.getNum())){
            mTextView.setText(optsBean.getText());
        }else{
            mTextView.setText("");
        }
    }
}
