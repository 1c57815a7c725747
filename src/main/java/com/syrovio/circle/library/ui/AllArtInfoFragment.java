/*
 * Shows a paged feed of student works and circle or question topics under a header holding the top
 * three entries of a works ranking, using AllArtInfoPresenter for every network call and receiving
 * results through the AllArtInfoInfoContact.View callbacks. Adapter clicks open detail screens
 * with request codes; when one returns RESULT_OK, onActivityResult drops that item and posts a
 * delete event. Commenting and replying share one Dialog, the inputComment field and the type
 * field, so the popup opened last decides what a later success callback clears. Event-bus
 * PublishInfoEvents refresh the list or the ranking.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.AllCircleTypeAdapter;
import com.syrovio.circle.library.adapter.RankInfoListAdapter;
import com.syrovio.circle.library.contact.present.AllArtInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.AllArtInfoInfoContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.circle.library.model.WorkRankListModel;
import com.syrovio.library.base.ListFragment;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.event.BusProvider;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.KeyboardUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.listener.SoftKeyBoardListener;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list screen, the presenter's view, and the click listener for both the feed adapter
 * and the ranking adapter.
 */
public class AllArtInfoFragment extends ListFragment implements AllCircleTypeAdapter.OnItemClickListener, AllArtInfoInfoContact.View, RankInfoListAdapter.OnItemClickListener {

    /**
     * Created in onCreate before initData runs, so every later load can use it.
     */
    private AllArtInfoPresenter mAllArtInfoPresenter;

    /**
     * Built in getBaseAdapter; deletions and like or comment results update its rows in place.
     */
    private AllCircleTypeAdapter mCircleAndQuestionAdapter;

    /**
     * Header row views, kept so onWorksRankSuccessView can swap between the ranking list and the
     * message text.
     */
    private View topView;
    private RecyclerView viewList;
    private TextView message;

    /**
     * Points at the edit field of whichever comment popup was opened last;
     * onIdeaChatMsgSuccessView clears it after a successful post.
     */
    private EditText inputComment;
    /**
     * One dialog is created lazily and reused by both popup methods; the keyboard listener
     * dismisses it when the keyboard hides.
     */
    private Dialog dialog;
    /**
     * Comment type sent with replies; the reply popup sets it to "2" when a message is being
     * answered.
     */
    private String type;
    /**
     * The three request codes tell onActivityResult which detail screen returned and so which
     * delete event to post.
     */
    private final static int REQUEST_CODE_CIRCLE_DETAIL = 100;
    private final static int REQUEST_CODE_QUESTION_DETAIL = 110;
    private final static int REQUEST_CODE_WORK_DETAIL = 120;

    /**
     * Stores the teacher flag under "IS_TEACHER"; every launch and comment call reads it back from
     * getArguments().
     */
    public static AllArtInfoFragment newInstance(boolean isTeacher) {
        AllArtInfoFragment order = new AllArtInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_TEACHER", isTeacher);
        order.setArguments(bundle);
        return order;
    }

