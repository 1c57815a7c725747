package com.sollenia.art.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six boxes for a code (a class number): characters are added by add() or typed into the
 * edit text above the boxes, removed from the end by onKeyDelete(); the listener hears when all
 * boxes are filled and when one is deleted.
 */
public class SecurityCodeView extends FrameLayout {
    private static final int COUNT = 6;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }

    private final StringBuilder content = new StringBuilder();
    private final TextView[] boxes = new TextView[COUNT];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(44), margin = dp(4);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            box.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            lp.setMargins(margin, 0, margin, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String typed = s.toString();
                    s.clear();
                    add(typed, false);
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getEditContent() {
        return content.toString();
    }

    /** Adds text at the end, as far as there are boxes; clear first empties the boxes. */
    public void add(String text, boolean clear) {
        if (clear) content.setLength(0);
        if (text != null) {
            for (int i = 0; i < text.length() && content.length() < COUNT; i++) content.append(text.charAt(i));
        }
        show();
        if (content.length() == COUNT && inputCompleteListener != null) inputCompleteListener.inputComplete();
    }

    /** Removes the last character. */
    public void onKeyDelete() {
        if (content.length() == 0) return;
        content.deleteCharAt(content.length() - 1);
        show();
        if (inputCompleteListener != null) inputCompleteListener.deleteContent(true);
    }

    private void show() {
        for (int i = 0; i < COUNT; i++) boxes[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
