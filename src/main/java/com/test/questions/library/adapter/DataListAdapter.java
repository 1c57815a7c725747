/*
 * Draws a per-day bar chart of error ratios: each row binds one IncomeDetailsBean to a bar, a date
 * label and an amount label, then plays a scale animation on the bar. The list passed to the
 * constructor becomes the adapter's data, so the row count follows it and a null list gives no
 * rows. The amount label is shown only for very high or zero ratios, with top padding derived from
 * the ratio so it sits just above the bar.
 */
package com.test.questions.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.BarGraphItem;
import com.test.questions.library.R;
import com.test.questions.library.model.IncomeDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-数据统计-每日错题
 */
public class DataListAdapter extends RecyclerView.Adapter<DataListAdapter.MainViewHolder> {

    private Context mContext;

    /**
     * The empty default is replaced by whatever list the constructor receives.
     */
    private List<IncomeDetailsBean> incomeDetails = new ArrayList<>();

    public DataListAdapter(Context context, List<IncomeDetailsBean> incomeDetailsBean) {
        mContext = context;
        incomeDetails = incomeDetailsBean;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_ratio, parent, false);
        return new MainViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        IncomeDetailsBean incomeBean = incomeDetails.get(position);
        // Placeholder branch: an empty bar with dashes in light grey.
        if (incomeDetails == null || incomeDetails.size() == 0) {
            holder.barGraphItem.setRatiotTitle(0.0, "");
            holder.tv_time.setText("--");
            holder.tv_amount.setText("--");
            holder.tv_amount.setTextColor(Color.LTGRAY);
        } else {
            IncomeDetailsBean incomeDetailsBean = incomeDetails.get(position);
            // The ratio sets the bar's height and the income string becomes the bar's title.
            holder.barGraphItem.setRatiotTitle(incomeDetailsBean.getRatio(), incomeDetailsBean.getIncome());
            holder.tv_time.setText(incomeDetailsBean.getDate());
            holder.tv_amount.setText(incomeDetailsBean.getIncome());
            // Padding is 1.85 dp per point below 100: ratio 95 gives 9.25 dp and ratio 0 gives 185
            // dp. Between 0 and 90 the label is made INVISIBLE, so it keeps its space in the
            // layout.
            if (incomeDetailsBean.getRatio() > 90 || incomeDetailsBean.getRatio() == 0) {
                holder.tv_amount.setVisibility(View.VISIBLE);
                holder.tv_amount.setPadding(0, (int) ViewUtils.dip2px(mContext, (float) (1.85 * (100 - incomeDetailsBean.getRatio()))), 0, 0);
            } else {
                holder.tv_amount.setVisibility(View.INVISIBLE);
            }
        }
        // The animation is loaded and started on every bind, so a bar replays it whenever its row
        // is rebound, such as during scrolling.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_item);
        holder.barGraphItem.startAnimation(animation);

    }

    @Override
    public int getItemCount() {
        return incomeDetails == null ? 0 : incomeDetails.size();
    }

    /**
     * Looks up the row's views once per holder so binding doesn't repeat findViewById.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView tv_amount;
        TextView tv_time;
        BarGraphItem barGraphItem;
        RelativeLayout rl_bar_graph;

        public MainViewHolder(ViewGroup parent) {
            super(parent);
            tv_amount = (TextView) parent.findViewById(R.id.tv_amount_bar_graph);
            rl_bar_graph = (RelativeLayout) parent.findViewById(R.id.rl_bar_graph);
            barGraphItem = (BarGraphItem) parent.findViewById(R.id.bgi_bar_graph);
            tv_time = (TextView) parent.findViewById(R.id.tv_time_bar_graph);
        }
    }

}
