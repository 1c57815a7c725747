/*
 * Shows a paged list of one author's posts (works, circle posts and questions) loaded through a
 * presenter, and lets the viewer open, like and comment on them. The author id goes into the
 * fragment arguments in newInstance and is read again on every loadData request. Presenter
 * callbacks return results to this View and refresh rows in the shared adapter by position. Both
 * comment paths reuse one lazily built full-screen Dialog and the inputComment field, which the
 * comment-success callback clears. Hiding the soft keyboard dismisses that dialog, and three kinds
 * of EventBus publish events reload the list.
 */
package com.syrovio.circle.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.syrovio.circle.library.contact.present.AllArtInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.AllArtInfoInfoContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.WorkRankListModel;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AllDynamicsInfoFragment extends ListFragment implements AllCircleTypeAdapter.OnItemClickListener, AllArtInfoInfoContact.View {

    /**
     * Created in onCreate; every list, like and comment request goes through it, and its answers
     * come back through the AllArtInfoInfoContact.View callbacks below.
     */
    private AllArtInfoPresenter mAllArtInfoPresenter;
    /**
     * Null until getBaseAdapter runs; onLikeSuccessView and onIdeaChatMsgSuccessView call
     * notifyItemChanged on it by position.
     */
    private AllCircleTypeAdapter  mCircleAndQuestionAdapter;
    /**
     * Only the reply dialog writes this, setting "2" when it has a reply target; the top-level
     * comment dialog passes the literal "1" instead of reading it.
     */
    private  String type;
    /**
     * Built on first use and kept for the fragment's lifetime; each open replaces its content
     * view, so the same window shows either comment form.
     */
    private Dialog dialog;
    /**
     * Points at the EditText of the most recently inflated comment layout, which is the one
     * onIdeaChatMsgSuccessView clears.
     */
    private EditText inputComment;

    /**
     * Only "authorId" is stored here; "IS_TEACHER" is read later but not put, so Bundle.getBoolean
     * returns false unless another caller adds it.
     */
    public static AllDynamicsInfoFragment newInstance(String authorId) {

        AllDynamicsInfoFragment fragment = new AllDynamicsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("authorId", authorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAllArtInfoPresenter = new AllArtInfoPresenter(this);
        //注册一个软键盘状态的监听
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // The dialog is created lazily, so it may still be null when the keyboard first
                // hides; closing the keyboard also closes any open comment form.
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
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        // Kept in a field so the presenter callbacks can refresh single rows after a like or
        // comment succeeds.
        mCircleAndQuestionAdapter = new AllCircleTypeAdapter();
        mCircleAndQuestionAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        //当列表为空时也显示头部
        mCircleAndQuestionAdapter.setEmptyView(emptyView);
        mCircleAndQuestionAdapter.setHeaderFooterEmpty(true, false);
        return mCircleAndQuestionAdapter;
    }

    @Override
    public void loadData(boolean isLoadMore, int pageNo, int pageSize) {
        // Passes paging state through unchanged along with the author id from the arguments; the
        // presenter replies through onListStuWorksSuccessView or onListStuWorksErrorView.
        mAllArtInfoPresenter.listStuWorks(getArguments().getString("authorId"), isLoadMore, pageNo, pageSize, 1);
    }

    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> list, boolean isLoadMore, int totalCount) {
        //将请求到的列表添加到Adapter中
        List<AllCircleTypeModel> items = null;
        if (list != null) {
            items = list;
        }
        // When the presenter returns null, items stays null and that null goes to both calls.
        loadSuccess(isLoadMore, ListUtils.getSize(items), totalCount);
        onListSuccess(isLoadMore, isHasMore(), items);
    }




    @Override
    public void onItemClick(int position, AllCircleTypeModel model) {
        // A topic takes priority over works: type "1" opens the circle detail and "2" the question
        // detail, while an empty or other type does nothing. Works open only when there is no
        // topic.
        if(model.getTopic() != null) {
            if (!TextUtils.isEmpty(model.getTopic().getType())) {
                if (model.getTopic().getType().equals("1")) {
                    CirclersDetailsActivity.launch(getActivity(),model.getTopic().getId(),false);
                } else if (model.getTopic().getType().equals("2")) {
                    QuestionDetailsActivity.launch(getActivity(),model. getTopic().getId(),false);
                }
            }
        }else if(model.getWorks() != null){
            WorksDetailsActivity.launch(getActivity(),model.getWorks().getId(),false);
        }
    }

    @Override
    public void onItemPortraitClick(String userId) {

    }

    @Override
    public void onItemPortraitTeacherClick(String userId) {
        // The tapped user's id and the IS_TEACHER argument (false when absent) are forwarded to
        // the routed page.
        ARouter.getInstance().build("/student/lecturer/demeanor")
                .withString("select_id",userId)
                .withBoolean("is_teacher",getArguments().getBoolean("IS_TEACHER"))
                .navigation(context);
    }

    @Override
    public void onLikeBtnClick(AllCircleTypeModel model, int position, boolean isLike) {
        // The isLike flag is ignored; the presenter gets the model and position, and the result
        // arrives in onLikeSuccessView.
        mAllArtInfoPresenter.momentLike(model, position);
    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel model, int position) {
        showPopupcomment(model, position);
    }

    @Override
    public void onReplyCommontBtnClick(final int position, final MsgListTopicModel msgListTopicModel, final String momentsId , final AllCircleTypeModel model) {
        // A reply to the viewer's own comment opens a copy menu instead of the reply form; anyone
        // else's comment opens the reply dialog aimed at that comment.
        if(LoginUserInfo.getInstance().getUserId().equals(msgListTopicModel.getAuthorId())){
            final String[] stringItems = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setItems(stringItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the first menu entry has an action, copying the comment text; choosing
                    // any other entry just closes the menu.
                    if (which == 0) {
                        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(msgListTopicModel.getContent());
                        showToast("已经复制到剪贴板");
                    }
                }
            });
            builder.show();

        }else {
            showPopupcomment(position, msgListTopicModel, momentsId, model);
        }
    }




    /**
     * Reply form for a comment: msgListTopicModel names the person being answered, and momentsId
     * is the post the reply belongs to.
     */
    private void showPopupcomment(final int position, final MsgListTopicModel msgListTopicModel, final String momentsId, final AllCircleTypeModel model) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        // A fresh layout is inflated on every open, so text and listeners from the previous form
        // are discarded along with the old views.
        final View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(layoutView);
        final View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        final TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);
        // Holds the reply target's author id, message id and author name; it stays empty when no
        // msgListTopicModel is given.
        final JSONObject jsonObject = new JSONObject();

        if (msgListTopicModel != null) {
            inputComment.setHint("回复" + msgListTopicModel.getAuthorName() + "：");
            type = "2";
            try {
                jsonObject.put("aid", msgListTopicModel.getAuthorId());
                jsonObject.put("msgId",msgListTopicModel.getId());
                jsonObject.put("authorName",msgListTopicModel.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The status bar height is subtracted twice; for example, 1920 px with a 60 px status bar
        // gives 1920 − 120 = 1800. A result of exactly 0 falls back to WRAP_CONTENT.
        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        // Tapping outside the input area hides the keyboard before dismissing, so the keyboard is
        // not left open over the list.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(layoutView);
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a comment of only spaces is rejected with the same
                // toast as an empty one.
                final String commont = inputComment.getText().toString().trim();
                if (commont == null || "".equals(commont)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                // The colour argument is "red" when IS_TEACHER is true and "blue" otherwise, and
                // the same flag is passed as the last argument.
                mAllArtInfoPresenter.IdeaChatMsg(model, position, momentsId,  commont,"", type,LoginUserInfo.getInstance().getUseName(),
                        LoginUserInfo.getInstance().getUserId(),jsonObject,getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                // The dialog closes as soon as the request is sent; success is reported later in
                // onIdeaChatMsgSuccessView.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Top-level comment form for a post, always sent with type "1", an empty JSON object, colour
     * "blue" and the teacher flag false.
     */
    private void showPopupcomment(final AllCircleTypeModel moment, final int position) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }

        final View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(layoutView);
        View empty_view =  dialog.findViewById(R.id.empty_view);
        inputComment = (EditText) dialog.findViewById(R.id.et_content);
        TextView tv_send = (TextView) dialog.findViewById(R.id.tv_send);



        int height = ViewUtils.getDisplayMetrics(context).heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(layoutView);
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String commont = inputComment.getText().toString().trim();
                if (commont == null || "".equals(commont)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                //这里不同布局需要判断主题id
                if(moment.getWorks() != null){
                    mAllArtInfoPresenter.IdeaChatMsg(moment, position, moment.getWorks().getId(), commont,"", "1",LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(),new JSONObject(),"blue",false);
                }else if(moment.getTopic() != null){
                    mAllArtInfoPresenter.IdeaChatMsg(moment, position, moment.getTopic().getId(), commont,"", "1",LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(),new JSONObject(),"blue",false);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent event) {
        // Tags are compared with enum ordinals, so only the three create events trigger a refresh
        // and every other tag is ignored.
        if (event.getTag() == PublishInfoEvent.Event.CREATE_WORK.ordinal()
                || event.getTag() == PublishInfoEvent.Event.CREATE_CIRCLER.ordinal()
                || event.getTag() == PublishInfoEvent.Event.CREATE_QUESTIOM.ordinal()) {
            refresh();
        }
    }



    @Override
    public void onLikeSuccessView(OperationSueecssModel operation, int position) {
        // An "add" action means the like was applied and "del" means it was removed. Any other
        // action shows no toast, but the row is still redrawn.
        if (operation.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (operation.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mCircleAndQuestionAdapter.notifyItemChanged(position);
    }

    @Override
    public void deleteArtCirclePost(String userId, int position, String id) {

    }

    @Override
    public void onListStuWorksErrorView(boolean isLoadMore,String msg) {
        // Hands the failure to the base list handling, with isLoadMore telling it whether a first
        // page or a later page failed.
        onListError(isLoadMore, msg);
    }

    @Override
    public void onDelSuccess(String dynamic, int position, String type) {

    }


    @Override
    public void onWorksRankSuccessView(List<WorkRankListModel>  items) {

    }
    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        showToast(getString(R.string.comment_success));
        mCircleAndQuestionAdapter.notifyItemChanged(position);
        inputComment.getText().clear();
    }
}
