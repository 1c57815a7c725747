/*
 * Lists one text field per blank of a fill-in question and writes what the student types straight
 * back into each OptsBean's content. Each field keeps its current TextWatcher in its tag, so a
 * reused row can drop the old watcher before binding a new item. In practice mode every edit
 * reports questionId to the listener. getNumItem later collects the number and text of every
 * blank.
 */
package com.test.questions.library.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syrovio.library.model.ItemData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.model.QuestionAsksModel;

import java.util.ArrayList;
import java.util.List;

public class ChoiceBlankQuestionAdapter extends BaseQuickAdapter<QuestionAsksModel.OptsBean, BaseViewHolder> {

    private String type;
    private OnItemClickListener mOnItemClickListener;

    private String questionId;

    private List<Integer> defItem = new ArrayList<>();

    public void setType(String type) {
        this.type = type;
    }

    public ChoiceBlankQuestionAdapter() {
        super(R.layout.item_blank_question_homework);
    }


    @Override
    protected void convert(BaseViewHolder helper, QuestionAsksModel.OptsBean item) {

        // Labels come from the row position plus one, not from the option number.
        helper.setText(R.id.tv_choice, "" + (helper.getLayoutPosition() + 1));
        EditText edit_text = helper.getView(R.id.ed_name);
        // 复用时移除旧的监听，避免写入错误的条目
        if (edit_text.getTag() instanceof TextWatcher) {
            edit_text.removeTextChangedListener((TextWatcher) ((EditText) edit_text).getTag());
        }

        // The text is set while no watcher is attached, so filling the field neither changes the
        // item nor notifies the listener.
        edit_text.setText(item.getContent());

        // Places the cursor after any existing text.
        edit_text.setSelection(edit_text.getText().length());

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores "" on the item, so content is a string after any edit.
                if (TextUtils.isEmpty(s)) {
                    item.setContent("");
                } else {
                    item.setContent(s.toString());
                }
                // In practice mode the question id is reported when the student types into a blank.
                if (!TextUtils.isEmpty(type) && type.equals(QuestionConstants.KEY_TEST_TYPE)) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(questionId);
                    }
                }
            }
        };
        edit_text.addTextChangedListener(watcher);
        // The tag holds the watcher so the next bind of this view can remove it.
        edit_text.setTag(watcher);
    }


    /**
     * Builds one ItemData per blank from its number and current text. For example, blanks numbered
     * 1 and 2 holding "x" and "" give ("1","x") and ("2","").
     */
    public List<ItemData> getNumItem() {
        List<ItemData> list = new ArrayList<>();
        List<QuestionAsksModel.OptsBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            list.add(new ItemData("" + data.get(i).getNum(), data.get(i).getContent()));
        }
        return list;
    }

    /**
     * Returns the adapter's own list, so callers see later additions.
     */
    public List<Integer> getDefItem() {
        return defItem;
    }

    /**
     * Appends without checking for duplicates, and nothing in this class removes entries.
     */
    public void setDefItem(int index) {
        this.defItem.add(index);
    }


    public interface OnItemClickListener {
        void onItemClick(String key);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Should be set before editing starts, because the watcher reads it each time it fires.
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
