/*
 * Holds one teacher's profile, prices, counters and image lists as a plain Serializable bean whose
 * getters and setters read and write the fields directly, with no validation, defaults or copying.
 * Every field is a reference type, so a field never set stays null, and a caller that unboxes a
 * Double, Integer or Boolean getter into a primitive gets a NullPointerException in that case.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization needs every field value to be serializable; the declared String, boxed number
 * and ArrayList types are, but discussTagType is typed only as List, so whatever List is stored
 * there must itself be serializable.
 */
public class TeacherModel implements Serializable{

    private String id;
    private String address;
    private String avatar;
    private String teacherName;
    private String profile;//":"该老师还未建立个人简介",
    /**
     * Prices are Double, so arithmetic on them carries binary floating-point rounding, e.g. 0.1
     * plus 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    private Double commentPrice;//":5,
    private Double discussPrice;//":10,
    private Double originalDiscussPrice;//":10,
    /**
     * Integer rather than boolean, so the value can be null as well as 0 or any other number;
     * nothing here limits it.
     */
    private Integer isDiscuss;//":0
    private Integer isCertified;//":0
    private String rankId;
    private List<String> discussTagType;
    private String rankName;
    private String teacherCertified;
    private String teachingMajor;
    private String teachingSpeciality;
    private String professional;
    private String intro;
    private String professionalName;
    /**
     * The counters are boxed Integer and accept null or negative values; nothing in this class
     * bounds them.
     */
    private Integer courseStudyCnt;
    private Integer stuWorkCnt;
    private Integer courseStudyViewCnt;
    private Integer stuWorkViewCnt;
    /**
     * Declared as ArrayList, unlike discussTagType, so setImgUrl and setMds accept only ArrayList
     * instances.
     */
    private ArrayList<String> imgUrl;
    private ArrayList<String> mds;
    /**
     * A boxed Boolean has three states, true, false and null; its getter keeps the get prefix
     * rather than is.
     */
    private Boolean buyDisscus;
    private String disscusOrderId;

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this model and
     * in any later serialized form.
     */
    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    /**
     * Keeps the caller's reference without copying, so the caller and this model share one list
     * afterwards.
     */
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

    /**
     * Same sharing as the image lists: the returned List is the field itself.
     */
    public List<String> getDiscussTagType() {
        return discussTagType;
    }

    public void setDiscussTagType(List<String> discussTagType) {
        this.discussTagType = discussTagType;
    }
}
