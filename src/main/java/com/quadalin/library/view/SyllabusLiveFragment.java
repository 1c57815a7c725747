/*
 * Shows a course's chapter list, works out a status label for each chapter, and lets the user play
 * a chapter or pay for it. initData asks CurriculumDetailsPresenter for the course whose id came
 * from newInstance. onCurriculumDetailsSuccessView stores the returned model and fills
 * CatalogListAdapter. The adapter's bind code and click handlers read that stored model to choose
 * between labels, playback through the host activity, and a payment-method dialog. The dialog
 * submits an order through the presenter, which calls back aLiSubmitSuccess or submitSuccess to
 * start payment on a worker thread. A successful Alipay result is posted on the event bus, and
 * this fragment's own subscriber reloads the course.
 */
package com.quadalin.library.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.robotpen.utils.StringUtil;

import com.alipay.sdk.app.PayTask;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadalin.library.R;
import com.quadalin.library.contact.curriculum.CurriculumDetailsPresenter;
import com.quadalin.library.contact.curriculum.contacts.CurriculumDetailsContact;
import com.quadalin.library.event.CurriculumInfoEvent;
import com.quadalin.library.model.CourseGroupActListModel;
import com.quadalin.library.model.CourseListModel;
import com.quadalin.library.model.CourseModel;
import com.quadalin.library.model.CurriculumDetailsModel;
import com.quadalin.library.model.LiveEnterTypeModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * 直播目录
 */
