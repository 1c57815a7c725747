/*
 * Serializable listing record for one exam: an id, a title, a cover, a charge type, a price, a
 * listing status, enrolment and comment counts, and a start and end time.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;
import java.util.Date;

/**
 * 考试实体类
 */
public class ExamModel implements Serializable {
	private String id;
	private String title;
	private String titleImage; //封面
	/**
	 * A boxed Integer, so it may be null as well as 1 or some other value.
	 */
	private Integer chargeType; //1：收费
	/**
	 * Counted in whole minor currency units, so a value of 1990 means 19.90 in the main unit.
	 */
	private Integer price; //价格（分）
	/**
	 * Nullable like the other Integer fields; unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Integer status; //1：上架
	private Integer enrollViewNum; //报名人数
	private Integer commentNum; //评论人数
	/**
	 * Both Date fields are mutable and are returned as the stored objects; nothing here checks
	 * that startTime comes before endTime.
	 */
	private Date startTime;
	private Date endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public Integer getChargeType() {
		return chargeType;
	}

	public void setChargeType(Integer chargeType) {
		this.chargeType = chargeType;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getEnrollViewNum() {
		return enrollViewNum;
	}

	public void setEnrollViewNum(Integer enrollViewNum) {
		this.enrollViewNum = enrollViewNum;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
