/*
 * Shows the user's coupons as a paged list inside the shared list base activity. Each page load
 * goes through the presenter, and its success or error callback passes the rows back to the base
 * class's paging helpers. A tappable header opens a rules dialog, and the toolbar's right text
 * opens the points screen for exchanging coupons. Each row is styled from the coupon's own status
 * and the user's status for it. The screen subscribes to the event bus and reloads when a
 * course-purchase event arrives.
 */
package com.sollenia.art.exam.ui.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CouponListModel;
import com.quadalin.library.view.CouponCourseActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.CouponListPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.CouponListContact;
import com.sollenia.art.exam.ui.person.integral.MyPointsActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 优惠券
 */
public class CouponActivity extends ListActivity implements CouponListContact.View {

    /**
     * Built in getBaseAdapter and kept so rows and header can be bound. It is not read again in
     * this class.
     */
    private CouponListAdapter mCouponListAdapter;
    /**
     * Created at the start of initView. loadData dereferences it, so it must exist before any page
     * request.
     */
    private CouponListPresenter mCouponListPresenter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CouponActivity.class));
    }

    /**
     * Returning true lets onCurriculumInfoEvent receive bus events. Without it the list would not
     * refresh after a purchase.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before super.initView so the presenter is ready if the base setup triggers the
        // first loadData.
        mCouponListPresenter = new CouponListPresenter(this);
        mCommonToolbar.getmCommonRightText().setTextColor(getResources().getColor(R.color.color_606266));
        mCommonToolbar.setRightText(getString(R.string.coupon_exchange));
        mCommonToolbar.getmCommonRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPointsActivity.launch(CouponActivity.this);
            }
        });
        // The base list setup runs only after the toolbar has been customised. The outer
        // background is set once the base class has run.
        super.initView(savedInstanceState);
        mOutsideLl.setBackgroundColor(getResources().getColor(R.color.color_f1f5f8));
    }

    @SuppressLint("InflateParams")
    @Override
    public BaseQuickAdapter<CouponListModel, BaseViewHolder> getBaseAdapter() {
        // Called by the base class to obtain its adapter. It also attaches the empty view and the
        // rules header.
        mCouponListAdapter = new CouponListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCouponListAdapter.setEmptyView(emptyView);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_coupon_footer, null);
        TextView tv_hint_content = headerView.findViewById(R.id.tv_hint_content);
        String hint_content = getString(R.string.to_show_coupon_rule);
        SpannableStringBuilder style = new SpannableStringBuilder(hint_content);
        // Colours only the last three characters of the hint, from length-3 up to length. For
        // example, a 12-character hint is coloured at indices 9 to 12. The string must be at least
        // three characters long, or setSpan receives a negative start.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_47a2ff)), hint_content.length() - 3, hint_content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_hint_content.setText(style);
        mCouponListAdapter.addHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // With this flag the adapter shows the header together with the empty view. The rules link
        // stays reachable when the user has no coupons.
        mCouponListAdapter.setHeaderAndEmpty(true);
        return mCouponListAdapter;
    }

    @Override
    public void loadData(boolean pullToRefresh, int page, int limit) {
        // Forwards the base class's paging arguments unchanged. Results come back through
        // onPagedCouponSuccessView or onPagedCouponErrorView.
        mCouponListPresenter.pagedCoupon(pullToRefresh, page, limit);
    }

    public class CouponListAdapter extends BaseQuickAdapter<CouponListModel, BaseViewHolder> {
        public CouponListAdapter() {
            super(R.layout.item_coupon_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, CouponListModel item) {
            // Rows with no coupon object are left unbound, so they keep whatever a recycled view
            // last showed.
            if (item.getCoupon() != null) {
                helper.setText(R.id.tv_price, item.getCoupon().getPrice() + "元");
                TextView tv_status = helper.getView(R.id.tv_status);
                if (!TextUtils.isEmpty(item.getCoupon().getStatus())) {
                    // The row state needs two statuses: the coupon's own status and the user's
                    // status for it. A valid coupon that is unused is enabled and highlighted. A
                    // valid coupon that is used is greyed and disabled. An invalid coupon is shown
                    // as expired. Any other combination leaves the recycled view's previous
                    // styling in place.
                    if (item.getCoupon().getStatus().equals("valid")) {
                        if (item.getUserCoupon().getStatus().equals("unused")) {
                            helper.setText(R.id.tv_status, "去使用");
                            tv_status.setTextColor(getResources().getColor(R.color.color_f59b14));
                            helper.itemView.setBackgroundResource(R.drawable.ico_youhuiquan_vaild);
                            // Enabled state is reset here because recycled views may carry a
                            // disabled state from an earlier row.
                            helper.itemView.setEnabled(true);
                            tv_status.setBackgroundResource(R.drawable.shape_yellow_solid);
                        } else if (item.getUserCoupon().getStatus().equals("used")) {
                            helper.setText(R.id.tv_status, "已使用");
                            tv_status.setTextColor(getResources().getColor(R.color.color_coc4cc));
                            tv_status.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                            helper.itemView.setBackgroundResource(R.drawable.ico_youhuiquan);
                            // A disabled item view does not deliver clicks, so the listener set
                            // below does nothing for used coupons.
                            helper.itemView.setEnabled(false);
                        }
                    } else if (item.getCoupon().getStatus().equals("invalid")) {
                        helper.setText(R.id.tv_status, "已过期");
                        tv_status.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                        tv_status.setTextColor(getResources().getColor(R.color.color_coc4cc));
                        helper.itemView.setBackgroundResource(R.drawable.ico_youhuiquan);
                        helper.itemView.setEnabled(false);
                    }
                }

                helper.setText(R.id.tv_title, item.getCoupon().getName());
                helper.setText(R.id.tv_use_start_time, "" + JodaTimeUtils.formatMillsecondsTime(item.getCoupon().getValidStart(), "yyyy-MM-dd HH:mm"));
                helper.setText(R.id.tv_end_time, "" + JodaTimeUtils.formatMillsecondsTime(item.getCoupon().getValidEnd(), "yyyy-MM-dd HH:mm"));
                // A condition price of 0 means the coupon has no spending threshold. Otherwise the
                // label embeds the threshold, so 100 gives the label 满100可用.
                if (item.getCoupon().getConditionPrice() == 0) {
                    helper.setText(R.id.tv_use, "无门槛使用");
                } else {
                    helper.setText(R.id.tv_use, "满" + item.getCoupon().getConditionPrice() + "可用");
                }
                // Only the values all and assign set the range label. Any other value leaves the
                // previous text, and a null range throws here.
                if (item.getCoupon().getCourseRange().equals("all")) {
                    helper.setText(R.id.tv_use_range, "全部课程可使用");
                } else if (item.getCoupon().getCourseRange().equals("assign")) {
                    helper.setText(R.id.tv_use_range, "指定课程可使用");
                }
                // Opens the course list for this coupon by its id. The listener is set on every
                // bound row, but disabled rows ignore taps.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CouponCourseActivity.launch(CouponActivity.this, item.getCoupon().getId());
                    }
                });
            }
        }
    }

    /**
     * Opens a full-screen dialog from the header tap. Both the outer area and the continue button
     * only dismiss it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_get_coupon);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_continue = dialog.findViewById(R.id.tv_continue);
        dialog.findViewById(R.id.view_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onPagedCouponSuccessView(List<CouponListModel> body, boolean pullToRefresh, int rows) {
        // Passes this page's size and the server's total row count to the base class first.
        // isHasMore then reflects this page when the rows are handed to the list.
        loadSuccess(pullToRefresh, ListUtils.getSize(body), rows);
        onListSuccess(pullToRefresh, isHasMore(), body);
    }

    @Override
    public void onPagedCouponErrorView(boolean pullToRefresh, String error) {
        // Lets the base class handle the failure for either a refresh or a load-more request.
        onListError(pullToRefresh, error);
    }

    /**
     * Runs on the main thread because refresh touches the list UI. Only the course-buy tag
     * triggers a reload, and other curriculum events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            refresh();
        }

    }
}
