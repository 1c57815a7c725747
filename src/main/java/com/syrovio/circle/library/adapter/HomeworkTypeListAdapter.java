/*
 * Binds each row of a list of media paths to an image, video or audio display in the same item
 * layout as the details list. Images are recognised first by the text after the last dot, and only
 * the video check goes through MediaFile. Any other path is shown as audio with the title from
 * setTitle. Video and audio taps go to the OnItemClickListener, while image rows get no click
 * handling here.
 */
package com.syrovio.circle.library.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovio.circle.library.R;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.view.glide.ImageLoaderBitmap;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 作业类型详情
 */
public class HomeworkTypeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }


    public HomeworkTypeListAdapter() {
        super(R.layout.item_type_homework);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String model) {
        RelativeLayout layoutVideo = (RelativeLayout) helper.getView(R.id.layout_two_md);
        ImageView imgView = (ImageView) helper.getView(R.id.img_view);
        LinearLayout layoutAudio = (LinearLayout) helper.getView(R.id.layouot_sound_recording);

        if (!TextUtils.isEmpty(model)) {

            // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
            // path is used. For example, photo.JPG yields JPG, which fails these lower-case
            // comparisons and falls through to the media checks.
            String path = model.substring(model.lastIndexOf(".") + 1);
            if (path.equals("png") || path.equals("jpg") || path.equals("jpeg") || path.equals("gif")) {
                imgView.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.GONE);
                layoutAudio.setVisibility(View.GONE);
                ImageUtils.toRoundCorners(mContext, model, R.drawable.img_pic_error, imgView, 3);
            } else {
                imgView.setVisibility(View.GONE);
                if (MediaFile.isVideoFileType(model)) {
                    //视频
                    layoutVideo.setVisibility(View.VISIBLE);
                    layoutAudio.setVisibility(View.GONE);
                    ImageView imgNoBuy = (ImageView) helper.getView(R.id.img_no_buy);
                    ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(imgNoBuy);
                    // Loads a thumbnail from the video path asynchronously into img_no_buy.
                    imageLoaderBitmap.loadAsync(model, 1);
                    layoutVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemPlayClick(model);
                            }
                        }
                    });
                } else {
                    //音乐
                    layoutVideo.setVisibility(View.GONE);
                    // Reached for every non-image path that MediaFile does not classify as video,
                    // whatever its actual type.
                    layoutAudio.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_name, title);
                    layoutAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                // Only the tapped view and the path are passed, so the listener
                                // has no handle on this row's other views.
                                mOnItemClickListener.onItemVideoClick(view, model);
                            }
                        }
                    });
                }

            }
        }

    }

    public interface OnItemClickListener {
        void onItemVideoClick(View view, String urlString);

        void onItemPlayClick(String url);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