public class SyllabusLiveFragment extends BaseFragment implements CurriculumDetailsContact.View {
    /**
     * Visible only when the course has at least one chapter, and then shows the chapter count from
     * the server.
     */
    private TextView mTvUpdateTo;
    private RecyclerView mViewList;
    private CatalogListAdapter mCatalogListAdapter;
    private CurriculumDetailsPresenter mCurriculumDetailsPresenter;
    /**
     * Assigned in onCurriculumDetailsSuccessView before chapters reach the adapter. Row binding,
     * status clicks and order submission all dereference it, so no row exists before it is set.
     */
    CurriculumDetailsModel curriculumDetailsModel;
    /**
     * The message "what" value that links the Alipay worker thread to mHandleraLIPay.
     */
    private static final int SDK_PAY_FLAG = 1;
    private LinearLayout mLayoutContent;
    /**
     * Both are filled by setViewPager. They only matter if that call happens before initData runs
     * setViewPagerHeight.
     */
    private AutofitHeightViewPager contentViewPager;
    private int position = 0;
    /**
     * Only stores the pager and page index. Registration happens in setViewPagerHeight, so calling
     * this after initData has no effect until setViewPagerHeight is called again.
     */
    public void setViewPager(AutofitHeightViewPager contentViewPager, int position){
        this.contentViewPager = contentViewPager;
        this.position = position;
    }
    /**
     * The "select_id" key is read twice: in initData for the first load, and in
     * onCurriculumInfoEvent to reload after a purchase.
     */
    public static SyllabusLiveFragment newInstance(String select_id) {
        SyllabusLiveFragment syllabusLiveFragment = new SyllabusLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select_id", select_id);
        syllabusLiveFragment.setArguments(bundle);
        return syllabusLiveFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.curriculum_syllabus;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter gets this fragment as its view, so its results come back through the
        // CurriculumDetailsContact.View methods below.
        mCurriculumDetailsPresenter = new CurriculumDetailsPresenter(this);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTvUpdateTo = (TextView) findViewById(R.id.tv_update_to);
        mViewList = (RecyclerView) findViewById(R.id.view_list);
        mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString("select_id"));
        mViewList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mCatalogListAdapter = new CatalogListAdapter();
        mViewList.setAdapter(mCatalogListAdapter);
        // Shown in place of rows when the chapter list is empty. It is full width (-1) and 260dp
        // tall, converted to pixels for the current screen density.
        EmptyView empty = new EmptyView(getContext());
        empty.setLayoutBackgroundColor(Color.WHITE);
        empty.setIconResource(R.drawable.empty_data);
        empty.setMessage(getString(R.string.empty_data_tips));
        empty.setLayoutParams(new RecyclerView.LayoutParams(-1, ViewUtils.dip2pxInt(context, 260)));
        mCatalogListAdapter.setEmptyView(empty);
        // Keeps any header or footer hidden while the empty view is showing.
        mCatalogListAdapter.setHeaderFooterEmpty(false, false);
        // Does nothing unless setViewPager was called before this fragment's view was set up.
        setViewPagerHeight();
    }


    /**
     * Left empty, so a failed load keeps whatever the list already shows, including the empty
     * view.
     */
    @Override
    public void onCurriculumDetailsErrorView() {

    }

    @Override
    public void onCurriculumDetailsSuccessView(CurriculumDetailsModel curriculumDetailsModel) {
        this.curriculumDetailsModel = curriculumDetailsModel;
        this.mCatalogListAdapter.setNewData(curriculumDetailsModel.getCourse().getChapters());
        this.mCatalogListAdapter.setType(curriculumDetailsModel.getCourse().getLive(),curriculumDetailsModel.getEnter());
        // The label uses getChapterCnt rather than the list size. For example, a count of 12 shows
        // "共12节".
        if (curriculumDetailsModel.getCourse().getChapters().size() > 0) {
            mTvUpdateTo.setVisibility(View.VISIBLE);
            mTvUpdateTo.setText("共" + curriculumDetailsModel.getCourse().getChapterCnt() + "节");
        } else {
            mTvUpdateTo.setVisibility(View.GONE);
        }
    }

    /**
     * 选择哪个支付方式
     */
    private void showPaySelectWayDialog(float price, String id) {
        if (getActivity() instanceof CurriculumDetailNewActivity) {
            CurriculumDetailNewActivity mActivity = (CurriculumDetailNewActivity) getActivity();
            if (null != mActivity) {
                mActivity.onStopped();
            }
        }
        Dialog dialog = new Dialog(getActivity(), com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        Window window = dialog.getWindow();
        // Filling the whole window (-1, -1) means layout_bg_dialog covers the screen, so a tap
        // outside the content dismisses the dialog.
        window.setLayout(-1, -1);
        List<SetMealInfoModel> list = new ArrayList<>();
        // These ids are what submitOrder receives as the payment method. PackagePayListAdapter
        // also uses them to pick icons and to hide the package text.
        list.add(new SetMealInfoModel("alipay", "支付宝支付"));
        list.add(new SetMealInfoModel("weixin", "微信支付"));
        RecyclerView viewList = (RecyclerView) dialog.findViewById(com.syrovio.circle.library.R.id.view_list);
        viewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(list);
        viewList.setAdapter(mPackageListAdapter);
        TextView tvSubMit = dialog.findViewById(com.syrovio.circle.library.R.id.tv_continue);
        // The float price is concatenated directly. For example, 9.9f gives "立即支付 ¥9.9" and 10f
        // gives "立即支付 ¥10.0".
        tvSubMit.setText("立即支付 ¥" + price);
        RelativeLayout layoutBgDialog = (RelativeLayout) dialog.findViewById(com.syrovio.circle.library.R.id.layout_bg_dialog);
        ImageView ivClose = (ImageView) dialog.findViewById(com.syrovio.circle.library.R.id.iv_close);
        layoutBgDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvSubMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is null until a click has rebound a row that is both at mposition
                // and checked. Tapping pay without choosing therefore only shows a toast.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                    return;
                }
                dialog.dismiss();
                // Sends the chapter id, the chosen method id and the course teacher's id. The
                // presenter answers through aLiSubmitSuccess or submitSuccess.
                mCurriculumDetailsPresenter.submitOrder(id, mPackageListAdapter.getmSetMealInfoModel().getId(), curriculumDetailsModel.getTeacher().getId());
            }
        });
        dialog.show();
    }

    /**
     * Single-choice list driven by two values: mposition, the last clicked layout position, and
     * each item's ischeck flag. mposition starts at 0, but row 0 only shows as selected if its
     * model's flag is already true.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {
        private int mposition;
        /**
         * Recomputed on every bind. Clicks clear it, and convert sets it again only for the row at
         * mposition whose flag is true.
         */
        private SetMealInfoModel mSetMealInfoModel;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        @Override
        protected void convert(BaseViewHolder helper, SetMealInfoModel item) {
            helper.setText(com.syrovio.circle.library.R.id.tv_name, item.getTitle());

            ImageView imgPayWay = (ImageView) helper.getView(R.id.img_pay_way);
            // Icons are chosen by id. "other" has no entry in this fragment's dialog list, but it
            // is handled the same way as the two payment ids.
            if (item.getId().equals("alipay"))
                imgPayWay.setImageResource(R.drawable.icon_aliyun);
            if (item.getId().equals("weixin"))
                imgPayWay.setImageResource(R.drawable.icon_weixin_pay);
            if (item.getId().equals("other"))
                imgPayWay.setImageResource(R.drawable.icon_payment_behalf);


            CheckBox checkBox = (CheckBox) helper.getView(com.syrovio.circle.library.R.id.check_box);
            // The checkbox state depends on position as well as the flag. Example: tap alipay (row
            // 0), then weixin (row 1). Alipay's flag stays true but row 0 renders unchecked
            // because mposition is 1. Tapping alipay again sets its flag true again and selects
            // it.
            if (helper.getLayoutPosition() == mposition && item.isIscheck()) {
                mSetMealInfoModel = item;
                checkBox.setChecked(item.isIscheck());
            } else
                checkBox.setChecked(false);
            TextView tvSetMeal = (TextView) helper.getView(com.syrovio.circle.library.R.id.tv_set_meal);
            // The package line is hidden for the payment-method ids. Any other id shows remaining
            // uses and price, for example "剩余3次，9.9元".
            if (item.getId().equals("alipay") || item.getId().equals("weixin") || item.getId().equals("other")) {
                tvSetMeal.setVisibility(View.GONE);
            } else {
                tvSetMeal.setVisibility(View.VISIBLE);
                tvSetMeal.setText("剩余" + item.getCnt() + "次，" + item.getPrice() + "元");
            }
            // getLayoutPosition is read when the click happens, not when the row binds, so the
            // comparison uses the row's current place in the list.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking clears the selection and flips the flag of the current row (any
                    // other row is checked), and the full rebind below sets it again, so unchecking
                    // the same row leaves nothing selected and the pay button asks for a method.
                    boolean same = helper.getLayoutPosition() == mposition;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (same && item.isIscheck())
                        item.setIscheck(false);
                    else
                        item.setIscheck(true);
                    notifyDataSetChanged();
                }
            });
            // Repeats the checkbox logic so a tap anywhere on the row toggles it the same way.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean same = helper.getLayoutPosition() == mposition;
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (same && item.isIscheck())
                        item.setIscheck(false);
                    else
                        item.setIscheck(true);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns null when no row is currently selected. The pay button relies on that to reject
         * the submit.
         */
        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }
    }


    /**
     * 目录
     */
    public class CatalogListAdapter extends BaseQuickAdapter<CourseModel.ChaptersModel, BaseViewHolder> {
        private int live;
        private int enter;

        public CatalogListAdapter() {
            super(R.layout.item_catalog_detail);
        }
        /**
         * convert and the status click handler read live. Both of them read the enrolment state
         * from curriculumDetailsModel.getEnter() rather than this enter copy.
         */
        public void setType(int live,int enter){
            this.live = live;
            this.enter = enter;
        }
        @Override
        protected void convert(BaseViewHolder helper, CourseModel.ChaptersModel item) {
            TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
            tvTitle.setText(item.getName());
            TextView tvTo = (TextView) helper.getView(R.id.tv_to);
            TextView tvStatus = (TextView) helper.getView(R.id.tv_status);
            // live == 0 is a recorded course. Example for a paid course: chapter isFree "Y", enter
            // 0, limit 2, buy 0, fileType "audio", chapterPrice 5. The status reads "免费试听", and
            // tvTo shows "立即购买 ¥" plus the price.
            if (live == 0) {
                // For a free course, the label depends only on whether the chapter has a file URL.
                if (curriculumDetailsModel.getCourse().getPrice() == 0) {//整个课程免费
                    if (!StringUtil.isEmpty(item.getFileUrl())) {
                        helper.setText(R.id.tv_status, "已更新");
                    } else {
                        helper.setText(R.id.tv_status, "未更新");
                    }
                } else {
                    //整个课程大于0块钱需要购买
                    //判断章节是免费的还是收费的 Free(String): Y-免费N-收费 章节是否免费
                    if (item.getIsFree().equals("Y")) {//免费
                        if (curriculumDetailsModel.getEnter() == 0) {//未支付
                            // With a trial limit and nothing bought, the row shows the trial label
                            // plus an optional buy button. A non-zero buy count falls through to
                            // the purchased labels.
                            if (item.getLimit() > 0) {//限制试听次数
                                if (item.getBuy() == 0) {
                                    if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("video")) {
                                        helper.setText(R.id.tv_status, "免费试看");
                                    } else if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("audio")) {
                                        helper.setText(R.id.tv_status, "免费试听");
                                    } else {
                                        helper.setText(R.id.tv_status, "");
                                    }
                                    if (item.getChapterPrice() > 0) {//如果价格大于0显示立即购买
                                        tvTo.setText(item.getChapterPrice() > 0 ? "立即购买 ¥" + item.getChapterPrice() : "立即购买");
                                        tvTo.setVisibility(View.VISIBLE);
                                    } else {
                                        tvTo.setVisibility(View.GONE);
                                    }
                                } else {
                                    tvTo.setVisibility(View.GONE);
                                    if (!StringUtil.isEmpty(item.getFileUrl())) {
                                        helper.setText(R.id.tv_status, "已更新");
                                    } else {
                                        helper.setText(R.id.tv_status, "未更新");
                                    }
                                }
                            } else {//没有试听次数 免费试听
                                // With no trial limit, a free chapter shows only its media-type
                                // label. Video and audio get different wording; any other or empty
                                // file type gets an empty label.
                                tvTo.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("video")) {
                                    helper.setText(R.id.tv_status, "免费试看");
                                } else if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("audio")) {
                                    helper.setText(R.id.tv_status, "免费试听");
                                } else {
                                    helper.setText(R.id.tv_status, "");
                                }
                            }
                        } else {//已支付
                            tvTo.setVisibility(View.GONE);
                            if (!StringUtil.isEmpty(item.getFileUrl())) {
                                helper.setText(R.id.tv_status, "已更新");
                            } else {
                                helper.setText(R.id.tv_status, "未更新");
                            }
                        }
                    } else {
                        //收费
                        tvTo.setVisibility(View.GONE);
                        // A paid chapter that is neither enrolled nor bought uses the status label
                        // itself as the buy prompt. Tapping it opens the payment dialog when the
                        // price is above zero.
                        if (curriculumDetailsModel.getEnter() == 0) {//未支付
                            if (item.getBuy() == 0) {
                                helper.setText(R.id.tv_status, item.getChapterPrice() > 0 ? "立即购买 ¥" + item.getChapterPrice() : "立即购买");
                            } else {
                                if (!StringUtil.isEmpty(item.getFileUrl())) {
                                    helper.setText(R.id.tv_status, "已更新");
                                } else {
                                    helper.setText(R.id.tv_status, "未更新");
                                }
                            }
                        } else {
                            if (!StringUtil.isEmpty(item.getFileUrl())) {
                                helper.setText(R.id.tv_status, "已更新");
                            } else {
                                helper.setText(R.id.tv_status, "未更新");
                            }
                        }
                    }
                }
            } else {
                //判断是否直播 如果是直播按时间状态切换
                DateTime sTime = new DateTime(item.getLiveStart());
                DateTime cTime = DateTime.now();
                DateTime eTime = new DateTime(item.getLiveEnd());
                // Live rows are labelled by comparing now with the start and end times. Example:
                // start 10:00, end 11:00. At 09:00 the row reads "直播未开始", at 10:30 "直播中...", and
                // at 12:00 with no file URL "未上传已直播视频". isAfter is strict, so the exact start and
                // end instants both count as live.
                if (sTime.isAfter(cTime)) {//现在在直播开始之前
                    helper.setText(R.id.tv_status, "直播未开始");
                } else {
                    //有上传视频、已结束
                    if (cTime.isAfter(eTime)) {
                        if (StringUtils.isEmpty(item.getFileUrl())){
                            helper.setText(R.id.tv_status, "未上传已直播视频");
                        }else {
                            helper.setText(R.id.tv_status, "已更新");
                        }
                    } else {
                        //在直播中
                        helper.setText(R.id.tv_status, "直播中...");
                    }
                }
            }
            // Titles are recoloured only after some chapter has been played. Until then every
            // title keeps the layout's colour. Positions are stored as strings, so a row matches
            // when id_2 contains its position text, such as "3".
            if (!ListUtils.isEmpty(id_2)) {
                if (id_2.contains("" + helper.getLayoutPosition())) {
                    tvTitle.setTextColor(getResources().getColor(R.color.color_479cff));
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.color_444B55));
                }
            }
            /**
             * 购买
             */
            tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the payment dialog with this chapter's own price and id, not the whole
                    // course's.
                    showPaySelectWayDialog(item.getChapterPrice(), item.getId());
                }
            });
            // Follows the same branches as the label, but the outcomes differ. Free chapters in a
            // paid course play whenever a file URL exists, without checking the trial limit or buy
            // count. In live mode a tap plays only when a file URL exists, whatever the current
            // time.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (live == 0) {//不是直播
                        if (curriculumDetailsModel.getCourse().getPrice() == 0) {//整个课程免费
                            if (!StringUtil.isEmpty(item.getFileUrl())) {
                                toPlayView(item, helper.getLayoutPosition());
                            }else {
                                showToast("该章节未更新");
                            }
                        } else {
                            //整个课程大于0块钱需要购买
                            //判断章节是免费的还是收费的 Free(String): Y-免费N-收费 章节是否免费
                            if (item.getIsFree().equals("Y")) {//免费
                                if (!StringUtil.isEmpty(item.getFileUrl())) {
                                    toPlayView(item, helper.getLayoutPosition());
                                }else {
                                    showToast("该章节未更新");
                                }
                            } else {
                                //收费
                                if (curriculumDetailsModel.getEnter() == 0) {//未报名
                                    // For an unbought paid chapter, a positive chapter price opens
                                    // the payment dialog. Otherwise the user is told to buy the
                                    // whole course.
                                    if (item.getBuy() == 0) {
                                        if (item.getChapterPrice() > 0) {
                                            showPaySelectWayDialog(item.getChapterPrice(), item.getId());
                                        } else {
                                            showToast("请购买课程");
                                        }
                                    } else {
                                        if (!StringUtil.isEmpty(item.getFileUrl())) {
                                            toPlayView(item, helper.getLayoutPosition());
                                        }else {
                                            showToast("该章节未更新");
                                        }
                                    }
                                } else {
                                    if (!StringUtil.isEmpty(item.getFileUrl())) {
                                        toPlayView(item, helper.getLayoutPosition());
                                    }else {
                                        showToast("该章节未更新");
                                    }
                                }
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(item.getFileUrl())) {
                            toPlayView(item, helper.getLayoutPosition());
                        }
                    }

                }
            });
        }

        //选中背景
        private List<String> id_2 = new ArrayList<>();
        private void toPlayLiveBroadcast(CourseModel.ChaptersModel item,int layoutPosition){
            CurriculumDetailNewActivity mActivity = (CurriculumDetailNewActivity) getActivity();
            if (enter == 0) {
                if (curriculumDetailsModel.getCourse().getPrice() == 0) {//整个课程免费
                    DateTime sTime = new DateTime(item.getLiveStart());
                    DateTime cTime = DateTime.now();
                    DateTime eTime = new DateTime(item.getLiveEnd());
                    if (sTime.isAfter(cTime)) {//现在在直播开始之前
                        showToast("直播未开始");
                    } else {
                        if (cTime.isAfter(eTime)) {//现在在直播结束之后
                            showToast("直播已结束");
                        } else {
                            //开始直播
                            id_2.clear();
                            id_2.add("" + layoutPosition);
                            notifyDataSetChanged();
                            mActivity.toCurrLiveBroadcast(item);
                        }
                    }
                } else {
                    showToast("请先报名直播课程");
                }
            } else {
                DateTime sTime = new DateTime(item.getLiveStart());
                DateTime cTime = DateTime.now();
                DateTime eTime = new DateTime(item.getLiveEnd());
                if (sTime.isAfter(cTime)) {//现在在直播开始之前
                    showToast("直播未开始");
                } else {
                    if (cTime.isAfter(eTime)) {//现在在直播结束之后
                        showToast("直播已结束");
                    } else {
                        //开始直播
                        id_2.clear();
                        id_2.add("" + layoutPosition);
                        notifyDataSetChanged();
                        mActivity.toCurrLiveBroadcast(item);
                    }
                }
            }

        }

        //播放章节
        private void toPlayView(CourseModel.ChaptersModel data, int layoutPosition) {
            // Makes this row the only highlighted one, rebinds every row so the old highlight
            // clears, then asks the host activity to play the chapter. The cast assumes the host
            // is a CurriculumDetailNewActivity.
            CurriculumDetailNewActivity mActivity = (CurriculumDetailNewActivity) getActivity();
            id_2.clear();
            id_2.add("" + layoutPosition);
            notifyDataSetChanged();

            mActivity.toCurrPlayAuth(data);
        }

    }
    /********************************************
     * 购买课程
     ***************************************/
    private Handler mHandleraLIPay = new Handler() {
        // The no-argument Handler is tied to the looper of the thread that builds the fragment.
        // The payment thread's result is therefore handled there, where toasts and the bus post
        // are made.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Wraps the map returned by payV2. The status string inside it decides success
                    // or failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.successful_payment));//支付成功
                        // Only this Alipay success path calls paySucessful, which triggers the
                        // reload.
                        paySucessful();
                    } else {
                        showToast(getString(R.string.failed_payment));//支付失败
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void aLiSubmitSuccess(String data, final AliPayModel responses) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(responses.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandleraLIPay.sendMessage(msg);
            }

        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void submitSuccess(String data, WeiXinPayModel responses) {
        toWXPay(
                responses.getData().getAppId(),
                responses.getData().getMchId(),
                responses.getData().getPrepay_id(),
                responses.getData().getNonceStr(),
                responses.getData().getTimeStamp(),
                responses.getData().getPaySign(),
                responses.getData().getSignType()
        );

    }

    /**
     * Creates an API object for the MyThirdDelegate.mWxId app id and registers that id. The
     * install check uses MyThirdDelegate.mWxApi, and stops with a hint toast when WeChat is
     * missing. The request is then built and sent from a new thread. This fragment receives no pay
     * result back from sendReq.
     */
    private void toWXPay(final String appid, final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign, final String signType) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), MyThirdDelegate.mWxId, true); // 第二个参数填写您所申请的微信APPid
        iwxapi.registerApp(MyThirdDelegate.mWxId);
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {//判断是否有微信客户端
            showToast(getString(R.string.wexin_install_hint));
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                // The package value is the fixed string "Sign=WXPay". Every other field comes from
                // the server response.
                request.packageValue = "Sign=WXPay";
                request.sign = sign;

                iwxapi.sendReq(request);
            }

        };
        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Posts CURRICULUM_BUY on the shared bus. Because this fragment subscribes to that bus, it
     * receives its own event and reloads the course through onCurriculumInfoEvent.
     */
    public void paySucessful() {
        BusProvider.getEventBus().post(new CurriculumInfoEvent(CurriculumInfoEvent.Event.CURRICULUM_BUY));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        // Compares the event tag with the enum constant's ordinal. On a match, it repeats the
        // initial load with the same select_id, which refreshes enrolment and buy state.
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            //购买成功刷新数据
           mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString("select_id"));
        }
    }
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * These contract callbacks are left empty, so this screen ignores those presenter results.
     */
    @Override
    public void onGetCourseGroupActSuccessView(CourseGroupActListModel data) {

    }

    @Override
    public void onAddStuWishSuccessView() {

    }

    @Override
    public void isHaveCourse(List<CourseListModel> data) {

    }

    @Override
    public void onEnterRoomSuccessView(LiveEnterTypeModel data, String roomId, String roomToken) {

    }

    /**
     * Hands mLayoutContent and the page index to the view pager so the pager can size this page.
     * It is a no-op when no pager was supplied.
     */
    public void setViewPagerHeight() {
        if (null != contentViewPager){
            contentViewPager.setViewPosition(mLayoutContent,position);
        }
    }
}
