/*
 * Lists news items page by page, and each row opens InformationDetailsActivity for its id. The
 * ListActivity base calls loadData, MoreNewInfoListPresenter fetches the page, and
 * onMoreNewInfoSuccessView or onMoreNewInfoErrorView pass the result back to the base.
 */
package com.sollenia.art.exam.ui.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.library.base.ListActivity;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.syrovio.library.view.glide.ImageUtils;
import com.syrovio.library.view.state.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.contact.curriculum.MoreNewInfoListPresenter;
import com.sollenia.art.exam.contact.curriculum.contacts.MoreNewInfoListContact;
import com.sollenia.art.exam.model.curriculun.InformationModel;

import java.util.List;

public class MoreNewInfoActivity extends ListActivity implements MoreNewInfoListContact.View {

    private NewInfoListAdapter mNewInfoListAdapter;

    private MoreNewInfoListPresenter mMoreNewInfoListPresenter;


    public static void launch(Activity from) {
        from.startActivity(new Intent(from, MoreNewInfoActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Assigned before super.initView, so loadData, which uses it, finds it set if the base
        // starts loading during setup.
        mMoreNewInfoListPresenter = new MoreNewInfoListPresenter(this);

        super.initView(savedInstanceState);

    }

    @Override
    public void loadData(boolean refresh, int pageNo, int pageSize) {

        // The second argument is always an empty string; only the paging values vary.
        mMoreNewInfoListPresenter.moreNewInfo(refresh, "", pageNo, pageSize);

    }

    @Override
    public BaseQuickAdapter<InformationModel, BaseViewHolder> getBaseAdapter() {
        mNewInfoListAdapter = new NewInfoListAdapter();

        EmptyView emptyView = new EmptyView(this);

        emptyView.setIconResource(R.drawable.empty_data);

        emptyView.setMessage(getString(R.string.empty_data_tips));

        mNewInfoListAdapter.setEmptyView(emptyView);

        return mNewInfoListAdapter;
    }

    @Override
    public void onMoreNewInfoSuccessView(List<InformationModel> models, boolean refresh, int page) {

        models = models == null ? null : models;

        // The page size is reported through loadSuccess before isHasMore() is read for
        // onListSuccess.
        loadSuccess(refresh, ListUtils.getSize(models), page);

        onListSuccess(refresh, isHasMore(), models);

    }

    @Override
    public void onMoreNewInfoErrorView(boolean refresh, String error) {

        onListError(refresh, error);

    }

    public class NewInfoListAdapter extends BaseQuickAdapter<InformationModel, BaseViewHolder> {

        public NewInfoListAdapter() {

            super(R.layout.item_news_info);

        }

        @Override
        protected void convert(BaseViewHolder helper, InformationModel model) {

            TextView mTvStatus = helper.getView(R.id.tv_status);

            // The hot badge shows only when the label is exactly "Y". Every other value, including
            // empty, hides it, which also resets recycled rows.
            if (!StringUtils.isEmpty(model.getHotLabel())&&model.getHotLabel().equals("Y")) {
                mTvStatus.setVisibility(View.VISIBLE);
            }else {
                mTvStatus.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_title, model.getTitle());//标题
            // HTML tags are stripped so the preview shows the body as plain text.
            helper.setText(R.id.tv_content, StringUtils.delHTMLTag(model.getContent()));//内容
            ImageView mImgUrl = helper.getView(R.id.img_url);
            // Loads the image with rounded corners of 3 and falls back to img_pic_error.
            ImageUtils.toRoundCorners(mContext, model.getImgUrl(), R.drawable.img_pic_error, mImgUrl, 3);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's id becomes the "select_id" extra that the details screen reads.
                    InformationDetailsActivity.launch(MoreNewInfoActivity.this, model.getId());

                }
            });
        }


    }

}
