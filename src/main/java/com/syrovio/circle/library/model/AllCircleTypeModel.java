/*
 * Holds one art-circle feed entry: the post itself in topic or works, the reviewing teacher, the
 * likers and msgs lists, and the collected, readed and mySelfLike flags. Most fields have only
 * getters. The class changes its own state through setReaded and three mutators, addLike, delLike
 * and addDiscuss. These mutators edit likers, msgs and mySelfLike in place and create either list
 * on first use. The nested TopicModel, WorksModel and EnclosuresModel are read-only holders, while
 * LikersModel has setters so a liker can be built for addLike.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One entry of the art circle: a topic (moment or question) or a works post, with its likers and comments.
 */
public class AllCircleTypeModel implements Serializable {

    private TopicModel topic;//话题（动态/提问）
    private WorksModel works;//作品
    private TeacherModel teacher;//点评老师
    /**
     * Stays null until the first addLike when no list was supplied, so getLikers can return null.
     */
    private List<LikersModel> likers;//点赞列表
    /**
     * Stays null until the first addDiscuss when no list was supplied, so getMsgs can return null.
     */
    private List<MsgListTopicModel> msgs;//评论列表
    private int collected;//是否已收藏 1:是
    private int readed;//是否已读 0:未读 1:已读
    /**
     * Only addLike (true) and delLike (false) change this flag, so it reflects the last local
     * toggle.
     */
    private boolean mySelfLike;//当前用户是否已点赞

    public TopicModel getTopic() {
        return topic;
    }

    public WorksModel getWorks() {
        return works;
    }

    public TeacherModel getTeacher() {
        return teacher;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes to it show up in this entry.
     */
    public List<LikersModel> getLikers() {
        return likers;
    }

    public List<MsgListTopicModel> getMsgs() {
        return msgs;
    }

    public int getCollected() {
        return collected;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public boolean isMySelfLike() {
        return mySelfLike;
    }

    /**
     * Adds a like; the callers pass the logged-in user.
     */
    public void addLike(LikersModel liker) {
        // Created lazily so that a post with no likers yet can still take its first one.
        if (likers == null) {
            likers = new ArrayList<>();
        }
        // There is no duplicate check, so calling addLike twice with the same liker stores two
        // entries.
        likers.add(liker);
        // The flag turns true whatever liker is passed, because the method does not compare the
        // liker with anyone.
        mySelfLike = true;
    }

    /**
     * Removes the likes of the given author id; the callers pass the logged-in user.
     */
    public void delLike(String authorId) {
        // Cleared before the null checks, so even with no likers list or a null id the entry reads
        // as not liked.
        mySelfLike = false;
        if (likers == null || authorId == null) {
            return;
        }
        // An Iterator is used because removing inside a for-each loop would throw
        // ConcurrentModificationException. Every matching entry is removed, e.g. likers [A, B, A]
        // with id A leaves [B].
        Iterator<LikersModel> iterator = likers.iterator();
        while (iterator.hasNext()) {
            // equals is called on the argument, which is already known to be non-null, so a liker
            // whose own authorId is null simply does not match.
            if (authorId.equals(iterator.next().getAuthorId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Appends at the end and creates msgs on first use, the same way addLike handles likers.
     */
    public void addDiscuss(MsgListTopicModel msg) {
        if (msgs == null) {
            msgs = new ArrayList<>();
        }
        msgs.add(msg);
    }

    public static class LikersModel implements Serializable {

        private String authorId;
        private String authorName;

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
    }

    public static class TopicModel implements Serializable {

        private String id;
        private String type;//1:动态 2:提问
        private String title;
        private String content;
        private String authorId;
        private String authorName;
        private String authorAvatar;
        private int authorRole;//1:学生 其他:老师
        private long gmtCreate;
        /**
         * likeCnt and commentCnt are strings that addLike and addDiscuss never touch, so they keep
         * their received values while the lists change.
         */
        private String likeCnt;
        private String commentCnt;
        private ArrayList<String> img;
        private List<String> md;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
        }

        public int getAuthorRole() {
            return authorRole;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public String getLikeCnt() {
            return likeCnt;
        }

        public String getCommentCnt() {
            return commentCnt;
        }

        public ArrayList<String> getImg() {
            return img;
        }

        public List<String> getMd() {
            return md;
        }
    }

    public static class WorksModel implements Serializable {

        private String id;
        private String type;
        private String tagType;//1:素描 3:色彩 5:速写 7:美术史 8:视唱练耳
        private String desc;
        private String authorId;
        private String authorName;
        private String authorAvatar;
        private long gmtCreate;
        private String likeCnt;
        private String commentCnt;
        private ArrayList<String> img;
        private List<String> md;
        private int mark;//1:老师已点评
        private String score;//点评分数
        private String comment;//点评内容
        private long markTime;//点评时间
        private EnclosuresModel enclosures;//点评附件

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTagType() {
            return tagType;
        }

        public String getDesc() {
            return desc;
        }

        public String getAuthorId() {
            return authorId;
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

        public String getLikeCnt() {
            return likeCnt;
        }

        public String getCommentCnt() {
            return commentCnt;
        }

        public ArrayList<String> getImg() {
            return img;
        }

        public List<String> getMd() {
            return md;
        }

        public int getMark() {
            return mark;
        }

        public String getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public long getMarkTime() {
            return markTime;
        }

        public EnclosuresModel getEnclosures() {
            return enclosures;
        }
    }

    /**
     * Three separate string lists: imgs, audios and vedios. Nothing in this class fills them, so
     * any of them may be null.
     */
    public static class EnclosuresModel implements Serializable {

        private List<String> imgs;
        private List<String> audios;
        private List<String> vedios;

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getAudios() {
            return audios;
        }

        public List<String> getVedios() {
            return vedios;
        }
    }
}
