/*
 * Shows a paged list of question posts for the employee id it was created with, loading them
 * through CircleaAndQuestionInfoPresenter and rendering them with AllCircleTypeAdapter. The list
 * is fetched from the student or the teacher endpoint depending on the logged-in user. Row
 * callbacks open details or profiles, toggle likes, delete posts, or open a shared full-screen
 * input dialog whose text goes to the presenter's IdeaChatMsg. Presenter results come back through
 * the View callbacks, which refresh or remove adapter rows. Removals post a PublishInfoEvent, and
 * an incoming create-question event reloads the list.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.AllCircleTypeAdapter;
import com.syrovio.circle.library.contact.present.CircleaAndQuestionInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.CircleAndQuestionInfoContact;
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
 * 我的提问 （界面）
 */
public class QuestionInfoFragment extends ListFragment implements CircleAndQuestionInfoContact.View, AllCircleTypeAdapter.OnItemClickListener {
    /**
     * Built in getBaseAdapter and used by every presenter callback to update, remove or redraw
     * rows.
     */
    private AllCircleTypeAdapter mCircleAndQuestionAdapter;
    /**
     * Employee id read from the arguments in onCreate and passed to both list-loading calls.
     */
    private String empId;
    private CircleaAndQuestionInfoPresenter mCircleaAndQuestionInfoPresenter;
    /**
     * Reply type sent by the reply popup; it is set to "2" when a message is being replied to.
     */
    private String type;
    /**
     * Created on first use and reused by both input popups; the keyboard-hide listener dismisses
     * it.
     */
    private Dialog dialog;
    /**
     * Matched in onActivityResult to recognise a return from QuestionDetailsActivity.
     */
    private static final int REQUEST_CODE_QUESTION_DETAIL = 110;

    /**
     * Optional host pager; when set, initData registers the list with it at this page position.
     */
    private AutofitHeightViewPager contentViewPager;
    private int position;
    /**
     * Input field of the most recently shown popup; cleared in onIdeaChatMsgSuccessView after a
     * comment is sent.
     */
    private EditText inputComment;

