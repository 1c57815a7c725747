/*
 * Collects a class code and submits it to a presenter. Input comes from an on-screen keypad, from
 * an optional "select_class_no" intent extra, or from the clipboard through a long-press paste
 * popup. Each of these routes feeds the SecurityCodeView through add(), and the cross key removes
 * characters through onKeyDelete(). The join button accepts the content only when it is non-empty
 * and at least six characters long. On success the presenter calls onAddClassSuccessView, which
 * shows a toast, posts a REVISED_INFO PersonInfoEvent on the bus and closes the screen.
 */
package com.sollenia.art.exam.ui.practice;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.CustomToast;
import com.syrovio.library.view.PopupList;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.JoinClassInfoPresenter;
import com.sollenia.art.exam.contact.present.contacts.JoinClassInfoContact;
import com.sollenia.art.exam.event.PersonInfoEvent;
import com.sollenia.art.exam.widget.SecurityCodeView;

import java.util.ArrayList;
import java.util.List;

public class JoinClassActivity extends ToolbarActivity implements SecurityCodeView.InputCompleteListener, JoinClassInfoContact.View, View.OnClickListener {
    private LinearLayout mlayoutKey;
    private TextView mTvEstablish;
    private TextView mTvView;

    private JoinClassInfoPresenter mJoinClassInfoPresenter;

    /**
     * The ten keypad keys, digits 0 to 9. The click loop types each key's view tag, not its index
     * here, so the layout's tags decide which character is entered.
     */
    private int[] commonButtonIds = new int[]{R.id.tv_view00, R.id.tv_view01, R.id.tv_view02, R.id.tv_view03,
            R.id.tv_view04, R.id.tv_view05, R.id.tv_view06, R.id.tv_view07, R.id.tv_view08, R.id.tv_view09};
    private SecurityCodeView editText;
    /**
     * Holds the single "粘贴" (paste) entry, so position 0 is the only item the popup can report.
     */
    private List<String> popupMenuItemList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        mJoinClassInfoPresenter = new JoinClassInfoPresenter(this);

        editText = (SecurityCodeView) findViewById(R.id.scv_edittext);
        editText.setInputCompleteListener(this);
        mlayoutKey = (LinearLayout) findViewById(R.id.layout_key);
        mTvEstablish = (TextView) findViewById(R.id.tv_establish);
        mTvView = (TextView) findViewById(R.id.tv_view);
        mTvEstablish.setOnClickListener(this);

