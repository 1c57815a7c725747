/*
 * Serializable record of one candidate's exam paper: its exam id, title, enrolment state, progress
 * status, start time, total and user scores, user name and ranking.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;
import java.util.Date;

/**
 * 考生试卷实体类
 */
public class YkExamPaperModel implements Serializable {
	private String id;
	private String examId;
	private String title;
	/**
	 * Separate from status: state tracks enrolment, while status tracks submission.
	 */
	private Integer state; //1：报名成功
	/**
	 * For example, a status of 2 or 3 counts as submitted and 1 does not; a null must be checked
	 * before comparing.
	 */
	private Integer status; //大于1：已交卷
	private Date startTime;
	private Integer totalScore;
	private String userName;
	/**
	 * A nullable Integer held apart from totalScore, with no check that it stays within that
	 * total.
	 */
	private Integer userScore;
	/**
	 * A nullable Integer position, not a score; unboxing a null throws NullPointerException.
	 */
	private Integer rankingPos; //排名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Integer getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getUserScore() {
		return userScore;
	}

	public void setUserScore(Integer userScore) {
		this.userScore = userScore;
	}

	public Integer getRankingPos() {
		return rankingPos;
	}

	public void setRankingPos(Integer rankingPos) {
		this.rankingPos = rankingPos;
	}
}