    /**
     * Returning true asks the base fragment to bind the event bus, which onPublishInfoEvent
     * depends on.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAllArtInfoPresenter = new AllArtInfoPresenter(this);
        // Registered against the host activity; once the soft keyboard hides, any open comment
        // popup is dismissed with it.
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
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Loads the ranking header once when the screen starts; list pages come through loadData.
        mAllArtInfoPresenter.stuWorksRank();
    }

    @Override
    public BaseQuickAdapter<AllCircleTypeModel, BaseViewHolder> getBaseAdapter() {
        mCircleAndQuestionAdapter = new AllCircleTypeAdapter();
        mCircleAndQuestionAdapter.setOnItemClickListener(this);

        // Inflated with no parent because the adapter adds it as a header view.
        topView = LayoutInflater.from(getContext()).inflate(R.layout.item_top_art_info, null);
        viewList = topView.findViewById(R.id.rank_view);
        message = topView.findViewById(R.id.message);
        // Nested scrolling is turned off so the ranking list does not scroll on its own inside the
        // outer feed.
        viewList.setNestedScrollingEnabled(false);
        viewList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        TextView tvAllWork = topView.findViewById(R.id.tv_all_work);
        tvAllWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full ranking screen and passes on the same teacher flag this fragment
                // was given.
                TotalRankingsActivity.launch(getActivity(), getArguments().getBoolean("IS_TEACHER"));
            }
        });

        mCircleAndQuestionAdapter.addHeaderView(topView);

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mCircleAndQuestionAdapter.setEmptyView(emptyView);
        mCircleAndQuestionAdapter.setHeaderFooterEmpty(true, false);//空数据时仍显示头部，不显示底部
        return mCircleAndQuestionAdapter;
    }

    @Override
    public void loadData(boolean isRefresh, int page, int pageSize) {
            // The ranking is reloaded only on non-refresh loads, while the feed page is requested
            // on every call, with the final argument fixed at 1.
            if (!isRefresh){
                mAllArtInfoPresenter.stuWorksRank();
            }
        mAllArtInfoPresenter.listStuWorks(null, isRefresh, page, pageSize, 1);
    }

    @Override
    public void onListStuWorksSuccessView(List<AllCircleTypeModel> allCircleTypeModels, boolean isRefresh, int page) {
        if (allCircleTypeModels == null) {
            allCircleTypeModels = null;
        }
        // loadSuccess gets the page size and number first, and only then is isHasMore() read as
        // the has-more argument for onListSuccess.
        int size = ListUtils.getSize(allCircleTypeModels);
        loadSuccess(isRefresh, size, page);
        onListSuccess(isRefresh, isHasMore(), allCircleTypeModels);
    }

    @Override
    public void onWorksRankSuccessView(List<WorkRankListModel> listModels) {
        // A non-empty list hides the message and shows at most three rows. For example, five
        // entries become indices 0, 1 and 2, while two entries are used as given. Any other result
        // shows the message instead.
        if (!ListUtils.isEmpty(listModels)) {
            message.setVisibility(View.GONE);
            viewList.setVisibility(View.VISIBLE);
            List<WorkRankListModel> workRankListModels = new ArrayList<>();
            if (listModels.size() > 3) {
                for (int i = 0; i < 3; i++) {
                    workRankListModels.add(listModels.get(i));
                }
            } else {
                workRankListModels = listModels;
            }
            // A new ranking adapter is made on each result, so repeated loads replace the rows
            // rather than add to them.
            RankInfoListAdapter mRankInfoListAdapter = new RankInfoListAdapter();
            mRankInfoListAdapter.setNewData(workRankListModels);
            mRankInfoListAdapter.setOnItemClickListener(this);
            viewList.setAdapter(mRankInfoListAdapter);
        } else {
            viewList.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A ranking row opens the work detail under the work request code, so a deletion there also
     * reloads the ranking.
     */
    @Override
    public void onItemViewClick(WorkRankListModel workRankListModel) {
        Intent intent = new Intent(getActivity(), StuWorkInfoActivity.class);
        intent.putExtra("select_id", workRankListModel.getId());
        intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
        startActivityForResult(intent, REQUEST_CODE_WORK_DETAIL);
    }

