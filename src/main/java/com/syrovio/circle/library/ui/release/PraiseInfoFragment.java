/*
 * Shows a paged list of posts, each either a topic or a work, and hands the user's actions on them
 * to a presenter. ListFragment asks for pages through loadData, the presenter answers through the
 * View callbacks, and those callbacks feed the adapter or show a toast. Tapping an item opens a
 * detail screen for a result, and an OK result removes that entry from the list. Comments and
 * replies are typed into one lazily created Dialog whose content is rebuilt on every popup. The
 * type field and the inputComment field are shared between the popup builders and the success
 * callback.
 */
package com.syrovio.circle.library.ui.release;

import android.app.Activity;
import android.app.Dialog;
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
import com.syrovio.circle.library.contact.present.PraiseInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.PraiseInfoContact;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.ui.CirclersDetailsActivity;
import com.syrovio.circle.library.ui.QuestionDetailsActivity;
import com.syrovio.circle.library.ui.WorksDetailsActivity;
import com.syrovio.library.base.ListFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.KeyboardUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the adapter's click listener and the presenter's view, so adapter events go out
 * through the presenter and come back through the on...View callbacks.
 */
public class PraiseInfoFragment extends ListFragment implements AllCircleTypeAdapter.OnItemClickListener, PraiseInfoContact.View {

    /**
     * Assigned only in getBaseAdapter; every callback that refreshes or removes rows relies on
     * that having run first.
     */
    private AllCircleTypeAdapter mAllCircleTypeAdapter;
    private PraiseInfoPresenter mPraiseInfoPresenter;

    /**
     * Rebound to the edit field of whichever popup was built last, so onIdeaChatMsgSuccessView
     * clears that popup's text.
     */
    private EditText inputComment;
    /**
     * Created on the first popup and then reused; each popup swaps in a freshly inflated layout
     * and new listeners.
     */
    private Dialog dialog;
    /**
     * Starts as "1", and the reply popup sets it to "2" and sends it; the plain comment popup
     * passes the literal "1" and never reads this field.
     */
    private String type = "1";
    /**
     * The three request codes are handled identically in onActivityResult; they only tell which
     * detail screen was opened.
     */
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 100;
    private static final int REQUEST_CODE_QUESTION_DETAIL = 110;
    private static final int REQUEST_CODE_WORK_DETAIL = 120;

    /**
     * The IS_TEACHER flag stored here is read back from the arguments each time it is needed, to
     * pass to detail screens and routes and to pick the comment color.
     */
    public static PraiseInfoFragment newInstance(boolean IS_TEACHER) {

        PraiseInfoFragment fragment = new PraiseInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_TEACHER", IS_TEACHER);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the keyboard listener is registered and before any load or click can reach
        // the presenter.
        mPraiseInfoPresenter = new PraiseInfoPresenter(this);
        /**输入法收起时关闭评论框*/
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // The null check is needed because the dialog exists only after the first comment
                // popup has been opened.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void loadData(boolean isPullDown, int page, int pageSize) {
        // ListFragment supplies the paging values; the presenter replies through
        // onArtCircleLikeSuccessView or onArtCircleLikeErrorView with the same isPullDown.
        mPraiseInfoPresenter.artCircleLike(isPullDown, page, pageSize);
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // A new adapter is built on each call and replaces the stored one; the empty view appears
        // when the list has no rows.
        mAllCircleTypeAdapter = new AllCircleTypeAdapter();
        mAllCircleTypeAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mAllCircleTypeAdapter.setEmptyView(emptyView);
        return mAllCircleTypeAdapter;
    }

    @Override
    public void onArtCircleLikeSuccessView(List<AllCircleTypeModel> circlersModels, boolean isPullDown, int page) {
        // loadSuccess gets the returned item count before onListSuccess reads isHasMore(), so keep
        // this order.
        loadSuccess(isPullDown, ListUtils.getSize(circlersModels), page);
        onListSuccess(isPullDown, isHasMore(), circlersModels);
    }

