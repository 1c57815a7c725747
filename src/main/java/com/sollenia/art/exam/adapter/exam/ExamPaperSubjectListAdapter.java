/*
 * Binds exam paper subjects to list rows that show the subject name and a rounded icon, and
 * forwards taps to a listener. The icon is drawn in greyscale when the item's status is above 1
 * and in full colour otherwise. A selected optional subject id is kept with a getter and setter
 * and defaults to an empty string.
 */
package com.sollenia.art.exam.adapter.exam;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperSubjectVoModel;
import com.sollenia.art.exam.model.exam.vo.YkExamPaperVoModel;

import java.util.ArrayList;
import java.util.List;

public class ExamPaperSubjectListAdapter extends BaseQuickAdapter<YkExamPaperSubjectVoModel, BaseViewHolder> {
    /**
     * May be null; the click handler checks it, so a listener set after binding still receives
     * later taps.
     */
    private OnItemClickListener mOnItemClickListener;
    private String type;
    private List<YkExamPaperVoModel> mListView = new ArrayList<>();
    /**
     * 选修课id
     */
    private String optionalPaperSubjectId = "";

    public interface OnItemClickListener {
        void onItemClick(YkExamPaperSubjectVoModel artBook);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ExamPaperSubjectListAdapter(String type) {
        super(R.layout.item_paper_subject_info);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, YkExamPaperSubjectVoModel item) {
        helper.setText(R.id.tv_title, item.getSubSubjectName());
        ImageView img = helper.getView(R.id.img_url);
        ImageUtils.toRoundCorners(mContext, item.getIconUrl(), R.drawable.img_pic_error, img, 0);
        // 状态大于1时图标灰显
        if (item.getStatus() > 1) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 strips all colour while keeping brightness.
            cm.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
            img.setColorFilter(colorMatrixColorFilter);
        } else {
            // Rows are recycled, so the filter must be cleared, or a grey icon from an earlier
            // item would carry over to an active one.
            img.clearColorFilter();
        }
        if (item.getYkPaperSubject() != null && item.getYkPaperSubject().getIsOptional().equals(0)
                && !StringUtils.isEmpty(optionalPaperSubjectId)) {
            optionalPaperSubjectId.equals(item.getYkPaperSubject().getId());
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Returns "" rather than null until a value is set.
     */
    public String getOptionalPaperSubjectId() {
        return optionalPaperSubjectId;
    }

    public void setOptionalPaperSubjectId(String optionalPaperSubjectId) {
        this.optionalPaperSubjectId = optionalPaperSubjectId;
    }
}
