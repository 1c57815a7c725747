/*
 * Shows a capped, vertical list of comments for one post, with a footer that gives the full count
 * when the list is cut short. Each constructor runs the same setup. That setup wires a
 * CommontListAdapter into this view and registers this view as the adapter's click listener. Taps
 * on names and content therefore come back here and are relayed to the single outer
 * OnItemClickListener. Callers set that listener, then pass data through setAdapterView, which
 * decides where the list is cut and whether the footer shows.
 */
package com.syrovio.circle.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.utils.ListUtils;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;

import java.util.List;

public class CommentRecyclerView extends RecyclerView implements CommontListAdapter.OnItemClickListener {


    private TextView mFooterTextView;

    private CommontListAdapter mCommentAdapter;

    public CommentRecyclerView(Context context){
        super(context);
        initView(context);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new WrapContentLinearLayoutManager(context,RecyclerView.VERTICAL,false));
        // Turning off change animations keeps rows from cross-fading each time the adapter
        // refreshes its whole data set.
        if(this.getItemAnimator() instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)this.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mCommentAdapter = new CommontListAdapter();
        mCommentAdapter.setHeaderFooterEmpty(false, false);
        // Inflated without a parent and then handed to the adapter, which holds it in its own
        // footer layout; setAdapterView later shows or hides both.
        final View footerView = LayoutInflater.from(context).inflate(R.layout.item_comment_footer,null);
        mFooterTextView = ((TextView)footerView.findViewById(R.id.tv_foooter));
        mCommentAdapter.setFooterView(footerView);
        // Footer taps are dropped while no outer listener is set; otherwise the listener receives
        // the footer and the adapter itself, so it can change the adapter's data directly.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onFooterViewClick(footerView,mCommentAdapter);
                }
            }
        });
        mCommentAdapter.setOnItemContentClick(this);
        setAdapter(mCommentAdapter);
    }

    @Override
    public void onItemClick(int postion, MsgListTopicModel msgListTopicModel) {
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(postion,msgListTopicModel);
        }
    }

    public void onItemPortraitClick(String userId){
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemPortraitClick(userId);
        }
    }

    @Override
    public void onItemPortraitTeacherClick(String userId) {
        // Teacher portrait taps from the adapter are passed on as the outer interface's
        // onItemTeacherArtClick.
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemTeacherArtClick(userId);
        }
    }

    /**
     * Rebinds every row, which rebuilds each comment's spans from the adapter's current teacher
     * settings.
     */
    public void setCommentStyle(int showingStyle){
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the four-argument overload, passing isContent on as the teacher flag.
     */
    public void setAdapterView(int commentStyle, List<MsgListTopicModel> comments, int topArtId, boolean isContent, String pubUserid){
        setAdapterView(comments,topArtId,isContent,pubUserid);
    }

    public void setAdapterView(List<MsgListTopicModel> comments, int topArtId,boolean isTeacherStatus,String pubUserid){
        int totalSize = ListUtils.getSize(comments);
        // Example: 5 comments with topArtId 3 show the first three and a footer filled from
        // R.string.view_all_comments with "5". A topArtId of 0, or a list of 3 or fewer, shows
        // everything with the footer hidden.
        if(topArtId>0&&totalSize>topArtId){
            // subList is a view backed by comments, so the caller must not add to or remove from
            // that list while it is shown.
            mCommentAdapter.setNewData(comments.subList(0,topArtId));
            mCommentAdapter.getFooterLayout().setVisibility(VISIBLE);
            mFooterTextView.setVisibility(VISIBLE);
            mFooterTextView.setText(BaseApplication.getInstance().getString(R.string.view_all_comments,""+totalSize));
        }else{
            mCommentAdapter.setNewData(comments);
            mCommentAdapter.getFooterLayout().setVisibility(GONE);
            mFooterTextView.setVisibility(GONE);
        }
        // Set after the data swap; convert reads these values each time a row binds.
        mCommentAdapter.setTeacherStatus(isTeacherStatus,pubUserid);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Outer listener that receives the relayed taps; while it is null, every tap is silently
     * dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Callbacks for the host screen: content taps with position and model, plain and teacher
     * portrait taps with the author id, and footer taps.
     */
    public interface OnItemClickListener{
        void onItemClick(int postion,MsgListTopicModel msgListTopicModel);
        void onItemPortraitClick(String userId);
        void onItemTeacherArtClick(String userId);
        void onFooterViewClick(View footerView,CommontListAdapter commontListAdapter);
    }

}
