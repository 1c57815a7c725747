/*
 * Serializable record of one subject inside a candidate's paper: ids for the subject and its
 * paper, titles, an icon address, the chosen piece for elective subjects, a status, a score, and
 * start and end times.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;
import java.util.Date;

/**
 * 考生试卷科目实体类
 */
public class YkExamPaperSubjectModel implements Serializable {
	private String id;
	private String examPaperId;
	private String title;
	private String subSubjectName;
	private String iconUrl;
	/**
	 * examQuId and examQuName are two independent strings, and nothing here keeps them in sync.
	 */
	private String examQuId; //选考曲目
	private String examQuName;
	/**
	 * For example, a status of 2 counts as finished and 1 does not; a null value must be checked
	 * first.
	 */
	private Integer status; //大于1：已结束
	/**
	 * A nullable Integer; unboxing a null into an int throws NullPointerException.
	 */
	private Integer userScore;
	/**
	 * Mutable Date objects are returned as stored, and no ordering between start and end is
	 * checked.
	 */
	private Date startTime;
	private Date endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExamPaperId() {
		return examPaperId;
	}

	public void setExamPaperId(String examPaperId) {
		this.examPaperId = examPaperId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubSubjectName() {
		return subSubjectName;
	}

	public void setSubSubjectName(String subSubjectName) {
		this.subSubjectName = subSubjectName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getExamQuId() {
		return examQuId;
	}

	public void setExamQuId(String examQuId) {
		this.examQuId = examQuId;
	}

	public String getExamQuName() {
		return examQuName;
	}

	public void setExamQuName(String examQuName) {
		this.examQuName = examQuName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getUserScore() {
		return userScore;
	}

	public void setUserScore(Integer userScore) {
		this.userScore = userScore;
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
