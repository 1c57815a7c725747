/*
 * Binds AllCircleTypeModel entries into rows of one layout, each showing a topic block or a works
 * block depending on which part of the model is non-null, followed by a shared likes and comments
 * footer. Taps go to the one OnItemClickListener given to setOnItemClickListener. For video
 * attachments, DownLoadTask pulls a frame off the UI thread; the ImageView holds an AsyncDrawable
 * that points back to its task, so a rebind can cancel a stale download. Frames are kept in a
 * HashMap keyed by URL. updateReadData and delectUpdateData find rows through getDataPosition and
 * then redraw the whole list.
 */
package com.syrovio.circle.library.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.view.CommentRecyclerView;
import com.syrovio.circle.library.view.CommontListAdapter;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.grid.CustomNineGridView;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllCircleTypeAdapter extends BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> {

    /**
     * Null until setOnItemClickListener is called; every handler checks for null, so taps before
     * then are dropped without effect.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Written from DownLoadTask's background thread and read on the UI thread, which is why each
     * access locks on this map; entries are only ever added, never removed.
     */
    private HashMap<String, BitmapDrawable> mMemoryCache = new HashMap<>();

    /**
     * Stays false with the no-arg constructor, so in that case topic rows never show the unread
     * marker.
     */
    boolean isClassCircle;

    public AllCircleTypeAdapter() {
        super(R.layout.item_art_type_info);
    }

    public AllCircleTypeAdapter(boolean isClassCircle) {
        super(R.layout.item_art_type_info);
        this.isClassCircle = isClassCircle;
    }


    @Override
    protected void convert(BaseViewHolder helper, final AllCircleTypeModel model) {
        final LinearLayout layoutQuestion = helper.getView(R.id.layout_question);
        LinearLayout layoutWorks = helper.getView(R.id.layout_works);

        TextView tvDelete = helper.getView(R.id.tv_delect);
        // When both topic and works are set, topic wins and the works block stays hidden.
        if (model.getTopic() != null) {//话题

            View tabUnreadTwo = helper.getView(R.id.tab_unread_two);
            // The marker shows only in class-circle mode and only while readed is 0;
            // updateReadData sets it to 1.
            if (isClassCircle && model.getReaded() == 0) {
                tabUnreadTwo.setVisibility(View.VISIBLE);
            } else {
                tabUnreadTwo.setVisibility(View.GONE);
            }
            // equals is called on the author id, so a topic must carry a non-null author id;
            // delete is offered only on the logged-in user's own post.
            if (model.getTopic().getAuthorId().equals(LoginUserInfo.getInstance().getUserId())) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Operate code 2 means topic, the same code getDataPosition uses, so
                        // delectUpdateData(id, 2) later removes this row.
                        mOnItemClickListener.deleteArtCirclePost(model.getTopic().getId(), 2, model.getTopic().getType());
                    }

                }
            });
            layoutWorks.setVisibility(View.GONE);
            layoutQuestion.setVisibility(View.VISIBLE);
            UserHeadView ivHeadPortraitTwo = helper.getView(R.id.iv_head_portrait_two);
            ivHeadPortraitTwo.setHead(model.getTopic().getAuthorName(), 12, model.getTopic().getAuthorAvatar());
            helper.setText(R.id.tv_name, model.getTopic().getAuthorName());
            // Type "1" is shown as a moment with its body text; any other or empty type is shown
            // as a question with its title.
            if (!TextUtils.isEmpty(model.getTopic().getType()) && model.getTopic().getType().equals("1")) {
                helper.setText(R.id.tv_type, mContext.getString(R.string.public_moment));
                helper.setText(R.id.tv_content, model.getTopic().getContent());
            } else {
                helper.setText(R.id.tv_type, mContext.getString(R.string.public_question));
                helper.setText(R.id.tv_content, model.getTopic().getTitle());
            }
            RelativeLayout layoutTwoMd = helper.getView(R.id.layout_two_md);
            ArrayList<String> listImg = new ArrayList<>();
            // Starts from an empty list so the checks below never see null images.
            if (!ListUtils.isEmpty(model.getTopic().getImg())) {
                listImg = model.getTopic().getImg();
            }
            CustomNineGridView rvImage = helper.getView(R.id.rv_image);
            // Three cases: no images and no media hides both areas; images without media fill the
            // nine-grid; any media hides the grid and shows the media area even when images exist,
            // and only the first media URL is inspected.
            if (ListUtils.isEmpty(listImg) && ListUtils.isEmpty(model.getTopic().getMd())) {
                rvImage.setVisibility(View.GONE);
                layoutTwoMd.setVisibility(View.GONE);
            } else if (!ListUtils.isEmpty(listImg) && ListUtils.isEmpty(model.getTopic().getMd())) {
                layoutTwoMd.setVisibility(View.GONE);
                rvImage.setVisibility(View.VISIBLE);
                rvImage.setNineGridAdapter(listImg);
            } else {
                rvImage.setVisibility(View.GONE);
                layoutTwoMd.setVisibility(View.VISIBLE);
                LinearLayout layoutAudio = helper.getView(R.id.layout_audio);
                RelativeLayout layoutVideo = helper.getView(R.id.layout_video);
                String url = model.getTopic().getMd().get(0);
                if (MediaFile.isVideoFileType(url)) {//视频
                    layoutAudio.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.VISIBLE);
                    ImageView ivVideo = helper.getView(R.id.video_img);

                    BitmapDrawable value = getBitmapDrawableFromMemoryCache(url);
                    // On a cache hit, a pending task for another URL on this recycled view is
                    // still cancelled, so its late result cannot overwrite the cached frame.
                    if (value != null) {
                        cancelPotentialTask(url, ivVideo);
                        ivVideo.setImageDrawable(value);
                    } else if (cancelPotentialTask(url, ivVideo)) {
                        DownLoadTask downLoadTask = new DownLoadTask(ivVideo);
                        //设置默认显示的图片
                        AsyncDrawable downLoadDrawable = new AsyncDrawable(mContext.getResources(),
                                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_pic_error), downLoadTask);
                        ivVideo.setImageDrawable(downLoadDrawable);
                        downLoadTask.execute(url);
                    }
                } else if (MediaFile.isAudioFileType(url)) {//音频
                    layoutAudio.setVisibility(View.VISIBLE);
                    layoutVideo.setVisibility(View.GONE);
                } else {//其他
                    layoutAudio.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.GONE);
                }
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(helper.getLayoutPosition(), model);
                    }
                }
            });

            RelativeLayout layoutHeadPortraitTwo = helper.getView(R.id.layout_head_portrait_two);
            layoutHeadPortraitTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Role 1 goes to onItemPortraitClick; any other role goes to the teacher
                        // variant.
                        if (model.getTopic().getAuthorRole() == 1) {
                            mOnItemClickListener.onItemPortraitClick(model.getTopic().getAuthorId());
                        } else {
                            mOnItemClickListener.onItemPortraitTeacherClick(model.getTopic().getAuthorId());
                        }
                    }
                }
            });

            // The pattern drops the year and seconds and keeps month, day, hour and minute; a
            // trailing space is appended.
            helper.setText(R.id.tv_creat_time, JodaTimeUtils.formatMillsecondsTime(model.getTopic().getGmtCreate(), "MM-dd HH:mm") + " ");
        } else if (model.getWorks() != null) {//作品
            // Works rows never show the class-circle unread marker; delete uses operate code 1,
            // matching tagType 1 in getDataPosition.
            if (model.getWorks().getAuthorId().equals(LoginUserInfo.getInstance().getUserId())) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.deleteArtCirclePost(model.getWorks().getId(), 1, model.getWorks().getType());
                    }

                }
            });
            layoutWorks.setVisibility(View.VISIBLE);
            layoutQuestion.setVisibility(View.GONE);
            UserHeadView ivHeadPortrait = helper.getView(R.id.iv_head_portrait);
            ivHeadPortrait.setHead(model.getWorks().getAuthorName(), 12, model.getWorks().getAuthorAvatar());
            RelativeLayout layoutHeadPortrait = helper.getView(R.id.layout_head_portrait);
            layoutHeadPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Unlike topics, a works avatar always routes to onItemPortraitClick,
                        // whatever the author's role.
                        mOnItemClickListener.onItemPortraitClick(model.getWorks().getAuthorId());
                    }
                }
            });
            helper.setText(R.id.tv_name_work, model.getWorks().getAuthorName());
            // The codes match KEY_SKETCH_TYPE through KEY_SOLFEGGIO_TYPE in Constants. Any other
            // code clears the text.
            helper.setText(R.id.tv_type_work, "");
            if (!TextUtils.isEmpty(model.getWorks().getTagType())) {
                if (model.getWorks().getTagType().equals("1")) {
                    helper.setText(R.id.tv_type_work, mContext.getString(R.string.sketch_works));
                } else if (model.getWorks().getTagType().equals("3")) {
                    helper.setText(R.id.tv_type_work, mContext.getString(R.string.color_works));
                } else if (model.getWorks().getTagType().equals("5")) {
                    helper.setText(R.id.tv_type_work, mContext.getString(R.string.sketch_witer_works));
                } else if (model.getWorks().getTagType().equals("7")) {
                    helper.setText(R.id.tv_type_work, mContext.getString(R.string.histort_works));
                } else if (model.getWorks().getTagType().equals("8")) {
                    helper.setText(R.id.tv_type_work, mContext.getString(R.string.solfeggio_works));
                }
            }

            RelativeLayout layoutMd = helper.getView(R.id.layout_md);
            ImageView imgInfo = helper.getView(R.id.img_info);
            List<String> list = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getWorks().getImg())) {
                list = model.getWorks().getImg();
            }
            // Here images take priority over media, the reverse of the topic block. Media only
            // shows a thumbnail or audio icon, images only shows the first image with rounded
            // corners, and both or neither hides both areas.
            if (ListUtils.isEmpty(list) && !ListUtils.isEmpty(model.getWorks().getMd())) {
                imgInfo.setVisibility(View.GONE);
                layoutMd.setVisibility(View.VISIBLE);
                ImageView videoWorkImg = helper.getView(R.id.video_work_img);
                ImageView imgBiaoshi = helper.getView(R.id.img_biaoshi);
                // Video is detected by file suffix; any other media is treated as audio and gets
                // the music icon with no thumbnail.
                if (PictureMimeType.isSuffixOfVideo(model.getWorks().getMd().get(0))) {//视频
                    videoWorkImg.setVisibility(View.VISIBLE);
                    imgBiaoshi.setImageResource(R.drawable.icon_play);
                    BitmapDrawable value = getBitmapDrawableFromMemoryCache(model.getWorks().getMd().get(0));
                    if (value != null) {
                        cancelPotentialTask(model.getWorks().getMd().get(0), videoWorkImg);
                        videoWorkImg.setImageDrawable(value);
                    } else if (cancelPotentialTask(model.getWorks().getMd().get(0), videoWorkImg)) {
                        DownLoadTask downLoadTask = new DownLoadTask(videoWorkImg);
                        //设置默认显示的图片
                        AsyncDrawable downLoadDrawable = new AsyncDrawable(mContext.getResources(),
                                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_pic_error), downLoadTask);
                        videoWorkImg.setImageDrawable(downLoadDrawable);
                        downLoadTask.execute(model.getWorks().getMd().get(0));
                    }
                } else {

                    videoWorkImg.setVisibility(View.GONE);
                    imgBiaoshi.setImageResource(R.drawable.ico_yinyue);
                }
            } else if (!ListUtils.isEmpty(list) && ListUtils.isEmpty(model.getWorks().getMd())) {
                imgInfo.setVisibility(View.VISIBLE);
                layoutMd.setVisibility(View.GONE);
                if (!ListUtils.isEmpty(list)) {
                    ImageUtils.toRoundCorners(mContext, list.get(0), R.drawable.img_pic_error, imgInfo, 3);
                }
            } else {
                imgInfo.setVisibility(View.GONE);
                layoutMd.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_dec_work, model.getWorks().getDesc());

            helper.setText(R.id.tv_creat_time, JodaTimeUtils.formatMillsecondsTime(model.getWorks().getGmtCreate(), "MM-dd HH:mm") + " ");
        }

        TextView tvWeekLike = helper.getView(R.id.tv_week_like);
        // Counts are list sizes rendered as strings; a null or empty list shows "0".
        helper.setText(R.id.tv_week_like, !ListUtils.isEmpty(model.getLikers()) ? model.getLikers().size() + "" : "0");
        // The highlight colour marks rows the current user has already liked.
        if (model.isMySelfLike()) {
            tvWeekLike.setTextColor(mContext.getResources().getColor(R.color.color_f5a623));
        } else {
            tvWeekLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
        }
        TextView tvWeekComment = helper.getView(R.id.tv_week_comment);
        helper.setText(R.id.tv_week_comment, !ListUtils.isEmpty(model.getMsgs()) ? model.getMsgs().size() + "" : "0");

        tvWeekLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Every tap passes true for isLike; deciding whether this likes or unlikes is
                    // left to the listener.
                    mOnItemClickListener.onLikeBtnClick(model, helper.getLayoutPosition(), true);
                }
            }
        });

        tvWeekComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCommontBtnClick(model, helper.getLayoutPosition());
                }
            }
        });

        ImageView imvTriangle = helper.getView(R.id.imv_triangle);
        // The pointer shows when either likes or comments exist, while the divider below needs
        // both, since it separates the names line from the comment list.
        if (ListUtils.isEmpty(model.getLikers()) && ListUtils.isEmpty(model.getMsgs())) {
            imvTriangle.setVisibility(View.GONE);
        } else {
            imvTriangle.setVisibility(View.VISIBLE);
        }

        View vDivider = helper.getView(R.id.v_divider);
        if (ListUtils.isEmpty(model.getLikers()) || ListUtils.isEmpty(model.getMsgs())) {
            vDivider.setVisibility(View.GONE);
        } else {
            vDivider.setVisibility(View.VISIBLE);
        }

        TextView favortListTv = helper.getView(R.id.favortListTv);
        if (!ListUtils.isEmpty(model.getLikers())) {
            favortListTv.setVisibility(View.VISIBLE);
            List<String> listName = new ArrayList<>();
            for (int i = 0; i < model.getLikers().size(); i++) {
                listName.add(model.getLikers().get(i).getAuthorName());
            }
            // Names are joined with "、", so likers A and B give "A、B".
            helper.setText(R.id.favortListTv, StringUtils.joinStr(listName, "、"));
        } else {
            favortListTv.setVisibility(View.GONE);
        }
        //评论列表
        CommentRecyclerView rvComment = helper.getView(R.id.rv_comment);
        // Turning off nested scrolling keeps the inner comment list from taking scroll gestures
        // from the outer list; the call is limited to API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rvComment.setNestedScrollingEnabled(false);
        }
        if (!ListUtils.isEmpty(model.getMsgs())) {
            rvComment.setVisibility(View.VISIBLE);
            rvComment.setAdapterView(model.getMsgs(), 3, true, "");
            rvComment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, MsgListTopicModel msg) {
                    if (mOnItemClickListener != null) {
                        // The reply carries the topic id if present, otherwise the works id, the
                        // same precedence as the top of convert.
                        if (model.getTopic() != null) {
                            mOnItemClickListener.onReplyCommontBtnClick(helper.getLayoutPosition(), msg, model.getTopic().getId(), model);
                        } else if (model.getWorks() != null) {
                            mOnItemClickListener.onReplyCommontBtnClick(helper.getLayoutPosition(), msg, model.getWorks().getId(), model);
                        }
                    }
                }

                @Override
                public void onFooterViewClick(View footerView, CommontListAdapter adapter) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(helper.getLayoutPosition(), model);
                    }
                }

                @Override
                public void onItemTeacherArtClick(String authorId) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemPortraitTeacherClick(authorId);
                    }
                }

                @Override
                public void onItemPortraitClick(String authorId) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemPortraitClick(authorId);
                    }
                }

            });
        } else {
            rvComment.setVisibility(View.GONE);
        }


        // Set last in convert, so this is the row click handler in effect for every row type.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition(), model);
                }
            }
        });
    }


    /**
     * Only topic rows are marked read: a works match is found but skipped. A null id does nothing,
     * and the whole list is redrawn rather than one item.
     */
    public void updateReadData(String topicId, int tagType) {
        if (topicId != null) {
            int dataPosition = getDataPosition(topicId, tagType);
            if (dataPosition >= 0 && mData.get(dataPosition).getTopic() != null) {
                mData.get(dataPosition).setReaded(1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * tagType 1 matches works and 2 matches topics; any other value finds nothing and the data
     * stays unchanged.
     */
    public void delectUpdateData(String topicId, int tagType) {
        if (topicId != null) {
            int dataPosition = getDataPosition(topicId, tagType);
            if (dataPosition >= 0) {
                mData.remove(dataPosition);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan returning the first matching index, or -1. Null rows and rows without the
     * requested part are skipped. For [topic t1, works w1], ("w1", 1) gives 1 and ("w1", 2) gives
     * -1.
     */
    public int getDataPosition(String id, int tagType) {
        List<AllCircleTypeModel> listData = getData();
        if (!ListUtils.isEmpty(listData)) {
            for (int i = 0; i < listData.size(); i++) {
                if (tagType == 1) {//作品
                    if (listData.get(i) != null && listData.get(i).getWorks() != null) {
                        if (listData.get(i).getWorks().getId().equals(id)) {
                            return i;
                        }
                    }
                } else if (tagType == 2) {//话题
                    if (listData.get(i) != null && listData.get(i).getTopic() != null) {
                        if (listData.get(i).getTopic().getId().equals(id)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Placeholder drawable that lets a view report which task is filling it. The weak reference
     * does not keep the task alive; once the task is collected, get returns null and the view
     * counts as having no task.
     */
    class AsyncDrawable extends BitmapDrawable {
        private WeakReference<DownLoadTask> downLoadTaskWeakReference;

        public AsyncDrawable(Resources resources, Bitmap bitmap, DownLoadTask downLoadTask) {
            super(resources, bitmap);
            downLoadTaskWeakReference =
                    new WeakReference<>(downLoadTask);
        }

        //获得正在下载中的任务
        private DownLoadTask getDownLoadTaskFromAsyncDrawable() {
            return downLoadTaskWeakReference.get();
        }
    }


    /**
     * Keeps a strong reference to its target ImageView; url stays null until doInBackground
     * starts.
     */
    class DownLoadTask extends AsyncTask<String, Void, BitmapDrawable> {

        private ImageView mImageView;
        String url;

        public DownLoadTask(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        protected BitmapDrawable doInBackground(String... params) {
            url = params[0];
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap bitmap = null;
            try {
                try {
                    // The overload with a header map also takes network URLs. Errors here are
                    // swallowed and the frame grab below is still tried; only
                    // IllegalArgumentException from that grab is caught.
                    retriever.setDataSource(url, new HashMap());
                } catch (Exception e) {
                }
                //获得视频缩略帧
                bitmap = retriever.getFrameAtTime();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // release is wrapped because its signature declares IOException; it runs whether
                // or not the grab succeeded.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
            // A failed frame grab is not cached, so that URL is fetched again on a later bind.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            if (bitmap != null) {
                addBitmapDrawableToMemoryCache(url, bitmapDrawable);
            }
            return bitmapDrawable;
        }

        @Override
        protected void onPostExecute(BitmapDrawable bitmapDrawable) {
            super.onPostExecute(bitmapDrawable);
            // doInBackground always returns a non-null drawable, so a failed grab still replaces
            // the placeholder with a drawable holding no bitmap. A cancelled task reaches
            // onCancelled instead of this method, so it never touches the view.
            if (mImageView != null && bitmapDrawable != null) {
                mImageView.setImageDrawable(bitmapDrawable);
            }
        }
    }

    private BitmapDrawable getBitmapDrawableFromMemoryCache(String url) {
        // Locks on the map because DownLoadTask writes it from a background thread.
        synchronized (mMemoryCache) {
            return mMemoryCache.get(url);
        }
    }

    private void addBitmapDrawableToMemoryCache(String url, BitmapDrawable bitmapDrawable) {
        synchronized (mMemoryCache) {
            // The nested lock on the same map is allowed because Java monitors are reentrant.
            // Put-if-absent means the first frame stored for a URL is kept.
            if (getBitmapDrawableFromMemoryCache(url) == null) {
                mMemoryCache.put(url, bitmapDrawable);
            }
        }
    }


    /**
     * Returns true when a new task should start: there is no task on the view, or its task is for
     * another or unknown URL, which gets cancelled. A view loading "a.mp4" and rebound to "b.mp4"
     * cancels and returns true; rebound to "a.mp4" it returns false.
     */
    private boolean cancelPotentialTask(String url, ImageView imageView) {
        DownLoadTask downLoadTask = getDownLoadTask(imageView);
        if (downLoadTask != null) {
            String bindUrl = downLoadTask.url;
            // url is set only once doInBackground runs, so a task still waiting in the executor is
            // cancelled and replaced even when it was for the same URL.
            if ((bindUrl == null) || (!bindUrl.equals(url))) {
                downLoadTask.cancel(true);
            } else {
                // 同一个Url正在下载
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a task only while the view's current drawable is an AsyncDrawable still holding it;
     * after a cached frame or a finished download is set, this gives null.
     */
    private DownLoadTask getDownLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getDownLoadTaskFromAsyncDrawable();
            }
        }
        return null;
    }


    /**
     * Only one listener is kept; a later call replaces the previous one for all rows.
     */
    public  void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, AllCircleTypeModel bean);

        /**
         * 点赞
         */
        void onLikeBtnClick(AllCircleTypeModel model, int position, boolean isLike);

        /**
         * 评论
         */
        void onCommontBtnClick(AllCircleTypeModel model, int position);

        /**
         * 回复评论
         */
        void onReplyCommontBtnClick(int groupPosition, MsgListTopicModel msgListTopicModel, String topicID, AllCircleTypeModel alldata);

        /**
         * 头像点击
         */
        void onItemPortraitClick(String id);

        /**
         * 老师头像点击
         */
        void onItemPortraitTeacherClick(String id);

        /**
         * Operate is 1 for works and 2 for topics, matching getDataPosition's tagType; worksType
         * is the item's own type string.
         */
        void deleteArtCirclePost(String messageId, int operate, String worksType);
    }

}