    /**
     * Stores the id under "empId" and the role flag under "IS_TEACHER". The flag is later read for
     * the detail intent and to choose "red" or "blue" when sending comments.
     */
    public static QuestionInfoFragment newInstance(String requestId, boolean isTeacher) {
        QuestionInfoFragment fragment = new QuestionInfoFragment();
        Bundle args = new Bundle();
        args.putString("empId", requestId);
        args.putBoolean("IS_TEACHER", isTeacher);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only has an effect if called before initData, which is where these two fields are read.
     */
    public void setViewPager(AutofitHeightViewPager contentViewPager, int position) {
        this.contentViewPager = contentViewPager;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must exist before loadData runs, so it is created here together with
        // reading empId.
        mCircleaAndQuestionInfoPresenter = new CircleaAndQuestionInfoPresenter(this);
        empId = getArguments().getString("empId");
        // Closing the soft keyboard also closes the comment dialog, so hiding the keyboard cancels
        // input.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                if (dialog != null)
                    dialog.dismiss();
            }

            @Override
            public void keyBoardShow(int height) {
            }
        });
    }


    @Override
    protected boolean isBindEventBus() {
        // Returning true opts into event-bus binding, which the @Subscribe method below needs in
        // order to receive events.
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Pull-to-refresh is turned off only when the fragment is hosted in the pager; refresh()
        // from the event handler still reloads the list.
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mRecyclerView, position);
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void loadData(boolean isrefresh, int page, int pageSize) {
        // The student role is checked first, so a user with both roles takes the student path with
        // fixed type "2". A user with neither role loads nothing.
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null){
            mCircleaAndQuestionInfoPresenter.listStuWorks(isrefresh, empId, "2", page, pageSize);
        }else if(LoginUserInfo.getInstance().getNowUser().getTeacher() != null){
            mCircleaAndQuestionInfoPresenter.listTeacherTopicWorks(isrefresh, page, pageSize, empId);
        }
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // The fragment registers itself as the click listener, so all row actions arrive at the
        // methods below.
        mCircleAndQuestionAdapter = new AllCircleTypeAdapter();
        mCircleAndQuestionAdapter.setOnItemClickListener(this);
        EmptyView emptyView1 = new EmptyView(getContext());
        emptyView1.setIconResource(R.drawable.empty_data);
        emptyView1.setMessage(getString(R.string.empty_data_tips));
        mCircleAndQuestionAdapter.setEmptyView(emptyView1);
        return mCircleAndQuestionAdapter;
    }


    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> model, boolean isrefresh, int page) {
        if (null == model) {
            model = null;
        }
        // The received item count and page go to loadSuccess, and onListSuccess then replaces the
        // list on refresh or appends it otherwise.
        loadSuccess(isrefresh, ListUtils.getSize(model), page);
        onListSuccess(isrefresh, isHasMore(), model);
    }

    /**
     * 点击提问跳转详情界面
     */
    @Override
    public void onItemClick(int position, AllCircleTypeModel itemModel) {
        // The topic id becomes "select_id"; the detail screen's result comes back to
        // onActivityResult under REQUEST_CODE_QUESTION_DETAIL.
        Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
        intent.putExtra("select_id", itemModel.getTopic().getId());
        intent.putExtra("IS_TEACHER",getArguments().getBoolean("IS_TEACHER"));
        startActivityForResult(intent, REQUEST_CODE_QUESTION_DETAIL);
    }

    /**
     * 提问者头像点击跳转
     */
    @Override
    public void onItemPortraitClick(String empId) {
        // Students go to the student profile route; every other user, including one with no role,
        // gets the teacher route.
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null)
            ARouter.getInstance().build("/person/center").withString("empId", empId).navigation(context);
        else
            ARouter.getInstance().build("/teacher/person/center").withString("empId", empId).navigation(context);
    }

    /**
     * 讲师和老师的个人形象点击跳转
     */
    @Override
    public void onItemPortraitTeacherClick(String selectId) {
        // Same role split as the portrait click, but it opens the lecturer page for the given
        // select_id.
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
            ARouter.getInstance().build("/student/lecturer/demeanor")
                    .withString("select_id", selectId).navigation(context);
        } else {
            ARouter.getInstance().build("/teacher/lecturer/demeanor")
                    .withString("select_id", selectId).navigation(context);
        }
    }

    /**
     * 点赞按钮的点击事件
     */
    @Override
    public void onLikeBtnClick(AllCircleTypeModel moment, int layoutposition, boolean isstudent) {
        // The isstudent flag is not used. The presenter reports back through onLikeSuccessView
        // with the same layout position.
        mCircleaAndQuestionInfoPresenter.momentLike(moment, layoutposition);

    }

    /**
     * 评论按钮的点击事件
     */
    @Override
    public void onCommontBtnClick(AllCircleTypeModel moment1, int layoutPosition) {
        showPopupcomment(moment1, layoutPosition);
    }

    /**
     * 回复评论按钮的点击事件
     */
    @Override
    public void onReplyCommontBtnClick(int layoutPosition, MsgListTopicModel model, String selectId, AllCircleTypeModel moment) {
        // Tapping your own comment opens a menu instead of a reply box. Only item 0 does anything:
        // it copies the comment text.
        if (LoginUserInfo.getInstance().getUserId().equals(model.getAuthorId())) {
            final String[] items = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
            listDialog.setCancelable(true);
            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Uses the android.text ClipboardManager, whose setText replaces the
                        // clipboard contents with the comment.
                        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(model.getContent());
                        showToast("已经复制到剪贴板");
                    }
                }
            });
            listDialog.show();
        } else {
            showPopupcomment(layoutPosition, model, selectId, moment);
        }
    }

    /**
     * 确认后删除提问
     */
    @Override
    public void deleteArtCirclePost(String id, int type, String parentId) {

        final String moment_id = id;
        // Only the confirm button reaches the presenter; cancel just closes the dialog. A
        // completed delete comes back through onDelSuccess.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("确认删除该提问？");
        builder.setPositiveButton(getString(R.string.confirm_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCircleaAndQuestionInfoPresenter.deleteArtCirclePost(moment_id, type);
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

    @Override
    public void onDelSuccess(String id, int position) {
        showToast("删除成功");
        // The row is removed by id and position first, and then other listeners are told that a
        // question was deleted.
        mCircleAndQuestionAdapter.delectUpdateData(id, position);
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_QUESTION_INFO));
    }

    /**
     * 回复评论
     */
    private void showPopupcomment(int layoutPosition, MsgListTopicModel model1, String selectId, AllCircleTypeModel model) {
        // The dialog object is reused, but setContentView swaps in a newly inflated layout each
        // time, so listeners from an earlier popup are dropped.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(contentView);
        View emptyView = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tvSend = dialog.findViewById(R.id.tv_send);
        // For a reply, this JSON carries the target message's author id, message id and author
        // name, and the send call passes it on.
        JSONObject object = new JSONObject();
        if (model1 != null) {
            inputComment.setHint("回复" + model1.getAuthorName() + "：");
            type = "2";//表示成员回复
            try {
                object.put("aid", model1.getAuthorId());
                object.put("msgId", model1.getId());
                object.put("authorName", model1.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Height is the screen height minus two status-bar heights; for example, 1920 - 2*60 =
        // 1800 px.
        int dm = ViewUtils.getDisplayMetrics(context).heightPixels - 2 * StatusBarUtils.getStatusBarHeight(context);

        // -1 makes the window full width (MATCH_PARENT). A computed height of 0 falls back to -2
        // (WRAP_CONTENT).
        dialog.getWindow().setLayout(-1, dm == 0 ? -2 : dm);
        // Tapping outside the input area hides the keyboard and then closes the dialog.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(contentView);
                dialog.dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // prompt toast instead of sending.
                String commont = inputComment.getText().toString().trim();
                if (commont == null || "".equals(commont)) {
                    showToast(getString(R.string.input_commont_content));
                } else {//发送回复

                    // Sends the reply with the current user's name and id. The colour is "red" for
                    // a teacher and "blue" otherwise. The dialog closes at once, and the field is
                    // cleared later when the presenter reports success.
                    mCircleaAndQuestionInfoPresenter.IdeaChatMsg(model, layoutPosition, selectId, commont, "",
                            type, LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), object,
                            getArguments().getBoolean("IS_TEACHER") ? "red" : "blue",getArguments().getBoolean("IS_TEACHER"));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 弹出评论框
     */
    private void showPopupcomment(AllCircleTypeModel moment, int layoutPosition) {

        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }

        // Same reusable dialog as the reply popup, but for a top-level comment: type "1" and an
        // empty JSON object.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(contentView);
        View emptyView = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tvSend = dialog.findViewById(R.id.tv_send);
        int dm = ViewUtils.getDisplayMetrics(context).heightPixels - 2 * StatusBarUtils.getStatusBarHeight(context);
        dialog.getWindow().setLayout(-1, dm == 0 ? -2 : dm);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(contentView);
                dialog.dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commont = inputComment.getText().toString().trim();
                if (commont == null || "".equals(commont)) {
                    showToast(getString(R.string.input_commont_content));
                } else {
                    //发送评论
                    if (moment.getWorks() != null) {
                        mCircleaAndQuestionInfoPresenter.IdeaChatMsg(moment, layoutPosition, moment.getWorks().getId(), commont, "",
                                "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(),
                                getArguments().getBoolean("IS_TEACHER") ? "red" : "blue",getArguments().getBoolean("IS_TEACHER"));
                    } else if (moment.getTopic() != null) {
                        mCircleaAndQuestionInfoPresenter.IdeaChatMsg(moment, layoutPosition, moment.getTopic().getId(), commont, "",
                                "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(),
                                getArguments().getBoolean("IS_TEACHER") ? "red" : "blue",getArguments().getBoolean("IS_TEACHER"));
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onIdeaChatMsgSuccessView(int layoutPosition) {
        showToast(getString(R.string.comment_success));
        // Redraws only the commented row, then clears whichever input field was shown last.
        mCircleAndQuestionAdapter.notifyItemChanged(layoutPosition);
        inputComment.getText().clear();
    }

    @Override
    public void onListStuWorksErrorView(boolean isrefresh, String message) {
        onListError(isrefresh, message);
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel mOperationSueecssModel, int layoutPosition) {
        // "add" means a like was added and "del" means it was removed; any other action shows no
        // toast, but the row is still redrawn.
        if (mOperationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (mOperationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mCircleAndQuestionAdapter.notifyItemChanged(layoutPosition);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from the detail screen change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_QUESTION_DETAIL:
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_QUESTION_INFO));
                // Uses the returned "select_id" and passes "select_type" (default 0) as the
                // position argument of the row removal.
                mCircleAndQuestionAdapter.delectUpdateData(data.getStringExtra("select_id"), data.getIntExtra("select_type", 0));
                break;
        }

    }


    /**
     * 收到新建提问事件后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent event) {
        // Only CREATE_QUESTIOM triggers a reload. Other tags are ignored, including the
        // DELECT_QUESTION_INFO events this fragment posts itself.
        if (event.getTag() == PublishInfoEvent.Event.CREATE_QUESTIOM.ordinal()) {
            refresh();
        }

    }

}
