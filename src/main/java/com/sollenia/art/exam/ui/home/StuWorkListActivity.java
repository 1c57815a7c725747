/*
 * Shows a paged, staggered-grid list of student works. The base list activity drives paging by
 * calling loadData with a page and page size. loadData forwards the request to StuWorkPresenter,
 * which answers through onStuWorkListSuccessView or errorStuWorkListView, and both hand the result
 * back to the base class. StuWorkListAdapter binds each StuWorkModel to a card, and
 * SpacesItemDecoration puts fixed gaps around the cards. InitData separately pairs a drawable
 * array with a title array into mStuWorkList.
 */
package com.sollenia.art.exam.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.ui.WorksDetailsActivity;
import com.syrovio.library.base.StaggeredGridListActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.GlideRoundedFitCenterTransform;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.home.StuWorkPresenter;
import com.sollenia.art.exam.contact.home.contacts.StuWorkContact;
import com.sollenia.art.exam.model.home.StuWorkModel;

import java.util.ArrayList;
import java.util.List;

public class StuWorkListActivity extends StaggeredGridListActivity implements StuWorkContact.View {

    /**
     * Twelve drawable ids; InitData walks this array by index, so its length sets how many sample
     * entries are built.
     */
    private static int[] imgRes = new int[]{R.drawable.img_art3, R.drawable.img_art2, R.drawable.img_art1, R.drawable.img_art3,
            R.drawable.img_art4, R.drawable.img_art5, R.drawable.img_art6, R.drawable.img_art7, R.drawable.img_art8,
            R.drawable.img_art9, R.drawable.img_art10, R.drawable.img_art11};
    private StuWorkPresenter mStuWorkPresenter;
    StuWorkListAdapter mStuWorkListAdapter;

    /**
     * Filled only by InitData, with one model per drawable in imgRes.
     */
    private ArrayList<StuWorkModel> mStuWorkList = new ArrayList<>();
    /**
     * Paired by index with imgRes in InitData; the loop runs over imgRes, so only the first twelve
     * of these twenty titles are used.
     */
    private String[] titles = {"高三、素描，写生2.5小时侠客行", "高三、素描，写生2.5小时十步杀一人，千里不留行", "高三、素描，写生2.5小时 秋菊为什么这么黄",
            "高三、素描，写生2.5小时冬梅为什么这么白", "高三、素描，写生2.5小时玫瑰为什么这么红", "高三、素描，写生2.5小时晓月是个什么鬼", "高三、素描，写生2.5小时如花是个什么花",
            "燕雀是个什么鸟", "青瓷是个什么瓶", "浮萍是个泡沫吗", "翡翠可以吃吗", "红缨是个什么梗", "踏雪会有脚印的", "彩石是用来画画的", "霓凰会飞吗",
            "鸳鸯需要打", "冷月有多冷", "飘雪飘到哪", "采莲我们回家吧", "紫苑还在等着我"};

    /**
     * Starts the list with no extras, so what is loaded depends only on the logged-in user's
     * student type.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, StuWorkListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Assigned before super.initView because loadData dereferences the presenter, so it must
        // exist before any page is requested.
        mStuWorkPresenter = new StuWorkPresenter(this);
        super.initView(savedInstanceState);

        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.bg_color_f1f5f8));
        // The 16 goes straight into the Rect offsets, so it is in pixels, not dp.
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        mRecyclerView.addItemDecoration(decoration);
        // Zero dp converts to zero pixels, so all four paddings of the list are cleared.
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 0), 0, 0, 0);
    }

    @Override
    public BaseQuickAdapter getBaseAdapter() {
        // Kept in a field as well as returned; the adapter shows the empty view whenever it holds
        // no items.
        mStuWorkListAdapter = new StuWorkListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mStuWorkListAdapter.setEmptyView(emptyView);
        return mStuWorkListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int page, int pageSize) {
        String studentTypeInfo = LoginUserInfo.getInstance().getStudentTypeInfo();
        // The stored student type text is parsed as an integer, so it must hold only digits. The
        // empty string and the 1 are fixed arguments sent with the page number and size, and the
        // presenter reports back through the two View callbacks below.
        mStuWorkPresenter.pageStuWorkList(isRefresh, Integer.valueOf(studentTypeInfo), "", 1, page, pageSize);
    }

    /**
     * Builds mStuWorkList from imgRes and titles: for i from 0 to 11, entry i gets imgRes[i] and
     * titles[i], and the first title is logged first.
     */
    public void InitData() {

        Log.e("InitData", "\n" + titles[0]);

        for (int i = 0; i < imgRes.length; i++) {
            StuWorkModel stuWorkModel = new StuWorkModel(imgRes[i], titles[i]);
            mStuWorkList.add(stuWorkModel);
        }
    }

