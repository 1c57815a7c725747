/*
 * Binds comment and reply notifications into rows showing the author's avatar and name, the
 * content, a short timestamp, an unread marker and a label for what was commented on. The label
 * depends on the item's type and on whether it has a reply target. Row taps go to the
 * OnItemClickListener, and updateData lets the host mark one item read by id and redraw the list.
 */
package com.syrovio.circle.library.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.MessageListInfoModel;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论适配器
 */
public class MessageAdapter extends BaseQuickAdapter<MessageListInfoModel, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;


    public MessageAdapter() {
        super(R.layout.item_my_message_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageListInfoModel item) {

        UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.tv_avatar);
        userHeadView.setHead(item.getAuthorName(), 12, item.getAuthorAvatar());

        TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
        TextView tvName = (TextView) helper.getView(R.id.tv_user_name);
        tvName.setText(item.getAuthorName());
        helper.setText(R.id.tv_comment_content, item.getContent());
        // Formats the creation time in milliseconds as month-day and 24-hour time, for example
        // 03-07 14:05, followed by a space.
        helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getGmtCreate(), "MM-dd HH:mm") + " ");

        View viewNewInfo = helper.getView(R.id.view_new_info);
        // 0 shows the new-info marker and 1 hides it; any other value leaves the marker as the
        // recycled view had it.
        if (item.getReaded() == 0) {
            viewNewInfo.setVisibility(View.VISIBLE);
        } else if (item.getReaded() == 1) {
            viewNewInfo.setVisibility(View.GONE);
        }

        // Type "1" selects the moment strings, "2" the question strings, and any other non-empty
        // type the works strings. Within each, a non-null reply target picks the reply wording
        // over the comment wording. An empty type leaves the status text unchanged.
        if (!TextUtils.isEmpty(item.getType())) {
            if (item.getType().equals("1")) {
                if (item.getReplyTo() != null) {
                    tvStatus.setText(mContext.getString(R.string.reply_moment));
                } else {
                    tvStatus.setText(mContext.getString(R.string.commont_moment));
                }
            } else if (item.getType().equals("2")) {
                if (item.getReplyTo() != null) {
                    tvStatus.setText(mContext.getString(R.string.reply_question));
                } else {
                    tvStatus.setText(mContext.getString(R.string.commont_question));
                }
            } else {
                if (item.getReplyTo() != null) {
                    tvStatus.setText(mContext.getString(R.string.reply_works));
                } else {
                    tvStatus.setText(mContext.getString(R.string.commont_works));
                }
            }
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(MessageListInfoModel item);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Marks the first item with a matching id as read, so its marker is hidden on the next bind,
     * and redraws every row. A null or unknown id does nothing.
     */
    public void updateData(String id) {
        if (id != null) {
            int position = getDataPosition(id);
            if (position >= 0) {
                getData().get(position).setReaded(1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search returning the index of the first item whose id equals the argument, or -1 for
     * an empty list or no match. Each non-null item's getId() must be non-null up to the match,
     * since equals is called on it.
     */
    public int getDataPosition(String id) {
        List<MessageListInfoModel> data = getData();
        if (!ListUtils.isEmpty(data))
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && data.get(i) != null) {
                    if (data.get(i).getId().equals(id)) {
                        return i;
                    }
                }
            }
        return -1;
    }
}
