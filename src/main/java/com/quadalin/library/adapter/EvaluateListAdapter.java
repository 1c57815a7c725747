/*
 * Binds review entries to list rows: author avatar and name, content, creation time, like count
 * and a star rating.
 */
package com.quadalin.library.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.model.EvaluateListModel;

public class EvaluateListAdapter extends BaseQuickAdapter<EvaluateListModel,BaseViewHolder> {

    public EvaluateListAdapter() {
        super(R.layout.item_evaluate_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateListModel item) {
        UserHeadView user_head = helper.getView(R.id.user_head);
        user_head.setImageHead(item.getAuthorName(), item.getAuthorAvatar(), 10);

        helper.setText(R.id.tv_name,item.getAuthorName());
        helper.setText(R.id.tv_content,item.getContent());
        // gmtCreate is treated as a millisecond timestamp and formatted as year, month, day, hour
        // and minute.
        helper.setText(R.id.tv_time,""+ JodaTimeUtils.formatMillsecondsTime(item.getGmtCreate(),"yyyy年MM月dd日 HH:mm"));

        TextView tv_like = helper.getView(R.id.tv_like);
        // The empty-string prefix turns the like count into text, because an int passed to setText
        // is read as a string resource id.
        tv_like.setText(""+item.getLikeCnt());

        RatingBar app_ratingbar = helper.getView(R.id.app_ratingbar);
        app_ratingbar.setRating((float) item.getDegree());

    }
}
