/*
 * Shows one user's circle posts as a paged list and lets the viewer like, comment on, reply to,
 * copy or delete them. The base list class calls loadData, which asks the presenter for a page;
 * the presenter answers through the on...SuccessView and on...ErrorView callbacks, which update
 * the adapter. The adapter's click callbacks either call the presenter directly or open a comment
 * dialog whose send button calls it. That single dialog is shared by both popup methods and by the
 * keyboard listener. Deletions, detail-screen results and new posts are kept in step through a
 * shared event bus.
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
import android.view.ViewGroup;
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
 * 圈子结构信息
 */
public class CircleInfoFragment extends ListFragment implements CircleAndQuestionInfoContact.View, AllCircleTypeAdapter.OnItemClickListener {
    /**
     * Built in onCreate with this fragment as its view, so every request method below assumes
     * onCreate has already run.
     */
    private CircleaAndQuestionInfoPresenter mCircleaAndQuestionInfoPresenter;
    /**
     * One dialog is reused by both showPopupcomment overloads; each call only swaps its content
     * view, so at most one comment box is open at a time.
     */
    private Dialog dialog;
    private AllCircleTypeAdapter mCircleAndQuestionAdapter;
    /**
     * Points at the EditText of the most recently inflated comment layout, which
     * onIdeaChatMsgSuccessView clears after a send.
     */
    private EditText inputComment;
    /**
     * Read from the arguments in onCreate and passed to every list request as the owner of the
     * posts.
     */
    private String empId;

    /**
     * The arguments bundle is the only source of empId and IS_TEACHER; onItemClick and the send
     * handlers read IS_TEACHER back from it.
     */
    public static CircleInfoFragment newInstance(String empId, boolean isTeacher) {
        CircleInfoFragment fragment = new CircleInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("empId", empId);
        bundle.putBoolean("IS_TEACHER", isTeacher);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set through setViewPager when the fragment is a page of an auto-height pager; stays null
     * otherwise.
     */
    private AutofitHeightViewPager contentViewPager;
    private int position;

    /**
     * Must be called before initData runs for the list to be bound to the pager and for
     * pull-to-refresh to be disabled.
     */
    public void setViewPager(AutofitHeightViewPager contentViewPager, int position) {
        this.contentViewPager = contentViewPager;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCircleaAndQuestionInfoPresenter = new CircleaAndQuestionInfoPresenter(this);
        empId = getArguments().getString("empId");
        // Only the hide event is handled: when the soft keyboard closes, any open comment dialog
        // is dismissed with it.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Registers the list with the pager at its page index so the pager can size itself to it,
        // and turns off pull-to-refresh because the pager's host handles scrolling.
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mRecyclerView, position);
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void loadData(boolean isUpdate, int page, int limit) {
        // The fixed "1" is passed through unchanged; page and limit come from the base list
        // class's paging.
        mCircleaAndQuestionInfoPresenter.listStuWorks(isUpdate, empId, "1", page, limit);
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // Creates a fresh adapter on each call and keeps it in a field, because later callbacks
        // update rows through that same instance.
        mCircleAndQuestionAdapter =  new AllCircleTypeAdapter();
        mCircleAndQuestionAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCircleAndQuestionAdapter.setEmptyView(emptyView);
        return mCircleAndQuestionAdapter;
    }

    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> collectModelList, boolean isUpdate, int page) {
        if (collectModelList == null) {
            collectModelList = null;
        }
        // ListUtils.getSize supplies the item count for this page, and loadSuccess uses it to
        // decide whether more pages exist before the list is shown.
        loadSuccess(isUpdate, ListUtils.getSize(collectModelList), page);
        onListSuccess(isUpdate, isHasMore(), collectModelList);

    }

    @Override
    public void onItemClick(int position, AllCircleTypeModel model) {
        // Opens the post detail for result; onActivityResult handles the answer under
        // REQUEST_CODE_CIRCLE_DETAIL.
        Intent intent = new Intent(getActivity(), CirclersDetailsActivity.class);
        intent.putExtra("select_id", model.getTopic().getId());
        intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
        startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
    }

