/*
 * Shows the user's spending history as a paged list of purchase records. The base list screen
 * takes its adapter from getBaseAdapter and asks loadData for each page, and loadData forwards the
 * request to PurchasedCoursesPresenter. The presenter answers through the success or error
 * callback, passing back the same isRefresh flag so the base class knows whether to replace the
 * list or append to it. The presenter is created before super.initView, so any loadData call made
 * during the base setup finds it non-null.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.PurchasedCoursesPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.PurchasedCoursesContact;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

/**
 * 消费记录
 */
public class RecordsConsumptionActivity extends ListActivity implements PurchasedCoursesContact.View {

    /**
     * Serves every page request for the lifetime of the screen.
     */
    private PurchasedCoursesPresenter mPurchasedCoursesPresenter;
    private RecordsConsumptionListAdapter mRecordsConsumptionListAdapter;

    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(activity, RecordsConsumptionActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPurchasedCoursesPresenter = new PurchasedCoursesPresenter(this);
        super.initView(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<MyCourseOrderModel, BaseViewHolder> getBaseAdapter() {
        // Shows an icon and message instead of rows whenever the list holds no records.
        mRecordsConsumptionListAdapter = new RecordsConsumptionListAdapter();
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mRecordsConsumptionListAdapter.setEmptyView(emptyView);
        return mRecordsConsumptionListAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int page, int count) {
        // The page and count come from the base list and are passed through unchanged, and
        // isRefresh is passed back to the callbacks below.
        mPurchasedCoursesPresenter.pagedPurchasedCoursesWish("", isRefresh, page, count);
    }

    @Override
    public void onPagedPurchasedCoursesSuccessView(List<MyCourseOrderModel> result, boolean isRefresh, int totalCount) {
        List<MyCourseOrderModel> list = result == null ? null : result;
        // loadSuccess gets this page's size and the server total before isHasMore() is read for
        // onListSuccess, so keep these two calls in this order.
        super.loadSuccess(isRefresh, ListUtils.getSize(result), totalCount);
        super.onListSuccess(isRefresh, isHasMore(), list);
    }

    @Override
    public void onPagedPurchasedCoursesErrorView(boolean isRefresh, String message) {
        onListError(isRefresh, message);
    }

    public class RecordsConsumptionListAdapter extends BaseQuickAdapter<MyCourseOrderModel, BaseViewHolder> {

        public RecordsConsumptionListAdapter() {
            super(R.layout.item_records_consumptions);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCourseOrderModel item) {
            // Hides the divider under the final row, e.g. with 5 items the row at position 4
            // equals 5 - 1 and has no divider.
            helper.setVisible(R.id.bottom_view, helper.getLayoutPosition() != getItemCount() - 1);
            // The record type picks the label, and the title is wrapped in 《》 for exam, pratice,
            // discuss_teacher and the fallback. Any type not listed here is shown as a course
            // purchase.
            if (item.getItem().getType().equals("exam")){
                helper.setText(R.id.tv_name, "模拟考试" + "《" + item.getItem().getTitle() + "》");
            }else if (item.getItem().getType().equals("pratice")){
                helper.setText(R.id.tv_name, "习题库" + "《" + item.getItem().getTitle() + "》");
            }else if (item.getItem().getType().equals("discuss")){
                helper.setText(R.id.tv_name, "点评作品");
            }else if (item.getItem().getType().equals("appreciation")){
                helper.setText(R.id.tv_name, "高分鉴赏");
            }else if (item.getItem().getType().equals("discuss_teacher")){
                helper.setText(R.id.tv_name, "点评服务" + "《" + item.getItem().getTitle() + "》");
            }else {
                helper.setText(R.id.tv_name, "购买课程" + "《" + item.getItem().getTitle() + "》");
            }
            // Creation time is stored in milliseconds and shown as year-month-day hour:minute.
            helper.setText(R.id.tv_time, "" + JodaTimeUtils.formatMillsecondsTime(item.getSum().getCreatedTime(),"yyyy-MM-dd HH:mm"));
            // The minus sign marks the amount as money spent.
            helper.setText(R.id.tv_price, "-" + item.getSum().getPayAmount());
        }
    }
}
