/*
 * Shows one news item, chosen by the "select_id" extra, with its HTML body in a WebView, a like
 * toggle and a comment list. On start it asks InformationDetailsPresenter for the item and for its
 * comments. The presenter answers through success callbacks, which fill the views and store the
 * models. Likes and new comments go to the presenter first. Counters and lists change only when
 * its success callback arrives, and they are updated by adjusting the stored models rather than by
 * reloading. One Dialog is reused for comment input, and its layout is re-inflated each time it
 * opens.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.robotpen.utils.StringUtil;

import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.portrait.UserHeadView;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.curriculum.InformationDetailsPresenter;
import com.sollenia.art.exam.contact.curriculum.contacts.InformationDetailsContact;
import com.sollenia.art.exam.model.curriculun.InformationCommontListModel;
import com.sollenia.art.exam.model.curriculun.InformationDetailsListModel;

import java.util.List;

//资讯详情
public class InformationDetailsActivity extends ToolbarActivity implements View.OnClickListener, InformationDetailsContact.View {

    private TextView mTvTitle, mTvTime;

    private WebView mWebView;

    private LinearLayout mLayoutLike, mLayoutCommont;

    private TextView mTvAddLike, mTvLikeNumer, mTvLikeCommont;

    private RecyclerView mViewCommontInfo;

    private InformationDetailsPresenter mInformationDetailsPresenter;

    private CommontInfoListAdapter mCommontInfoListAdapter;

    /**
     * Null until the item details arrive; onClick ignores like taps until then, and onLikesSuccess
     * updates its counter and flag.
     */
    private InformationDetailsListModel informationModel;

    private Dialog dialog;

    /**
     * The comment list last received from the presenter; onCommontSuccess appends newly posted
     * comments to it.
     */
    List<InformationCommontListModel> informationCommontListModels;

    /**
     * Points at the input field of the dialog's latest layout and is replaced each time
     * showPopupcomment runs.
     */
    private EditText inputComment;


    public static void launch(Activity from, String id) {

        Intent intent = new Intent(from, InformationDetailsActivity.class);

        // The id travels under the "select_id" key, which this activity reads again for every
        // presenter request.
        intent.putExtra("select_id", id);

        from.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        mInformationDetailsPresenter = new InformationDetailsPresenter(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTime = findViewById(R.id.tv_time);
        mWebView = findViewById(R.id.web_view);
        mLayoutLike = findViewById(R.id.layout_like);
        mTvAddLike = findViewById(R.id.tv_add_like);
        mLayoutCommont = findViewById(R.id.layout_commont);
        mTvLikeNumer = findViewById(R.id.tv_like_numer);
        mViewCommontInfo = findViewById(R.id.view_commont_info);
        mTvLikeCommont = findViewById(R.id.tv_like_commont);

        mViewCommontInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mCommontInfoListAdapter = new CommontInfoListAdapter();

        EmptyView emptyView = new EmptyView(this);

        emptyView.setIconResource(R.drawable.empty_data);

        emptyView.setMessage(getString(R.string.empty_data_tips));

        mCommontInfoListAdapter.setEmptyView(emptyView);

        mViewCommontInfo.setAdapter(mCommontInfoListAdapter);

        mLayoutLike.setOnClickListener(this);

        mLayoutCommont.setOnClickListener(this);

        // The detail and comment requests use the same id and are answered through separate
        // callbacks.
        mInformationDetailsPresenter.foundQueryById(getIntent().getStringExtra("select_id"));
        mInformationDetailsPresenter.foundCommontQueryById(getIntent().getStringExtra("select_id"));

    }

    @Override
    public void onFoundQueryByIdSuccessView(InformationDetailsListModel model) {

        this.informationModel = model;
        mTvTitle.setText(model.getFoundInformation().getTitle());
        if (!StringUtil.isEmpty(model.getFoundInformation().getTagName())) {
            // With a tag the line reads "tag  |  yyyy-MM-dd HH:mm"; with an empty tag only the
            // formatted post time is shown.
            mTvTime.setText(model.getFoundInformation().getTagName() + "  |  " + JodaTimeUtils.formatMillsecondsTime(model.getFoundInformation().getPostTime(), "yyyy-MM-dd HH:mm"));
        } else {
            mTvTime.setText("" + JodaTimeUtils.formatMillsecondsTime(model.getFoundInformation().getPostTime(), "yyyy-MM-dd HH:mm"));
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The content is passed as UTF-8 text without a base URL. The appended
        // style removes the body margin and keeps images within the view width.
        mWebView.loadDataWithBaseURL(null, model.getFoundInformation().getContent()+"<style>body{margin:0;}img{max-width:100%}</style>", "text/html", "UTF-8", null);
        mTvLikeNumer.setText(model.getFoundInformation().getLikesNum() + "人赞过");
        // The like label uses color_f5a623 when the user has already liked this item and
        // color_909399 otherwise; onLikesSuccess switches between the same two colors.
        if (model.isHaveClick()){
            mTvAddLike.setTextColor(getResources().getColor(R.color.color_f5a623));
        }else {
            mTvAddLike.setTextColor(getResources().getColor(R.color.color_909399));
        }
    }

    @Override
    public void onFoundCommontQueryByIdSuccessView(List<InformationCommontListModel> models) {
        this.informationCommontListModels = models;
        // The list is both stored in the field and handed to the adapter, so posted comments can
        // be appended later.
        mCommontInfoListAdapter.setNewData(models);

    }

    @Override
    public void onCommontSuccess(String content) {
        // Builds the new comment locally from the signed-in user's avatar and name and the posted
        // text, with zero likes and not liked, so it appears without reloading the comment list.
        InformationCommontListModel model = new InformationCommontListModel();
        InformationCommontListModel.EvaluationListModel evaluationListModel = new InformationCommontListModel.EvaluationListModel();
        evaluationListModel.setAccountAvatar(LoginUserInfo.getInstance().getAvatar());
        evaluationListModel.setAccountName(LoginUserInfo.getInstance().getUseName());
        evaluationListModel.setContent(content);
        evaluationListModel.setLikesNum(0);
        model.setHaveClick(false);
        model.setEvaluation(evaluationListModel);
        informationCommontListModels.add(model);
        // The count label comes from the list size after appending; with four comments loaded,
        // posting one shows "评论5".
        mTvLikeCommont.setText("评论" + informationCommontListModels.size());
        mCommontInfoListAdapter.notifyDataSetChanged();
        inputComment.getText().clear();

    }

    @Override
    public void onLikesSuccess(String action) {
        // Only "delete" and "add" change anything; any other action string leaves the views
        // untouched. Example: 7 likes and "add" give 8 and "8人赞过", while "delete" from 7 gives 6.
        if (action.equals("delete")) {
            showToast("点赞已取消");
            informationModel.setHaveClick(false);
            mTvAddLike.setTextColor(getResources().getColor(R.color.color_909399));
            informationModel.getFoundInformation().setLikesNum(informationModel.getFoundInformation().getLikesNum() - 1);
            mTvLikeNumer.setText(informationModel.getFoundInformation().getLikesNum() + "人赞过");
        } else if (action.equals("add")) {
            informationModel.setHaveClick(true);
            showToast("点赞成功");
            mTvAddLike.setTextColor(getResources().getColor(R.color.color_f5a623));
            informationModel.getFoundInformation().setLikesNum(informationModel.getFoundInformation().getLikesNum() + 1);
            mTvLikeNumer.setText(informationModel.getFoundInformation().getLikesNum() + "人赞过");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_like) {
            if (informationModel == null) {
                return;
            }
            // The action sent depends on the current flag: an item already liked sends "delete",
            // otherwise "add". The flag, color and count change only when onLikesSuccess reports
            // back.
            if (informationModel.isHaveClick()) {
                mInformationDetailsPresenter.foundModifyLikesById(getIntent().getStringExtra("select_id"), "delete");
            } else {
                mInformationDetailsPresenter.foundModifyLikesById(getIntent().getStringExtra("select_id"), "add");
            }

        } else if (v.getId() == R.id.layout_commont) {
            showPopupcomment();
        }
    }

    //评论
    private void showPopupcomment() {

        // The Dialog is created once and reused. Its content view is set again below on every
        // call, so the views found afterwards are the freshly inflated ones.
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }

        final View inflate = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);

        dialog.setContentView(inflate);

        View emptyView = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView mTvSend = dialog.findViewById(R.id.tv_send);

        int winHeight = ViewUtils.getDisplayMetrics(context).heightPixels;

        int state_height = StatusBarUtils.getStatusBarHeight(context);

        // Leaves room for twice the status bar height; for example, a 1920 px screen with a 60 px
        // status bar gives 1800 px. A result of exactly 0 falls back to WRAP_CONTENT.
        int outsideHeight = winHeight - state_height * 2;

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, outsideHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : outsideHeight);

        //点击空白
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty area hides the soft keyboard for the inflated view and then
                // closes the dialog.
                HideSoftInput(inflate);
                dialog.dismiss();
            }
        });

        //发送评论
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so whitespace-only input counts as empty and only shows the prompt
                // toast. Non-empty text is posted and the dialog closes at once; the field is
                // cleared later in onCommontSuccess.
                String string = inputComment.getText().toString().trim();
                if (string != null && !"".equals(string) ) {
                    mInformationDetailsPresenter.foundModifyEvaluationById(getIntent().getStringExtra("select_id"), string);
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.input_commont_content));
                }
            }

        });
        dialog.show();
    }

    @Override
    public void onEvaluationLikesSuccess(String action, InformationCommontListModel model,int posiotion) {
        if (action.equals("delete")) {
            showToast("点赞已取消");
            model.setHaveClick(false);
            model.getEvaluation().setLikesNum(model.getEvaluation().getLikesNum() - 1);

        } else if (action.equals("add")) {
            model.setHaveClick(true);
            showToast("点赞成功");
            model.getEvaluation().setLikesNum(model.getEvaluation().getLikesNum() + 1);
        }
        mCommontInfoListAdapter.notifyItemChanged(posiotion);
    }

    //评论适配器
    public class CommontInfoListAdapter extends BaseQuickAdapter<InformationCommontListModel, BaseViewHolder> {

        public CommontInfoListAdapter() {
            super(R.layout.item_information_commont);

        }

        @Override
        protected void convert(BaseViewHolder helper, InformationCommontListModel model) {
            helper.setText(R.id.tv_content, model.getEvaluation().getContent());//评论内容

            TextView mTvLike = helper.getView(R.id.tv_week_like);//点赞
            // Appended to "" so the integer count is set as text.
            helper.setText(R.id.tv_week_like, model.getEvaluation().getLikesNum() + "");
            if (model.isHaveClick()){
                mTvLike.setTextColor(getResources().getColor(R.color.color_f5a623));
            }else {
                mTvLike.setTextColor(getResources().getColor(R.color.color_909399));
            }
            helper.setText(R.id.tv_name, model.getEvaluation().getAccountName() + "");//姓名

            UserHeadView head_portrait = helper.getView(R.id.iv_head_portrait);

            head_portrait.setHead(model.getEvaluation().getAccountName(), 12, model.getEvaluation().getAccountAvatar());//头像

            mTvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at tap time, so a row redrawn by onEvaluationLikesSuccess
                    // sends the opposite action on the next tap. The layout position at tap time
                    // is passed along for the later notifyItemChanged.
                    if (model.isHaveClick()) {
                        mInformationDetailsPresenter.foundEvaluationLikesById(model.getEvaluation().getId(), "delete", model,helper.getLayoutPosition());
                    } else {
                        mInformationDetailsPresenter.foundEvaluationLikesById(model.getEvaluation().getId(), "add", model,helper.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    protected int getViewLayout() {
        // Supplies the layout resource for this screen to the ToolbarActivity base.
        return R.layout.activity_information_details;
    }
}
