/*
 * Shows one question post with its text, like and comment counts, images or a single audio/video
 * attachment, and its comment list, and lets the viewer answer, collect, delete or reply to
 * comments. initView reads the ids from the intent and asks the presenter for details; the
 * presenter calls back into the View methods, and onQuestionDetailsSuccessView rebuilds the screen
 * from the model each time. Comment rows are drawn by the inner adapter, which shares the
 * activity's two MediaPlayer fields, the last tapped row position and the reply dialog. A
 * successful reply or a matching PublishInfoEvent triggers a fresh details request, and a deletion
 * returns a result and closes the screen.
 */
package com.syrovio.circle.library.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.vodplayerview.dialog.VideoPlaybackDialog;
import com.syrovio.circle.library.R;
import com.syrovio.circle.library.adapter.DetailImgAdapter;
import com.syrovio.circle.library.contact.present.QuestionDetailsInfoPresenter;
import com.syrovio.circle.library.contact.present.contacts.QuestionDetailsInfoContact;
import com.syrovio.circle.library.event.PublishInfoEvent;
import com.syrovio.circle.library.model.AllCircleTypeModel;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.circle.library.model.OperationSueecssModel;
import com.syrovio.library.BaseApplication;
import com.syrovio.library.base.ToolbarActivity;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.kit.StatusBarUtils;
import com.syrovio.library.utils.JodaTimeUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.MediaFile;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.glide.ImageLoaderBitmap;
import com.syrovio.library.view.grid.CustomNineGridView;
import com.syrovio.library.view.portrait.UserHeadView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问详情界面
 */