        // This is only the starting type: the touch listener below switches the field to TYPE_NULL
        // as soon as it is touched.
        editText.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The keypad is visible from the start because the system keyboard is kept from appearing.
        mlayoutKey.setVisibility(View.VISIBLE);
        //禁止软键盘出现
        editText.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // TYPE_NULL on each touch keeps the soft keyboard from opening. Returning false
                // leaves the touch unconsumed, so the edit text still handles it itself.
                editText.getEditText().setInputType(InputType.TYPE_NULL);
                return false;
            }
        });
        //初始化数字键盘
        initKeyboardView();

        // A prefilled code passes through StringUtils.getNum before it is added, the same path the
        // clipboard paste uses below.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("select_class_no"))) {
            editText.add(StringUtils.getNum(getIntent().getStringExtra("select_class_no")), false);
        }

        popupMenuItemList.add("粘贴");

        mTvView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The popup is bound only when the clipboard holds non-empty text, so a long press
                // with an empty clipboard offers nothing.
                if (clipboardManager != null && !TextUtils.isEmpty(clipboardManager.getText())) {
                    new PopupList(JoinClassActivity.this).bind(mTvView, popupMenuItemList, new PopupList.PopupListListener() {
                        @Override
                        public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                            return true;
                        }

                        @Override
                        public void onPopupListClick(View contextView, int contextPosition, int position) {
                            // The clipboard is read again when "paste" is chosen, because its
                            // contents may have changed since the long press.
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboardManager != null && !TextUtils.isEmpty(clipboardManager.getText())) {
                                editText.add(StringUtils.getNum(clipboardManager.getText().toString()), false);
                            }
                        }
                    });
                }
                // Returning false reports the long click as not consumed to the framework.
                return false;
            }
        });
    }

    /**
     * Labels each key with its digit on one line and its letters on a second, smaller line, then
     * attaches the typing and delete listeners.
     */
    private void initKeyboardView() {

        //设置数字 和 字母
        ((TextView) findViewById(R.id.tv_view00)).setText("0");

        TextView textView01 = ((TextView) findViewById(R.id.tv_view01));
        SpannableStringBuilder spannableStringBuilder01 = new SpannableStringBuilder("1\n");
        AbsoluteSizeSpan absoluteSizeSpan01 = new AbsoluteSizeSpan(18, true);
        // An 18 dp span (true means the size is in dip) covers indices 0 to 2, the digit and its
        // newline. Key 1 gets a single appended space so its small second line still exists.
        spannableStringBuilder01.setSpan(absoluteSizeSpan01, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder01.append(" ");
        AbsoluteSizeSpan absoluteSizeSpan0x = new AbsoluteSizeSpan(12, true);
        // A 12 dp span covers index 1 to the end and overlaps the newline. For "1\n " (length 3)
        // it spans [1,3); for "2\nA B C" (length 7) it spans [1,7), so the letters render at 12
        // dp.
        spannableStringBuilder01.setSpan(absoluteSizeSpan0x, 1, spannableStringBuilder01.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView01.setText(spannableStringBuilder01);

        TextView textView02 = ((TextView) findViewById(R.id.tv_view02));
        SpannableStringBuilder spannableStringBuilder02 = new SpannableStringBuilder("2\n");
        AbsoluteSizeSpan absoluteSizeSpan02 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder02.setSpan(absoluteSizeSpan02, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder02.append("A B C");
        AbsoluteSizeSpan absoluteSizeSpan12 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder02.setSpan(absoluteSizeSpan12, 1, spannableStringBuilder02.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView02.setText(spannableStringBuilder02);

        TextView textView03 = ((TextView) findViewById(R.id.tv_view03));
        SpannableStringBuilder spannableStringBuilder03 = new SpannableStringBuilder("3\n");
        AbsoluteSizeSpan absoluteSizeSpan03 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder03.setSpan(absoluteSizeSpan03, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder03.append("D E F");
        AbsoluteSizeSpan absoluteSizeSpan13 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder03.setSpan(absoluteSizeSpan13, 1, spannableStringBuilder03.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView03.setText(spannableStringBuilder03);

        TextView textView04 = ((TextView) findViewById(R.id.tv_view04));
        SpannableStringBuilder spannableStringBuilder04 = new SpannableStringBuilder("4\n");
        AbsoluteSizeSpan absoluteSizeSpan04 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder04.setSpan(absoluteSizeSpan04, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder04.append("G H I");
        AbsoluteSizeSpan absoluteSizeSpan14 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder04.setSpan(absoluteSizeSpan14, 1, spannableStringBuilder04.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView04.setText(spannableStringBuilder04);

        TextView textView05 = ((TextView) findViewById(R.id.tv_view05));
        SpannableStringBuilder spannableStringBuilder05 = new SpannableStringBuilder("5\n");
        AbsoluteSizeSpan absoluteSizeSpan05 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder05.setSpan(absoluteSizeSpan05, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder05.append("J K L");
        AbsoluteSizeSpan absoluteSizeSpan15 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder05.setSpan(absoluteSizeSpan15, 1, spannableStringBuilder05.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView05.setText(spannableStringBuilder05);

        TextView textView06 = ((TextView) findViewById(R.id.tv_view06));
        SpannableStringBuilder spannableStringBuilder06 = new SpannableStringBuilder("6\n");
        AbsoluteSizeSpan absoluteSizeSpan6 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder06.setSpan(absoluteSizeSpan6, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder06.append("M N O");
        AbsoluteSizeSpan absoluteSizeSpan16 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder06.setSpan(absoluteSizeSpan16, 1, spannableStringBuilder06.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView06.setText(spannableStringBuilder06);

        TextView textView07 = ((TextView) findViewById(R.id.tv_view07));
        SpannableStringBuilder spannableStringBuilder07 = new SpannableStringBuilder("7\n");
        AbsoluteSizeSpan absoluteSizeSpan07 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder07.setSpan(absoluteSizeSpan07, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder07.append("P Q R S");
        AbsoluteSizeSpan absoluteSizeSpan17 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder07.setSpan(absoluteSizeSpan17, 1, spannableStringBuilder07.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView07.setText(spannableStringBuilder07);

        TextView textView08 = ((TextView) findViewById(R.id.tv_view08));
        SpannableStringBuilder spannableStringBuilder08 = new SpannableStringBuilder("8\n");
        AbsoluteSizeSpan absoluteSizeSpan08 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder08.setSpan(absoluteSizeSpan08, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder08.append("T U V");
        AbsoluteSizeSpan absoluteSizeSpan18 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder08.setSpan(absoluteSizeSpan18, 1, spannableStringBuilder08.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView08.setText(spannableStringBuilder08);

        TextView textView09 = ((TextView) findViewById(R.id.tv_view09));
        SpannableStringBuilder spannableStringBuilder09 = new SpannableStringBuilder("9\n");
        AbsoluteSizeSpan absoluteSizeSpan09 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder09.setSpan(absoluteSizeSpan09, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder09.append("W X Y Z");
        AbsoluteSizeSpan absoluteSizeSpan19 = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder09.setSpan(absoluteSizeSpan19, 1, spannableStringBuilder09.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView09.setText(spannableStringBuilder09);

        // Each listener captures its own TextView and reads the tag at click time, so a tag
        // changed later is what gets typed.
        for (int i = 0; i < commonButtonIds.length; i++) {
            TextView textView = (TextView) findViewById(commonButtonIds[i]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.add(textView.getTag().toString(), false);
                }
            });
        }
        // The cross key removes content through the view's own delete handling rather than editing
        // the text directly.
        findViewById(R.id.buttonCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.onKeyDelete();
            }
        });
    }

    /**
     * Makes the keypad visible only when it is GONE or INVISIBLE; an already visible keypad is
     * left unchanged.
     */
    private void showKeyboard() {
        int visibility = mlayoutKey.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mlayoutKey.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_join_class;
    }

    @Override
    public void inputComplete() {

    }

    @Override
    public void deleteContent(boolean isDelete) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_establish) {//加入班级
            // Validation order matters. Empty input gets the "enter a class" toast. "12345" fails
            // the length check and gets the "complete the code" toast. "123456" is sent to the
            // presenter.
            if (TextUtils.isEmpty(editText.getEditContent())) {
                showToast(getString(R.string.please_input_class));
            } else if (editText.getEditContent().length() < 6) {
                showToast(getString(R.string.please_input_complete_class));
            } else {
                mJoinClassInfoPresenter.addClassInfo(editText.getEditContent());
            }
        }
    }

    @Override
    public void onAddClassSuccessView() {
        // The context field comes from the base activity.
        CustomToast.showUnifiedText(context, getString(R.string.join_class_success));
        //通知个人信息已更新
        BusProvider.getEventBus().post(new PersonInfoEvent(PersonInfoEvent.Event.REVISED_INFO));
        // Closing the screen after posting the event returns the user to a screen that has already
        // been told the person info changed.
        finish();
    }
}
