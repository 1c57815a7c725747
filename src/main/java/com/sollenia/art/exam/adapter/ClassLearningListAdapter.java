/*
 * Shows one row per class with its name, teacher, student count, optional grade name and creation
 * time, and passes the class object to a listener on tap. Three adapter-wide values set from
 * outside affect every row alike: the unread count toggles a badge, the grade list supplies grade
 * names, and the homework list toggles an info block. Only setShowUnread refreshes the list; the
 * other two setters just store their lists.
 */
package com.sollenia.art.exam.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.ClassListInfoModel;
import com.sollenia.art.exam.model.GradeListInfoModel;
import com.sollenia.art.exam.model.HomeClassListInfoModel;

import java.util.List;

public class ClassLearningListAdapter extends BaseQuickAdapter<HomeClassListInfoModel, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Only its emptiness is read: a non-empty list shows the info block on every row.
     */
    private List<HomeClassListInfoModel.HomeworkPresentsModel> homeworkPresents;

    private List<GradeListInfoModel> gradeListInfoModels;
    /**
     * Shared by all rows, so a positive count shows the badge on every class, not on a particular
     * one.
     */
    private int unread = 0;

    public ClassLearningListAdapter() {
        super(R.layout.item_class_learning);
    }

    public void setIsHaveInfo(List<HomeClassListInfoModel.HomeworkPresentsModel> homeworkPresents) {
        this.homeworkPresents = homeworkPresents;
    }

    public void setGardList(List<GradeListInfoModel> gradeListInfoModels) {
        this.gradeListInfoModels = gradeListInfoModels;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, final HomeClassListInfoModel item) {
        helper.setText(R.id.tv_class_name, item.getClaxx().getClassName());
        View readView = helper.getView(R.id.tab_unread_notify);
        if (unread > 0) {
            readView.setVisibility(View.VISIBLE);
        } else {
            readView.setVisibility(View.GONE);
        }
        String gradeName = "";
        // The loop has no break, so when several grades share the class's level the last match
        // wins. Example: two grades at level 1 named A and B give B.
        if (!ListUtils.isEmpty(gradeListInfoModels)) {
            for (int i = 0; i < gradeListInfoModels.size(); i++) {
                if (item.getClaxx().getGrade().equals(gradeListInfoModels.get(i).getLv())) {
                    gradeName = gradeListInfoModels.get(i).getName();
                }
            }
        }
        // The grade name is appended only when one was found; otherwise the line ends after the
        // student unit.
        if (!TextUtils.isEmpty(gradeName)) {
            helper.setText(R.id.class_info, item.getClaxx().getTeacherName() + mContext.getString(R.string.blank_space) + item.getClaxx().getStudentNum() + mContext.getString(R.string.student_unit) + mContext.getString(R.string.blank_space) + gradeName);
        } else {
            helper.setText(R.id.class_info, item.getClaxx().getTeacherName() + mContext.getString(R.string.blank_space) + item.getClaxx().getStudentNum() + mContext.getString(R.string.student_unit));
        }
        // The stored time is scaled by 1000, treating it as seconds; the L suffix forces long
        // arithmetic, so the product cannot overflow int.
        helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getClaxx().getCreatedTime() * 1000L, "yyyy/MM/dd HH:mm"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // 跳转到班级详情
                    mOnItemClickListener.onClassItemClick(item.getClaxx());
                }
            }
        });
        LinearLayout layoutView = (LinearLayout) helper.getView(R.id.layout_info);
        if (homeworkPresents != null && homeworkPresents.size() > 0) {
            layoutView.setVisibility(View.VISIBLE);
        } else {
            layoutView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onClassItemClick(ClassListInfoModel classListInfoModel);
    }

    /**
     * Takes an Integer, so a null argument fails on unboxing; it redraws every row to show or hide
     * the badge.
     */
    public void setShowUnread(Integer size) {
        unread = size;
        notifyDataSetChanged();
    }
}