public class QuestionDetailsActivity extends ToolbarActivity implements View.OnClickListener,
        QuestionDetailsInfoContact.View {

    /**
     * Created in initView before any request is made. The details, delete, collect and reply
     * requests all go through it, and it reports back through the QuestionDetailsInfoContact.View
     * callbacks this activity implements.
     */
    private QuestionDetailsInfoPresenter mQuestionDetailsInfoPresenter;
    /**
     * selectId is the question id from the "select_id" extra and is reused for every request.
     * mdUrls holds the question's first media URL and is set only when the question has no images,
     * so while it is null or empty the audio and video taps do nothing.
     */
    private String selectId, mdUrls;
    /**
     * Views for the question header and footer. They are looked up once in initView and refilled
     * on every details reload.
     */
    private TextView
            mTvTitle,
            mTvContent,
            mTvLikeNumber,
            mTvCommontNumber,
            mTvNoData,
            mTvToAnswer,
            mTvCollection,
            mTvDelect;
    private LinearLayout mLayoutCommontInfo, mLayoutAudio, mLayoutCollection;
    private RelativeLayout mLayoutTwoMd;
    /**
     * mCommontView lists the comments and mImgView lists the question images; initView gives both
     * a vertical LinearLayoutManager.
     */
    private RecyclerView mCommontView, mImgView;
    private ImageView mVideoImg;
    /**
     * Latest details model, replaced on each successful load.
     */
    private AllCircleTypeModel allCircleTypeModel;
    /**
     * Author of the question, captured on each load and sent with the collect request. It stays
     * null until the first load succeeds.
     */
    private String authorId;

    /**
     * Opens the screen without a message id, so the details request reads null for "message_id".
     * The teacher flag travels as "IS_TEACHER" and is read again from the intent wherever it is
     * needed.
     */
    public static void launch(Activity context, String selectId, boolean isTeacher) {
        Intent intent = new Intent(context, QuestionDetailsActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("IS_TEACHER", isTeacher);
        context.startActivity(intent);
    }

    /**
     * Works like the shorter launch but also passes a message id, which initView and every reload
     * forward to the presenter.
     */
    public static void launch(Activity context, String selectId, String messageId, boolean isTeacher) {
        Intent intent = new Intent(context, QuestionDetailsActivity.class);
        intent.putExtra("select_id", selectId);
        intent.putExtra("message_id", messageId);
        intent.putExtra("IS_TEACHER", isTeacher);
        context.startActivity(intent);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_question_details;
    }

    /**
     * Order matters here. The presenter exists before any callback can arrive, and every view is
     * found and every click listener set before questionDetails is requested at the end, so the
     * success callback finds all views ready.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mQuestionDetailsInfoPresenter = new QuestionDetailsInfoPresenter(this);
        selectId = getIntent().getStringExtra("select_id");
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvLikeNumber = findViewById(R.id.tv_like_number);
        mTvCommontNumber = findViewById(R.id.tv_commont_number);
        mTvNoData = findViewById(R.id.tv_no_data);
        mLayoutCommontInfo = findViewById(R.id.layout_commont_info);
        mTvToAnswer = findViewById(R.id.tv_to_answer);
        mCommontView = findViewById(R.id.commont_view);
        mCommontView.setLayoutManager(new LinearLayoutManager(QuestionDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        mImgView = findViewById(R.id.img_view);
        mImgView.setLayoutManager(new LinearLayoutManager(QuestionDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        mLayoutTwoMd = findViewById(R.id.layout_two_md);
        mVideoImg = findViewById(R.id.video_img);
        mLayoutCollection = findViewById(R.id.layout_collection);
        mTvCollection = findViewById(R.id.tv_collection);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mTvDelect = findViewById(R.id.tv_delect);
        mTvToAnswer.setOnClickListener(this);
        mLayoutTwoMd.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
        mTvDelect.setOnClickListener(this);
        mLayoutCollection.setOnClickListener(this);
        // When an extra is missing, the message id falls back to null and the teacher flag to
        // false.
        mQuestionDetailsInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"),
                getIntent().getBooleanExtra("IS_TEACHER", false));
    }

    /**
     * Runs after each successful load, including reloads after a reply or a PublishInfoEvent, and
     * resets every part of the screen from the model, so it must not rely on earlier state. A
     * collected value of 1 picks the highlighted color; any other value picks the plain one.
     */
    @Override
    public void onQuestionDetailsSuccessView(AllCircleTypeModel allCircleTypeModel) {
        if (allCircleTypeModel.getCollected() == 1) {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else {
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }
        this.allCircleTypeModel = allCircleTypeModel;
        this.authorId = allCircleTypeModel.getTopic().getAuthorId();
        // The delete action is shown only when the question's author id equals the logged-in
        // user's id. The author id must be non-null because equals is called on it.
        if (allCircleTypeModel.getTopic().getAuthorId().equals(LoginUserInfo.getInstance().getUserId())) {
            mTvDelect.setVisibility(View.VISIBLE);
        } else {
            mTvDelect.setVisibility(View.GONE);
        }
        mTvTitle.setText(allCircleTypeModel.getTopic().getTitle());
        if (!TextUtils.isEmpty(allCircleTypeModel.getTopic().getContent())) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(allCircleTypeModel.getTopic().getContent());
        } else {
            mTvContent.setVisibility(View.GONE);
        }
        mTvLikeNumber.setText(allCircleTypeModel.getTopic().getLikeCnt());
        mTvCommontNumber.setText(allCircleTypeModel.getTopic().getCommentCnt());

        // Images take priority over media. When the image list is non-empty it fills mImgView and
        // any md attachment is ignored; only when there are no images is the first md entry looked
        // at.
        ArrayList<String> imgList = new ArrayList<>();
        if (!ListUtils.isEmpty(this.allCircleTypeModel.getTopic().getImg())) {
            imgList = this.allCircleTypeModel.getTopic().getImg();
        }

        if (ListUtils.isEmpty(imgList)) {
            mImgView.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(this.allCircleTypeModel.getTopic().getMd())) {
                // Only the first media URL is used. A video shows the thumbnail block, loaded
                // asynchronously from the same URL, and hides the audio bar; any other file shows
                // the audio bar. An empty first URL leaves both blocks as they were.
                mdUrls = this.allCircleTypeModel.getTopic().getMd().get(0);
                if (!TextUtils.isEmpty(mdUrls)) {
                    boolean bl = MediaFile.isVideoFileType(mdUrls);
                    if (bl) {
                        mLayoutAudio.setVisibility(View.GONE);
                        mLayoutTwoMd.setVisibility(View.VISIBLE);
                        ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(mVideoImg);
                        imageLoaderBitmap.loadAsync(mdUrls, 1);
                    } else {
                        mLayoutAudio.setVisibility(View.VISIBLE);
                        mLayoutTwoMd.setVisibility(View.GONE);
                    }
                }
            } else {
                mLayoutTwoMd.setVisibility(View.GONE);
            }
        } else {
            mLayoutTwoMd.setVisibility(View.GONE);
            mImgView.setVisibility(View.VISIBLE);
            // A new adapter is built for each load, so a reload replaces the previous image list.
            DetailImgAdapter detailImgAdapter = new DetailImgAdapter(this, imgList);
            mImgView.setAdapter(detailImgAdapter);
        }
        // When there are messages, a new CommentListAdapter is filled and attached. When there are
        // none, the comment section is hidden and the empty-state text is shown.
        if (!ListUtils.isEmpty(allCircleTypeModel.getMsgs())) {
            mLayoutCommontInfo.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            CommentListAdapter commentListAdapter = new CommentListAdapter();
            commentListAdapter.setNewData(allCircleTypeModel.getMsgs());
            mCommontView.setAdapter(commentListAdapter);
        } else {
            mLayoutCommontInfo.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLikeSuccessView(OperationSueecssModel operationSueecssModel) {

    }

    /**
     * Handles the five listeners registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_answer) {
            // Opens the answer screen with the same question id and teacher flag.
            QuestionToAnswerActivity.launch(QuestionDetailsActivity.this, selectId, getIntent().getBooleanExtra("IS_TEACHER", false));
        } else if (v.getId() == R.id.layout_audio) {
            // Comment-row audio is paused first so only one clip plays. The question's own player
            // then toggles: if it exists it pauses or resumes, otherwise playSound creates and
            // prepares it. An error or a failed setup sets mediaPlayerOne back to null, so the
            // next tap starts over through playSound.
            if (mediaPlayerTwo != null && mediaPlayerTwo.isPlaying()) {
                mediaPlayerTwo.pause();
            }
            if (!TextUtils.isEmpty(mdUrls)) {
                if (mediaPlayerOne != null) {
                    if (mediaPlayerOne.isPlaying()) {
                        mediaPlayerOne.pause();
                    } else {
                        mediaPlayerOne.start();
                    }
                } else {
                    playSound(mdUrls);
                }
            }
        } else if (v.getId() == R.id.layout_two_md) {
            // The video opens in a player dialog; nothing happens until a media URL has been
            // loaded.
            if (!TextUtils.isEmpty(mdUrls)) {
                showPlayerDialog(mLayoutTwoMd, mdUrls);
            }
        } else if (v.getId() == R.id.tv_delect) {
            // The user must confirm first. Only the positive button asks the presenter to delete,
            // and onDelSuccess finishes the job.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("确认删除该提问？");
            builder.setPositiveButton(context.getString(com.syrovio.library.R.string.confirm_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    mQuestionDetailsInfoPresenter.deleteArtCirclePost(selectId, 2);
                }
            });
            builder.setNegativeButton(context.getString(com.syrovio.library.R.string.cancle_operation), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } else if (v.getId() == R.id.layout_collection) {
            // The collect state is toggled on the server. The action in the result, handled in
            // onCollecSuccessView, decides which color is shown.
            mQuestionDetailsInfoPresenter.collectMsg("2", selectId, authorId);
        }
    }

    /**
     * Hands the deleted id and type back with RESULT_OK, so the caller receives them in its
     * activity result, then leaves the screen.
     */
    @Override
    public void onDelSuccess(String selectId, int selectType) {
        showToast("删除成功");
        Intent intent = new Intent();
        Bundle b = new Bundle();
        intent.putExtra("select_id", selectId);
        intent.putExtra("select_type", selectType);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Only the actions "add" and "del" change the toast and the color; any other action leaves the
     * screen as it is.
     */
    @Override
    public void onCollecSuccessView(OperationSueecssModel operationSueecssModel) {
        if (operationSueecssModel.getAction().equals("add")) {
            showToast(getString(R.string.collection_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_f5a623));
        } else if (operationSueecssModel.getAction().equals("del")) {
            showToast(getString(R.string.collection_no_success));
            mTvCollection.setTextColor(getResources().getColor(R.color.color_ff9da7ac));
        }

    }

    /**
     * A non-static inner adapter, so rows can reach the activity's players, helpPosition, intent
     * extras, showPlayerDialog and showPopupcomment. Each row shows the comment author's head, a
     * name line with clickable name spans, the content, the time, the counts, and either a
     * nine-image grid or one audio or video attachment.
     */
    public class CommentListAdapter extends BaseQuickAdapter<MsgListTopicModel, BaseViewHolder> {

        public CommentListAdapter() {
            super(R.layout.item_comment_info);
        }

        /**
         * Binds one comment. The name line takes one of four shapes: mark "red" with or without a
         * reply target, or any other mark with or without one. Red rows start with a
         * four-character label, " 老师 ", so every later span offset in those branches adds 4.
         */
        @Override
        protected void convert(BaseViewHolder helper, final MsgListTopicModel model) {
            UserHeadView userHeadView = helper.getView(R.id.iv_head_portrait);
            userHeadView.setHead(model.getAuthorName(), 12, model.getAuthorAvatar());
            LinearLayout linearLayout = helper.getView(R.id.layout_portrait);
            // Tapping the avatar area routes by mark. "red" authors go to the lecturer page with
            // the teacher flag; every other author goes to the personal center keyed by empId. The
            // mark is compared with equals, so it must be non-null.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getMark().equals("red")) {
                        ARouter.getInstance().build("/student/lecturer/demeanor")
                                .withString("select_id", model.getAuthorId())
                                .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                                .navigation(context);
                    } else {
                        ARouter.getInstance().build("/person/center").withString("empId", model.getAuthorId()).navigation(context);
                    }
                }
            });
            // Missing names become empty strings, so the concatenations below never produce "null"
            // and the length arithmetic stays valid.
            String authorName = "", replyToName = "";
            if (model.getAuthorName() != null) {
                authorName = model.getAuthorName();
            }
            if (model.getReplyTo() != null) {
                if (model.getReplyTo().getAuthorName() != null) {
                    replyToName = model.getReplyTo().getAuthorName();
                }
            }
            TextView timeTextView = helper.getView(R.id.tv_name);
            if (model.getMark().equals("red")) {
                // Red with no reply target. With authorName "Ann", the label fills 0..4 and "Ann:
                // " is appended for a total length of 9. The gray span runs 4..9, and the
                // clickable span 4..9 covers the name plus the colon and space.
                String replayTextS = "";
                String text = "";
                if (TextUtils.isEmpty(replyToName)) {
                    replayTextS = authorName + ": ";
                    String text3 = " 老师 ";

                    //重新创建SpannableStringBuilder字符串去设置颜色
                    SpannableStringBuilder builder = new SpannableStringBuilder(text3);
                    //设置文本颜色
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The background covers only the label, because builder.length() is still 4
                    // before anything is appended.
                    builder.setSpan(new BackgroundColorSpan(Color.parseColor("#F5A623")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //追加需要点击的文本
                    builder.append(replayTextS);
                    //设置追加文本颜色
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF909399")), 4, builder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Clicking the name opens the lecturer page of the comment's author.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //处理点击事件
                            ARouter.getInstance().build("/student/lecturer/demeanor")
                                    .withString("select_id", model.getAuthorId())
                                    .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, 4, replayTextS.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    //需要这句代码，否则点击无效
                    timeTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    timeTextView.setText(builder);
                } else {
                    // Red with a reply target. The text is the label, the author name, the reply
                    // string, then the target's name and ": ". With author "Ann", a reply string
                    // of length t and target "Bo", the clickable span is 4..7 on "Ann", and the
                    // later color spans start at 7 and at 7+t and each runs to the end as it
                    // stands at that moment.
                    text = BaseApplication.getInstance().getString(R.string.reply);
                    replayTextS = replyToName + ": ";
                    String text3 = " 老师 ";

                    //重新创建SpannableStringBuilder字符串去设置颜色
                    SpannableStringBuilder builder = new SpannableStringBuilder(text3);
                    //设置文本颜色
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new BackgroundColorSpan(Color.parseColor("#F5A623")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //追加需要点击的文本
                    builder.append(authorName);
                    //设置追加文本颜色
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), 4, builder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The clickable span covers only the author name. Its click opens the author's
                    // lecturer page, not the reply target's.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //处理点击事件
                            ARouter.getInstance().build("/student/lecturer/demeanor")
                                    .withString("select_id", model.getAuthorId())
                                    .withBoolean("is_teacher", getIntent().getBooleanExtra("IS_TEACHER", false))
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, 4, authorName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Each color span is set right after its append, so builder.length() marks the
                    // end of that piece when the span is set.
                    builder.append(text);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), 4 + authorName.length(), builder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    builder.append(replayTextS);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), 4 + authorName.length() +
                                    text.length(), builder.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


                    //需要这句代码，否则点击无效
                    timeTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    timeTextView.setText(builder);
                }
            } else {
                // Non-red rows are plain text with no label, so offsets start at 0 and taps go to
                // the personal center.
                String replayTextS;
                if (TextUtils.isEmpty(replyToName)) {
                    replayTextS = authorName + ": ";
                } else {
                    replayTextS = authorName + BaseApplication.getInstance().getString(R.string.reply) + replyToName + ": ";
                }

                //重新创建SpannableStringBuilder字符串去设置颜色
                SpannableStringBuilder builder = new SpannableStringBuilder(replayTextS);
                // 名称点击事件
                if (TextUtils.isEmpty(replyToName)) {
                    //设置文本颜色
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), 0,
                            authorName.length() + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // No reply target. With "Ann" the text is "Ann: "; the color span 0..4 takes
                    // the name and the colon, and the clickable span 0..3 takes only the name.
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //处理点击事件
                            ARouter.getInstance().build("/person/center").withString("empId", model.getAuthorId())
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //设置文本颜色
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)), 0,
                            authorName.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // With a reply target, the name's color and click both cover
                    // 0..authorName.length().
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //处理点击事件
                            ARouter.getInstance().build("/person/center").withString("empId", model.getAuthorId())
                                    .navigation(context);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The next two color spans use fixed widths: two characters after the name,
                    // then the target's name plus one. With "Ann" and "Bo" they are 3..5 and 5..8.
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9da7ac)),
                            authorName.length(),
                            authorName.length() + 2,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    //设置文本颜色
                    builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_909399)),
                            authorName.length() + 2,
                            authorName.length() + 2 + replyToName.length() + 1,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                //需要这句代码，否则点击无效
                timeTextView.setMovementMethod(LinkMovementMethod.getInstance());
                timeTextView.setText(builder);

            }
            // Sets the content, the creation time formatted as "yyyy/MM/dd HH:mm" from gmtCreate
            // milliseconds, and the two counts, which are made into strings by appending "".
            helper.setText(R.id.tv_content, model.getContent());
            helper.setText(R.id.tv_time, "" + JodaTimeUtils.formatMillsecondsTime(model.getGmtCreate(),
                    "yyyy/MM/dd HH:mm"));
            helper.setText(R.id.tv_week_comment, model.getCommentCnt() + "");
            helper.setText(R.id.tv_week_like, model.getLikeCnt() + "");
            // The media area follows the same rule as the question header: images win, and
            // otherwise only the first md URL is shown, as video or audio.
            CustomNineGridView customNineGridView = helper.getView(R.id.rv_image);
            final RelativeLayout mLayoutTwoMd = helper.getView(R.id.layout_two_md);
            final RelativeLayout mLayoutVideo = helper.getView(R.id.layout_video);
            final ImageView mVideoImg = helper.getView(R.id.video_img);
            final LinearLayout mLayoutAudio = helper.getView(R.id.layout_audio);
            TextView mTvTimeLength = helper.getView(R.id.tv_time_length);
            List<String> imgList = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getImageUrls())) {
                imgList = model.getImageUrls();
            }

            if (ListUtils.isEmpty(imgList)) {
                if (!ListUtils.isEmpty(model.getMds())) {
                    final String mdUrls = model.getMds().get(0);
                    if (!TextUtils.isEmpty(mdUrls)) {
                        boolean bl = MediaFile.isVideoFileType(mdUrls);
                        if (bl) {
                            mLayoutAudio.setVisibility(View.GONE);
                            mLayoutTwoMd.setVisibility(View.VISIBLE);
                            mLayoutVideo.setVisibility(View.VISIBLE);
                            // The listener captures this row's URL, so a tap plays the video of
                            // the comment that was bound to this row.
                            mLayoutVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showPlayerDialog(mLayoutVideo, mdUrls);
                                }
                            });
                            ImageLoaderBitmap imageLoaderBitmap = new ImageLoaderBitmap(mVideoImg);
                            imageLoaderBitmap.loadAsync(mdUrls, 1);
                        } else {
                            // Audio rows keep layout_two_md visible as the container but hide the
                            // video block, and the duration label is blanked.
                            mTvTimeLength.setText("");
                            mLayoutAudio.setVisibility(View.VISIBLE);
                            mLayoutTwoMd.setVisibility(View.VISIBLE);
                            mLayoutVideo.setVisibility(View.GONE);
                            // Row audio uses mediaPlayerTwo and helpPosition, and the question's
                            // player is paused first. Tapping the same row as last time pauses the
                            // clip if it is playing; if not, the old player is released and
                            // playback restarts from the beginning instead of resuming. Tapping a
                            // different row releases any current player and starts the new URL.
                            // Because helpPosition starts at -1, the first tap counts as a
                            // different row. helpPosition is updated after every tap.
                            mLayoutAudio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mediaPlayerOne != null) {
                                        if (mediaPlayerOne.isPlaying()) {
                                            mediaPlayerOne.pause();
                                        }
                                    }
                                    if (helpPosition == helper.getLayoutPosition()) {
                                        if (!TextUtils.isEmpty(mdUrls)) {
                                            if (mediaPlayerTwo != null) {
                                                if (mediaPlayerTwo.isPlaying()) {
                                                    mediaPlayerTwo.pause();
                                                } else {
                                                    mediaPlayerTwo.release();
                                                    mediaPlayerTwo = null;
                                                    playSoundItem(mdUrls);
                                                }
                                            } else {
                                                playSoundItem(mdUrls);
                                            }
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(mdUrls)) {
                                            if (mediaPlayerTwo != null) {
                                                mediaPlayerTwo.release();
                                                mediaPlayerTwo = null;
                                                playSoundItem(mdUrls);
                                            } else {
                                                playSoundItem(mdUrls);
                                            }
                                        }
                                    }
                                    helpPosition = helper.getLayoutPosition();
                                }
                            });
                        }
                    }
                } else {
                    mLayoutTwoMd.setVisibility(View.GONE);
                }
                // With no images the grid is hidden. With images the media block is hidden and the
                // grid is filled.
                customNineGridView.setVisibility(View.GONE);
            } else {
                mLayoutTwoMd.setVisibility(View.GONE);
                customNineGridView.setVisibility(View.VISIBLE);
                customNineGridView.setNineGridAdapter(imgList);
            }
            // Tapping the comment count opens the reply dialog for this comment and passes the
            // row's current layout position.
            TextView mTvWeeklyComment = helper.getView(R.id.tv_week_comment);
            mTvWeeklyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupcomment(helper.getLayoutPosition(), model);
                }
            });

        }
    }

    /**
     * mediaPlayerOne plays the question's own audio and mediaPlayerTwo plays the tapped comment
     * row's audio. Each is null until first use and is set back to null whenever its setup or
     * playback fails, which is how callers know to build a new one.
     */
    MediaPlayer mediaPlayerOne;
    MediaPlayer mediaPlayerTwo;

    //实现音频播放
    public void playSound(String filee) {
        // Reuses a player if one is already there. The data source is set, and playback starts in
        // onPrepared once prepareAsync finishes, so this method returns before any sound begins.
        try {
            if (mediaPlayerOne == null) {
                mediaPlayerOne = new MediaPlayer();
            }
            mediaPlayerOne.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerOne.setDataSource(filee);
            mediaPlayerOne.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer1) {
                    mediaPlayerOne.start();
                }
            });

            // On a playback error the player is released and cleared so the next tap builds a
            // fresh one. Returning false reports the error to MediaPlayer as not handled.
            mediaPlayerOne.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 出错时释放播放器
                    if (mediaPlayerOne != null) {
                        mediaPlayerOne.release();
                        mediaPlayerOne = null;
                    }
                    return false;
                }
            });
            mediaPlayerOne.prepareAsync();
        } catch (IllegalStateException e) {
            // IllegalStateException and IOException from setup are handled the same way: the error
            // is logged, then the player is released and cleared.
            e.printStackTrace();
            if (mediaPlayerOne != null) {
                mediaPlayerOne.release();
                mediaPlayerOne = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayerOne != null) {
                mediaPlayerOne.release();
                mediaPlayerOne = null;
            }
        }
    }

    //实现音频播放
    public void playSoundItem(String filee) {
        // Works like playSound but for mediaPlayerTwo. The row listener releases the old instance
        // before calling this, so a fresh player receives the new URL.
        try {
            if (mediaPlayerTwo == null) {
                mediaPlayerTwo = new MediaPlayer();
            }
            mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerTwo.setDataSource(filee);
            mediaPlayerTwo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayerTwo.start();
                }
            });

            mediaPlayerTwo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 出错时释放播放器
                    if (mediaPlayerTwo != null) {
                        mediaPlayerTwo.release();
                        mediaPlayerTwo = null;
                    }
                    return false;
                }
            });
            mediaPlayerTwo.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mediaPlayerTwo != null) {
                mediaPlayerTwo.release();
                mediaPlayerTwo = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mediaPlayerTwo != null) {
                mediaPlayerTwo.release();
                mediaPlayerTwo = null;
            }
        }
    }

    /**
     * One Dialog is kept and reused. Its content view is replaced on every call, so inputComment
     * always points at the newest EditText, which onIdeaChatMsgSuccessView clears.
     */
    private Dialog dialog;
    private EditText inputComment;
    /**
     * Opens a full-width, translucent reply box for one comment. layoutPosition and model are
     * passed on so the presenter knows which row the reply belongs to.
     */
    private void showPopupcomment(final int layoutPosition, final MsgListTopicModel model) {
        if (dialog == null) {
            dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_input_commont, null);
        dialog.setContentView(view);
        View empty_view = dialog.findViewById(R.id.empty_view);
        inputComment = dialog.findViewById(R.id.et_content);
        TextView send = dialog.findViewById(R.id.tv_send);
        // The height is the screen height minus twice the status bar height, for example 1920 - 2
        // × 63 = 1794 pixels. A result of 0 falls back to WRAP_CONTENT.
        final int dialogHeight = ViewUtils
                .getDisplayMetrics(context).heightPixels - StatusBarUtils
                .getStatusBarHeight(context) * 2;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight == 0 ? ViewGroup
                .LayoutParams.WRAP_CONTENT : dialogHeight);
        // Tapping the empty area outside the box hides the keyboard and closes the dialog.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftInput(view);
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so text made only of whitespace counts as empty and shows
                // a prompt instead of being sent.
                String comment = inputComment.getText().toString().trim();

                if (comment != null && !"".equals(comment)) {
                    //添加评论操作
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The JSON carries the replied-to comment's id, author name and author id.
                        // A JSON failure is only logged, and the request is still sent with
                        // whatever was put.
                        jsonObject.put("msgId", model.getId());
                        jsonObject.put("authorName", model.getAuthorName());
                        jsonObject.put("aid", model.getAuthorId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sends the reply as the logged-in user. The mark is "red" when the teacher
                    // flag is set and "blue" otherwise.
                    mQuestionDetailsInfoPresenter.IdeaChatMsg(model, layoutPosition, selectId, comment, "",
                            "2", LoginUserInfo.getInstance().getUseName(),
                            LoginUserInfo.getInstance().getUserId(), jsonObject,
                            getIntent().getBooleanExtra("IS_TEACHER", false) ? "red" : "blue", getIntent().getBooleanExtra("IS_TEACHER", false));

                    // The dialog closes right after the request; the input is cleared only when
                    // the reply succeeds.
                    dialog.dismiss();
                } else {
                    showToast(getString(R.string.input_commont_content));
                }
            }
        });
        dialog.show();
    }

    /**
     * Layout position of the comment row whose audio was tapped last; -1 means no row has been
     * tapped yet.
     */
    int helpPosition = -1;

    /**
     * Builds a new VideoPlaybackDialog for the URL and adds it through a transaction tagged with
     * its class name. commitAllowingStateLoss lets the commit go through even after the activity
     * state has been saved.
     */
    private void showPlayerDialog(View thumbnailView, String url) {
        FragmentManager fm = getSupportFragmentManager();
        VideoPlaybackDialog videoPlaybackDialog = new VideoPlaybackDialog(this, url);
        if (!videoPlaybackDialog.isAdded()) {
            //noinspection ConstantConditions
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(videoPlaybackDialog, videoPlaybackDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            videoPlaybackDialog.show(fm, videoPlaybackDialog.getClass().getName());
        }
    }

    /**
     * Reloads the whole question so the new reply appears with fresh counts, then empties the
     * input box.
     */
    @Override
    public void onIdeaChatMsgSuccessView() {

        showToast(getString(R.string.comment_success));
        mQuestionDetailsInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"),
                getIntent().getBooleanExtra("IS_TEACHER", false));
        if (inputComment != null) {
            inputComment.getText().clear();
        }
    }


    /**
     * Both players are stopped if playing and then released before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayerOne != null) {
            if (mediaPlayerOne.isPlaying()) {
                mediaPlayerOne.stop();
            }
            mediaPlayerOne.release();
        }
        if (mediaPlayerTwo != null) {
            if (mediaPlayerTwo.isPlaying()) {
                mediaPlayerTwo.stop();
            }
            mediaPlayerTwo.release();
        }
        super.onDestroy();
    }

    /**
     * Pausing here stops audio while the screen is not in front. A later tap resumes the question
     * audio, or handles row audio by onClick's rules.
     */
    @Override
    protected void onPause() {
        if (mediaPlayerOne != null && mediaPlayerOne.isPlaying()) {
            mediaPlayerOne.pause();
        }
        if (mediaPlayerTwo != null && mediaPlayerTwo.isPlaying()) {
            mediaPlayerTwo.pause();
        }
        super.onPause();

    }


    /**
     * Runs on the main thread. Only events whose tag equals the ordinal of QUESTION_ANSWER trigger
     * a reload; other PublishInfoEvent posts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishInfoEvent(PublishInfoEvent event) {
        if (event.getTag() == PublishInfoEvent.Event.QUESTION_ANSWER.ordinal()) {
            mQuestionDetailsInfoPresenter.questionDetails(selectId, getIntent().getStringExtra("message_id"),
                    getIntent().getBooleanExtra("IS_TEACHER", false));
        }
    }

    /**
     * Returns true to the base activity's event-bus hook; onPublishInfoEvent depends on this to
     * receive events.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }


}
