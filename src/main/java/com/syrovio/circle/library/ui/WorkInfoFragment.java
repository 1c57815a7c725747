/*
 * Shows a paged list of works for one employee id, loading pages through WorkInfoPresenter and
 * rendering them with AllCircleTypeAdapter, whose click callbacks come back to this fragment.
 * Likes, comments, replies and deletions go to the presenter, and its success callbacks refresh
 * the affected row, show a toast or post a PublishInfoEvent. One reusable Dialog is shared by both
 * comment popups and is closed whenever the soft keyboard hides. When the fragment sits in an
 * AutofitHeightViewPager, setViewPager has to run before initData, because only initData registers
 * the recycler view with the pager.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.AllCircleTypeAdapter;
import com.syrovio.circle.library.contact.present.WorkInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.WorkInfoContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.base.ListFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.KeyboardUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品列表
 */
public class WorkInfoFragment extends ListFragment implements WorkInfoContact.View, AllCircleTypeAdapter.OnItemClickListener {

    private WorkInfoPresenter mWorkInfoPresenter;
    private AllCircleTypeAdapter mAllCircleTypeAdapter;
    private AutofitHeightViewPager contentViewPager;
    private int position;
    /**
     * Shared by both showPopupcomment overloads; it is created on first use and its content view
     * is replaced on every open.
     */
    private Dialog dialog;
    /**
     * Points at the input field of the most recently opened popup, and onIdeaChatMsgSuccessView
     * clears it after a comment is sent.
     */
    private EditText inputComment;
    /**
     * Matched in onActivityResult to recognise results coming back from the work detail screen.
     */
    private static final int REQUEST_CODE_WORK_DETAIL = 120;
    /**
     * Set to "2" by the reply popup when it has a message to reply to, and passed to the presenter
     * as the comment type.
     */
    private String type;
    /**
     * Read from the arguments in onCreate; it filters the loaded works and disables portrait
     * navigation when it is non-empty.
     */
    private String empId;

    /**
     * Stores the pager and this page's index; nothing happens until initData reads them.
     */
    public void setViewPager(AutofitHeightViewPager contentViewPager, int position) {
        this.contentViewPager = contentViewPager;
        this.position = position;
    }

