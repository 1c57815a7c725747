/*
 * Holds one featured work for display: its id, author avatar, teacher and rank names, score, like
 * count and review time, plus either a remote image list or a local sample image. The two-argument
 * constructor builds a local sample from an image resource id and a description; every other field
 * then stays unset.
 */
package com.sollenia.art.exam.model.home;

import java.io.Serializable;

/**
 * 优秀作品
 */
public class StuWorkModel implements Serializable {
    private String worksId;
    /**
     * 0 when the model came from the no-argument constructor, so code that shows it must check for
     * 0 before using it as a resource.
     */
    private int imgRes; //本地示例图片
    /**
     * Kept as a raw string, so a caller must parse the JSON array before showing single images.
     */
    private String img; //图片地址的JSON数组
    private String desc;
    private String avatar;
    private String teacherName;
    private String rankName;
    private Integer score;
    private Integer likeCnt;
    /**
     * Boxed Integer here, unlike the long field in the home page's work model, so it can be null.
     */
    private Integer markTime;

    public StuWorkModel() {
    }

    public StuWorkModel(int imgRes, String desc) {
        this.imgRes = imgRes;
        this.desc = desc;
    }

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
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

    public Integer getMarkTime() {
        return markTime;
    }

    public void setMarkTime(Integer markTime) {
        this.markTime = markTime;
    }
}
