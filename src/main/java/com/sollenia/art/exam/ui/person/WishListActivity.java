/*
 * Shows the user's paged wish list of courses, where each row can fulfil the wish, buy the course,
 * delete the wish or open the course. Fulfil and buy both ask the presenter for course details
 * with a flag. onCurriculumDetailsSuccessView then uses that flag to open either the payment
 * screen for others or the purchase confirmation. Deletion stores the row's position in
 * delectPosition before calling the presenter, and onWishDelectSuccessView removes that row when
 * the server confirms. An EventBus purchase event reloads the list, so a bought course shows up as
 * realised.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.view.ConfirmPurchaseActivity;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.quadalin.library.view.PaymentOthersInfoActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.WishListPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.WishListContact;
import com.sollenia.art.exam.model.MyWishListModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的心愿
 */
public class WishListActivity extends ListActivity implements WishListContact.View {

    private WishListAdapter mWishListAdapter;
    private WishListPresenter mWishListPresenter;
    /**
     * Layout position of the row whose deletion is waiting for the server. It is set on confirm
     * and read in onWishDelectSuccessView, and stays -1 until the first delete.
     */
    int delectPosition=-1;

    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(activity, WishListActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before super.initView, so any loadData call made during the base setup finds it
        // non-null.
        mWishListPresenter = new WishListPresenter(this);
        super.initView(savedInstanceState);
        // Set after super.initView, which runs the base setup that the inherited mOutsideLl
        // belongs to.
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public BaseQuickAdapter<MyWishListModel, BaseViewHolder> getBaseAdapter() {
        mWishListAdapter = new WishListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mWishListAdapter.setEmptyView(emptyView);
        return mWishListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int page, int count) {
        mWishListPresenter.pagedWish(isRefresh, page, count);
    }

    @Override
    public void onPagedWishSuccessView(List<MyWishListModel> result, boolean isRefresh, int totalCount) {
        List<MyWishListModel> list = result == null ? null : result;
        super.loadSuccess(isRefresh, ListUtils.getSize(result), totalCount);
        super.onListSuccess(isRefresh, isHasMore(), list);
    }

    @Override
    public void onPagedWishErrorView(boolean isRefresh, String message) {
        onListError(isRefresh, message);
    }

    @Override
    public void onCurriculumDetailsSuccessView(CurriculumDetailsModel courseDetails, boolean isWish) {
        // isWish is true when the request came from the fulfil button and false when it came from
        // the buy button. Both screens get the course price.
        if (isWish) {
            PaymentOthersInfoActivity.launch(this, courseDetails, courseDetails.getCourse().getPrice(), true);
        } else {
            ConfirmPurchaseActivity.launch(this, courseDetails,null, courseDetails.getCourse().getPrice(), "",false);
        }
    }

    @Override
    public void onWishDelectSuccessView() {
        showToast("删除成功");
        if (mWishListAdapter!=null){
            // Removes the stored row, then rebinds every row so each holder's position and
            // listeners match the shortened list.
            mWishListAdapter.remove(delectPosition);
            mWishListAdapter.notifyDataSetChanged();
        }
    }

    public class WishListAdapter extends BaseQuickAdapter<MyWishListModel, BaseViewHolder> {

        public WishListAdapter() {
            super(R.layout.item_wish_view);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MyWishListModel model) {
            LinearLayout layoutVow = helper.getView(R.id.layout_vow);
            LinearLayout layoutRealizeWishes = helper.getView(R.id.layout_realize_wishes);
            LinearLayout layoutDelect = helper.getView(R.id.layout_delect);
            // A row without a course is shown as an expired course in the else branch.
            if (model.getCourse() != null) {
                // Visibility is set again on every bind because recycled holders may still carry
                // GONE from an expired-course row.
                layoutVow.setVisibility(View.VISIBLE);
                layoutRealizeWishes.setVisibility(View.VISIBLE);
                LinearLayout layoutLive = helper.getView(R.id.layout_live);
                // Only a live value of 1 shows the live badge.
                if (model.getCourse().getLive() == 1) {
                    layoutLive.setVisibility(View.VISIBLE);
                } else {
                    layoutLive.setVisibility(View.GONE);
                }
                TextView tvWish = helper.getView(R.id.tv_wish);
                ImageView imgUrl = helper.getView(R.id.img_url);
                ImageUtils.loadImageView(model.getCourse().getCover(), R.drawable.img_pic_error, imgUrl);
                helper.setText(R.id.tv_name, model.getCourse().getTitle());
                helper.setText(R.id.tv_summarize, model.getCourse().getSummarize() + " | 视频 ");
                // A price of exactly 0.00 shows the free label. Otherwise the double is appended
                // after ¥, e.g. 49.0 gives ¥49.0.
                helper.setText(R.id.tv_price, model.getCourse().getPrice() == 0.00 ? "免费" : "¥" + model.getCourse().getPrice());
                TextView tvIsWish = helper.getView(R.id.tv_is_wish);
                // comeTrue equal to "1" marks the wish as realised: both action buttons are hidden
                // and the realised label is shown. Null, empty or any other value shows the
                // buttons.
                if (!TextUtils.isEmpty(model.getComeTrue()) && model.getComeTrue().equals("1")) {
                    layoutVow.setVisibility(View.GONE);
                    layoutRealizeWishes.setVisibility(View.GONE);
                    tvIsWish.setText("已实现");
                    tvIsWish.setVisibility(View.VISIBLE);
                } else {
                    layoutVow.setVisibility(View.VISIBLE);
                    layoutRealizeWishes.setVisibility(View.VISIBLE);
                    tvIsWish.setVisibility(View.GONE);
                    tvWish.setText("实现愿望");
                }
                // Listeners are set again on each bind so they capture the model currently bound
                // to this holder.
                layoutVow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getCourse() != null) {
                            mWishListPresenter.curriculumDetails(model.getCourse().getId(), true);
                        }
                    }
                });
                layoutRealizeWishes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getCourse() != null) {
                            if (TextUtils.isEmpty(model.getComeTrue())||!model.getComeTrue().equals("1")) {//未实现才能购买
                                mWishListPresenter.curriculumDetails(model.getCourse().getId(), false);
                            }else {
                                // A realised wish opens the course page instead of starting a
                                // purchase.
                                CurriculumDetailNewActivity.launch(WishListActivity.this, model.getCourse().getId());
                            }

                        }
                    }
                });
                if (!TextUtils.isEmpty(model.getComeTrue())&&model.getComeTrue().equals("1")){//实现了就不能删除了
                    layoutDelect.setVisibility(View.GONE);
                }else {
                    layoutDelect.setVisibility(View.VISIBLE);
                }
                // Deleting asks for confirmation, and only the confirm button sends the request.
                layoutDelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("确认删除该心愿？");
                        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The position is read when the user confirms, not when the row
                                // was bound, so it reflects the row's place at that moment.
                                delectPosition = helper.getLayoutPosition();
                                mWishListPresenter.wishDelect(model.getCourse().getId());

                            }
                        });

                        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() { // 当选择Negative按钮时触发
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog ad = builder.create();
                        ad.show();



                    }
                });
                // Tapping anywhere else on the row opens the course details.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getCourse() != null) {
                            CurriculumDetailNewActivity.launch(WishListActivity.this, model.getCourse().getId());
                        }
                    }
                });
            } else {
                // Expired courses keep only the notice. All actions are hidden and the row click
                // is removed, so tapping does nothing.
                helper.setText(R.id.tv_summarize, "课程已失效");
                layoutVow.setVisibility(View.GONE);
                layoutRealizeWishes.setVisibility(View.GONE);
                layoutDelect.setVisibility(View.GONE);
                helper.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Delivered on the main thread, so refresh can touch the list directly. Only the purchase
     * event reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            refresh();
        }
    }

    /**
     * Opts this screen into the base class's EventBus binding, which onCurriculumInfoEvent relies
     * on to receive events.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }
}