    @Override
    public void onItemPortraitClick(String id) {
        // The route depends on the logged-in user: a user with a student record goes to the
        // student profile route, anyone else to the teacher route.
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
            ARouter.getInstance().build("/person/center")
                    .withString("empId", id)
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/teacher/person/center")
                    .withString("empId", id)
                    .navigation(context);
        }
    }

    @Override
    public void onItemPortraitTeacherClick(String id) {
        // Same student-or-teacher split as onItemPortraitClick, but it opens the lecturer page and
        // passes the id as select_id.
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
            ARouter.getInstance().build("/student/lecturer/demeanor")
                    .withString("select_id", id)
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/teacher/lecturer/demeanor")
                    .withString("select_id", id)
                    .navigation(context);
        }

    }

    @Override
    public void onLikeBtnClick(AllCircleTypeModel model, int position, boolean layoutPosition) {
        // The presenter reports the new like state through onLikeSuccessView with the same
        // position.
        mCircleaAndQuestionInfoPresenter.momentLike(model, position);
    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel model, int layoutPosition) {
        showPopupcomment(model, layoutPosition);
    }

    @Override
    public void onReplyCommontBtnClick(int position, MsgListTopicModel data, String selectID, AllCircleTypeModel model) {
        // Own comment: show a menu instead of a reply box. Anyone else's: open the reply dialog.
        if (LoginUserInfo.getInstance().getUserId().equals(data.getAuthorId())) {
            String[] names = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder menu = new AlertDialog.Builder(context);
            menu.setCancelable(true);
            menu.setItems(names, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Only the first menu entry has an action, which copies the comment text;
                    // choosing any other entry just closes the menu.
                    if (item == 0) {
                        ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        c.setText(data.getContent());
                        showToast("已经复制到剪贴板");
                    }
                }
            });
            menu.show();
        } else {
            showPopupcomment(position, data, selectID, model);
        }
    }

    @Override
    public void deleteArtCirclePost(String id, int position, String type) {
        // The delete request is sent only after the user confirms; its result comes back through
        // onDelSuccess.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
        dialog.setMessage("确认删除该瞬间？");
        dialog.setPositiveButton(getString(R.string.confirm_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCircleaAndQuestionInfoPresenter.deleteArtCirclePost(id, position);
            }
        });

        dialog.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onDelSuccess(String id, int position) {
        showToast("删除成功");
        // Removes the row locally, then posts DELECT_CIRCLER_INFO so other screens can update.
        // This fragment's own subscriber ignores that tag, so the post does not trigger a reload
        // here.
        mCircleAndQuestionAdapter.delectUpdateData(id, position);
        BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_CIRCLER_INFO));

    }

    /**
     * Reply type sent with IdeaChatMsg. The reply popup sets it to "2" only when it has a message
     * to reply to; otherwise it keeps its previous value.
     */
    private String type;

    /**
     * Reply variant: comments under selectID and, when data is given, addresses the reply to that
     * message's author.
     */
    private void showPopupcomment(int position, MsgListTopicModel data, String selectID, AllCircleTypeModel model) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View white = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView sendBtn = dialog.findViewById(R.id.tv_send);

        //回复对象信息
        JSONObject topicIds = new JSONObject();
        // The author id, message id and author name are packed into topicIds, which is sent with
        // the reply. When data is null, an empty object is sent.
        if (data != null) {
            inputComment.setHint("回复" + data.getAuthorName() + "：");
            type = "2";
            try {
                topicIds.put("aid", data.getAuthorId());
                topicIds.put("msgId", data.getId());
                topicIds.put("authorName", data.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Height is the screen height minus twice the status bar, e.g. 1920 − 2 × 60 = 1800 px. A
        // result of exactly 0 falls back to WRAP_CONTENT.
        int heightPixels = ViewUtils.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        heightPixels = heightPixels - 2 * statusBarHeight;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels != 0 ? heightPixels : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping the empty area hides the keyboard first, then closes the dialog.
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();

            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commont = inputComment.getText().toString().trim();
                // The text is trimmed, so whitespace-only input counts as empty and shows the
                // prompt toast instead of sending. The last two arguments send "red" with true for
                // a teacher, or "blue" with false otherwise.
                if (commont != null && !"".equals(commont)) {
                    mCircleaAndQuestionInfoPresenter.IdeaChatMsg(model, position, selectID, commont, "", type, LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), topicIds, getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.input_commont_content));
                }
            }
        });
        dialog.show();
    }

    /**
     * Request code used to match the detail screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 100;

    /**
     * Top-level comment variant: it carries no reply target, always sends type "1" with an empty
     * JSON object, and does not change the type field.
     */
    private void showPopupcomment(final AllCircleTypeModel moment, final int position) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View white = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView sendBtn = dialog.findViewById(R.id.tv_send);
        int heightPixels = ViewUtils.getDisplayMetrics(context).heightPixels;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        heightPixels = heightPixels - 2 * statusBarHeight;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels != 0 ? heightPixels : ViewGroup.LayoutParams.WRAP_CONTENT);
        white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();

            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commont = inputComment.getText().toString().trim();
                if (commont != null && !"".equals(commont)) {
                    // The target id is the work's id when the post has a work, otherwise the
                    // topic's id. If it has neither, nothing is sent, but the dialog still closes.
                    if (moment.getWorks() != null) {
                        mCircleaAndQuestionInfoPresenter.IdeaChatMsg(moment, position, moment.getWorks().getId(), commont, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                    } else if (moment.getTopic() != null) {
                        mCircleaAndQuestionInfoPresenter.IdeaChatMsg(moment, position, moment.getTopic().getId(), commont, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                    }
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.input_commont_content));
                }
            }
        });
        dialog.show();
    }

    /**
     * Redraws the commented row and empties the input, so reopening the shared dialog starts
     * blank.
     */
    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        showToast(getString(R.string.comment_success));
        mCircleAndQuestionAdapter.notifyItemChanged(position);
        inputComment.getText().clear();
    }

    @Override
    public void onListStuWorksErrorView(boolean isUpdate, String message) {
        // Errors are handed straight to the base list class along with isUpdate, so it knows
        // whether a refresh or a next-page load failed.
        onListError(isUpdate, message);
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel model, int position) {
        // Only "add" and "del" get a toast; the row is redrawn whatever the action is.
        if (model.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (model.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mCircleAndQuestionAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is removed unless the detail screen
        // reports RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CIRCLE_DETAIL) {
            BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_CIRCLER_INFO));
            // Removes the post named by the select_id extra, using the select_type extra (default
            // 0) as the second argument, after telling other screens through the bus.
            mCircleAndQuestionAdapter.delectUpdateData(data.getStringExtra("select_id"), data.getIntExtra("select_type", 0));
        }
    }

    @Override
    protected boolean isBindEventBus() {
        // Always true; onPublishInfoEvent depends on the fragment being bound to the event bus.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent event) {
        // Tags are compared by enum ordinal. Only CREATE_CIRCLER reloads the list, so the delete
        // events this fragment posts itself are ignored.
        if (event.getTag() == PublishInfoEvent.Event.CREATE_CIRCLER.ordinal()) {
            refresh();
        }
    }
}
