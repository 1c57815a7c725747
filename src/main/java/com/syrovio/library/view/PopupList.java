package com.syrovio.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrovio.library.utils.ViewUtils;

import java.util.List;

/**
 * 长按弹出的横排菜单 (e.g. "粘贴") above a view. Callers bind it from the view's long-click handler,
 * so binding shows it at once.
 */
public class PopupList {

    public interface PopupListListener {
        /**
         * @return false to show nothing
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Activity activity;

    public PopupList(Activity activity) {
        this.activity = activity;
    }

    public void bind(final View anchor, List<String> items, final PopupListListener listener) {
        if (items == null || items.isEmpty() || !listener.showPopupList(anchor, anchor, 0)) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(ViewUtils.dip2px(activity, 4));
        layout.setBackground(background);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int padding = ViewUtils.dip2pxInt(activity, 10);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                window.dismiss();
                listener.onPopupListClick(anchor, 0, position);
            });
            layout.addView(item);
        }
        window.setOutsideTouchable(true);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - layout.getMeasuredWidth()) / 2;
        int y = location[1] - layout.getMeasuredHeight();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }
}
