/*
 * Shows a paged list of class circle posts for the class id passed in as "select_id" and handles
 * the actions taken on each post. ListFragment asks for pages through loadData, the presenter
 * fetches them, and its callbacks (onlistClasssSuccessView, onlistClasssErrorView) hand the
 * results back to the base list. Item callbacks from the adapter lead to likes, comments, replies,
 * deletes and detail screens, and each presenter success callback refreshes the matching adapter
 * row. One Dialog and its input field are shared by both comment popups, and that dialog closes
 * when the soft keyboard hides.
 */
package com.sollenia.art.exam.ui.practice.classlearning;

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
import com.syrovio.circle.library.adapter.AllCircleTypeAdapter;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.ui.CirclersDetailsActivity;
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
import com.orhanobut.logger.Logger;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.present.ClassCircleInfoPresenter;
import com.sollenia.art.exam.contact.present.contacts.ClassCircleInfoContact;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级圈帖子列表
 *
 */
public class ClassCircleFragment extends ListFragment implements ClassCircleInfoContact.View, AllCircleTypeAdapter.OnItemClickListener {

    /**
     * Request code for the new-post screen; a RESULT_OK for it reloads the whole list from the
     * first page.
     */
    private static final int REQUEST_CODE_ADD_CLASS = 1000;
    /**
     * Request code for the post detail screen; a RESULT_OK for it passes the returned post id and
     * type to the adapter instead of reloading.
     */
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 110;
    private ClassCircleInfoPresenter mClassCircleInfoPresenter;
    private AllCircleTypeAdapter mAllCircleTypeAdapter;
    /**
     * Created once on first use and then reused by both comment popups; each popup replaces its
     * content view, so only one input sheet exists at a time.
     */
    private Dialog dialog;
    /**
     * Points at the input of the most recent popup, so that onIdeaChatMsgSuccessView can clear
     * whatever the user just sent.
     */
    private EditText inputComment;
    /**
     * The comment type sent for replies; only the reply popup sets it, to "2", while top-level
     * comments pass "1" directly.
     */
    private String type;

