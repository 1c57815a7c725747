/*
 * Lists class courseware files, each named as "title.type" and shown with its creation time and an
 * icon chosen from the file type; image files load their own URL as the icon. The constructor flag
 * picks between two row layouts, and only with true is a delete control bound. Taps on the row
 * body and on delete go to one listener. delectUpdateData then removes the matching entry by id
 * through getDataPosition and redraws the whole list.
 */
package com.sollenia.art.exam.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.library.utils.FileUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.model.YkClassResourceModel;

import java.util.List;

/**
 * 班级课件的Adapter
 */

public class YkClassResListAdapter extends BaseQuickAdapter<YkClassResourceModel,BaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Also decides the layout, so only with true does the row contain tv_delete.
     */
    private boolean isT;

    /***
     * @param isT   true 教师端
     *              false 学生端
     */
    public YkClassResListAdapter(boolean isT) {
        super(isT? R.layout.item_courseware_info : R.layout.item_class_courseware);
        this.isT=isT;
    }

    @Override
    protected void convert(BaseViewHolder holder, final YkClassResourceModel item) {
       TextView mNameView = holder.getView(R.id.tv_name);
       mNameView.setText(item.getResTitle()+"."+item.getFileType());
       TextView mTimeView = holder.getView(R.id.tv_time);
       // Shown as year/month/day with 24-hour time.
       mTimeView.setText(JodaTimeUtils.dateToStr(item.getCreateTime(),"yyyy/MM/dd HH:mm"));
       ImageView mUrlView = holder.getView(R.id.img_url);
       // Checked first so the equals calls below never see an empty type. Matches are exact and
       // case-sensitive, so "PDF" falls through to the generic icon.
       if(TextUtils.isEmpty(item.getFileType())){
           mUrlView.setImageResource(R.drawable.icon_fujianicon);
       }else if(FileUtils.isImage(item.getFileType())){
           ImageUtils.loadImageView(item.getResourceUrl(), R.drawable.img_pic_error, mUrlView);
       }else if(item.getFileType().equals("doc")|| item.getFileType().equals("docx")){
           mUrlView.setImageResource(R.drawable.icon_word);
       }else if(item.getFileType().equals("xsl")|| item.getFileType().equals("xls") ||
               item.getFileType().equals("xslx") || item.getFileType().equals("xlsx") ){
           mUrlView.setImageResource(R.drawable.icon_excel);
       }else if(item.getFileType().equals("pdf")){
           mUrlView.setImageResource(R.drawable.icon_pdf);
       }else if(item.getFileType().equals("ppt")|| item.getFileType().equals("pptx")){
           mUrlView.setImageResource(R.drawable.icon_ppt);
       }else{
           mUrlView.setImageResource(R.drawable.icon_fujianicon);
       }
       if(isT){
           TextView mDlectTv = holder.getView(R.id.tv_delete);
           // rebind on every convert so a recycled row deletes its current item
           mDlectTv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(onItemClickListener != null){
                       onItemClickListener.onItemDlectClick(item);
                   }
               }
           });
       }
       // Bound on every convert, like the delete handler, so a tap reports the row's current item.
       LinearLayout mLayout = holder.getView(R.id.item_info_view);
       mLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(onItemClickListener != null){
                   onItemClickListener.onItemClick(item);
               }
           }
       });

    }

    public void delectUpdateData(YkClassResourceModel model) {
        if(model !=null) {
            // Matching is by id, so a different object carrying the same id still removes the list
            // entry.
            int dataPosition = getDataPosition(model.getId());
            if (dataPosition >= 0) {
                mData.remove(dataPosition);
                // Uses a full refresh rather than a single-item removal notice, so every visible
                // row rebinds.
                notifyDataSetChanged();

            }
        }
    }
    /**
     * A linear scan returns the first index whose id equals the argument, or -1 for an empty list
     * or no match; null entries are skipped.
     */
    public int getDataPosition(String courseId) {
        List<YkClassResourceModel> mDatas = getData();
        int position = -1;
        if(ListUtils.isEmpty(mDatas) )return  position;
        for (int i=0 ;i<mDatas.size();i++){
            if(mDatas.get(i) !=null && mDatas.get(i).getId().equals(courseId)){
                position=i;
                break;
            }
        }
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(YkClassResourceModel model);
        void onItemDlectClick(YkClassResourceModel model);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
