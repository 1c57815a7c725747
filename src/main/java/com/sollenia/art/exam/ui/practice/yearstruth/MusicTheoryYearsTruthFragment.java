/*
 * Lists the exam papers for one category and walks the user from a tapped paper to taking it,
 * buying it first if it has a price. initData asks the presenter for the list, and the presenter
 * answers through the callbacks below (onListExamQuestionSuccessView, isHaveCourse, submitSuccess,
 * aLiSubmitSuccess). A priced paper goes stuMDto → isHaveCourse → explanation dialog → pay-way
 * dialog → submitOrder → the WeChat or Alipay launcher. A free or already bought paper goes to
 * examQueryById for a real exam, or to MockExamActivity for a mock. A successful Alipay payment
 * and every submitted exam event reload the list with the same category id and scene type.
 */
package com.sollenia.art.exam.ui.practice.yearstruth;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.syrovio.circle.library.model.SetMealInfoModel;
import com.syrovio.library.MyThirdDelegate;
import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.model.AliPayModel;
import com.syrovio.library.model.PayResult;
import com.syrovio.library.model.WeiXinPayModel;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MathUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.MusicTheoryYearTruthPresenter;
import com.sollenia.art.exam.contact.present.contacts.MusicTheoryYearTruthContact;
import com.sollenia.art.exam.model.CateGoryExamListModel;
import com.sollenia.art.exam.model.ExamInfoNewModel;
import com.sollenia.art.exam.model.MyCourseOrderModel;
import com.sollenia.art.exam.ui.practice.classlearning.MockExamActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.test.questions.library.event.SubmitQuestionInfoEvent;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamQuestionSuiteAskModel;
import com.test.questions.library.view.DoTheHomeworkActivity;
import com.test.questions.library.view.ExaminationReportActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicTheoryYearsTruthFragment extends BaseFragment implements MusicTheoryYearTruthContact.View {

    private RecyclerView mViewMusicTheory;
    private MusicTheoryYearTruthPresenter mMusicTheoryYearTruthPresenter;
    private CateGoryExamListModel tagListModel;
    /**
     * Value of Message.what that marks an Alipay result, so mHandleraLIPay can tell it apart from
     * other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Every later read of "sence_type", "select_name" and "select_model" comes from this bundle,
     * so the fragment must be built here or given the same keys. The click and purchase handlers
     * act only on a "sence_type" of "1" or "0".
     */
    public static MusicTheoryYearsTruthFragment newInstance(CateGoryExamListModel tagListModel, String senceType, String name) {
        MusicTheoryYearsTruthFragment fragment = new MusicTheoryYearsTruthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_model", tagListModel);
        bundle.putString("sence_type", senceType);
        bundle.putString("select_name", name);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Inner, non-static class, so each row's click can reach the fragment's presenter and
     * arguments.
     */
    public class MusicTheoryListAdapter extends BaseQuickAdapter<ExamInfoNewModel, BaseViewHolder> {

        public MusicTheoryListAdapter() {
            super(R.layout.item_years_truth);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExamInfoNewModel item) {
            helper.setText(R.id.tv_name, item.getPaperI().getTitle());
            TextView tv_payment_status = (TextView) helper.getView(R.id.tv_payment_status);
            // Pass rate is passedCnt / joinedCnt * 100, rounded by MathUtils; for example, 3
            // passed of 8 joined gives 37.5%. When no one has passed, a fixed 0% text is used and
            // no division is done.
            if (item.getPaperI().getPassedCnt() > 0) {
                helper.setText(R.id.tv_num, item.getPaperI().getJoinedCnt() + "人做过 | 平均通过率" + MathUtils.roundingMoreTwoMode((Double.parseDouble(String.valueOf(item.getPaperI().getPassedCnt())) / Double.parseDouble(String.valueOf(item.getPaperI().getJoinedCnt()))) * 100) + "%");
            } else {
                helper.setText(R.id.tv_num, item.getPaperI().getJoinedCnt() + "人做过 | 平均通过率0%");
            }
            LinearLayout layout_score = (LinearLayout) helper.getView(R.id.layout_score);
            TextView tv_to_exam = (TextView) helper.getView(R.id.tv_to_exam);
            // Status 0 shows the take-exam label and the price tag and hides the score; status 1
            // shows the score and hides both labels.
            if (item.getPaperStatus() == 0) {
                layout_score.setVisibility(View.GONE);
                tv_to_exam.setVisibility(View.VISIBLE);
                // A price above zero shows the amount; a free paper hides the tag, so its "免费"
                // text is set but not seen.
                if (item.getPaperI().getPrice() > 0) {
                    tv_payment_status.setVisibility(View.VISIBLE);
                    tv_payment_status.setText("付费 ¥" + item.getPaperI().getPrice());
                    tv_payment_status.setTextColor(Color.parseColor("#FFFD7B51"));
                } else {
                    tv_payment_status.setVisibility(View.GONE);
                    tv_payment_status.setText("免费");
                    tv_payment_status.setTextColor(Color.parseColor("#007F39"));
                }
            } else if (item.getPaperStatus() == 1) {
                tv_payment_status.setVisibility(View.GONE);
                layout_score.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_score, item.getScore() + "分");
                tv_to_exam.setVisibility(View.GONE);
            }
            // Priced papers go to the presenter's stuMDto, which checks for a purchase and answers
            // in isHaveCourse with the same item, id, title, minutes and scene type. Free papers
            // skip that check and branch at once: "1" opens the real exam through examQueryById,
            // and "0" opens the mock screen.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getArguments().getString("sence_type").equals("1")) {
                        if (item.getPaperI().getPrice() > 0) {
                            mMusicTheoryYearTruthPresenter.stuMDto(item, item.getPaperI().getPrice(), item.getPaperI().getId(), item.getPaperI().getTitle(), item.getPaperI().getExamMinute(), getArguments().getString("sence_type"));
                        } else {
                            examQueryById("exam", item.getPaperI().getId(), item.getPaperI().getTitle(), item.getPaperI().getExamMinute());
                        }
                    } else if (getArguments().getString("sence_type").equals("0")) {
                        if (item.getPaperI().getPrice() > 0) {
                            mMusicTheoryYearTruthPresenter.stuMDto(item, item.getPaperI().getPrice(), item.getPaperI().getId(), item.getPaperI().getTitle(), item.getPaperI().getExamMinute(), getArguments().getString("sence_type"));
                        } else {
                            MockExamActivity.launch(getActivity(), item, getArguments().getString("select_name"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Returning true lets BaseFragment register this fragment with EventBus, which
     * onSubmitQuestionInfoEvent needs in order to receive events.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public int getViewLayout() {
        return R.layout.recycler_view_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The model must be read before the query below, because its id selects the category to
        // load.
        tagListModel = (CateGoryExamListModel) getArguments().getSerializable("select_model");
        mMusicTheoryYearTruthPresenter = new MusicTheoryYearTruthPresenter(this);

        // The RecyclerView is set up before the query is sent, because the success callback only
        // attaches an adapter to it.
        mViewMusicTheory = (RecyclerView) findViewById(R.id.view_music_theory);
        mViewMusicTheory.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        mViewMusicTheory.setNestedScrollingEnabled(false);
        mViewMusicTheory.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mMusicTheoryYearTruthPresenter.queryExamQuestionList(tagListModel.getId(), "exam", getArguments().getString("sence_type"));

    }

    /**
     * Each load builds a fresh adapter and replaces the old one, so a reload after payment or
     * submission shows new row states. An empty list shows the EmptyView with the empty-data icon
     * and tip.
     */
    @Override
    public void onListExamQuestionSuccessView(List<ExamInfoNewModel> list) {
        MusicTheoryListAdapter mMusicTheoryListAdapter = new MusicTheoryListAdapter();
        mMusicTheoryListAdapter.setNewData(list);
        EmptyView mEmptyView = new EmptyView(getContext());
        mEmptyView.setIconResource(R.drawable.empty_data);
        mEmptyView.setMessage(getString(R.string.empty_data_tips));
        mMusicTheoryListAdapter.setEmptyView(mEmptyView);
        mViewMusicTheory.setAdapter(mMusicTheoryListAdapter);
    }

    @Override
    public void submitSuccess(String paywayTag, WeiXinPayModel weiXinPayModel) {
        // Unpacks the WeChat order returned by the presenter into the fields toWXPay needs.
        toWXPay(weiXinPayModel.getData().getAppId(), weiXinPayModel.getData().getMchId(), weiXinPayModel.getData().getPrepay_id(), weiXinPayModel.getData().getNonceStr(), weiXinPayModel.getData().getTimeStamp(), weiXinPayModel.getData().getPaySign(), weiXinPayModel.getData().getSignType());
    }

    //微信支付
    private void toWXPay(final String appid, final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String sign, final String signType) {
        // The local api object is created and registered with the shared WeChat id, but the
        // install check uses the shared MyThirdDelegate.mWxApi. If WeChat is missing, a toast is
        // shown and no request is sent.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), MyThirdDelegate.mWxId, true); //初始化微信api
        iwxapi.registerApp(MyThirdDelegate.mWxId); //注册appid
        if (!MyThirdDelegate.mWxApi.isWXAppInstalled()) {
            showToast(getString(R.string.wexin_install_hint));
            return;
        }

        Runnable payRunnable = new Runnable() {  //这里注意要放在子线程

            @Override
            public void run() {
                PayReq request = new PayReq(); //调起微信APP的对象
                //设置必要的支付参数
                request.appId = appid;
                request.nonceStr = nonceStr;
                // Fixed package value that WeChat app payment expects for this kind of signed
                // request.
                request.packageValue = "Sign=WXPay";
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.sign = sign;
                request.timeStamp = timeStamp;
                // sendReq only hands the request to the WeChat app; the payment outcome does not
                // come back through this method. Only the Alipay path below reaches paySucessful.
                iwxapi.sendReq(request);//发送调起微信的请求
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread. Its true
     * flag lets the SDK show its own loading UI.
     */
    @Override
    public void aLiSubmitSuccess(String paywayTag, AliPayModel mAlipayInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(mAlipayInfo.getData(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is posted to the handler because the toasts and the list reload must
                // run on the thread that owns the handler.
                mHandleraLIPay.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with no Looper, so it binds to the thread that creates the fragment, and the payment
     * thread's messages are handled there.
     */
    private Handler mHandleraLIPay = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast relies on aLiSubmitSuccess being the only sender of SDK_PAY_FLAG
                    // messages, and each one carries the map from payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the toast is shown first, then the list is reloaded so the
                        // paid paper's row reflects the purchase.
                        showToast(getString(R.string.successful_payment));
                        //支付成功
                        paySucessful();
                    } else {
                        showToast(getString(R.string.failed_payment));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void paySucessful() {
        // Repeats the initData query with the same category id, the "exam" scene and the scene
        // type from the arguments.
        mMusicTheoryYearTruthPresenter.queryExamQuestionList(tagListModel.getId(), "exam", getArguments().getString("sence_type"));
    }

    @Override
    public void isHaveCourse(List<MyCourseOrderModel> courseOrderModels, double price, String stuId, String title, int examCountDown, ExamInfoNewModel mLookTestPaperModel, String tag) {
        if (courseOrderModels == null || ListUtils.isEmpty(courseOrderModels)) {   //没有付费
            hintPayInfo(price, stuId, mLookTestPaperModel.getPaperI().getDesc());
        } else {
            if (getArguments().getString("sence_type").equals("1")) {
                //有真题考试
                examQueryById("exam", stuId, title, examCountDown);
            } else if (getArguments().getString("sence_type").equals("0")) {
                //模拟考试
                MockExamActivity.launch(getActivity(), mLookTestPaperModel, getArguments().getString("select_name"));
            }
        }
    }

    /**
     * 提示信息
     */
    private void hintPayInfo(double price, String stuId, String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The paper description is put before the purchase notice only when it is non-empty.
        if (!TextUtils.isEmpty(desc)) {
            builder.setMessage("考试说明：" + desc + "\n\n购买后才可以参加考试哦");
        } else {
            builder.setMessage("购买后才可以参加考试哦");
        }
        builder.setPositiveButton(getString(R.string.determine_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm closes this dialog before opening the pay-way dialog with the same price
                // and paper id; cancel only closes it.
                dialog.dismiss();
                showPaySelectWayDialog(price, stuId);
            }
        });
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 支付方式选择
     */
    private void showPaySelectWayDialog(double price, String stuId) {
        // Full-screen dialog; tapping the background layout or the close icon dismisses it without
        // ordering.
        Dialog mPaySelectWayDialog = new Dialog(getActivity(), R.style.DefaultDialog);
        mPaySelectWayDialog.setContentView(R.layout.dialog_payway_selection);
        mPaySelectWayDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView tv_count_down = (TextView) mPaySelectWayDialog.findViewById(R.id.tv_count_down);
        // The countdown label is filled once from a fixed value, and nothing in this method
        // updates it later.
        tv_count_down.setText(JodaTimeUtils.getMinDateTwo(1800));
        List<SetMealInfoModel> mSetMealInfoModels = new ArrayList<>();
        // Two choices are offered; the id of the chosen one ("alipay" or "weixin") is sent to
        // submitOrder as the pay way.
        mSetMealInfoModels.add(new SetMealInfoModel("alipay", "支付宝支付"));
        mSetMealInfoModels.add(new SetMealInfoModel("weixin", "微信支付"));
        RecyclerView listView = (RecyclerView) mPaySelectWayDialog.findViewById(R.id.view_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        PackagePayListAdapter mPackageListAdapter = new PackagePayListAdapter();
        mPackageListAdapter.setNewData(mSetMealInfoModels);
        listView.setAdapter(mPackageListAdapter);
        TextView tv_continue = (TextView) mPaySelectWayDialog.findViewById(R.id.tv_continue);
        tv_continue.setText("立即支付 ¥" + price);
        RelativeLayout layout_bg_dialog = (RelativeLayout) mPaySelectWayDialog.findViewById(R.id.layout_bg_dialog);
        ImageView iv_close = (ImageView) mPaySelectWayDialog.findViewById(R.id.iv_close);
        layout_bg_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaySelectWayDialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaySelectWayDialog.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection stays null until a row has been checked and rebound, so paying
                // without a choice only shows a toast and keeps the dialog open.
                if (mPackageListAdapter.getmSetMealInfoModel() == null) {
                    showToast("请选择支付方式");
                    return;
                }
                // The dialog is dismissed before the order request, so a second tap cannot send it
                // again from this dialog.
                mPaySelectWayDialog.dismiss();
                //联网请求
                mMusicTheoryYearTruthPresenter.submitOrder(stuId, mPackageListAdapter.getmSetMealInfoModel().getId());
            }
        });
        mPaySelectWayDialog.show();
    }


    /**
     * Single-choice list. mposition holds the last tapped row, and mSetMealInfoModel is filled
     * only while a row is being bound.
     */
    public class PackagePayListAdapter extends BaseQuickAdapter<SetMealInfoModel, BaseViewHolder> {
        private SetMealInfoModel mSetMealInfoModel;
        /**
         * Starts at 0, so the first row shows as checked if its model already has its check flag
         * set.
         */
        private int mposition;

        public PackagePayListAdapter() {
            super(R.layout.item_payway_selection);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final SetMealInfoModel item) {
            helper.setText(R.id.tv_name, item.getTitle());
            ImageView img_pay_way = (ImageView) helper.getView(R.id.img_pay_way);
            // The icon follows the id; "other" also has an icon, though this fragment only adds
            // the two ids above.
            if (item.getId().equals("alipay")) {
                //支付宝支付
                img_pay_way.setImageResource(R.drawable.icon_aliyun);
            } else if (item.getId().equals("weixin")) {
                //微信支付
                img_pay_way.setImageResource(R.drawable.icon_weixin_pay);
            } else if (item.getId().equals("other")) {
                //三方代付
                img_pay_way.setImageResource(R.drawable.icon_payment_behalf);
            }
            CheckBox mCheckBox = (CheckBox) helper.getView(R.id.check_box);
            // A row shows checked only if it is at mposition and its flag is set, and that is also
            // when it becomes the selection. Example: row 0 was checked and row 1 is tapped.
            // mposition becomes 1 and row 1's flag is set. On rebind, row 1 becomes the selection,
            // while row 0 keeps its flag but shows unchecked. A later tap on row 0 then counts as
            // not selected and sets its flag again.
            if (helper.getLayoutPosition() == mposition && item.isIscheck()) {
                mSetMealInfoModel = item;
                mCheckBox.setChecked(item.isIscheck());
            } else {
                mCheckBox.setChecked(false);
            }
            TextView tv_set_meal = (TextView) helper.getView(R.id.tv_set_meal);
            // The extra count-and-price line appears only for ids other than the three pay ways.
            if (item.getId().equals("alipay") || item.getId().equals("weixin") || item.getId().equals("other")) {
                tv_set_meal.setVisibility(View.GONE);
            } else {
                tv_set_meal.setVisibility(View.VISIBLE);
                tv_set_meal.setText("剩余" + item.getCnt() + "次，" + item.getPrice() + "元");
            }
            // Tapping the row that is already selected clears its flag. Any tap clears the stored
            // selection and rebinds everything, so deselecting leaves the selection null and the
            // pay button refuses.
            mCheckBox.setOnClickListener(new View.OnClickListener() {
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
            // Same toggle as the checkbox, so tapping either the row or its checkbox selects the
            // same way.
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
         * Returns the option chosen during the last rebind, or null if none is checked.
         */
        public SetMealInfoModel getmSetMealInfoModel() {
            return mSetMealInfoModel;
        }

    }

    /**
     * 做试题
     */
    public void examQueryById(String senceType, final String senceItemId, final String title, final int examMinute) {
        OkGo.<DataResponse<ExamQuestionNewListModel>>post("https://api2.example/bag/stu/practice/common/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("senceType", senceType)
                .params("senceItemId", senceItemId)
                .params("stuId", LoginUserInfo.getInstance().getUserId())
                .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {

                    @Override
                    public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                        super.onSuccess(response);
                        hideLoading();
                        List<ExamQuestionSuiteAskModel.PartsBean.AsksBean> mQuestionInfoQuestionModels = new ArrayList<>();
                        for (int i = 0; i < response.body().data.getSuiteAsk().getParts().size(); i++) {
                            if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())) {
                                for (int j = 0; j < response.body().data.getSuiteAsk().getParts().get(i).getAsks().size(); j++) {
                                    mQuestionInfoQuestionModels.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(j));
                                }
                            }
                        }
                        // A paper that already has an exam report opens the report screen.
                        // Otherwise the answering screen opens with the scene, paper id, title,
                        // minutes and name passed as extras.
                        if (response.body().data.getSubmited().getExamReport() != null) {
                            ExaminationReportActivity.launch(getActivity(), title, "exam", senceItemId, true, examMinute, getArguments().getString("select_name"));
                        } else {
                            Intent intent = new Intent(getActivity(), DoTheHomeworkActivity.class);
                            intent.putExtra("sence_type", "exam");
                            intent.putExtra("stu_id", senceItemId);
                            intent.putExtra("select_title", title);
                            intent.putExtra("select_time", examMinute);
                            intent.putExtra("select_name", getArguments().getString("select_name"));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String error_code, String error_message) {
                        // A failure shows the server's error message, then hides the loading view.
                        showToast(error_message);
                        hideLoading();
                    }
                });

    }


    /**
     * 做完试卷后交卷刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitQuestionInfoEvent(SubmitQuestionInfoEvent mSubmitQuestionInfoEvent) {
        // Only the tag equal to the SUBMIT_EXAM ordinal reloads the list; other tags are ignored.
        // The MAIN thread mode lets the reload touch the views.
        if (mSubmitQuestionInfoEvent.getTag() == SubmitQuestionInfoEvent.Event.SUBMIT_EXAM.ordinal()) {
            mMusicTheoryYearTruthPresenter.queryExamQuestionList(tagListModel.getId(), "exam", getArguments().getString("sence_type"));
        }
    }

}
