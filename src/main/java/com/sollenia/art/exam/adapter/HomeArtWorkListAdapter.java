/*
 * Binds student artwork cards: the first image as a cover with rounded top corners, then
 * description, score, creation time, like count, rounded author avatar and name. Taps on the cover
 * go to a listener of the type HomeWorksListAdapter declares. The cover, score, time and like
 * count are reset on every bind, so a recycled card does not show a previous work's values.
 */
package com.sollenia.art.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.GlideRoundedFitCenterTransform;
import com.syrovio.library.view.glide.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.home.HomeModel;

public class HomeArtWorkListAdapter extends BaseQuickAdapter<HomeModel.InfoListModel, BaseViewHolder> {
    /**
     * Typed with HomeWorksListAdapter's listener interface, so one listener object fits both
     * adapters.
     */
    private HomeWorksListAdapter.OnItemClickListener mOnItemClickListener;

    public HomeArtWorkListAdapter() {
        super(R.layout.item_home_art_works);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeModel.InfoListModel item) {
        ImageView imageContent = helper.getView(R.id.iv_item_work_img);
        TextView tvIteamTime = helper.getView(R.id.tv_item_work_time);
        // Cleared first because the time is written only when a creation time exists; otherwise a
        // recycled card would keep the old date.
        tvIteamTime.setText("");
        // A row without images shows the placeholder. Its description, score, avatar and click
        // handler are bound as for any other row.
        if (item.getStuWorks().getImg() != null && item.getStuWorks().getImg().size() > 0) {
            // The 6 dp radius is converted to pixels and only the top corners are rounded; the
            // error image is both the placeholder and the failure image.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.img_pic_error).error(R.drawable.img_pic_error)
                    .optionalTransform(new GlideRoundedFitCenterTransform(ViewUtils.dip2px(mContext, 6.0f), GlideRoundedFitCenterTransform.CornerType.TOP_LEFT_TOP_RIGHT));
            Glide.with(mContext)
                    .load(item.getStuWorks().getImg().get(0))
                    .apply(options)
                    .into(imageContent);
        } else {
            // Clearing cancels any pending Glide load on this recycled view, which could otherwise
            // finish later and replace the placeholder with another work's image.
            Glide.with(mContext).clear(imageContent);
            imageContent.setImageResource(R.drawable.img_pic_error);
        }
            helper.setText(R.id.tv_item_work_desc, item.getStuWorks().getDesc());
            ImageView iv_item_work_avater = helper.getView(R.id.iv_item_work_avater);
            // Score and likes are set only when non-null. Otherwise they are cleared.
            if (item.getStuWorks().getScore() != null) {
                helper.setText(R.id.tv_item_work_score, String.valueOf(item.getStuWorks().getScore()));
            } else {
                helper.setText(R.id.tv_item_work_score, "");
            }
            if (item.getStuWorks().getGmtCreate() != null) {
                tvIteamTime.setText("" + JodaTimeUtils.formatMillsecondsTime(item.getStuWorks().getGmtCreate(), "yyyy/MM/dd HH:mm"));
            }
            if (item.getStuWorks().getLikeCnt() != null) {
                helper.setText(R.id.tv_item_work_like, String.valueOf(item.getStuWorks().getLikeCnt()));
            } else {
                helper.setText(R.id.tv_item_work_like, "");
            }
            // The avatar loads with the same error drawable as its fallback.
            ImageUtils.toRoundCorners(mContext, item.getStuWorks().getAuthorAvatar(), R.drawable.img_pic_error, iv_item_work_avater, 100f);
            helper.setText(R.id.tv_item_work_teacher_name, item.getStuWorks().getAuthorName());
            LinearLayout ly_item_teacher_img = helper.getView(R.id.ly_item_teacher);
            imageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. The listener is called without a null
                    // check, so setOnItemClickListener must run before any cover is tapped.
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition(), item);
                }
            });
    }

    public void setOnItemClickListener(HomeWorksListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
