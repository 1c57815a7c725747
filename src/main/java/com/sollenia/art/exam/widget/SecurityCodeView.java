/*
 * Builds a fixed row of six text boxes and lays a transparent EditText over them to take keyboard
 * input. The StringBuilder content holds the state; the boxes only mirror it through showContent.
 * Typed text is cleared from the EditText at once and passed to add. The delete key goes through
 * onKeyDelete. The listener hears about completion and each deletion.
 */
package com.sollenia.art.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码(班级号)输入框: a row of boxes, one character each, filled from a hidden edit text, the keypad
 * (add) or a paste. Tells its listener when every box is filled and when a character is deleted.
 */
public class SecurityCodeView extends FrameLayout {

    private static final int CODE_LENGTH = 6;

    /**
     * Never longer than CODE_LENGTH. add stops appending at that length.
     */
    private final StringBuilder content = new StringBuilder();
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(4);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#303133"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            border.setStroke(dp(1), Color.parseColor("#C0C4CC"));
            box.setBackground(border);
            // Width 0 with weight 1 splits the row evenly across the six boxes, each 48 dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(48), 1);
            params.setMargins(margin, 0, margin, 0);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The edit text lies over the boxes, invisible, and takes typed input.
        editText = new EditText(context);
        // The EditText has no background, no cursor and transparent text, so only the boxes
        // underneath are seen while it still takes focus and input.
        editText.setBackground(null);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing s inside afterTextChanged fires this watcher again with empty text;
                // this check stops that second call from doing anything. The EditText is kept
                // empty, so every keystroke or paste arrives as new text.
                if (s.length() > 0) {
                    String typed = s.toString();
                    s.clear();
                    add(typed, false);
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-down only, so one press deletes one character, and returns true so
                // the EditText does no deleting of its own.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDelete();
                    return true;
                }
                return false;
            }
        });
        // Sized to the 48 dp box height so it covers the row.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
    }

    /**
     * Appends text to the boxes, as far as they reach; clear first empties them.
     */
    public void add(String text, boolean clear) {
        // With clear, the old code is dropped before appending, which replaces it.
        if (clear) {
            content.setLength(0);
        }
        if (text != null) {
            // Characters beyond the free boxes are dropped. With "12" stored and "34567" pasted,
            // content becomes "123456" and "7" is lost.
            for (int i = 0; i < text.length() && content.length() < CODE_LENGTH; i++) {
                content.append(text.charAt(i));
            }
        }
        showContent();
        // Fires on every call made while all boxes are full, including one that appended nothing,
        // such as a seventh keystroke.
        if (content.length() == CODE_LENGTH && inputCompleteListener != null) {
            inputCompleteListener.inputComplete();
        }
    }

    /**
     * Deletes the last character.
     */
    public void onKeyDelete() {
        // Deleting on an empty code does nothing and tells the listener nothing.
        if (content.length() == 0) {
            return;
        }
        content.deleteCharAt(content.length() - 1);
        showContent();
        if (inputCompleteListener != null) {
            // Always passes true.
            inputCompleteListener.deleteContent(true);
        }
    }

    public String getEditContent() {
        return content.toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    private void showContent() {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Rewrites all six boxes each time and blanks the ones past the content's length.
            boxes[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
        }
    }

    private int dp(int value) {
        // The cast truncates, so dp(4) at density 2.625 (10.5 px) gives 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