    /**
     * The id must be set here because loadData, the new-post screen and the reply flow all read
     * "select_id" from the arguments and have no other source for it.
     */
    public static ClassCircleFragment newInstance(String selectId) {
        ClassCircleFragment fragment = new ClassCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("select_id", selectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, so every network result comes back through
        // the ...View callbacks below.
        mClassCircleInfoPresenter = new ClassCircleInfoPresenter(this);
        // Closing the keyboard also closes the comment sheet, so the input never stays on screen
        // without a keyboard; the show event is ignored.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // The dialog is null until the first comment popup opens, so a keyboard hide
                // before that does nothing.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // Called by the base list to get its adapter; it also keeps a reference so callbacks can
        // update single rows by position.
        mAllCircleTypeAdapter = new AllCircleTypeAdapter(true);
        mAllCircleTypeAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mAllCircleTypeAdapter.setEmptyView(emptyView);

        // The header row reuses a courseware layout, with its title changed into a "start
        // discussion" button that opens the new-post screen for this class.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_courseware_top_info, null);
        TextView textView = (TextView) headView.findViewById(R.id.tv_title);
        textView.setText("发起讨论");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SAddClassCircleActivity.class);
                intent.putExtra("select_id", getArguments().getString("select_id"));
                startActivityForResult(intent, REQUEST_CODE_ADD_CLASS);
            }
        });

        mAllCircleTypeAdapter.addHeaderView(headView);
        // With the list empty, the header stays visible above the empty view, so a post can still
        // be started with no posts loaded.
        mAllCircleTypeAdapter.setHeaderFooterEmpty(true, false);
        return mAllCircleTypeAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int pageIndex, int pageSize) {
        // The base list supplies the page index and size; isRefresh is passed through so the
        // callback knows whether to replace or append.
        mClassCircleInfoPresenter.listClassCircle(isRefresh, getArguments().getString("select_id"), pageIndex, pageSize);
    }

    @Override
    public void onLikeBtnClick(AllCircleTypeModel moment, int position, boolean isZan) {
        // The isZan flag is not forwarded; the presenter works out whether to like or unlike, and
        // onLikeSuccessView reports which one it did.
        mClassCircleInfoPresenter.momentLike(moment, position);
    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel moment, int position) {
        showPopupcomment(moment, position);
    }

    @Override
    public void onReplyCommontBtnClick(int position, MsgListTopicModel commentsBean, String id, AllCircleTypeModel
            topicModel) {
        // 判断是自己的评论还是别人的评论
        if (LoginUserInfo.getInstance().getUserId().equals(commentsBean.getAuthorId())) {
            // Comments written by the current user get an item menu instead of a reply box,
            // because replying to oneself is not offered.
            String[] list_time = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(list_time, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    switch (arg1) {
                        // Only the first item copies the comment text to the clipboard; any other
                        // choice just closes the menu.
                        case 0:
                            // 这里进行复制到剪贴板
                            ClipboardManager copy = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            copy.setText(commentsBean.getContent());
                            showToast("已经复制到剪贴板");
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.show();
        } else {
            // Replies to another person's comment go through the reply popup, which carries that
            // comment's author and message id.
            showPopupcomment(position, commentsBean, id, topicModel);
        }
    }

    @Override
    public void deleteArtCirclePost(String id, int type, String circleId) {
        // Deletion needs confirmation; the presenter is called only on the positive button, and
        // its success comes back through onDelSuccess.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("确认删除该班级圈？");
        builder.setPositiveButton(getString(R.string.confirm_operation), new DialogInterface.OnClickListener() {
            //确定
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mClassCircleInfoPresenter.deleteArtCirclePost(id, type);
            }
        });

        //取消
        builder.setNegativeButton(getString(R.string.cancle_operation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onDelSuccess(String id, int type) {
        showToast("删除成功");
        // Updates the list in place by id and type instead of reloading, so the scroll position is
        // kept.
        mAllCircleTypeAdapter.delectUpdateData(id, type);
    }

    private void showPopupcomment(int position, MsgListTopicModel commentsBean, String topicId,
                                  AllCircleTypeModel topicModel) {
        // The same Dialog object is reused, but a fresh layout is inflated on every call, so
        // listeners from an earlier popup are dropped.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View emptyView = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);
        // This JSON travels with the reply and identifies the comment being answered by author id,
        // message id and author name; top-level comments send an empty object instead.
        JSONObject studentInfo = new JSONObject();
        if (commentsBean != null) {
            inputComment.setHint("回复" + commentsBean.getAuthorName() + "：");
            type = "2";
            try {
                studentInfo.put("aid", commentsBean.getAuthorId());
                studentInfo.put("msgId", commentsBean.getId());
                studentInfo.put("authorName", commentsBean.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The sheet is the screen height minus two status-bar heights; for example 1920 - 2 × 72 =
        // 1776 pixels.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils
                .getStatusBarHeight(context) * 2;
        // -1 fills the width; if the height works out to 0, -2 is used instead, which wraps the
        // content.
        dialog.getWindow().setLayout(-1, (height == 0 ? -2 : height));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the transparent area outside the input hides the keyboard and closes
                // the sheet.
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces trims to "", so it shows the "enter content" toast
                // instead of sending.
                String content = inputComment.getText().toString().trim();
                if (content != null && !"".equals(content)) {
                    // The reply is posted under the post id passed in as topicId, with the current
                    // user as author and type "2".
                    mClassCircleInfoPresenter.IdeaChatMsg(topicModel, position, topicId, content, "", type,
                            LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), studentInfo, "blue", true);
                    dialog.dismiss();
                    return;
                }
                showToast(getString(R.string.input_commont_content));

            }
        });
        dialog.show();
    }

    /**
     * 对帖子进行评论
     *
     * @param moment   动态数据
     * @param position
     */
    private void showPopupcomment(AllCircleTypeModel moment, int position) {
        // Top-level comment on a post; it uses the same sheet layout and sizing as the reply popup
        // but carries no reply data.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View emptyView = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils
                .getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(-1, (height == 0 ? -2 : height));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputComment.getText().toString().trim();
                if (content != null && !"".equals(content)) {
                    // The comment target is the works id when the post has works, otherwise the
                    // topic id; with neither, nothing is sent but the sheet still closes.
                    if (moment.getWorks() != null) {
                        mClassCircleInfoPresenter.IdeaChatMsg(moment, position, moment.getWorks().getId(), content, "", "1",
                                LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), "blue", true);
                    } else if (moment.getTopic() != null) {
                        mClassCircleInfoPresenter.IdeaChatMsg(moment, position, moment.getTopic().getId(), content, "", "1",
                                LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), "blue", true);
                    }
                    // The sheet closes before the server answers; the text stays in the field
                    // until onIdeaChatMsgSuccessView clears it.
                    dialog.dismiss();
                    return;
                }
                showToast(getString(R.string.input_commont_content));
            }
        });
        dialog.show();
    }

    @Override
    public void onlistClasssSuccessView(List<AllCircleTypeModel> data, boolean isRefresh, int pageIndex) {
        if (data == null) {
            data = null;
        }
        // The base list uses the page size and index to decide whether more pages exist;
        // ListUtils.getSize measures the data, which may be null here.
        loadSuccess(isRefresh, ListUtils.getSize(data), pageIndex);
        // isHasMore() is read after loadSuccess, so it reflects the page count just reported.
        onListSuccess(isRefresh, isHasMore(), data);
    }

    @Override
    public void onItemClick(int position, AllCircleTypeModel topicModel) {
        // Updates the row's read state before opening the detail screen, so the list shows it as
        // read on return.
        mAllCircleTypeAdapter.updateReadData(topicModel.getTopic().getId(), 2);
        Intent intent = new Intent(getActivity(), CirclersDetailsActivity.class);
        intent.putExtra("select_id", topicModel.getTopic().getId());
        // This screen always opens the detail screen in student mode.
        intent.putExtra("IS_TEACHER", false);
        startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
    }

    @Override
    public void onItemPortraitClick(String userId) {
        // Opens the person page through the ARouter path, with the tapped user as "empId".
        ARouter.getInstance().build("/person/center").withString("empId", userId).navigation(context);
    }

    @Override
    public void onItemPortraitTeacherClick(String userId) {
        // Opens the lecturer page through the ARouter path; is_teacher comes from this fragment's
        // "IS_TEACHER" argument, which is false when that argument is absent.
        ARouter.getInstance().build("/student/lecturer/demeanor").withString("select_id", userId).withBoolean("is_teacher", getArguments().getBoolean("IS_TEACHER")).navigation(context);
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel operationSueecssModel, int position) {
        // The presenter reports "add" for a new like and "del" for a removed one; any other action
        // shows no toast, but the row is still redrawn.
        if (operationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (operationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        // Only the affected row is rebound, so the new like state appears without reloading the
        // page.
        mAllCircleTypeAdapter.notifyItemChanged(position);
    }

    @Override
    public void onlistClasssErrorView(boolean isRefresh, String message) {
        onListError(isRefresh, message);
    }

    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        showToast(getString(R.string.comment_success));
        mAllCircleTypeAdapter.notifyItemChanged(position);
        // inputComment stays null until a comment popup has been opened.
        if (inputComment != null) {
            inputComment.getText().clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Logger.d("requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_ADD_CLASS) {
            refresh();
        } else if (requestCode == REQUEST_CODE_CIRCLE_DETAIL) {
            // A missing "select_type" extra defaults to 0.
            mAllCircleTypeAdapter.delectUpdateData(data.getStringExtra("select_id"), data.getIntExtra("select_type", 0));
        }
    }
}
