/*
 * Binds each row of a list of media paths to one of three displays in a shared item layout: a
 * video block with a thumbnail loaded from the path, an audio block labelled with the adapter-wide
 * title, or a rounded image. MediaFile checks on the path pick the display, video first, then
 * audio, and everything else is treated as an image. Taps are not handled here but forwarded to
 * the OnItemClickListener set by the host, and setTitle should be called before rows bind so audio
 * rows show it.
 */
package com.syrovio.circle.library.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.circle.library.R;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.view.glide.ImageLoaderBitmap;
import com.syrovio.library.view.glide.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 作业预览详情
 */
public class HomeworkDetailsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Optional; every click handler checks it for null at click time, so a listener set after
     * binding still receives taps.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read during binding, so rows bound before setTitle show the earlier value until they are
     * rebound.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }


    public HomeworkDetailsListAdapter() {
        super(R.layout.item_type_homework);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String model) {
        RelativeLayout layoutVideo = (RelativeLayout) helper.getView(R.id.layout_two_md);
        ImageView imgView = (ImageView) helper.getView(R.id.img_view);
        LinearLayout layoutAudio = (LinearLayout) helper.getView(R.id.layouot_sound_recording);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        ImageView img_status = (ImageView) helper.getView(R.id.img_status);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.play_progress);

        // A null or empty path changes no view in this row.
        if (!TextUtils.isEmpty(model)) {
            imgView.setVisibility(View.GONE);
            if (MediaFile.isVideoFileType(model)) {
                //视频
                layoutVideo.setVisibility(View.VISIBLE);
                layoutAudio.setVisibility(View.GONE);
                ImageView imgNoBuy = (ImageView) helper.getView(R.id.img_no_buy);
                ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(imgNoBuy);
                // Loads a thumbnail for the video path asynchronously into the img_no_buy view.
                imageLoaderBitmap.loadAsync(model, 1);
                layoutVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemPlayClick(model);
                        }
                    }
                });
            } else if (MediaFile.isAudioFileType(model)) {
                //音乐
                layoutVideo.setVisibility(View.GONE);
                helper.setText(R.id.tv_name, title);
                layoutAudio.setVisibility(View.VISIBLE);
                layoutAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            // Passes the row's status icon, progress bar and name view along with
                            // the path, so the listener can update this row's playback display
                            // directly.
                            mOnItemClickListener.onItemVideoClick(view, model, img_status, progressBar, tv_name);
                        }
                    }
                });
            } else {
                //图片
                imgView.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.GONE);
                layoutAudio.setVisibility(View.GONE);
                // Any path that is neither video nor audio lands here and is loaded as a rounded
                // image, with img_pic_error as the fallback drawable.
                ImageUtils.toRoundCorners(mContext, model, R.drawable.img_pic_error, imgView, 3);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            // Reports the layout position at click time, not at bind time, so it
                            // stays current after rows above are inserted or removed.
                            mOnItemClickListener.onItemPrviewClick(helper.getLayoutPosition());
                        }
                    }
                });
            }
        }
    }


    public interface OnItemClickListener {
        void onItemPrviewClick(int posion);

        void onItemVideoClick(View view, String model, ImageView imag, ProgressBar progressBar, TextView title);

        void onItemPlayClick(String url);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
