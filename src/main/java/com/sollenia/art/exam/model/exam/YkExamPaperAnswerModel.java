/*
 * Serializable record of one answer on a candidate's paper subject: ids for the record itself, the
 * subject and the question, plus the question type, the answer text, an answered flag and the
 * question number.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 考生试卷科目答案实体类
 */
public class YkExamPaperAnswerModel implements Serializable {
	private String id;
	private String examPaperSubjectId;
	private String quId;
	private String quType; //题型
	/**
	 * Stored as a string; turning it into QuOptsModel objects is left to the caller.
	 */
	private String answer; //答案（QuOptsModel列表的JSON）
	/**
	 * A boxed Integer, so null is possible besides 1 and 0.
	 */
	private Integer answered; //1：已作答 0：未作答
	private Integer sortLevel; //题号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExamPaperSubjectId() {
		return examPaperSubjectId;
	}

	public void setExamPaperSubjectId(String examPaperSubjectId) {
		this.examPaperSubjectId = examPaperSubjectId;
	}

	public String getQuId() {
		return quId;
	}

	public void setQuId(String quId) {
		this.quId = quId;
	}

	public String getQuType() {
		return quType;
	}

	public void setQuType(String quType) {
		this.quType = quType;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Integer getAnswered() {
		return answered;
	}

	public void setAnswered(Integer answered) {
		this.answered = answered;
	}

	public Integer getSortLevel() {
		return sortLevel;
	}

	public void setSortLevel(Integer sortLevel) {
		this.sortLevel = sortLevel;
	}
}
