/*
 * Binds each comment model into one TextView as a single styled line: the author's name, an
 * optional reply label and replied-to name, and then the text. Each range is colored, and most are
 * made tappable through ClickableSpans. Taps go to the registered OnItemClickListener as portrait
 * or content events; CommentRecyclerView registers itself as that listener and relays them. When
 * teacher mode is on and a row is marked as a teacher's, the line gets a four-character badge in
 * front and name taps use the teacher callback; every other row uses the plain layout. Both
 * layouts rebuild all spans on each bind, because rows are recycled.
 */
package com.syrovio.circle.library.view;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.model.MsgListTopicModel;
import com.syrovio.library.BaseApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommontListAdapter extends BaseQuickAdapter<MsgListTopicModel,BaseViewHolder> {

    private boolean isTeacherStatus; //教师标示
    private String teacher; //教师id

    /**
     * Every row inflates item_commont, which must contain the tv_content TextView that convert
     * fills.
     */
    public CommontListAdapter() {
        super(R.layout.item_commont);
    }

    /**
     * Read by convert on each bind. With an empty teacher id, the "red" mark alone selects the
     * badge layout; a non-empty id also requires the author id to match it.
     */
    public void setTeacherStatus(boolean isTeacherStatus, String teacher) {
        this.isTeacherStatus = isTeacherStatus;
        this.teacher = teacher;
    }

    /**
     * With no listener set, the spans still draw as links, but taps do nothing.
     */
    public void setOnItemContentClick(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    private CommontListAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int postion, MsgListTopicModel msgListTopicModel);
        void onItemPortraitClick(String userId);
        void onItemPortraitTeacherClick(String userId);
    }


    @Override
    protected void convert( final BaseViewHolder helper, final MsgListTopicModel item) {
        // Null author and reply names become empty strings so the length arithmetic below never
        // meets null. An empty replyName is what marks a top-level comment rather than a reply.
        final String userName = item.getAuthorName()==null?"":item.getAuthorName();
        final String replyName = item.getReplyTo()==null||item.getReplyTo().getAuthorName()==null?"":item.getReplyTo().getAuthorName();
        //判断是否为教师回复的评论
        TextView textView = (TextView) helper.getView(R.id.tv_content);
        if (isTeacherStatus) {
            // The badge layout is chosen when the mark is "red" and, if a teacher id is set, the
            // author is that teacher.
            if (!TextUtils.isEmpty(teacher) ? item.getMark().equals("red") && item.getAuthorId().equals(teacher) : item.getMark().equals("red")) {
                if (TextUtils.isEmpty(replyName)) {
                    //发布评论

                    String author = userName + ": ";
                    // Content gets a leading space and loses its line breaks, so it runs straight
                    // on after the name; with no content, the line ends after the colon.
                    String con = "";
                    if (!TextUtils.isEmpty(item.getContent())) {
                        con = " " + item.getContent().replaceAll("\n", "");
                    }

                    SpannableStringBuilder sp = new SpannableStringBuilder(" 老师 ");
                    // The badge text is four characters, so 0 to 4 covers it: white text on an
                    // orange background. The background's end is read from sp.length() before
                    // anything is appended, so it is also 4.
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new BackgroundColorSpan(Color.parseColor("#F5A623")), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // INCLUSIVE_EXCLUSIVE spans do not grow when text is appended at their end, so
                    // each color stops where it was set. Example with author "Ann: " (5 chars):
                    // badge 0–4, name 4–9, content from 9 to the end.
                    sp.append(author);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#6A88A1")), 4, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The whole "name: " range is tappable and reports the author id through the
                    // teacher portrait callback.
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemPortraitTeacherClick(item.getAuthorId());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 4, 4 + author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.append(con);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#2C3239")), 4 + author.length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // Content taps report the row's layout position, read at tap time so it stays
                    // current after rows move.
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(helper.getLayoutPosition(), item);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 4 + author.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod routes touches to the ClickableSpans; without it the
                    // spans only draw.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(sp);
                } else {
                    //回复评论
                    String replay = BaseApplication.getInstance().getString(R.string.reply);
                    // Here author is the replied-to name with its colon, not the commenter's own
                    // name as in the top-level branch.
                    String author = replyName + ": ";
                    String con = "";
                    if (!TextUtils.isEmpty(item.getContent())) {
                        con = " " + item.getContent().replaceAll("\n", "");
                    }
                    // Reply layout: badge, commenter name (teacher portrait tap), reply label in
                    // grey, replied-to name with ": " in blue, then content. Offsets add the
                    // lengths in that order. Example: userName "Ann", a 2-char label and author
                    // "Bo: " give name 4–7, label 7–9, "Bo: " 9–13, content from 13.
                    SpannableStringBuilder sp = new SpannableStringBuilder(" 老师 ");
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new BackgroundColorSpan(Color.parseColor("#F5A623")), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.append(userName);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#6A88A1")), 4, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemPortraitTeacherClick(item.getAuthorId());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 4, 4 + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.append(replay);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9DA7AC")), 4 + userName.length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.append(author);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#6A88A1")), 4 + userName.length() + replay.length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(@NonNull View widget) {

                        }
                    }, 4 + userName.length() + replay.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.append(con);
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#2C3239")), 4 + userName.length() + replay.length() + author.length(), sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(helper.getLayoutPosition(), item);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 4 + userName.length() + replay.length() + author.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(sp);
                }

            } else {
                // Plain layout for rows that are not a teacher's: the whole line is built as one
                // string first, then spans are placed by offset.
                String a = "";
                if (TextUtils.isEmpty(replyName)) {
                    //发布评论
                    a = userName + ": ";
                } else {
                    String replay = BaseApplication.getInstance().getString(R.string.reply);
                    a = userName + replay + replyName + ": ";
                }
                String note = "";
                if (!TextUtils.isEmpty(item.getContent())) {
                    note = a + item.getContent().replaceAll("\n", "");
                } else {
                    note = a;
                }
                SpannableStringBuilder simple = new SpannableStringBuilder(note);
                // For a top-level comment, the span ends at userName.length() + 1 to include the
                // colon: "Ann: hi" colors and links "Ann:" at 0–4.
                if (TextUtils.isEmpty(replyName)) {
                    //发布评论名点击颜色
                    simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), 0, userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    simple.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemPortraitClick(item.getAuthorId());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // For a reply, the offsets treat the reply label as two characters. The label
                    // sits at userName.length() to +2, with the replied-to name and its colon
                    // after it; a label of another length would shift these ranges.
                    simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    simple.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemPortraitClick(item.getAuthorId());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    //回复色值
                    simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9da7ac)), userName.length(), userName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //被回复名称点击
                    simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), userName.length() + 2, userName.length() + 2 + replyName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    simple.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(@NonNull View widget) {

                        }
                    }, userName.length() + 2, userName.length() + 2 + replyName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // The content tap range starts after the name block: 5 for "Ann: hi" (3 + 2), or
                // userName + 2 + replyName + 1 for a reply. Math.min stops the start from passing
                // the end of the text, so empty content gives an empty range.
                simple.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(helper.getLayoutPosition(), item);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, Math.min(userName.length() + 2 + replyName.length() + (TextUtils.isEmpty(replyName) ? 0 : 1), simple.length()), simple.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(simple);

            }

        } else {
            // Plain layout when teacher mode is off; it matches the unmarked branch above, so a
            // change to either must be mirrored in the other.
            String a = "";
            if (TextUtils.isEmpty(replyName)) {
                //发布评论
                a = userName + ": ";
            } else {
                String replay = BaseApplication.getInstance().getString(R.string.reply);
                a = userName + replay + replyName + ": ";
            }
            String note = "";
            if (!TextUtils.isEmpty(item.getContent())) {
                note = a + item.getContent().replaceAll("\n", "");
            } else {
                note = a;
            }
            SpannableStringBuilder simple = new SpannableStringBuilder(note);
            if (TextUtils.isEmpty(replyName)) {
                //发布评论名点击颜色
                simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), 0, userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                simple.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemPortraitClick(item.getAuthorId());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, userName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                simple.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemPortraitClick(item.getAuthorId());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                //回复色值
                simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9da7ac)), userName.length(), userName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //被回复名称点击
                simple.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), userName.length() + 2, userName.length() + 2 + replyName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                simple.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {

                    }
                }, userName.length() + 2, userName.length() + 2 + replyName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Same content range as the teacher-mode plain branch; for example, a reply with no
            // content ends up with an empty or one-character range at the end.
            simple.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(helper.getLayoutPosition(), item);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, Math.min(userName.length() + 2 + replyName.length() + (TextUtils.isEmpty(replyName) ? 0 : 1), simple.length()), simple.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(simple);

        }


    }
}