    @Override
    public void onItemClick(int position, AllCircleTypeModel item) {
        // A topic takes priority over a work. Topic type "1" opens the circle details and "2" the
        // question details, while any other or empty type does nothing. For example, a topic of
        // type "2" with id 42 starts QuestionDetailsActivity with select_id 42. A work is used
        // only when the topic is null.
        if (item.getTopic() != null) {
            if (!TextUtils.isEmpty(item.getTopic().getType())) {
                if (item.getTopic().getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), CirclersDetailsActivity.class);
                    intent.putExtra("select_id", item.getTopic().getId());
                    intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));

                    startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
                } else if (item.getTopic().getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
                    intent.putExtra("select_id", item.getTopic().getId());
                    intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));

                    startActivityForResult(intent, REQUEST_CODE_QUESTION_DETAIL);
                }
            }
        } else if (item.getWorks() != null) {
            Intent intent = new Intent(getActivity(), WorksDetailsActivity.class);
            intent.putExtra("select_id", item.getWorks().getId());
            intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
            startActivityForResult(intent, REQUEST_CODE_WORK_DETAIL);
        }

    }

    @Override
    public void onItemPortraitClick(String authorId) {
        // Routes to the person-center page, passing the author's id as empId.
        ARouter.getInstance().build("/person/center").withString("empId", authorId)
                .navigation(context);
    }

    @Override
    public void onItemPortraitTeacherClick(String authorId) {
        // A user with a student record goes to the student route, which also gets the IS_TEACHER
        // flag; any other user goes to the teacher route without it.
        if(LoginUserInfo.getInstance().getNowUser().getStudent() != null){
            ARouter.getInstance().build("/student/lecturer/demeanor")
                    .withString("select_id", authorId)
                    .withBoolean("is_teacher", getArguments().getBoolean("IS_TEACHER"))
                    .navigation(context);
        }else{
            ARouter.getInstance().build("/teacher/lecturer/demeanor")
                    .withString("select_id", authorId)
                    .navigation(context);
        }
    }

    @Override
    public void onLikeBtnClick(AllCircleTypeModel momentModel, int position, boolean isLikeClick) {
        // isLikeClick is not used here; the presenter reports back through onLikeSuccessView with
        // the same position.
        mPraiseInfoPresenter.momentLike(momentModel, position);
    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel momentModel, int position) {
        showPopupcomment(momentModel, position);
    }

    @Override
    public void onReplyCommontBtnClick(int layoutPosition, final MsgListTopicModel msgListTopicModel, String topicType, AllCircleTypeModel momentModel) {
        // On a comment written by the current user, an option list opens instead of the reply
        // popup. Only the first option (index 0) acts, copying the comment text; the other options
        // just close the list.
        if (LoginUserInfo.getInstance().getUserId().equals(msgListTopicModel.getAuthorId())) {
            final String[] operationName = getResources().getStringArray(R.array.time_names_no_tips);
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setCancelable(true);
            alertDialog.setItems(operationName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        //复制 .
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                        clipboard.setText(msgListTopicModel.getContent());
                        showToast("已经复制到剪贴板");
                    }


                }
            });

            alertDialog.show();
        } else {

            showPopupcomment(layoutPosition, msgListTopicModel, topicType, momentModel);
        }
    }

    @Override
    public void deleteArtCirclePost(final String postId, int whitchTabs, String topicType) {
        // whitchTabs 1 asks about a work. With 2, a topicType of "1" asks about a moment and
        // anything else, empty included, asks about a question. Any other tab value shows the
        // buttons with no message.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
        if (whitchTabs == 1) {
            alertDialog.setMessage("确认删除该作品？");
        } else if (whitchTabs == 2) {
            if (!TextUtils.isEmpty(topicType) && topicType.equals("1")) {
                alertDialog.setMessage("确认删除该瞬间？");
            } else {
                alertDialog.setMessage("确认删除该提问？");
            }
        }
        alertDialog.setPositiveButton(getString(R.string.confirm_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The presenter performs the delete and reports back through onDelSuccess.
                mPraiseInfoPresenter.deleteArtCirclePost(postId, whitchTabs);
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onDelSuccess(String postId, int position) {
        showToast("删除成功");
        // Removes the row by post id and position, through the same adapter method that
        // onActivityResult uses.
        mAllCircleTypeAdapter.delectUpdateData(postId, position);
    }

    /**
     * 显示评论
     */
    private void showPopupcomment(int position, MsgListTopicModel msgListTopicModel, String msgId, AllCircleTypeModel model) {

        // Reply popup. The third parameter receives whatever the caller passes, and
        // onReplyCommontBtnClick supplies its topicType there.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);

        View v_empty = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView send = dialog.findViewById(R.id.tv_send);

        final JSONObject jsonObject = new JSONObject();
        // For a reply, the hint names the author and the JSON carries aid, msgId and authorName.
        // Without a model the JSON stays empty and type keeps its previous value.
        if (msgListTopicModel != null) {
            inputComment.setHint("回复" + msgListTopicModel.getAuthorName() + "：");
            type = "2";
            try {
                jsonObject.put("aid", msgListTopicModel.getAuthorId());
                jsonObject.put("msgId", msgListTopicModel.getId());
                jsonObject.put("authorName", msgListTopicModel.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The popup height is the screen height minus twice the status bar, so 1920 - 2 × 72 =
        // 1776 px. A result of 0 falls back to WRAP_CONTENT.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context)
                * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);

        // Tapping the area outside the input hides the keyboard before closing, so the keyboard
        // does not stay up over the list.
        v_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputComment.getText().toString().trim();

                // Blank or whitespace-only text shows a hint toast and returns early, which leaves
                // the popup open for another try.
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                } else {
                    // Teachers post in red and everyone else in blue; the flag, user name and user
                    // id are sent with the message.
                    String color = getArguments().getBoolean("IS_TEACHER") ? "red" : "blue";
                    mPraiseInfoPresenter.IdeaChatMsg(model, position, msgId, content, "", type, LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), jsonObject,
                            color, getArguments().getBoolean("IS_TEACHER"));
                }
                // The popup closes as soon as the request is sent; the row is refreshed later, in
                // onIdeaChatMsgSuccessView.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * 显示评论
     */
    private void showPopupcomment(AllCircleTypeModel model, int position) {

        // Top-level comment popup: the same dialog setup as the reply, but with no reply hint and
        // no reply JSON.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);

        View v_empty = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView send = dialog.findViewById(R.id.tv_send);

        // Same height rule as the reply popup: screen height minus two status bars, or
        // WRAP_CONTENT when that is 0.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context)
                * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);

        v_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputComment.getText().toString().trim();

                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                } else {
                    String color = getArguments().getBoolean("IS_TEACHER") ? "red" : "blue";
                    // The work id is used before the topic id, with type "1" and an empty JSON
                    // object. If the model has neither, nothing is sent, but the popup still
                    // closes.
                    if (model.getWorks() != null) {
                        mPraiseInfoPresenter.IdeaChatMsg(model, position, model.getWorks().getId(), content, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(),
                                color,
                                getArguments().getBoolean("IS_TEACHER"));
                    } else if (model.getTopic() != null) {
                        mPraiseInfoPresenter.IdeaChatMsg(model, position, model.getTopic().getId(), content, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(),
                                color,
                                getArguments().getBoolean("IS_TEACHER"));
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        showToast(getString(R.string.comment_success));
        // Redraws the commented row and then empties the last-built input field, so a reopened
        // popup starts blank.
        mAllCircleTypeAdapter.notifyItemChanged(position);
        inputComment.getText().clear();
    }

    @Override
    public void onArtCircleLikeErrorView(boolean isPullDown, String message) {
        // Passes the error to ListFragment with the same isPullDown, so it can tell a failed
        // refresh from a failed next page.
        onListError(isPullDown, message);
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel operationSueecssModel, int position) {
        // "add" and "del" each show their own toast; any other action shows none, but the row is
        // still redrawn.
        if (operationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (operationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mAllCircleTypeAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed detail screens leave the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CIRCLE_DETAIL || requestCode == REQUEST_CODE_QUESTION_DETAIL
                || requestCode == REQUEST_CODE_WORK_DETAIL) {
            // Each detail screen returns select_id and select_type, and select_type (default 0) is
            // passed as the position for the removal.
            mAllCircleTypeAdapter.delectUpdateData(data.getStringExtra("select_id"), data.getIntExtra("select_type", 0));
        }
    }


}
