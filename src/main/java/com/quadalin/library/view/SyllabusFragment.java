/*
 * Shows one course's chapter list inside a pager page and lets the user play a chapter, join a
 * live session or buy a chapter. initData asks CurriculumDetailsPresenter for details using the
 * select_id argument, and onCurriculumDetailsSuccessView fills CatalogListAdapter. That adapter
 * picks each row's status text and tap action from the course type, price, enrollment, purchase
 * and file URL, and passes play and live actions to the host CurriculumDetailNewActivity. Buying
 * opens a payment dialog; the presenter's submitOrder reports back through aLiSubmitSuccess or
 * submitSuccess, which start the Alipay or WeChat SDK on a worker thread. A successful Alipay
 * result posts CURRICULUM_BUY on the event bus, and onCurriculumInfoEvent here then reloads the
 * details.
 */
package com.quadalin.library.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
 * 课纲
 */

public class SyllabusFragment extends BaseFragment implements CurriculumDetailsContact.View {

    private LinearLayout mLayoutContent;
    private TextView mTvUpdateTo;
    private RecyclerView mViewList;
    private CurriculumDetailsPresenter mCurriculumDetailsPresenter;
    private AutofitHeightViewPager contentViewPager;
    private CatalogListAdapter mCatalogListAdapter;
    /**
     * Set only in onCurriculumDetailsSuccessView. Rows exist only after that call has filled the
     * adapter, so convert, the row tap handlers and the pay dialog (which reads the teacher id)
     * all run after it has been assigned.
     */
    CurriculumDetailsModel curriculumDetailsModel;
    /**
     * This page's index in contentViewPager, passed with mLayoutContent to setViewPosition in
     * setViewPagerHeight.
     */
    private int position;
    /**
     * Value of Message.what that marks an Alipay result posted from the pay thread to
     * mHandleraLIPay.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * initData calls setViewPagerHeight once. If this has not been called by then,
     * contentViewPager is still null and nothing is registered with the pager at that point.
     */
    public void setViewPager(AutofitHeightViewPager viewPager, int position) {
        this.contentViewPager = viewPager;
        this.position = position;
    }

    /**
     * select_id is kept in the arguments so initData and onCurriculumInfoEvent can read it back.
     * getArguments() is only non-null when the fragment is built through this factory.
     */
    public static SyllabusFragment newInstance(String select_id) {
        SyllabusFragment myCurriculumFragment = new SyllabusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select_id", select_id);
        myCurriculumFragment.setArguments(bundle);
        return myCurriculumFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.curriculum_syllabus;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter must exist before the details request below. The reply comes back through
        // onCurriculumDetailsSuccessView or onCurriculumDetailsErrorView on this view.
        mCurriculumDetailsPresenter = new CurriculumDetailsPresenter(this);

        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTvUpdateTo = (TextView) findViewById(R.id.tv_update_to);
        mViewList = (RecyclerView) findViewById(R.id.view_list);
        // Starts loading the course. The list stays on its empty view until the success callback
        // calls setNewData.
        mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString("select_id"));

        mViewList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mCatalogListAdapter = new CatalogListAdapter();
        mViewList.setAdapter(mCatalogListAdapter);

