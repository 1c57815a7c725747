/*
 * Lists homework entries with title, question count, submission count and deadline, marking
 * entries past their deadline and passing the tapped entry to a listener. Lateness is judged on
 * the current time and the deadline, both formatted only to the hour, so two times within the same
 * hour are not told apart.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrovio.library.utils.JodaTimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.ClassHomeworkListModel;

import org.joda.time.DateTime;

public class ClassWorkListAdapter extends BaseQuickAdapter<ClassHomeworkListModel, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public ClassWorkListAdapter() {
        super(R.layout.item_class_work);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ClassHomeworkListModel item) {
        // A row with a null summary clears the text, late mark and click listener of the
        // recycled view.
        if (item.getSummary() != null) {
            TextView tvLate = (TextView) helper.getView(R.id.tv_late);
            // 当前时间晚于截止时间时显示逾期标记
            int isExpand = JodaTimeUtils.compareDate(JodaTimeUtils.formatMillsecondsTime(DateTime.now().getMillis(), "yyyy-MM-dd HH"), JodaTimeUtils.formatMillsecondsTime(item.getSummary().getDateLine(), "yyyy-MM-dd HH"));
            if (isExpand == 1) {
                tvLate.setVisibility(View.VISIBLE);
            } else {
                tvLate.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_name, item.getSummary().getTitle());
            helper.setText(R.id.tv_info, mContext.getString(R.string.total_ask_num, item.getSummary().getAskCnt()));
            helper.setText(R.id.tv_join, mContext.getString(R.string.num_submit, item.getSummary().getJoinedCnt()));
            // The deadline goes straight to the millisecond formatter without scaling, unlike the
            // class creation time in the class list, which is multiplied by 1000.
            helper.setText(R.id.tv_time, mContext.getString(R.string.end_time, JodaTimeUtils.formatMillsecondsTime(item.getSummary().getDateLine(), "MM/dd HH:mm")));
            TextView tvGoTo = (TextView) helper.getView(R.id.tv_go_to);
            // The listener field is read at click time, so a listener set after binding still
            // takes effect.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item);
                    }
                }
            });
        } else {
            helper.getView(R.id.tv_late).setVisibility(View.GONE);
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_info, "");
            helper.setText(R.id.tv_join, "");
            helper.setText(R.id.tv_time, "");
            helper.itemView.setOnClickListener(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ClassHomeworkListModel item);
    }
}
