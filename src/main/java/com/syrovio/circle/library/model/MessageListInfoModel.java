/*
 * Holds one notice in the user's message list: its text, its author, and the topicId of the post
 * it belongs to, with type telling which kind of post that is. readed is the only field with a
 * setter, so marking a notice read is done in place.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * A comment or reply notice of my messages. type 1: moment, 2: question, other: works.
 */
public class MessageListInfoModel implements Serializable {

    private String id;
    private String topicId;
    /**
     * type is a String, so it has to be compared as text, e.g. "1", and not as a number.
     */
    private String type;//1:动态 2:提问 其他:作品
    private String content;
    private String authorName;
    private String authorAvatar;
    private long gmtCreate;
    private int readed;//0:未读 1:已读
    private MsgReplyToModel replyTo;//回复对象，为空时是评论

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public MsgReplyToModel getReplyTo() {
        return replyTo;
    }
}
