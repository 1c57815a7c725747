/*
 * Shows the user's collected circle entries as a paged list and handles opening, liking,
 * commenting on, replying to and deleting them. ListFragment asks for pages through loadData,
 * CollectionInfoPresenter fetches them and answers through the view callbacks, which pass results
 * to the base list helpers. One Dialog is created lazily and shared by both comment sheets, and
 * inputComment always points at the field of the sheet shown last. Detail screens are started for
 * a result, and on RESULT_OK the returned id and type are handed to the adapter's
 * delectUpdateData.
 */
package com.syrovio.circle.library.ui.release;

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
import com.syrovio.circle.library.contact.present.CollectionInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.CollectionInfoContact;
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
import com.syrovio.library.view.AutofitHeightViewPager;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be built through newInstance, because many handlers read the IS_TEACHER boolean from
 * getArguments().
 */
public class CollectionInfoFragment extends ListFragment implements
        AllCircleTypeAdapter.OnItemClickListener,
        CollectionInfoContact.View {

    private AllCircleTypeAdapter mAllCircleTypeAdapter;
    private CollectionInfoPresenter mCollectionInfoPresenter;

    /**
     * Created once on first use and then reused by both showPopupcomment overloads; the
     * soft-keyboard listener dismisses it whenever the keyboard hides.
     */
    private Dialog dialog;
    /**
     * Reassigned each time a sheet is shown, so onIdeaChatMsgSuccessView clears the text of the
     * last sheet opened.
     */
    private EditText inputComment;
    /**
     * Only the reply sheet sets this, to "2", and passes it to IdeaChatMsg; the sheet for a direct
     * comment passes a literal "1" instead.
     */
    private String type;//评论别人的评论传入2

    /**
     * Supplied through setViewPager; when it is null, initData leaves the list and its refresh
     * setting unchanged.
     */
    private AutofitHeightViewPager contentViewPager;
    private int position;

    /**
     * The three request codes only need to differ from each other, so onActivityResult can tell
     * which detail screen returned.
     */
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 0x64;
    private static final int REQUEST_CODE_QUESTION_DETAIL = 0x6E;
    private static final int REQUEST_CODE_WORK_DETAIL = 0x78;

    /**
     * Stores the teacher flag in the arguments, so it is restored with the fragment instead of
     * being held in a field.
     */
    public static CollectionInfoFragment newInstance(boolean IS_TEACHER) {
        Bundle args = new Bundle();
        CollectionInfoFragment fragment = new CollectionInfoFragment();
        args.putBoolean("IS_TEACHER", IS_TEACHER);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Has an effect only if called before initData runs, because that is the only place these two
     * values are read.
     */
    public void setViewPager(AutofitHeightViewPager contentViewPager, int position) {
        this.contentViewPager = contentViewPager;
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before loadData is first called, and the keyboard listener is
        // attached to the host activity's window.
        mCollectionInfoPresenter = new CollectionInfoPresenter(this);
        //添加监听
        SoftKeyBoardListener.setListener(getActivity(), onSoftKeyBoardChangeListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // When the fragment sits in an auto-height pager, its RecyclerView is registered at its
        // page position so the pager can size itself, and pull-to-refresh is turned off.
        if (contentViewPager != null) {
            contentViewPager.setViewPosition(mRecyclerView, position);
            mRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // The adapter is kept in a field so later callbacks can refresh rows and remove deleted
        // entries; the empty view appears when a load brings no rows.
        mAllCircleTypeAdapter = new AllCircleTypeAdapter();
        mAllCircleTypeAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mAllCircleTypeAdapter.setEmptyView(emptyView);
        return mAllCircleTypeAdapter;
    }

    @Override
    public void loadData(boolean pullToRefresh, int page, int pageSize) {
        // The presenter answers through onArtCircleCollectSuccessView or
        // onArtCircleCollectErrorView, and passes the same pullToRefresh flag back.
        mCollectionInfoPresenter.artCollectLike(pullToRefresh, page, pageSize);
    }

    @Override
    public void onArtCircleCollectSuccessView(List<AllCircleTypeModel> list, boolean pullToRefresh, int page) {
        // The item count of this page goes to loadSuccess first, and isHasMore() is read only
        // after that call.
        loadSuccess(pullToRefresh, ListUtils.getSize(list), page);
        onListSuccess(pullToRefresh, isHasMore(), list);
    }

    @Override
    public void onArtCircleCollectErrorView(boolean pullToRefresh, String msg) {
        onListError(pullToRefresh, msg);
    }

    @Override
    public void onItemClick(int position, AllCircleTypeModel allCircleTypeModel) {
        // A topic takes precedence over works. Topic type "1" opens the circle detail and "2"
        // opens the question detail; any other or empty type does nothing. Works open only when
        // there is no topic.
        if (allCircleTypeModel.getTopic() != null) {
            if (!TextUtils.isEmpty(allCircleTypeModel.getTopic().getType())) {
                if (allCircleTypeModel.getTopic().getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), CirclersDetailsActivity.class);
                    intent.putExtra("select_id", allCircleTypeModel.getTopic().getId());
                    intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
                    startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
                } else if (allCircleTypeModel.getTopic().getType().equals("2")) {
                    Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
                    intent.putExtra("select_id", allCircleTypeModel.getTopic().getId());
                    intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
                    startActivityForResult(intent, REQUEST_CODE_QUESTION_DETAIL);
                }
            }
        } else if (allCircleTypeModel.getWorks() != null) {
            Intent intent = new Intent(getActivity(), WorksDetailsActivity.class);
            intent.putExtra("select_id", allCircleTypeModel.getWorks().getId());
            intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
            startActivityForResult(intent, REQUEST_CODE_WORK_DETAIL);
        }
    }

    @Override
    public void onItemPortraitClick(String aid) {
        // Opens the person-center route by path, passing the author id as empId.
        ARouter.getInstance().build("/person/center")
                .withString("empId", aid)
                .navigation(context);
    }

    @Override
    public void onItemPortraitTeacherClick(String select_teacher_id) {
        ARouter.getInstance().build("/student/lecturer/demeanor")
                .withString("select_id", select_teacher_id)
                .withBoolean("is_teacher", getArguments().getBoolean("IS_TEACHER"))
                .navigation(context);
    }

    @Override
    public void onLikeBtnClick(AllCircleTypeModel allCircleTypeModel, int position, boolean isLike) {
        // The isLike flag is not forwarded; the presenter's answer in onLikeSuccessView decides
        // which toast is shown.
        mCollectionInfoPresenter.momentLike(allCircleTypeModel, position);
    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel allCircleTypeModel, int layoutPosition) {
        showPopupcomment(allCircleTypeModel, layoutPosition);
    }


    @Override
    public void onReplyCommontBtnClick(int layoutPosition, MsgListTopicModel msgListTopicModel,
                                       String topic_id, AllCircleTypeModel allCircleTypeModel) {
        // Tapping one's own comment shows an item list instead of a reply sheet. Only item 0 acts,
        // copying the comment text to the clipboard; the other items just close the list.
        if (LoginUserInfo.getInstance().getUserId().equals(msgListTopicModel.getAuthorId())) {
            String[] types_notips = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(types_notips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == 0) {//复制评论
                        ClipboardManager cmb = (ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(msgListTopicModel.getContent());
                        showToast("已经复制到剪贴板");
                    }
                }
            });
            builder.show();
        } else {
            showPopupcomment(layoutPosition, msgListTopicModel, topic_id, allCircleTypeModel);
        }
    }

    @Override
    public void deleteArtCirclePost(String id, int type, String subType) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        // Type 1 asks about a work. Type 2 asks about a moment when subType is "1" and about a
        // question otherwise. Any other type shows the dialog with no message.
        if (type == 1) {
            builder.setMessage("确认删除该作品？");
        } else if (type == 2) {
            if (!TextUtils.isEmpty(subType) && subType.equals("1")) {
                builder.setMessage("确认删除该瞬间？");
            } else {
                builder.setMessage("确认删除该提问？");
            }
        }

        builder.setPositiveButton(getString(R.string.confirm_operation),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletion is sent only after confirmation; the presenter reports back
                        // through onDelSuccess with the id and type.
                        mCollectionInfoPresenter.deleteArtCirclePost(id, type);
                    }
                });
        //单击取消按钮
        builder.setNegativeButton(getString(R.string.cancle_operation),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onDelSuccess(String selectId, int selectType) {
        showToast("删除成功");
        // The adapter finds the entry by id and type and updates its rows; the same call is used
        // after a detail screen returns.
        mAllCircleTypeAdapter.delectUpdateData(selectId, selectType);
    }

    /**
     * Sheet
     *
     * @param topic_id             动态id
     * @param msgListTopicModel    评论数据
     * @param layoutPosition       数据索引
     * @param allCircleTypeModel   全部数据
     */
    private void showPopupcomment(int layoutPosition, MsgListTopicModel msgListTopicModel,
                                  String topic_id, AllCircleTypeModel allCircleTypeModel) {
        // A fresh layout is inflated on every call and replaces the dialog's content, so the
        // listeners below capture this call's arguments.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(popupView);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tv_send = dialog.findViewById(R.id.tv_send);

        // Carries the author id, message id and author name of the comment being answered. A
        // JSONException is only logged, so the object can be left partly filled.
        JSONObject replyToUserObj = new JSONObject();
        if (msgListTopicModel != null) {
            inputComment.setHint("回复" + msgListTopicModel.getAuthorName() + "：");
            type = "2";
            try {
                replyToUserObj.put("aid", msgListTopicModel.getAuthorId());
                replyToUserObj.put("msgId", msgListTopicModel.getId());
                replyToUserObj.put("authorName", msgListTopicModel.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 屏幕高度减去两倍状态栏高度
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);

        // Tapping the area outside the input hides the keyboard before the dialog is dismissed.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(popupView);
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputComment.getText().toString().trim();
                // Trimmed empty text shows a hint toast and leaves the sheet open.
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                // The colour argument is "red" for teachers and "blue" otherwise, and the teacher
                // flag itself is also passed.
                mCollectionInfoPresenter.IdeaChatMsg(allCircleTypeModel, layoutPosition, topic_id, content, "",
                        type, LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(),
                        replyToUserObj, getArguments().getBoolean("IS_TEACHER") ? "red" : "blue",
                        getArguments().getBoolean("IS_TEACHER")
                );
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sheet 评论
     */
    private void showPopupcomment(AllCircleTypeModel allCircleTypeModel, int layoutPosition) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }

        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(popupView);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tv_send = dialog.findViewById(R.id.tv_send);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 屏幕高度减去两倍状态栏高度
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);

        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(popupView);
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputComment.getText().toString().trim();
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                // A works id is used before a topic id. An entry with neither sends nothing, but
                // the sheet is still dismissed.
                if (allCircleTypeModel.getWorks() != null) {
                    mCollectionInfoPresenter.IdeaChatMsg(allCircleTypeModel, layoutPosition,
                            allCircleTypeModel.getWorks().getId(), content, "", "1",
                            LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(),
                            new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue",
                            getArguments().getBoolean("IS_TEACHER"));
                } else if (allCircleTypeModel.getTopic() != null) {
                    mCollectionInfoPresenter.IdeaChatMsg(allCircleTypeModel, layoutPosition,
                            allCircleTypeModel.getTopic().getId(), content, "", "1",
                            LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(),
                            new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue",
                            getArguments().getBoolean("IS_TEACHER"));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onIdeaChatMsgSuccessView(int layoutPosition) {
        // Only this row is redrawn, and the shared input field is emptied after the server accepts
        // the comment.
        showToast(getString(R.string.comment_success));
        mAllCircleTypeAdapter.notifyItemChanged(layoutPosition);
        inputComment.getText().clear();
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel operationSueecssModel, int layoutPosition) {
        // An "add" action shows the praise toast and "del" shows the removal toast. Any other
        // action shows no toast, but the row is still refreshed.
        if (operationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (operationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mAllCircleTypeAdapter.notifyItemChanged(layoutPosition);
    }

    //软键盘监听
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
        }
        @Override
        public void keyBoardHide(int height) {
            // Hiding the keyboard closes any comment sheet, whichever sheet created the dialog.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; results that are cancelled or carry any other code leave the
        // list unchanged.
        if (resultCode != -1) return;
        // Both branches make the same call. select_type falls back to 0 when the detail screen did
        // not set it.
        if (requestCode == REQUEST_CODE_CIRCLE_DETAIL || requestCode == REQUEST_CODE_QUESTION_DETAIL) {
            mAllCircleTypeAdapter.delectUpdateData(data.getStringExtra("select_id"),
                    data.getIntExtra("select_type", 0));
        } else if (requestCode == REQUEST_CODE_WORK_DETAIL) {
            mAllCircleTypeAdapter.delectUpdateData(data.getStringExtra("select_id"),
                    data.getIntExtra("select_type", 0));
        }
    }
}