    /**
     * The "empId" and "IS_TEACHER" keys set here are read back in onCreate, loadData, onItemClick
     * and both comment popups.
     */
    public static WorkInfoFragment newInstance(String empId, boolean isTeacher) {
        WorkInfoFragment fragment = new WorkInfoFragment();
        Bundle args = new Bundle();
        args.putString("empId", empId);
        args.putBoolean("IS_TEACHER", isTeacher);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkInfoPresenter = new WorkInfoPresenter(this);
        empId = getArguments().getString("empId");
        // Listens on the host activity's keyboard; when the keyboard hides, any open comment
        // dialog is dismissed with it.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Returning true opts this fragment into event-bus binding, which onPublishInfoEvent depends
     * on.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only when the fragment is embedded in a pager: the recycler view is registered for that
        // page's height and pull-to-refresh is turned off.
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mRecyclerView, position);
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void loadData(boolean isRefresh, int page, int row) {
        // The teacher flag is read from the arguments on every page load, while page and row come
        // from the ListFragment paging.
        mWorkInfoPresenter.listStuWorks(getArguments().getBoolean("IS_TEACHER"), isRefresh, empId, page, row, 1);
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // A new adapter is created and kept in mAllCircleTypeAdapter, which the like, delete and
        // comment callbacks later update; the empty view appears when the list has no items.
        mAllCircleTypeAdapter = new AllCircleTypeAdapter();
        mAllCircleTypeAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mAllCircleTypeAdapter.setEmptyView(emptyView);
        return mAllCircleTypeAdapter;
    }

    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> result, boolean isRefresh, int max) {
        if (result == null) {
            result = null;
        }
        // ListUtils.getSize supplies the item count of this page, which goes to the base class
        // together with max before the list itself is handed over.
        loadSuccess(isRefresh, ListUtils.getSize(result), max);
        onListSuccess(isRefresh, isHasMore(), result);
    }


    @Override
    public void onItemClick(int position, AllCircleTypeModel model) {
        // Opens the detail screen for this work's id, and its result comes back under
        // REQUEST_CODE_WORK_DETAIL.
        Intent intent = new Intent(getActivity(), StuWorkInfoActivity.class);
        intent.putExtra("select_id", model.getWorks().getId());
        intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
        startActivityForResult(intent, REQUEST_CODE_WORK_DETAIL);
    }

    @Override
    public void onItemPortraitClick(String userId) {
        // Navigation only happens when no empId was given; the route depends on whether the
        // logged-in user has a student record.
        if (TextUtils.isEmpty(empId)) {
            if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
                ARouter.getInstance().build("/person/center").withString("empId", userId).navigation(context);
            } else {
                ARouter.getInstance().build("/teacher/person/center").withString("empId", userId).navigation(context);
            }

        }
    }


    @Override
    public void onLikeSuccessView(OperationSueecssModel result, int changePosition) {
        // The action string picks the toast, "add" or "del"; any other action shows no toast, but
        // the row is still redrawn.
        if (result.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (result.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mAllCircleTypeAdapter.notifyItemChanged(changePosition);
    }

    @Override
    public void onItemPortraitTeacherClick(String userId) {
        // Picks the student or teacher route by whether the logged-in user has a student record,
        // and passes the clicked id as select_id.
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
            ARouter.getInstance().build("/student/lecturer/demeanor").withString("select_id", userId).navigation(context);
        } else {
            ARouter.getInstance().build("/teacher/lecturer/demeanor").withString("select_id", userId).navigation(context);
        }
    }

    @Override
    public void onQuestionDetailsSuccessView(AllCircleTypeModel result) {

    }

    @Override
    public void onLikeBtnClick(AllCircleTypeModel model, int position, boolean isLike) {
        // The isLike flag is not passed on; the presenter works from the model and the row
        // position alone.
        mWorkInfoPresenter.momentLike(model, position);
    }

    @Override
    public void onCollecSuccessView(OperationSueecssModel resopnseModel) {

    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel model, int position) {
        showPopupcomment(model, position);
    }

    @Override
    public void onReplyCommontBtnClick(int position, MsgListTopicModel msgListTopicModel, String rep, AllCircleTypeModel model) {
        // When the tapped comment was written by the current user, an options list is shown
        // instead of the reply popup; only the first item (index 0) does anything, copying the
        // comment text to the clipboard.
        if (LoginUserInfo.getInstance().getUserId().equals(msgListTopicModel.getAuthorId())) {
            String[] names = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(names, (dialog, which) -> {
                if (which == 0) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(msgListTopicModel.getContent());
                    showToast("已经复制到剪贴板");
                }
            });
            builder.show();
        } else {
            showPopupcomment(position, msgListTopicModel, rep, model);
        }
    }

    @Override
    public void deleteArtCirclePost(String id, int type, String path) {
        // Asks for confirmation first; only the positive button forwards the id and type to the
        // presenter.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("确认删除该作品？");
        builder.setPositiveButton(getString(R.string.confirm_operation),
                (dialog, which) -> {
                    dialog.dismiss();
                    mWorkInfoPresenter.deleteArtCirclePost(id,type);
                });
        builder.setNegativeButton(getString(R.string.cancle_operation),
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void onDelSuccess(String workId, int type) {
        showToast("删除成功");
        mAllCircleTypeAdapter.delectUpdateData(workId, type);
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_WORK_INFO));
    }

    //回复 弹窗
    private void showPopupcomment(int position, MsgListTopicModel msgListTopicModel, String reply, AllCircleTypeModel model) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        // A fresh layout is inflated on each open and replaces the dialog's content, so the field
        // and listeners below are bound to the new views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tv_send = dialog.findViewById(R.id.tv_send);
        JSONObject jsonObject = new JSONObject();
        if (msgListTopicModel != null) {
            inputComment.setHint("回复" + msgListTopicModel.getAuthorName() + "：");
            // Marks the comment as a reply only when there is a message to answer; with a null
            // message the previous type value stays.
            type = "2";
            try {
                jsonObject.put("aid", msgListTopicModel.getAuthorId());
                jsonObject.put("msgId", msgListTopicModel.getId());
                jsonObject.put("authorName", msgListTopicModel.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int screenHeight = ViewUtils.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // Two status-bar heights are subtracted, e.g. a 1920 px screen with a 60 px status bar
        // gives 1800 px; a result of 0 falls back to WRAP_CONTENT.
        screenHeight = screenHeight - statusBarHeight * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : screenHeight);
        // Tapping the area outside the input hides the keyboard and closes the popup.
        empty_view.setOnClickListener(v -> {
            KeyboardUtils.HideSoftInput2(view);
            dialog.dismiss();
        });
        tv_send.setOnClickListener(v -> {
            String commont = inputComment.getText().toString().trim();
            // The text is trimmed, so whitespace-only input counts as empty, shows a toast and
            // keeps the popup open.
            if (commont != null && !"".equals(commont)) {
                // The reply argument is passed through as the target id, and the last two
                // arguments both come from the IS_TEACHER flag.
                mWorkInfoPresenter.IdeaChatMsg(model, position, reply, commont, "", type, LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), jsonObject, getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                dialog.dismiss();
            } else {
                showToast(getString(R.string.input_commont_content));
            }
        });
        dialog.show();
    }

    //评论 弹窗
    private void showPopupcomment(AllCircleTypeModel moment, int position) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tv_send = dialog.findViewById(R.id.tv_send);

        int screenHeight = ViewUtils.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        screenHeight = screenHeight - statusBarHeight * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : screenHeight);
        empty_view.setOnClickListener(v -> {
            KeyboardUtils.HideSoftInput2(view);
            dialog.dismiss();
        });
        tv_send.setOnClickListener(v -> {
            String commont = inputComment.getText().toString().trim();
            if (commont != null && !"".equals(commont)) {
                // The comment targets the work's id if the model has a work, otherwise the topic's
                // id, always with type "1"; if it has neither, nothing is sent but the popup still
                // closes.
                if (moment.getWorks() != null) {
                    mWorkInfoPresenter.IdeaChatMsg(moment, position, moment.getWorks().getId(), commont, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                } else if (moment.getTopic() != null) {
                    mWorkInfoPresenter.IdeaChatMsg(moment, position, moment.getTopic().getId(), commont, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                }
                dialog.dismiss();
            } else {
                showToast(getString(R.string.input_commont_content));
            }
        });
        dialog.show();
    }

    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        // Redraws only the commented row and empties the input field of the last opened popup.
        showToast(getString(R.string.comment_success));
        mAllCircleTypeAdapter.notifyItemChanged(position);
        inputComment.getText().clear();
    }

    @Override
    public void onListStuWorkserrorView(boolean isRefresh, String msg) {
        onListError(isRefresh, msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the list stays unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_WORK_DETAIL:
                // An OK result from the detail screen is handled as a deletion: the event is
                // posted and the row is removed by the returned id and type, with type defaulting
                // to 0.
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_WORK_INFO));
                mAllCircleTypeAdapter.delectUpdateData(data.getStringExtra("select_id"), data.getIntExtra("select_type", 0));
                break;
        }
    }

    /**
     * Runs on the main thread; only a CREATE_WORK event, compared by ordinal against the tag,
     * reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent event) {
        if (event.getTag() == PublishInfoEvent.Event.CREATE_WORK.ordinal()) {
            refresh();
        }
    }
}
