/*
 * Shows the user's messages as a paged list loaded by MessagePresenter, with the teacher flag from
 * the arguments sent with each request. Results reach the base ListFragment helpers through the
 * view callbacks. Tapping a message opens the detail screen that matches its type and then updates
 * that message in the adapter by its id.
 */
package com.syrovio.circle.library.ui.release;

import android.os.Bundle;
import android.text.TextUtils;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.MessageAdapter;
import com.syrovio.circle.library.contact.present.MessagePresenter;
import com.syrovio.circle.library.contact.present.contacts.MyMessageContact;
import com.syrovio.circle.library.model.MessageListInfoModel;
import com.syrovio.circle.library.ui.CirclersDetailsActivity;
import com.syrovio.circle.library.ui.QuestionDetailsActivity;
import com.syrovio.circle.library.ui.WorksDetailsActivity;
import com.syrovio.library.base.ListFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageInfoFragment extends ListFragment implements
        MyMessageContact.View,
        MessageAdapter.OnItemClickListener {

    private MessageAdapter mMessageAdapter;
    private MessagePresenter mMessagePresenter;

    /**
     * The teacher flag is kept in the arguments because loadData and onItemClick read it back from
     * there.
     */
    public static MessageInfoFragment newInstance(boolean IS_TEACHER) {
        Bundle args = new Bundle();
        MessageInfoFragment fragment = new MessageInfoFragment();
        args.putBoolean("IS_TEACHER", IS_TEACHER);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessagePresenter = new MessagePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<MessageListInfoModel, BaseViewHolder> getBaseAdapter() {
        mMessageAdapter = new MessageAdapter();
        mMessageAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        mMessageAdapter.setEmptyView(emptyView);
        return mMessageAdapter;
    }

    @Override
    public void loadData(boolean pullToRefresh, int page, int pageSize) {
        // The presenter answers through onMessageListSuccessView or onMessageListErrorView with
        // the same pullToRefresh flag.
        mMessagePresenter.messageListInfo(pullToRefresh, page, pageSize,
                getArguments().getBoolean("IS_TEACHER"));

    }

    @Override
    public void onMessageListSuccessView(List<MessageListInfoModel> list, boolean pullToRefresh, int page) {
        // The page's item count goes to loadSuccess before isHasMore() is read for onListSuccess.
        loadSuccess(pullToRefresh, ListUtils.getSize(list), page);
        onListSuccess(pullToRefresh, isHasMore(), list);
    }

    @Override
    public void onMessageListErrorView(boolean pullToRefresh, String msg) {
        onListError(pullToRefresh, msg);
    }

    @Override
    public void onItemClick(MessageListInfoModel messageListInfoModel) {
        // Messages with an empty type are ignored entirely, including the adapter update below.
        if (!TextUtils.isEmpty(messageListInfoModel.getType())) {
            if (messageListInfoModel.getType().equals("1")) {//动态
                // Each launch gets the topic id and the message id, so the detail screen can find
                // the item the message refers to.
                CirclersDetailsActivity.launch(getActivity(), messageListInfoModel.getTopicId(),messageListInfoModel.getId(),
                        getArguments().getBoolean("IS_TEACHER"));
            } else if (messageListInfoModel.getType().equals("2")) {//提问
                QuestionDetailsActivity.launch(getActivity(), messageListInfoModel.getTopicId(),messageListInfoModel.getId(),
                        getArguments().getBoolean("IS_TEACHER"));
            } else {//作品
                // Every non-empty type other than "1" and "2" is treated as a work.
                WorksDetailsActivity.launch(getActivity(), messageListInfoModel.getTopicId(),messageListInfoModel.getId(),
                        getArguments().getBoolean("IS_TEACHER"));
            }
            // Runs right after the detail screen is launched, whatever the screen's later result.
            mMessageAdapter.updateData(messageListInfoModel.getId());
        }
    }
}
