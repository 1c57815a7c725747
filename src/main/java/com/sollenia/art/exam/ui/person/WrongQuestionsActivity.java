/*
 * Shows the user's wrong-answer book: a header with three per-subject rates in a three-column
 * grid, above a paged list of wrongly answered questions with their repeat counts. initView wires
 * the views and asks the presenter for the report and for page 1. The presenter answers through
 * onFlawSweeperReportSuccessView, onFlawSweeperAskSuccessView or onFlawSweeperAskErrorView. The
 * paging state in mPage, mCountCounter and mTotal is updated in loadSuccess before isHasMore reads
 * it, and onListSuccess then fills the adapter and the refresh layout. reportId and total from the
 * latest responses feed the button that opens ErrorExaminationActivity, and a SUBMIT_ERROR event
 * reloads both the report and the list.
 */
package com.sollenia.art.exam.ui.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.refresh.CustomTwinklingRefreshLayout;
import com.syrovio.library.view.state.CustomXStateController;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.WrongQuestionPresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.WrongQuestionContact;
import com.sollenia.art.exam.model.ErroerQuestionSuiteAskModel;
import com.sollenia.art.exam.model.FlawSweeperModel;
import com.test.questions.library.adapter.DataListAdapter;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.model.IncomeDetailsBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongQuestionsActivity extends ToolbarActivity implements View.OnClickListener, WrongQuestionContact.View {

    private WrongQuestionPresenter mWrongQuestionPresenter;

    private CustomXStateController mXStateController;

    private CustomTwinklingRefreshLayout mRefreshLayout;

    private TextView mTvErrorExamination;

    public static void launch(Activity activity){
        Intent intent = new Intent(activity,WrongQuestionsActivity.class);
        activity.startActivity(intent);
    }

    private LinearLayout mLayoutErrorTop;

    /**
     * 当前页码
     */
    private int mPage = 1;

    /**
     * 分页尺寸
     */
    private int mPageSize = 20;

    /**
     * 总数
     */
    private int mTotal = 0;

    /**
     * 叠加计算器
     */
    private int mCountCounter = 0;


    /**
     * Id of the last report received, passed on to ErrorExaminationActivity; it stays null until
     * the report callback has run.
     */
    private String reportId;

    /**
     * Total from the latest list response, whether refresh or load more; it is 0 until the first
     * response arrives, so the exam button shows a toast instead of launching.
     */
    private int total;

    /**
     * Grid inside the header that holds the three subject rate bars.
     */
    private RecyclerView mViewTwo;
    @Override
    protected void initView(Bundle savedInstanceState) {
        mWrongQuestionPresenter = new WrongQuestionPresenter(this);
        mCommonToolbar.setTitleBg(getResources().getColor(R.color.color_f1f5f8));
        mXStateController = findViewById(R.id.xStateController);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mViewWrongQuestion = findViewById(R.id.view_wrong_question);
        mTvErrorExamination = findViewById(R.id.tv_error_examination);
        mViewWrongQuestion.setNestedScrollingEnabled(false);
        mViewWrongQuestion.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));

        // Pull-down refresh and load more both end in flawSweeperAsk; only the loadMore flag and
        // the requested page differ.
        mRefreshLayout.setAutoLoadMore(true);
        mRefreshLayout.showLoadingWhenOverScroll(false);
        mRefreshLayout.setOverScrollBottomShow(false);
        mRefreshLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }

        });

        // The header is inflated without a parent, and its two views are kept so the report and
        // list callbacks can fill the grid and toggle the top layout later.
        View head = LayoutInflater.from(this).inflate(R.layout.top_wrong_question,null);
        mViewTwo = head.findViewById(R.id.view_two);
        mLayoutErrorTop = head.findViewById(R.id.layout_error_top);

        // The report request is separate from the list request below, and each one answers through
        // its own callback.
        mWrongQuestionPresenter.flawSweeperReport();

        //刷数据
        refresh();

        // refresh() above must run first, because it creates mWrongQuestionsListAdapter, which is
        // still null until then and is used from here on.
        mWrongQuestionsListAdapter.addHeaderView(head);

        mViewWrongQuestion.setAdapter(mWrongQuestionsListAdapter);

        // With this flag set, the header stays visible while the empty view is shown, so the rate
        // grid remains when the list is empty.
        mWrongQuestionsListAdapter.setHeaderAndEmpty(true);



        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mWrongQuestionsListAdapter.setEmptyView(emptyView);





        mTvErrorExamination.setOnClickListener(this);
    }

    @Override
    public void onFlawSweeperReportSuccessView(FlawSweeperModel flawSweeperModel) {
        // Builds exactly three bars in a fixed order, one per loop pass: music theory, then sight
        // singing, then ear training. A rate of 0.0 is stored as 0.0 and any other value is stored
        // as given.
        reportId = flawSweeperModel.getId();
        List<IncomeDetailsBean> list = new ArrayList<>();
        for (int i = 1; i<=3; i++) {
            IncomeDetailsBean incomeDetailsBean = new IncomeDetailsBean();

            if (i == 1) {
                incomeDetailsBean.setDate("乐理");
                if (flawSweeperModel.getMusictheoryRate() == 0.0) {
                    incomeDetailsBean.setRatio(0.0);
                } else {
                    incomeDetailsBean.setRatio(flawSweeperModel.getMusictheoryRate());
                }
            } else if (i == 2) {
                incomeDetailsBean.setDate("视唱");
                if (flawSweeperModel.getSightsingingRate() == 0.0) {
                    incomeDetailsBean.setRatio(0.0);
                } else {
                    incomeDetailsBean.setRatio(flawSweeperModel.getSightsingingRate());
                }
            }else if (i == 3) {
                incomeDetailsBean.setDate("练耳");
                if (flawSweeperModel.getEartrainingRate() == 0.0) {
                    incomeDetailsBean.setRatio(0.0);
                } else {
                    incomeDetailsBean.setRatio(flawSweeperModel.getEartrainingRate());
                }
            }
            list.add(incomeDetailsBean);
        }
        // The first bar, music theory, is flagged as highest whatever the three rates are.
        list.get(0).setHighest(true);
        // Three columns, so the three bars sit side by side in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3,RecyclerView.VERTICAL,false);
        mViewTwo.setLayoutManager(gridLayoutManager);
        DataListAdapter dataListAdapter = new DataListAdapter(this,list);
        mViewTwo.setAdapter(dataListAdapter);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_wrong_question;
    }

    private WrongQuestionsListAdapter mWrongQuestionsListAdapter;

    private RecyclerView mViewWrongQuestion;

    /**
     * Creates the adapter on the first call and keeps the same instance afterwards, then requests
     * page 1; mPage itself is reset only when the response reaches loadSuccess.
     */
    public void refresh(){
        // 适配器只创建一次，保持与列表的绑定
        if(mWrongQuestionsListAdapter == null){
            mWrongQuestionsListAdapter = new WrongQuestionsListAdapter();
        }
        mWrongQuestionPresenter.flawSweeperAsk(false,1,mPageSize);
    }


    public void loadMore(){
        // Asks for the page after mPage. mPage only advances in loadSuccess on a non-empty reply,
        // so after a failed or empty load the same page is requested again.
        mWrongQuestionPresenter.flawSweeperAsk(true,mPage+1,mPageSize);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv_error_examination:
           {
               // total is 0 until a list response arrives, and a zero total means there are no
               // wrong questions, so a toast is shown instead of opening the exam.
               if(total > 0){
                   ErrorExaminationActivity.launch(this,total,reportId);
               }
               else{
                   showToast("暂无错题");
               }
           }
           default:
           break;
       }
    }

    @Override
    public void onFlawSweeperAskSuccessView(List<ErroerQuestionSuiteAskModel> convert, boolean loadMore, int total) {
        // Stored on every response so the exam button uses the latest count; the header visibility
        // and the title with the count change only on refresh, not on load more.
        this.total = total;
        if(!loadMore){
            if(total>0){
                mLayoutErrorTop.setVisibility(View.VISIBLE);
            }else{
                mLayoutErrorTop.setVisibility(View.GONE);
            }
            setTitle(getString(R.string.wrong_question_number,total));
        }
        List<ErroerQuestionSuiteAskModel> list = convert == null ? null:convert;
        // loadSuccess must run before isHasMore is evaluated on the next line, because isHasMore
        // reads the counters that loadSuccess updates.
        loadSuccess(loadMore,ListUtils.getSize(list),total);
        onListSuccess(loadMore,isHasMore(),list);
    }

    @Override
    public void onFlawSweeperAskErrorView(boolean loadMore, String error) {
        onListError(loadMore,error);
    }

    /**
     * A refresh replaces the adapter's data and ends the pull-down; a load more appends only a
     * non-empty page and ends the load. In both cases load more stays enabled only while hasMore
     * is true, and the footer follows the same flag.
     */
    public void onListSuccess(boolean loadMore, boolean hasMore, List<ErroerQuestionSuiteAskModel> dataList){
        mXStateController.showContentView();
        if(!loadMore){
            mWrongQuestionsListAdapter.setNewData(dataList);
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.setEnableLoadmore(hasMore);
        }else{
            if(!ListUtils.isEmpty(dataList)){
                mWrongQuestionsListAdapter.addData(dataList);
            }
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.setEnableLoadmore(hasMore);
        }
        if(showFooterMoreView()){
            setFooterView(hasMore);
        }
    }

    /**
     * 事件监听
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent event){
        // Submitting an answer can change both the rates and the list, so both are reloaded; the
        // tag is compared with the enum ordinal because the event carries it as a number.
        if(event.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_ERROR.ordinal()){
            mWrongQuestionPresenter.flawSweeperReport();
            refresh();
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }


    public boolean showFooterMoreView(){
        return true;
    }


    public void setFooterView(boolean hasMore){
        // While more pages exist the footers are removed; on the last page a freshly inflated
        // end-of-list footer is set each time.
        if(hasMore){
            // 移除之前的footview
            mWrongQuestionsListAdapter.removeAllFooterView();
        }else{
            View footerView=LayoutInflater.from(context).inflate(R.layout.view_listview_footer,null);
            mWrongQuestionsListAdapter.setFooterView(footerView);
        }

    }


    /**
     * 刷新成功，设置叠加器和记录数以及自增刷新页数
     *
     * 分页加载数据完成后
     * @param loadMore true-加载更多  false-刷新数据
     * @param size 加载数
     */
    public void loadSuccess(boolean loadMore, int size, int total) {
        // Worked example with total 45 and page size 20: refresh returns 20, giving mPage 1 and
        // counter 20; load more returns 20, giving mPage 2 and counter 40; the next returns 5,
        // giving mPage 3 and counter 45, and isHasMore then turns false. An empty load-more page
        // leaves mPage unchanged.
        if (!loadMore) {
            mPage = 1;
            mCountCounter = 0;
            mTotal = 0;
        } else if (size != 0) {
            // 页数递增
            mPage++;
        }
        mTotal = total;
        countCounter(size);

    }

    /**
     * 是否还有下一页
     */
    public boolean isHasMore() {
        // There are no more pages when the server reports zero items or the running count has
        // reached the total; counter 45 with total 45 gives false, and counter 40 gives true.
        if(mTotal==0||mCountCounter >= mTotal){
            return false;
        }
        return true;
    }

    /**
     * 叠加计算器
     */
    private void countCounter(int size) {
        mCountCounter += size;
    }

    public void onListError(boolean loadMore, String error) {
        // A failed refresh swaps the whole screen to the error state with the message; a failed
        // load more keeps the shown list, ends the load and shows the message as a toast.
        if(!loadMore){
            mRefreshLayout.finishRefreshing();
            mXStateController.showErrorView(error);
        }else{
            mXStateController.showContentView();
            mRefreshLayout.finishLoadmore();
            showToast(error);
        }
    }


    public class WrongQuestionsListAdapter extends BaseQuickAdapter<ErroerQuestionSuiteAskModel,BaseViewHolder> {

        public WrongQuestionsListAdapter() {
            super(R.layout.item_wrong_question);
        }

        /**
         * The header occupies layout position 0, so the first question is numbered 1. A missing
         * ask or title leaves only the number and separator, and the repeat count is always shown.
         */
        @Override
        protected void convert(BaseViewHolder helper, ErroerQuestionSuiteAskModel item) {
            // 设置标题
            if(item.getAsk()==null||item.getAsk().getTitle()==null){
                helper.setText(R.id.tv_title, helper.getLayoutPosition()+"、" );
            }else{
                helper.setText(R.id.tv_title, helper.getLayoutPosition()+"、"+item.getAsk().getTitle().getText());
            }

            // 设置做错次数
            helper.setText(R.id.tv_count, "        重复做错" +item.getErrCnt()+"次");
        }
    }


}
