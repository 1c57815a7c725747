/*
 * Adapts a list of StuWorkCriterionModel items for a RecyclerView, drawing each as one text line
 * in the form "type name:criterion name". The list is held by reference, so setNewData swaps it
 * and clear empties the caller's own list. Both then redraw every row.
 */
package com.syrovio.circle.library.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.StuWorkCriterionModel;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class StuCriterionBaseAdapter extends RecyclerView.Adapter<StuCriterionBaseAdapter.ViewHolder> {

    /**
     * Null is allowed here: getItemCount then reports zero rows and clear skips the list.
     */
    private List<StuWorkCriterionModel> data;//内容
    private Context context;

    public StuCriterionBaseAdapter(Context context, List<StuWorkCriterionModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public StuCriterionBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_criterion_base_info, viewGroup, false);
        StuCriterionBaseAdapter.ViewHolder vh = new StuCriterionBaseAdapter.ViewHolder(convertView);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvCriterionName.setVisibility(View.VISIBLE);
        // A model with type name "Color" and criterion name "Contrast" shows "Color:Contrast". A
        // null part is concatenated as the text "null".
        holder.tvCriterionName.setText(data.get(position).getCriterionTypeName() + ":" + data.get(position).getCriterionName());
        ViewGroup.LayoutParams lp = holder.tvCriterionName.getLayoutParams();
        // The check only passes when the RecyclerView uses a FlexboxLayoutManager. A grow factor
        // of 1 then lets each label stretch to share the spare width of its flex line.
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams flexboxLp = (FlexboxLayoutManager.LayoutParams) lp;
            flexboxLp.setFlexGrow(1.0f);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tvCriterionName;


        public ViewHolder(View v) {
            super(v);
            mView = v;
            tvCriterionName = v.findViewById(R.id.tv_criterion_name);
        }

        @Override
        public String toString() {
            return "ViewHolder{" +
                    "mView=" + mView +
                    ", tvCriterionName=" + tvCriterionName +
                    '}';
        }
    }


    /**
     * Replaces the whole list and refreshes all rows. No item-level change animations run.
     */
    public void setNewData(List<StuWorkCriterionModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list in place, which also empties any list the caller still holds.
     */
    public void clear() {
        if (this.data != null)
            this.data.clear();
        notifyDataSetChanged();
    }
}