        // The adapter shows this view while the chapter list is empty, at a fixed height of 260dp.
        // setHeaderFooterEmpty(false, false) shows neither header nor footer alongside it.
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setLayoutBackgroundColor(Color.WHITE);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 260)));
        mCatalogListAdapter.setEmptyView(emptyView);
        mCatalogListAdapter.setHeaderFooterEmpty(false, false);

        setViewPagerHeight();
    }

    @Override
    public void onCurriculumDetailsSuccessView(CurriculumDetailsModel model) {
        // Stored for the adapter and payment code, which read course price, enter and teacher id
        // from it at bind and tap time.
        this.curriculumDetailsModel = model;
        mCatalogListAdapter.setNewData(model.getCourse().getChapters());
        // setType runs in the same main-thread call as setNewData, before RecyclerView's next
        // layout binds the rows, so convert sees the new live and enter values.
        mCatalogListAdapter.setType(model.getCourse().getLive(), model.getEnter());
        // The label shows the server's chapterCnt, not the list size, and is hidden whenever the
        // chapter list is empty, whatever chapterCnt says.
        if (model.getCourse().getChapters().size() > 0) {//课程为空时要隐藏
            mTvUpdateTo.setVisibility(View.VISIBLE);
            mTvUpdateTo.setText("共" + model.getCourse().getChapterCnt() + "节");
        } else {
            mTvUpdateTo.setVisibility(View.GONE);

        }
    }

    /**
     * On a load error nothing changes: the list keeps its current data, which is the empty view
     * before the first success.
     */
    @Override
    public void onCurriculumDetailsErrorView() {

    }

    /**
     * Required by CurriculumDetailsContact.View; this page does nothing with the result.
     */
    @Override
    public void onGetCourseGroupActSuccessView(CourseGroupActListModel model) {

    }

    @Override
    public void onAddStuWishSuccessView() {

    }

    /**
     * 课程Adapter
     */
    public class CatalogListAdapter extends BaseQuickAdapter<CourseModel.ChaptersModel, BaseViewHolder> {

        //live == 0 点播 live == 1 直播 enter == 0 未报名 enter == 1 已报名
        private int live, enter;
        /**
         * Holds at most one entry: the adapter position, as a string, of the row last opened for
         * playback. Entries are matched against getLayoutPosition converted to a string.
         */
        private List<String> id_2 = new ArrayList<>();

        public CatalogListAdapter() {
            super(R.layout.item_catalog_detail);
        }

        /**
         * live picks the on-demand (0) or live branch in convert and in the tap handler. enter is
         * read only by toPlayLiveBroadcast; convert reads enter from curriculumDetailsModel
         * instead.
         */
        public void setType(int live, int enter) {
            this.live = live;
            this.enter = enter;
        }

        /**
         * Status text is chosen by a decision tree. On-demand rows in a course priced 0 show only
         * updated or not updated, based on fileUrl. In a priced course, chapters with isFree "Y"
         * and no enrollment show a trial label, and if limit > 0, buy == 0 and chapterPrice > 0
         * also a buy button. Non-free chapters show a buy prompt, or the update state once bought
         * or enrolled. Example: limit 2, buy 0, fileType "audio", chapterPrice 9.9 gives the
         * free-listen label plus a button reading the buy text and ¥9.9.
         */
        @Override
        protected void convert(BaseViewHolder helper, CourseModel.ChaptersModel item) {
            TextView tv_title = helper.getView(R.id.tv_title);
            tv_title.setText(item.getName());
            TextView tv_to = helper.getView(R.id.tv_to);
            TextView tv_status = helper.getView(R.id.tv_status);

            if (live == 0) {//点播
                if (curriculumDetailsModel.getCourse().getPrice() == 0.00) {//全部免费
                    if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                        helper.setText(R.id.tv_status, "已更新");
                    } else {//未更新
                        helper.setText(R.id.tv_status, "未更新");
                    }
                } else {
                    if (item.getIsFree().equals("Y")) {//免费
                        if (curriculumDetailsModel.getEnter() == 0) {//未报名
                            if (item.getLimit() > 0) {//可试看
                                if (item.getBuy() == 0) {//未购买
                                    // fileType is checked for emptiness first because equals is
                                    // called on it. Types other than video and audio get an empty
                                    // status.
                                    if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("video")) {
                                        helper.setText(R.id.tv_status, "免费试看");
                                    } else if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("audio")) {
                                        helper.setText(R.id.tv_status, "免费试听");
                                    } else {
                                        helper.setText(R.id.tv_status, "");
                                    }

                                    if (item.getChapterPrice() > 0.00) {//展示立即购买
                                        // The float price is appended directly to the text, so
                                        // 9.9f renders as ¥9.9.
                                        tv_to.setText(item.getChapterPrice() > 0.00 ? "立即购买 ¥" + item.getChapterPrice() : "立即购买");
                                        tv_to.setVisibility(View.VISIBLE);
                                    } else {//隐藏
                                        tv_to.setVisibility(View.GONE);
                                    }
                                } else {//已购买
                                    tv_to.setVisibility(View.GONE);
                                    if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                        helper.setText(R.id.tv_status, "已更新");
                                    } else {//未更新
                                        helper.setText(R.id.tv_status, "未更新");
                                    }
                                }
                            } else {//不可试看
                                tv_to.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("video")) {
                                    helper.setText(R.id.tv_status, "免费试看");
                                } else if (!TextUtils.isEmpty(item.getFileType()) && item.getFileType().equals("audio")) {
                                    helper.setText(R.id.tv_status, "免费试听");
                                } else {
                                    helper.setText(R.id.tv_status, "");
                                }
                            }
                        } else {//已报名
                            tv_to.setVisibility(View.GONE);
                            if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                helper.setText(R.id.tv_status, "已更新");
                            } else {//未更新
                                helper.setText(R.id.tv_status, "未更新");
                            }
                        }
                    } else {//非免费
                        tv_to.setVisibility(View.GONE);
                        if (curriculumDetailsModel.getEnter() == 0) {//未报名
                            if (item.getBuy() == 0) {//未购买
                                // For a non-free, unbought chapter when not enrolled, the buy
                                // prompt sits in tv_status itself and tv_to is hidden. Tapping the
                                // status then opens the pay dialog when chapterPrice > 0.
                                helper.setText(R.id.tv_status, item.getChapterPrice() > 0.00 ? "立即购买 ¥" + item.getChapterPrice() : "立即购买");
                            } else {//已购买
                                if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                    helper.setText(R.id.tv_status, "已更新");
                                } else {//未更新
                                    helper.setText(R.id.tv_status, "未更新");
                                }
                            }
                        } else {//已报名
                            if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                helper.setText(R.id.tv_status, "已更新");
                            } else {//未更新
                                helper.setText(R.id.tv_status, "未更新");
                            }
                        }
                    }
                }
            } else {//直播
                // The live state is computed once per bind from liveStart and liveEnd, so it only
                // changes when the row is rebound. Example: start 10:00, end 11:00, now 10:30:
                // start is not after now and now is not after end, so the in-progress label shows.
                DateTime dateTime_s = new DateTime(item.getLiveStart());//开始

                DateTime dateTime = DateTime.now();
                DateTime dateTime_end = new DateTime(item.getLiveEnd());

                if (dateTime_s.isAfter(dateTime)) {//直播未开始
                    helper.setText(R.id.tv_status, "直播未开始");
                } else if (dateTime.isAfter(dateTime_end)) {//直播已结束
                    helper.setText(R.id.tv_status, "直播已结束");
                } else {//直播中
                    helper.setText(R.id.tv_status, "直播中...");
                }
            }

            //是否正在播放
            if (!ListUtils.isEmpty(id_2)) {
                if (id_2.contains("" + helper.getLayoutPosition())) {//正在播放 设置选中颜色
                    tv_title.setTextColor(getResources().getColor(R.color.color_479cff));
                } else {//设置未选中颜色
                    tv_title.setTextColor(getResources().getColor(R.color.color_444B55));
                }
            }

            // Set on every bind. It can only be tapped while tv_to is visible, and it opens the
            // pay dialog for this chapter's price and id.
            tv_to.setOnClickListener(new View.OnClickListener() {//立即购买
                @Override
                public void onClick(View v) {
                    showPaySelectWayDialog(item.getChapterPrice(), item.getId());
                }
            });
            // Tap rules differ from the displayed labels. In a priced course, any isFree "Y"
            // chapter plays whenever its fileUrl is set, regardless of enrollment, limit or
            // purchase. Non-free chapters need enrollment or buy != 0.
            tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (live == 0) {//点播
                        if (curriculumDetailsModel.getCourse().getPrice() == 0.00) {//全部免费
                            if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                toPlayView(item, helper.getLayoutPosition());
                            } else {//未更新
                                showToast("该章节未更新");
                            }
                        } else {
                            if (item.getIsFree().equals("Y")) {//免费
                                if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                    toPlayView(item, helper.getLayoutPosition());
                                } else {//未更新
                                    showToast("该章节未更新");
                                }
                            } else {
                                if (curriculumDetailsModel.getEnter() == 0) {//未报名
                                    if (item.getBuy() == 0) {// 未购买
                                        // Only a positive chapter price can be paid here. A
                                        // chapter priced 0 asks the user to buy the whole course
                                        // instead.
                                        if (item.getChapterPrice() > 0.00) {//立即购买
                                            showPaySelectWayDialog(item.getChapterPrice(), item.getId());
                                        } else {//请先购买课程
                                            showToast("请购买课程");
                                        }
                                    } else {//已购买
                                        if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                            toPlayView(item, helper.getLayoutPosition());
                                        } else {//未更新
                                            showToast("该章节未更新");
                                        }
                                    }
                                } else {
                                    if (!StringUtil.isEmpty(item.getFileUrl())) {//判断文件地址是否为空 -- 已更新
                                        toPlayView(item, helper.getLayoutPosition());
                                    } else {//未更新
                                        showToast("该章节未更新");
                                    }
                                }
                            }
                        }
                    } else {//直播
                        // Live rows always go to toPlayLiveBroadcast, which repeats the time and
                        // enrollment checks at tap time.
                        toPlayLiveBroadcast(item, helper.getLayoutPosition());
                    }
                }
            });

        }

        /**
         * 点播
         */
        private void toPlayView(CourseModel.ChaptersModel item, int position) {
            // The host activity is cast to CurriculumDetailNewActivity, so this adapter works only
            // inside that activity.
            CurriculumDetailNewActivity curriculumDetailNewActivity = (CurriculumDetailNewActivity) getActivity();

            // id_2 is replaced and the whole list rebound before playback starts, so only the
            // tapped row shows the highlight color.
            id_2.clear();
            id_2.add("" + position);//点击的Item position
            notifyDataSetChanged();
            curriculumDetailNewActivity.toCurrPlayAuth(item);
        }

        /**
         * 直播
         */
        private void toPlayLiveBroadcast(CourseModel.ChaptersModel item, int position) {
            CurriculumDetailNewActivity curriculumDetailNewActivity = (CurriculumDetailNewActivity) getActivity();

            // When not enrolled, a live chapter can be joined only if the course price is 0;
            // otherwise the user is asked to enroll. Enrolled users only face the time window
            // check.
            if (enter == 0) {//未报名
                if (curriculumDetailsModel.getCourse().getPrice() == 0.00) {
                    DateTime dateTime_s = new DateTime(item.getLiveStart());//开始

                    DateTime dateTime = DateTime.now();
                    DateTime dateTime_end = new DateTime(item.getLiveEnd());
                    // The start and end check runs again here because the label drawn at bind time
                    // may be stale by the time of the tap.
                    if (dateTime_s.isAfter(dateTime)) {//直播未开始
                        showToast("直播未开始");
                    } else if (dateTime.isAfter(dateTime_end)) {//直播已结束
                        showToast("直播已结束");
                    } else {//直播中
                        id_2.clear();
                        id_2.add("" + position);//点击的Item position
                        notifyDataSetChanged();
                        curriculumDetailNewActivity.toCurrLiveBroadcast(item);//跳转直播详情
                    }
                } else {
                    showToast("请先报名直播课程");
                }
            } else {//已经报名
                DateTime dateTime_s = new DateTime(item.getLiveStart());//开始

                DateTime dateTime = DateTime.now();
                DateTime dateTime_end = new DateTime(item.getLiveEnd());
                if (dateTime_s.isAfter(dateTime)) {//直播未开始
                    showToast("直播未开始");
                } else if (dateTime.isAfter(dateTime_end)) {//直播已结束
                    showToast("直播已结束");
                } else {//直播中
                    id_2.clear();
                    id_2.add("" + position);//点击的Item position
                    notifyDataSetChanged();
                    curriculumDetailNewActivity.toCurrLiveBroadcast(item);//跳转直播详情
                }
            }
        }
    }

    /**
     * Pauses the host's playback with onStopped only when the host is CurriculumDetailNewActivity.
     * instanceof is false for a null activity, so the inner null check never fails. Then it builds
     * a full-screen dialog offering two payment methods.
     */
    private void showPaySelectWayDialog(float price, String customizedCourseId) {
        if (getActivity() instanceof CurriculumDetailNewActivity) {
            CurriculumDetailNewActivity curriculumDetailNewActivity = (CurriculumDetailNewActivity) getActivity();
            if (curriculumDetailNewActivity != null) {
                curriculumDetailNewActivity.onStopped();
            }
        }
        final Dialog dialog = new Dialog(getActivity(), com.syrovio.circle.library.R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_payway_selection);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Each SetMealInfoModel's id ("alipay" or "weixin") is what submitOrder receives as the
        // payment method, and PackagePayListAdapter picks the icon from it.
        List<SetMealInfoModel> infoList = new ArrayList<>();
        infoList.add(new SetMealInfoModel("alipay", "支付宝支付"));
        infoList.add(new SetMealInfoModel("weixin", "微信支付"));

        RecyclerView list_view = dialog.findViewById(com.syrovio.circle.library.R.id.view_list);
        list_view.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A new adapter is created for each dialog, so a method chosen earlier does not carry over
        // to the next purchase.
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(infoList);
        list_view.setAdapter(mPackageListAdapter);


        TextView tv_continue = dialog.findViewById(com.syrovio.circle.library.R.id.tv_continue);
        tv_continue.setText("立即支付 ¥" + price);
        RelativeLayout layoutBgDialog = dialog.findViewById(com.syrovio.circle.library.R.id.layout_bg_dialog);
        ImageView iv_close = dialog.findViewById(com.syrovio.circle.library.R.id.iv_close);
        // Tapping the background or the close icon only dismisses the dialog; no order is sent.
        layoutBgDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {//立即支付
            @Override
            public void onClick(View v) {
                // getmSetMealInfoModel is non-null only after a rebind has drawn a checked row, so
                // tapping pay before choosing a method, or after unchecking it, shows the prompt.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                } else {
                    dialog.dismiss();
                    // The order carries the chapter id, the chosen method id and the teacher id.
                    // The presenter answers through aLiSubmitSuccess or submitSuccess.
                    mCurriculumDetailsPresenter.submitOrder(customizedCourseId, mPackageListAdapter.getmSetMealInfoModel().getId()
                            , curriculumDetailsModel.getTeacher().getId());
                }

            }
        });

        dialog.show();
    }

    /**
     * Single-choice list of payment methods. A row counts as checked only when its position equals
     * mposition and its own isIscheck flag is true, and convert copies the checked item into
     * mSetMealInfoModel. Example: tap row 0, then row 1: mposition becomes 1, so row 0 draws
     * unchecked although its flag stays true. Tapping row 0 again finds mposition != 0, keeps its
     * flag true and checks it again.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {

        private SetMealInfoModel mSetMealInfoModel;
        private int mposition;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        @Override
        protected void convert(BaseViewHolder helper, SetMealInfoModel item) {
            helper.setText(com.syrovio.circle.library.R.id.tv_name, item.getTitle());

            ImageView img_pay_way = (ImageView) helper.getView(R.id.img_pay_way);
            // The "other" id has an icon but is not among the options built in
            // showPaySelectWayDialog.
            if (item.getId().equals("alipay")) {
                img_pay_way.setImageResource(R.drawable.icon_aliyun);
            } else if (item.getId().equals("weixin")) {
                img_pay_way.setImageResource(R.drawable.icon_weixin_pay);
            } else if (item.getId().equals("other")) {
                img_pay_way.setImageResource(R.drawable.icon_payment_behalf);
            }

            CheckBox check_box = (CheckBox) helper.getView(com.syrovio.circle.library.R.id.check_box);
            if (helper.getLayoutPosition() == mposition && item.isIscheck()) {
                mSetMealInfoModel = item;
                check_box.setChecked(item.isIscheck());
            } else {
                check_box.setChecked(false);
            }

            TextView tv_set_meal = (TextView) helper.getView(com.syrovio.circle.library.R.id.tv_set_meal);
            // Extra text for plan-type entries. With the alipay and weixin options built here it
            // always stays hidden.
            if (!item.getId().equals("alipay") && !item.getId().equals("weixin") && !item.getId().equals("other")) {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText("剩余" + item.getCnt() + "次，" + item.getPrice() + "元");
            } else {
                tv_set_meal.setVisibility(View.GONE);
            }

            check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the already-checked row clears its flag, and with it the
                    // selection. mSetMealInfoModel is cleared before the rebind so only the row
                    // checked after this tap can set it again.
                    boolean wasSelected = mposition == helper.getLayoutPosition() && item.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        item.setIscheck(false);
                    } else {
                        item.setIscheck(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // A tap anywhere on the row toggles exactly like the check box.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean wasSelected = mposition == helper.getLayoutPosition() && item.isIscheck();
                    mposition = helper.getLayoutPosition();
                    mSetMealInfoModel = null;
                    if (wasSelected) {
                        item.setIscheck(false);
                    } else {
                        item.setIscheck(true);
                    }

                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns the item recorded by the last rebind, or null when no row is checked.
         */
        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }
    }

    @Override
    public void onEnterRoomSuccessView(LiveEnterTypeModel model, String courseId, String courseName) {

    }

    @Override
    public void isHaveCourse(List<CourseListModel> list) {

    }

    @Override
    public void aLiSubmitSuccess(String orderId, AliPayModel data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // posted to mHandleraLIPay, which handles it on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(data.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandleraLIPay.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void submitSuccess(String couserId, WeiXinPayModel model) {
        toWXPay(model.getData().getAppId(), model.getData().getMchId(), model.getData().getPrepay_id(), model.getData().getNonceStr()
                , model.getData().getTimeStamp(), model.getData().getPaySign(), model.getData().getSignType());
    }

    private void toWXPay(final String appid, final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign, final String signType) {
        // The API object is created and registered with MyThirdDelegate.mWxId. The installed check
        // uses MyThirdDelegate.mWxApi, and the request is not sent when it fails.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), MyThirdDelegate.mWxId, true);
        iwxapi.registerApp(MyThirdDelegate.mWxId);

        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayReq is filled from the server's prepay data, and packageValue is the fixed
                // "Sign=WXPay" string. The request is sent from a new thread, and no result is
                // handled in this class.
                PayReq payReq = new PayReq();
                payReq.appId = appid;
                payReq.nonceStr = nonceStr;
                payReq.packageValue = "Sign=WXPay";
                payReq.partnerId = partnerId;
                payReq.prepayId = prepayId;
                payReq.sign = sign;
                payReq.timeStamp = timeStamp;
                iwxapi.sendReq(payReq);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during fragment construction, so it uses that thread's looper, normally the main
     * one. Only SDK_PAY_FLAG messages are handled, and their obj must be the Map from payV2.
     */
    private Handler mHandleraLIPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only the exact status "9000" counts as success. Any other value, including null
                // (TextUtils.equals handles it), shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast(getString(R.string.successful_payment));
                    paySucessful();
                } else {//支付失败
                    showToast(getString(R.string.failed_payment));
                }
            }
        }
    };

    /**
     * Posts CURRICULUM_BUY on the event bus; this fragment's own subscriber receives it too, so
     * the chapter states reload after a purchase.
     */
    public void paySucessful() {
        BusProvider.getEventBus().post(new CurriculumInfoEvent(CurriculumInfoEvent.Event.CURRICULUM_BUY));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurriculumInfoEvent(CurriculumInfoEvent event) {
        // Compares the event tag with the CURRICULUM_BUY ordinal and refetches the details with
        // the same select_id, so the buy, enroll and update labels are redrawn.
        if (event.getTag() == CurriculumInfoEvent.Event.CURRICULUM_BUY.ordinal()) {
            mCurriculumDetailsPresenter.curriculumDetails(getArguments().getString("select_id"));
        }
    }

    public void setViewPagerHeight() {
        // Hands this page's content layout and its index to the pager; does nothing if
        // setViewPager was never called.
        if (contentViewPager != null) contentViewPager.setViewPosition(mLayoutContent, position);
    }
}
