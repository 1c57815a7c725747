/*
 * Lists the user's collected practice questions as a two-level category tree. initData asks
 * MyCollectionExercisePresenter for the "practice" collection and sets up a vertical RecyclerView.
 * onMyCollectionSuccessView then puts the returned categories into a new first-level adapter. Each
 * first-level row binds its own nested list of second-level categories. Tapping a second-level row
 * opens the question analysis screen with that category's collected questions.
 */
package com.sollenia.art.exam.ui.person;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.personPresent.MyCollectionExercisePresenter;
import com.sollenia.art.exam.contact.personPresent.contacts.MyCollectionExerciseContact;
import com.sollenia.art.exam.model.CollectionCateGoryTreeListModel;

import java.util.List;

public class MyCollectionExercisesFragment extends BaseFragment implements MyCollectionExerciseContact.View {

    private MyCollectionExercisePresenter mMyCollectionExercisePresenter;
    private RecyclerView mListView;

    public static MyCollectionExercisesFragment newInstance() {
        return new MyCollectionExercisesFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_my_collection_exercise;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mMyCollectionExercisePresenter = new MyCollectionExercisePresenter(this);
        // The request is sent before the list view is looked up; the result callback is what
        // attaches the adapter to mListView.
        mMyCollectionExercisePresenter.myCollection("practice");
        mListView = findViewById(R.id.list_view);
        // Nested scrolling is turned off, so this list does not pass its scroll to a
        // nested-scrolling parent.
        mListView.setNestedScrollingEnabled(false);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onMyCollectionSuccessView(List<CollectionCateGoryTreeListModel> list) {
        // Every result builds a fresh adapter that replaces whatever the list showed before. The
        // empty view appears when the returned list has no rows.
        CollectLeveListAdapter adapter = new CollectLeveListAdapter();
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        adapter.setEmptyView(emptyView);
        adapter.setNewData(list);
        mListView.setAdapter(adapter);
    }

    public class CollectLeveListAdapter extends BaseQuickAdapter<CollectionCateGoryTreeListModel, BaseViewHolder> {
        public CollectLeveListAdapter() {
            super(R.layout.item_my_collection_one);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionCateGoryTreeListModel model) {
            helper.setText(R.id.tv_name, model.getCategoryNode().getName());

            // Each bind gives the inner list a new layout manager and a new adapter filled from
            // getSubList(), so a recycled row never keeps the previous category's children.
            final RecyclerView listViewTwo = helper.getView(R.id.list_view_two);
            listViewTwo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

            CollectLeveTwoListAdapter twoListAdapter = new CollectLeveTwoListAdapter();
            EmptyView emptyView = new EmptyView(mContext);
            emptyView.setIconResource(R.drawable.empty_data);
            emptyView.setMessage(getString(R.string.empty_data_tips));
            twoListAdapter.setEmptyView(emptyView);
            twoListAdapter.setNewData(model.getSubList());
            listViewTwo.setAdapter(twoListAdapter);
        }
    }

    public class CollectLeveTwoListAdapter extends BaseQuickAdapter<CollectionCateGoryTreeListModel.CateTwoGoryTreeListModel, BaseViewHolder> {
        public CollectLeveTwoListAdapter() {
            super(R.layout.item_my_collection_two);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CollectionCateGoryTreeListModel.CateTwoGoryTreeListModel model) {
            helper.setText(R.id.tv_name, model.getCategoryNode().getName());
            // The count shown is the size of getCollectAsks(). The click passes that same list,
            // together with the category id, to CollectionAnalysisQuestionsActivity.
            helper.setText(R.id.tv_num, model.getCollectAsks().size() + "");

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectionAnalysisQuestionsActivity.launch(getActivity(), model.getCollectAsks(), model.getCategoryNode().getId());
                }
            });

        }
    }

}
