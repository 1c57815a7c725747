/*
 * Holds a teacher's profile, discussion prices and purchase state, certification and rank, and
 * activity counters, as plain get/set pairs with no derived values. The numeric and flag fields
 * are boxed types, so each stays null until set. The list getters return the held list itself, so
 * changes made through them alter this model. It is Serializable, which also requires whatever
 * List instance discussTagType holds at runtime to be serializable.
 */
package com.quadalin.library.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherModel implements Serializable {

    private String teacherName;
    private String id;
    private String address;
    private String avatar;
    private String profile;
    /**
     * These prices are boxed Doubles and are null when absent, so unboxing one, as in
     * getCommentPrice() > 0, throws NullPointerException.
     */
    private Double commentPrice;
    private Double discussPrice;
    /**
     * This price is kept separately from discussPrice; nothing here derives one from the other or
     * keeps the original above the current one.
     */
    private Double originalDiscussPrice;
    /**
     * An Integer flag that is null when unset: comparing it with == 1 unboxes it and throws on
     * null, while Integer.valueOf(1).equals(getIsDiscuss()) simply returns false.
     */
    private Integer isDiscuss;
    private String professional;
    private Integer isCertified;

    private String teacherCertified;//老师头衔
    private String teachingMajor;//教学专业
    private String teachingSpeciality;//教学专长
    private String intro;//老师简介

    private String professionalName;
    private String rankId;
    private String rankName;

    /**
     * This total and courseStudyViewCnt are set independently, and nothing here keeps the total at
     * or above the view count.
     */
    private Integer courseStudyCnt;//老师的课程被‘看过’和‘学过’的总次数

    private Integer courseStudyViewCnt;//老师的课程被‘看过’总次数
    private Integer stuWorkCnt;//老师的学员作业总数
    private Integer stuWorkViewCnt;//老师的学员作业被点评总次数
    /**
     * A Boolean has three states, true, false or null when unset;
     * Boolean.TRUE.equals(getBuyDisscus()) treats null as false.
     */
    private Boolean buyDisscus;
    private String disscusOrderId;
    /**
     * Declared as List, unlike imgUrl and mds; for Java serialization the assigned instance must
     * itself be serializable, or writing the model fails with NotSerializableException.
     */
    private List<String> discussTagType;

    /**
     * These fields are declared as ArrayList rather than List, so their setters accept only
     * ArrayList instances.
     */
    private ArrayList<String> imgUrl;
    private ArrayList<String> mds;

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this model, and the same
     * holds for getMds and getDiscussTagType.
     */
    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getMds() {
        return mds;
    }

    public void setMds(ArrayList<String> mds) {
        this.mds = mds;
    }

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Double getCommentPrice() {
        return commentPrice;
    }

    public void setCommentPrice(Double commentPrice) {
        this.commentPrice = commentPrice;
    }

    public Double getDiscussPrice() {
        return discussPrice;
    }

    public void setDiscussPrice(Double discussPrice) {
        this.discussPrice = discussPrice;
    }
    public Double getOriginalDiscussPrice() {
        return originalDiscussPrice;
    }

    public void setOriginalDiscussPrice(Double originalDiscussPrice) {
        this.originalDiscussPrice = originalDiscussPrice;
    }

    public Integer getIsDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(Integer isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public Integer getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(Integer isCertified) {
        this.isCertified = isCertified;
    }

    public String getTeacherCertified() {
        return teacherCertified;
    }

    public void setTeacherCertified(String teacherCertified) {
        this.teacherCertified = teacherCertified;
    }

    public String getTeachingMajor() {
        return teachingMajor;
    }

    public void setTeachingMajor(String teachingMajor) {
        this.teachingMajor = teachingMajor;
    }

    public String getTeachingSpeciality() {
        return teachingSpeciality;
    }

    public void setTeachingSpeciality(String teachingSpeciality) {
        this.teachingSpeciality = teachingSpeciality;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Integer getCourseStudyCnt() {
        return courseStudyCnt;
    }

    public void setCourseStudyCnt(Integer courseStudyCnt) {
        this.courseStudyCnt = courseStudyCnt;
    }

    public Integer getStuWorkCnt() {
        return stuWorkCnt;
    }

    public void setStuWorkCnt(Integer stuWorkCnt) {
        this.stuWorkCnt = stuWorkCnt;
    }

    public Integer getCourseStudyViewCnt() {
        return courseStudyViewCnt;
    }

    public void setCourseStudyViewCnt(Integer courseStudyViewCnt) {
        this.courseStudyViewCnt = courseStudyViewCnt;
    }

    public Integer getStuWorkViewCnt() {
        return stuWorkViewCnt;
    }

    public void setStuWorkViewCnt(Integer stuWorkViewCnt) {
        this.stuWorkViewCnt = stuWorkViewCnt;
    }

    public Boolean getBuyDisscus() {
        return buyDisscus;
    }

    public void setBuyDisscus(Boolean buyDisscus) {
        this.buyDisscus = buyDisscus;
    }

    public String getDisscusOrderId() {
        return disscusOrderId;
    }

    public void setDisscusOrderId(String disscusOrderId) {
        this.disscusOrderId = disscusOrderId;
    }

    public List<String> getDiscussTagType() {
        return discussTagType;
    }

    public void setDiscussTagType(List<String> discussTagType) {
        this.discussTagType = discussTagType;
    }
}