    /**
     * When an item has a topic, the topic wins over works. Topic type "1" opens circle details and
     * "2" opens question details. An empty or other type does nothing, and so does an item with
     * neither topic nor works.
     */
    @Override
    public void onItemClick(int position, AllCircleTypeModel allCircleTypeModel) {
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
            Intent intent = new Intent(getActivity(), StuWorkInfoActivity.class);
            intent.putExtra("select_id", allCircleTypeModel.getWorks().getId());
            intent.putExtra("IS_TEACHER", getArguments().getBoolean("IS_TEACHER"));
            startActivityForResult(intent, REQUEST_CODE_WORK_DETAIL);
        }
    }

    /**
     * The route depends on whether the logged-in user has a student record; teacher accounts use
     * the teacher centre path.
     */
    @Override
    public void onItemPortraitClick(String id) {
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
            ARouter.getInstance()
                    .build("/person/center")
                    .withString("empId", id)
                    .navigation(context);
        } else {
            ARouter.getInstance()
                    .build("/teacher/person/center")
                    .withString("empId", id)
                    .navigation(context);
        }
    }

    /**
     * Same student-versus-teacher choice as the portrait click, but it opens the lecturer page
     * keyed by select_id.
     */
    @Override
    public void onItemPortraitTeacherClick(String id) {
        if (LoginUserInfo.getInstance().getNowUser().getStudent() != null) {
            ARouter.getInstance()
                    .build("/student/lecturer/demeanor")
                    .withString("select_id", id)
                    .navigation(context);
        } else {
            ARouter.getInstance()
                    .build("/teacher/lecturer/demeanor")
                    .withString("select_id", id)
                    .navigation(context);
        }
    }

    /**
     * The islike flag is not passed on; the presenter toggles the like, and the outcome arrives in
     * onLikeSuccessView with its action.
     */
    @Override
    public void onLikeBtnClick(AllCircleTypeModel allCircleTypeModel, int position, boolean islike) {
        mAllArtInfoPresenter.momentLike(allCircleTypeModel, position);
    }

    @Override
    public void onCommontBtnClick(AllCircleTypeModel moment, int position) {
        showPopupcomment(moment, position);
    }

    /**
     * Tapping your own message offers a list in which only choice 0 acts, copying the text;
     * tapping someone else's message opens the reply popup.
     */
    @Override
    public void onReplyCommontBtnClick(int position, MsgListTopicModel msg, String momentsId, AllCircleTypeModel moment) {
        if (LoginUserInfo.getInstance().getUserId().equals(msg.getAuthorId())) {
            String[] names = getResources().getStringArray(R.array.time_names_no_tips);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            //点击空白区域是否消失
            builder.setCancelable(true);
            builder.setItems(names, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            //点击复制留言
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setText(msg.getContent());
                            showToast("已经复制到剪贴板");
                            break;
                        default:
                            break;
                    }

                }
            });
            builder.show();
        } else {
            showPopupcomment(position, msg, momentsId, moment);
        }
    }

    /**
     * Asks for confirmation before deleting. Type 1 is a work, and type 2 with dataType "1" is a
     * moment, otherwise a question. Any other type gives a dialog with no message. The presenter
     * runs only after confirm and reports back through onDelSuccess.
     */
    @Override
    public void deleteArtCirclePost(String id, int type, String dataType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == 1) {
            builder.setMessage("确认删除该作品？");
        } else if (type == 2) {
            if (!TextUtils.isEmpty(dataType) && dataType.equals("1")) {
                builder.setMessage("确认删除该瞬间？");
            } else {
                builder.setMessage("确认删除该提问？");
            }
        }
        builder.setPositiveButton(getString(R.string.confirm_operation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mAllArtInfoPresenter.deleteArtCirclePost(id, type, dataType);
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
     * Removes the item locally, then posts the delete event that matches its kind. A
     * DELECT_WORK_INFO post also reaches this fragment's own subscriber, which reloads the
     * ranking.
     */
    @Override
    public void onDelSuccess(String id, int type, String dataType) {
        showToast("删除成功");
        mCircleAndQuestionAdapter.delectUpdateData(id, type);
        if (type == 1) {
            BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_WORK_INFO));

        } else if (type == 2) {
            if (!TextUtils.isEmpty(dataType) && dataType.equals("1")) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_CIRCLER_INFO));
            } else {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_QUESTION_INFO));
            }
        }
    }

    /**
     * Reply popup: the message author, id and name go into the star JSON, and the hint names the
     * person being answered.
     */
    private void showPopupcomment(int position, MsgListTopicModel msg, String momentsId, AllCircleTypeModel moment) {
        // The dialog is kept across opens, but its content view is inflated again each time, so
        // the field and button lookups and listeners are rebound every call.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View eltView = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tvSend = dialog.findViewById(R.id.tv_send);
        // Stays an empty object when msg is null, so only replies carry aid, msgId and authorName.
        JSONObject star = new JSONObject();
        if (msg != null) {
            inputComment.setHint("回复" + msg.getAuthorName() + "：");
            type = "2";
            try {
                star.put("aid", msg.getAuthorId());
                star.put("msgId", msg.getId());
                star.put("authorName", msg.getAuthorName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        DisplayMetrics dm = ViewUtils.getDisplayMetrics(context);
        // Screen height minus twice the status bar height. For example, 1920 - 2 × 60 = 1800 px; a
        // result of exactly 0 falls back to WRAP_CONTENT.
        int height = dm.heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        eltView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard from this view before closing, so tapping outside the input
                // leaves no keyboard behind.
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text is trimmed to empty, shows the prompt toast and returns,
                // leaving the dialog open.
                String content = inputComment.getText().toString().trim();
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                // Teachers send the colour "red" and everyone else "blue"; the type field supplies
                // the comment type, and the dialog closes right after the request.
                mAllArtInfoPresenter.IdeaChatMsg(moment, position, momentsId, content, "", type, LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), star, getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Top-level comment popup: the comment type is always "1" and an empty JSON object is sent
     * instead of reply details.
     */
    private void showPopupcomment(AllCircleTypeModel moment, int position) {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View eltView = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView tvSend = dialog.findViewById(R.id.tv_send);
        DisplayMetrics dm = ViewUtils.getDisplayMetrics(context);
        int height = dm.heightPixels - StatusBarUtils.getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        eltView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.HideSoftInput2(view);
                dialog.dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = inputComment.getText().toString().trim();
                if (content == null || "".equals(content)) {
                    showToast(getString(R.string.input_commont_content));
                    return;
                }
                // The works id is preferred over the topic id as the target. With neither present,
                // nothing is sent, but the dialog still closes.
                if (moment.getWorks() != null) {
                    mAllArtInfoPresenter.IdeaChatMsg(moment, position, moment.getWorks().getId(), content, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                } else if (moment.getTopic() != null) {
                    mAllArtInfoPresenter.IdeaChatMsg(moment, position, moment.getTopic().getId(), content, "", "1", LoginUserInfo.getInstance().getUseName(), LoginUserInfo.getInstance().getUserId(), new JSONObject(), getArguments().getBoolean("IS_TEACHER") ? "red" : "blue", getArguments().getBoolean("IS_TEACHER"));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tags are compared with enum ordinals. Any create event reloads the whole feed, while a work
     * deletion reloads only the ranking, since the feed row was already removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent publishInfoEvent) {
        if (publishInfoEvent.getTag() == PublishInfoEvent.Event.CREATE_WORK.ordinal() || publishInfoEvent.getTag() == PublishInfoEvent.Event.CREATE_CIRCLER.ordinal() || publishInfoEvent.getTag() == PublishInfoEvent.Event.CREATE_QUESTIOM.ordinal()) {
            refresh();
        } else if (publishInfoEvent.getTag() == PublishInfoEvent.Event.DELECT_WORK_INFO.ordinal()) {
            mAllArtInfoPresenter.stuWorksRank();
        }
    }

    @Override
    public void onIdeaChatMsgSuccessView(int position) {
        showToast(getString(R.string.comment_success));
        // Re-binds the commented row and clears the field of the popup opened last.
        mCircleAndQuestionAdapter.notifyItemChanged(position);
        inputComment.getText().clear();
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel baseEntity, int position) {
        // The action "add" shows the praise toast and "del" shows the cancel toast; any other
        // action shows none, but the row is re-bound in every case.
        if (baseEntity.getAction().equals("add")) {
            showToast(getString(R.string.praise_success));
        } else if (baseEntity.getAction().equals("del")) {
            showToast(getString(R.string.praise_no_success));
        }
        mCircleAndQuestionAdapter.notifyItemChanged(position);
    }

    @Override
    public void onListStuWorksErrorView(boolean isRefresh, String error) {
        // Errors go straight to the base list handling along with the refresh flag.
        onListError(isRefresh, error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so only a RESULT_OK return removes an item.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CIRCLE_DETAIL || requestCode == REQUEST_CODE_QUESTION_DETAIL || requestCode == REQUEST_CODE_WORK_DETAIL) {
            // Expects the detail screen to return select_id and select_type; a missing type reads
            // as 0 when delectUpdateData is called.
            mCircleAndQuestionAdapter.delectUpdateData(data.getStringExtra("select_id"), data.getIntExtra("select_type", 0));
            // Work results also reload the ranking here, and the event posted just after triggers
            // another ranking reload through onPublishInfoEvent.
            if (requestCode == REQUEST_CODE_WORK_DETAIL) {
                mAllArtInfoPresenter.stuWorksRank();
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_WORK_INFO));
            } else if (requestCode == REQUEST_CODE_CIRCLE_DETAIL) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_CIRCLER_INFO));
            } else if (requestCode == REQUEST_CODE_QUESTION_DETAIL) {
                BusProvider.getEventBus().post(new PublishInfoEvent(PublishInfoEvent.Event.DELECT_QUESTION_INFO));
            }
        }
    }
}
