/*
 * Serializable record that links one question to a paper and a paper subject by their ids, with
 * its score, the time allowed in minutes, a sort level and a memo. The numeric fields are boxed
 * Integer, so each stays null until set, which keeps an unset value apart from an explicit 0.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 试卷科目题目实体类
 */
public class YkPaperSubjectQuModel implements Serializable{

	private String id;

	private String paperId;
	
	private String paperSubjectId;
	
	private String quId;
	
	/**
	 * Boxed, so assigning a null quScore to an int unboxes it and throws NullPointerException.
	 */
	private Integer quScore;
	// 大题所需时间单位（分钟）
	private Integer totalTime;
	// 排序等级
	private Integer sortLevel;
	// 备注
	private String memo;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPaperId() {
		return paperId;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	public String getPaperSubjectId() {
		return paperSubjectId;
	}
	public void setPaperSubjectId(String paperSubjectId) {
		this.paperSubjectId = paperSubjectId;
	}
	public String getQuId() {
		return quId;
	}
	public void setQuId(String quId) {
		this.quId = quId;
	}
	public Integer getQuScore() {
		return quScore;
	}
	public void setQuScore(Integer quScore) {
		this.quScore = quScore;
	}
	/**
	 * Returns minutes as stored; for example, 30 means half an hour, and null means no value was
	 * set.
	 */
	public Integer getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}
	public Integer getSortLevel() {
		return sortLevel;
	}
	public void setSortLevel(Integer sortLevel) {
		this.sortLevel = sortLevel;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
