/*
 * Shows the first order tab: a paged list of purchased courses, where tapping a row opens that
 * course's detail screen. The ListFragment base asks for pages through loadData, which calls
 * PurchasedCoursesPresenter with the filter "1". Results return through the
 * PurchasedCoursesContact callbacks, which pass them to the base list helpers. Each row shows a
 * cover image, title, purchase time, a summary with the chapter count, and a price.
 */
package com.sollenia.art.exam.ui.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syrovio.library.base.ListFragment;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.view.CurriculumDetailNewActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.PurchasedCoursesPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.PurchasedCoursesContact;
import com.sollenia.art.exam.model.MyCourseOrderModel;

import java.util.List;

/**
 * 已购课程
 */
public class OrderPurchasedFragment extends ListFragment implements PurchasedCoursesContact.View{
    public static OrderPurchasedFragment newInstance(){
        return new OrderPurchasedFragment();
    }
    private OrderPurchasedAdapter mOrderPurchasedAdapter;
    private PurchasedCoursesPresenter mPurchasedCoursesPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, before Android builds the view, so it is ready
        // before the list asks for data.
        mPurchasedCoursesPresenter = new PurchasedCoursesPresenter(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<MyCourseOrderModel, BaseViewHolder> getBaseAdapter() {
        // The adapter is also kept in a field. Its empty view shows an icon and a tips message
        // when there are no purchases.
        mOrderPurchasedAdapter = new OrderPurchasedAdapter();
        EmptyView tvEmpty = new EmptyView(getContext());
        //设置空布局
        tvEmpty.setIconResource(R.drawable.empty_data);
        //设置空布局消息
        tvEmpty.setMessage(getString(R.string.empty_data_tips));
        mOrderPurchasedAdapter.setEmptyView(tvEmpty);
        return mOrderPurchasedAdapter;
    }

    @Override
    public void loadData(boolean isFirst, int pageIndex, int pageSize) {
        // "1" selects this tab's orders; OrderCoursesFragment asks the same presenter method for
        // "0".
        mPurchasedCoursesPresenter.pagedPurchasedCoursesWish("1",isFirst,pageIndex,pageSize);
    }

    @Override
    public void onPagedPurchasedCoursesSuccessView(List<MyCourseOrderModel> data, boolean isFirst, int total) {
        List<MyCourseOrderModel> data1 = data;
        if (data == null){
            data1 =null;
        }
        int sucSize = ListUtils.getSize(data);
        loadSuccess(isFirst, sucSize, total);
        // The page size and the server total let the base decide whether more pages exist.
        // isHasMore passes that result to onListSuccess.
        onListSuccess(isFirst, isHasMore(), data1);
    }

    @Override
    public void onPagedPurchasedCoursesErrorView(boolean isFirst, String msg) {
        onListError(isFirst,msg);
    }

    public class OrderPurchasedAdapter extends BaseQuickAdapter<MyCourseOrderModel, BaseViewHolder>{

        public OrderPurchasedAdapter() {
            super(R.layout.item_order_purchased);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCourseOrderModel item) {
            //图标
            ImageView imgUrl =  helper.getView(R.id.img_url);
            // The image comes from getDetailsUrl of the sku detail, and img_pic_error is the
            // placeholder. getItem and getSkuDetail must both be non-null to bind the row.
            ImageUtils.loadImageView(item.getItem().getSkuDetail().getDetailsUrl(),R.drawable.img_pic_error,imgUrl);
            //标题
            helper.setText(R.id.tv_title,item.getItem().getTitle());
            //购买时间
            helper.setText(R.id.tv_time,"购买时间:"+ JodaTimeUtils.formatMillsecondsTime(item.getSum().getCreatedTime(), "yyyy-MM-dd HH:mm"));
            //描述 - 多少节
            helper.setText(R.id.tv_info,item.getItem().getSkuDetail().getSummarize()+" | "+"共"+item.getItem().getSkuDetail().getChapterCnt()+"节");
            //价格
            helper.setText(R.id.tv_price,item.getItem().getSrcPrice()==0 ? "免费" :"¥"+item.getItem().getSrcPrice());

            // The whole row is the click target. Each binding captures its own item.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course detail screen opens with the sku detail id of this row's course.
                    CurriculumDetailNewActivity.launch(getActivity(),item.getItem().getSkuDetail().getId());
                }
            });
        }
    }




}
