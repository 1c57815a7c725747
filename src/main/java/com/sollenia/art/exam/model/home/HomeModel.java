/*
 * Data holders for the home page, built like the course home: one config block plus a list of
 * items. Each item reuses the course home item and adds an optional student work. A work carries
 * its author, text, the teacher's remark, counts, image lists and a nested audio attachment list.
 * The classes only hold values; all filling and reading happen outside them.
 */
package com.sollenia.art.exam.model.home;

import com.sollenia.art.exam.model.curriculun.CurriculumHomeModel;
import java.io.Serializable;
import java.util.List;

/**
 * 首页模块，与课程首页同样的结构
 */
public class HomeModel implements Serializable {
    /**
     * Reuses the course home's config type as it stands, so both pages share one config shape.
     */
    private CurriculumHomeModel.HomeConfigInfoModel homeConfigInfo;
    /**
     * Null until set; readers must handle a missing list themselves.
     */
    private List<InfoListModel> itemList;

    public CurriculumHomeModel.HomeConfigInfoModel getHomeConfigInfo() {
        return homeConfigInfo;
    }

    public void setHomeConfigInfo(CurriculumHomeModel.HomeConfigInfoModel homeConfigInfo) {
        this.homeConfigInfo = homeConfigInfo;
    }

    public List<InfoListModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<InfoListModel> itemList) {
        this.itemList = itemList;
    }

    /**
     * 首页模块条目
     */
    public static class InfoListModel extends CurriculumHomeModel.InfoListModel {
        /**
         * Null when the item has no student work attached.
         */
        private StuWorksModel stuWorks;

        public StuWorksModel getStuWorks() {
            return stuWorks;
        }

        public void setStuWorks(StuWorksModel stuWorks) {
            this.stuWorks = stuWorks;
        }
    }

    /**
     * 学生作品
     */
    public static class StuWorksModel implements Serializable {
        private String id;
        private String authorName;
        private String authorAvatar;
        private String desc;
        private String comment; //老师点评
        /**
         * The boxed counts (score, likeCnt, commentCnt) stay null when never set, unlike mark and
         * markTime, which default to 0.
         */
        private Integer score;
        private Integer likeCnt;
        private Integer commentCnt;
        /**
         * Any value other than 1 is read as not reviewed, including the default 0.
         */
        private int mark; //1：已点评
        /**
         * Seconds, while gmtCreate below is in milliseconds, so a comparison of the two needs
         * markTime multiplied by 1000 first.
         */
        private long markTime; //点评时间（秒）
        private Long gmtCreate; //毫秒
        /**
         * img and md are kept as separate lists of strings; nothing here ties their lengths or
         * order to each other.
         */
        private List<String> img;
        private List<String> md;
        /**
         * Null when the work has no attachments; audios inside may be null as well.
         */
        private EnclosuresModel enclosures;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public Integer getLikeCnt() {
            return likeCnt;
        }

        public void setLikeCnt(Integer likeCnt) {
            this.likeCnt = likeCnt;
        }

        public Integer getCommentCnt() {
            return commentCnt;
        }

        public void setCommentCnt(Integer commentCnt) {
            this.commentCnt = commentCnt;
        }

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public long getMarkTime() {
            return markTime;
        }

        public void setMarkTime(long markTime) {
            this.markTime = markTime;
        }

        public Long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(Long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public List<String> getMd() {
            return md;
        }

        public void setMd(List<String> md) {
            this.md = md;
        }

        public EnclosuresModel getEnclosures() {
            return enclosures;
        }

        public void setEnclosures(EnclosuresModel enclosures) {
            this.enclosures = enclosures;
        }

        /**
         * 附件
         */
        public static class EnclosuresModel implements Serializable {
            private List<String> audios;

            public List<String> getAudios() {
                return audios;
            }

            public void setAudios(List<String> audios) {
                this.audios = audios;
            }
        }
    }
}
