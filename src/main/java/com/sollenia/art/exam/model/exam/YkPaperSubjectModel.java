/*
 * Serializable definition of one subject in a paper: an id, a title, a subject value string, an
 * optional flag, a question count, a total score and a time limit.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 试卷科目实体类
 */
public class YkPaperSubjectModel implements Serializable {
	private String id;
	private String subTitle;
	/**
	 * A plain string; values outside the listed ones are kept as is.
	 */
	private String subSubjectValue; //sketch_art、color_art、melody_write、listen_sing ...
	/**
	 * A boxed Integer, so null is possible besides 0.
	 */
	private Integer isOptional; //0：选考
	/**
	 * A nullable count; no check ties it to the length of any list.
	 */
	private Integer quTotal; //题数
	private Integer totalScore;
	/**
	 * For example, 120 means a two-hour limit.
	 */
	private Integer totalTime; //分钟

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubSubjectValue() {
		return subSubjectValue;
	}

	public void setSubSubjectValue(String subSubjectValue) {
		this.subSubjectValue = subSubjectValue;
	}

	public Integer getIsOptional() {
		return isOptional;
	}

	public void setIsOptional(Integer isOptional) {
		this.isOptional = isOptional;
	}

	public Integer getQuTotal() {
		return quTotal;
	}

	public void setQuTotal(Integer quTotal) {
		this.quTotal = quTotal;
	}

	public Integer getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}

	public Integer getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Integer totalTime) {
		this.totalTime = totalTime;
	}
}