    /**
     * Binds one card per StuWorkModel into item_stuwork_list_info; rows are recycled, so convert
     * sets or resets every field it touches.
     */
    public class StuWorkListAdapter extends BaseQuickAdapter<StuWorkModel, BaseViewHolder> {
        public StuWorkListAdapter() {

            super(R.layout.item_stuwork_list_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, final StuWorkModel item) {
            /** 绑定View */
            final ImageView img = helper.getView(R.id.iv_item_work_img);
            TextView time = helper.getView(R.id.tv_item_work_time);
            // Cleared first so that a recycled row with no mark time does not keep the previous
            // item's time.
            time.setText("");
            Gson gson = new Gson();
            // The model's image field holds a JSON array of URL strings, and only the first URL is
            // displayed.
            String[] imgList = gson.fromJson(item.getImg(), String[].class);
            // With no image, the error drawable is shown; the rest of the row is still bound.
            if (imgList != null && imgList.length > 0) {
                // Only the top-left and top-right corners are rounded, by 6 dp; the error drawable
                // is shown while loading and on failure.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_pic_error)
                        .error(R.drawable.img_pic_error)
                        .optionalTransform(new GlideRoundedFitCenterTransform(ViewUtils.dip2px(mContext, 6f), GlideRoundedFitCenterTransform.CornerType.TOP_LEFT_TOP_RIGHT));
                Glide.with(mContext)
                        .load(imgList[0])
                        .apply(options)
                        .into(img);
            } else {
                // Cancels any load still aimed at this recycled view, so that load cannot later
                // replace the error drawable set on the next line.
                Glide.with(mContext).clear(img);
                img.setImageResource(R.drawable.img_pic_error);
            }
            helper.setText(R.id.tv_item_work_desc, item.getDesc());
            ImageView head = helper.getView(R.id.iv_item_work_avater);
            // The avatar is loaded with a corner value of 100 and falls back to the error
            // drawable.
            ImageUtils.toRoundCorners(mContext, item.getAvatar(), R.drawable.img_pic_error, head, 100);
            helper.setText(R.id.tv_item_work_teacher_name, item.getTeacherName());
            helper.setText(R.id.tv_item_work_rank_name, item.getRankName());
            // Score and like count are blanked when null, so recycled rows do not show stale
            // numbers.
            if (item.getScore() != null) {
                helper.setText(R.id.tv_item_work_score, String.valueOf(item.getScore()));
            } else {
                helper.setText(R.id.tv_item_work_score, "");
            }
            if (item.getMarkTime() != null) {
                // Mark time is taken as milliseconds and shown as year/month/day hours:minutes.
                time.setText("" + JodaTimeUtils.formatMillsecondsTime(item.getMarkTime().longValue(), "yyyy/MM/dd HH:mm"));
            }
            if (item.getLikeCnt() != null) {
                helper.setText(R.id.tv_item_work_like, String.valueOf(item.getLikeCnt()));
            } else {
                helper.setText(R.id.tv_item_work_like, "");
            }

            // Only the image is clickable; a click opens the work's detail screen with its worksId
            // and false.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorksDetailsActivity.launch(StuWorkListActivity.this, item.getWorksId(), false);
                }
            });
        }
    }

    /**
     * Adds space pixels to the left, right and bottom of every item and nothing on top, so two
     * neighbouring columns sit 2 × space apart: 32 px with the 16 used here.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            parent.getChildAdapterPosition(view);
        }
    }

    @Override
    public void onStuWorkListSuccessView(List<StuWorkModel> _stuworkList, boolean isRefresh, int curPage) {
        /** 成功模式 */
        if (null == _stuworkList) {
            _stuworkList = null;
        }
        // The item count and current page go to the base class first; the list and the result of
        // isHasMore() are then passed to onListSuccess.
        loadSuccess(isRefresh, ListUtils.getSize(_stuworkList), curPage);
        onListSuccess(isRefresh, isHasMore(), _stuworkList);
    }

    @Override
    public void errorStuWorkListView(boolean isRefresh, String errorMessage) {
        // Failures of both refreshes and load-more pages are passed on with the refresh flag,
        // together with the message.
        onListError(isRefresh, errorMessage);
    }
}
