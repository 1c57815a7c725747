/*
 * Binds courseware entries into list rows, using one of two layouts chosen by the constructor
 * flag. Each row shows the name joined to its type, the creation time, and an icon picked from the
 * type: a thumbnail loaded from the URL for images, or a fixed drawable for word, excel, pdf and
 * ppt files and a generic one otherwise. Row clicks, and in the flag-true layout clicks on the
 * delete view, go to the single listener set through setOnItemClickListener. After a delete,
 * delectUpdateData finds the entry by id through getDataPosition and removes it.
 */
package com.syrovio.library.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.R;
import com.syrovio.library.model.CoursewareInfoModel;
import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CoursewareListAdapter extends BaseQuickAdapter<CoursewareInfoModel, BaseViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Chooses the row layout in the constructor and whether convert wires tv_delete, so the
     * flag-false layout is never asked for that view.
     */
    private boolean isT;

    public CoursewareListAdapter(boolean isT) {
        super(isT ? R.layout.item_courseware_info : R.layout.item_class_courseware);
        this.isT = isT;
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursewareInfoModel item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // A null type is appended as the text null, giving for example report.null.
        tvName.setText(item.getName() + "." + item.getType());
        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(), "yyyy/MM/dd HH:mm"));
        ImageView imgPost = helper.getView(R.id.img_url);
        // The empty-or-null check comes first, so the equals calls on getType() below never run on
        // a null type.
        if (TextUtils.isEmpty(item.getType())) {
            imgPost.setImageResource(R.drawable.icon_fujianicon);
        } else if (FileUtils.isImage(item.getType())) {
            ImageUtils.loadImageView(item.getUrl(), R.drawable.img_pic_error, imgPost);
        } else if (item.getType().equals("doc") || item.getType().equals("docx")) {
            imgPost.setImageResource(R.drawable.icon_word);
        } else if (item.getType().equals("xsl") || item.getType().equals("xls") || item.getType().equals("xslx")
                || item.getType().equals("xlsx")) {
            imgPost.setImageResource(R.drawable.icon_excel);
        } else if (item.getType().equals("pdf")) {
            imgPost.setImageResource(R.drawable.icon_pdf);
        } else if (item.getType().equals("ppt") || item.getType().equals("pptx")) {
            imgPost.setImageResource(R.drawable.icon_ppt);
        } else {
            imgPost.setImageResource(R.drawable.icon_fujianicon);
        }

        if (isT) {
            TextView tvDelect = helper.getView(R.id.tv_delete);
            // Rebind on every convert so a recycled row never keeps a stale item
            tvDelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDlectClick(item);
                    }
                }
            });
        }

        // The cast in getView means both layouts must declare item_info_view as a LinearLayout.
        LinearLayout linView = helper.getView(R.id.item_info_view);
        linView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Ignores a null item and does nothing when no entry has its id; only the first match is
     * removed. With ids a, b, c and item b, position 1 is removed and a, c remain.
     * notifyDataSetChanged rebinds every row.
     */
    public void delectUpdateData(CoursewareInfoModel item) {
        if (item != null) {
            int position = getDataPosition(item.getId());
            if (position >= 0) {
                getData().remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan that skips null entries and returns the first index whose id equals the
     * argument, or -1 for an empty list or no match.
     */
    public int getDataPosition(String id) {
        List<CoursewareInfoModel> list = getData();
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemDlectClick is fired only from the delete view, which exists and is wired only when isT
     * is true.
     */
    public interface OnItemClickListener {
        void onItemDlectClick(CoursewareInfoModel item);

        void onItemClick(CoursewareInfoModel item);
    }


}
