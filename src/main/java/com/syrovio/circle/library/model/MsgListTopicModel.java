/*
 * Holds one comment under a topic or works post. Most fields have setters: topicId, the author
 * fields, content, mark, commentCnt, gmtCreate and replyTo. This lets a comment be filled in field
 * by field, and AllCircleTypeModel.addDiscuss appends such instances to an entry's msgs. id,
 * likeCnt, imageUrls and mds have only getters, and topicId can be set here but not read back.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment message under a topic or works post; replyTo is set when it answers another comment.
 */
public class MsgListTopicModel implements Serializable {

    private String id;
    private String topicId;
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private String content;
    /**
     * mark is a String, so any check on it compares text.
     */
    private String mark;//red:老师的评论
    /**
     * commentCnt can be set but likeCnt cannot. Both are text, not numbers.
     */
    private String commentCnt;
    private String likeCnt;
    /**
     * A long set through setGmtCreate, so a locally built comment can carry its own creation time.
     */
    private long gmtCreate;
    private List<String> imageUrls;
    private List<String> mds;
    private MsgReplyToModel replyTo;

    public String getId() {
        return id;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getMds() {
        return mds;
    }

    public MsgReplyToModel getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(MsgReplyToModel replyTo) {
        this.replyTo = replyTo;
    }
}
