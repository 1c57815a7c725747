/*
 * Shows the second order tab: a paged list of purchased items with their type, title, purchase
 * time and price. It works the same way as OrderPurchasedFragment. The ListFragment base asks for
 * pages through loadData, which calls PurchasedCoursesPresenter with the filter "0". Results come
 * back through the PurchasedCoursesContact callbacks, which pass them to the base list helpers.
 * The adapter maps each item's type code to a Chinese label.
 */
package com.sollenia.art.exam.ui.person;

import android.os.Bundle;

import com.syrovio.library.base.ListFragment;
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

public class OrderCoursesFragment extends ListFragment implements PurchasedCoursesContact.View{
    public static OrderCoursesFragment newInstance(){
        return new OrderCoursesFragment();
    }
    private PurchasedCoursesPresenter mPurchasedCoursesPresenter;
    private OrderCoursesListAdapter mOrderCoursesListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, which Android runs before the fragment's view is
        // built, so it exists before list setup starts.
        mPurchasedCoursesPresenter = new PurchasedCoursesPresenter(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<MyCourseOrderModel, BaseViewHolder> getBaseAdapter() {
        // The adapter is also kept in a field. Its empty view shows an icon and a tips message
        // when no orders come back.
        mOrderCoursesListAdapter = new OrderCoursesListAdapter();
        EmptyView tvEmpty = new EmptyView(getContext());
        //设置空布局
        tvEmpty.setIconResource(R.drawable.empty_data);
        //设置空布局消息
        tvEmpty.setMessage(getString(R.string.empty_data_tips));
        mOrderCoursesListAdapter.setEmptyView(tvEmpty);
        return mOrderCoursesListAdapter;
    }

    @Override
    public void loadData(boolean isFirst, int pageIndex, int pageSize) {
        // "0" selects this tab's set of orders; the purchased-courses tab passes "1" to the same
        // presenter method.
        mPurchasedCoursesPresenter.pagedPurchasedCoursesWish("0",isFirst,pageIndex,pageSize);
    }

    @Override
    public void onPagedPurchasedCoursesSuccessView(List<MyCourseOrderModel> data, boolean isFirst, int total) {
        List<MyCourseOrderModel> data1 = data;
        if (data == null){
            data1 =null;
        }
        int sucSize = ListUtils.getSize(data);
        // The page size and the server total decide whether more pages remain. isHasMore passes
        // that result to onListSuccess.
        loadSuccess(isFirst, sucSize, total);
        onListSuccess(isFirst, isHasMore(), data1);
    }

    @Override
    public void onPagedPurchasedCoursesErrorView(boolean isFirst, String msg) {
        // isFirst is passed on, so the base can tell a first-load failure from a failed next page.
        onListError(isFirst,msg);
    }

    public class OrderCoursesListAdapter extends BaseQuickAdapter<MyCourseOrderModel, BaseViewHolder>{

        public OrderCoursesListAdapter() {
            super(R.layout.item_order_courses);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCourseOrderModel item) {
            //类型
            if (item.getItem().getType().equals("exam")){
                helper.setText(R.id.tv_type,"模拟考试");
            }else if (item.getItem().getType().equals("mock_exam")){
                helper.setText(R.id.tv_type,"模拟考试");
            }else if (item.getItem().getType().equals("pratice")){
                helper.setText(R.id.tv_type,"习题库");
            }else if (item.getItem().getType().equals("discuss")){
                helper.setText(R.id.tv_type,"点评作品");
            }else if (item.getItem().getType().equals("appreciation")){
                helper.setText(R.id.tv_type,"高分鉴赏");
            }else if (item.getItem().getType().equals("discuss_teacher")){
                helper.setText(R.id.tv_type,"点评服务");
            }
            //标题
            helper.setText(R.id.tv_title,item.getItem().getTitle());
            //购买时间
            helper.setText(R.id.tv_time,"购买时间:"+ JodaTimeUtils.formatMillsecondsTime(item.getItem().getCreatedTime(), "yyyy-MM-dd HH:mm"));
            //原价
            helper.setText(R.id.tv_price,"¥"+item.getItem().getSrcPrice());


        }
    }




}
