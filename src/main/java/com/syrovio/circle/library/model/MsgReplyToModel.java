package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * The comment a message replies to; the keys match the replyTo JSON the app sends.
 */
public class MsgReplyToModel implements Serializable {

    private String aid;//被回复者id
    private String msgId;//被回复的评论id
    private String authorName;//被回复者名字

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
