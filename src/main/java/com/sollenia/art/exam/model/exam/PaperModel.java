/*
 * Serializable exam paper summary: a source year, a total score, a duration, and two HTML texts
 * for the introduction and the scoring rules.
 */
package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 试卷实体类
 */
public class PaperModel implements Serializable {
	/**
	 * Kept as a string, so it is not parsed as a number here.
	 */
	private String srcYear; //年份
	private Integer totalScore; //总分
	/**
	 * For example, 150 means two and a half hours.
	 */
	private Integer totalTime; //时长（分钟）
	/**
	 * A raw HTML string, held without parsing.
	 */
	private String quIntroduce; //试卷介绍（HTML）
	private String scoringRules; //评分规则（HTML）

	public String getSrcYear() {
		return srcYear;
	}

	public void setSrcYear(String srcYear) {
		this.srcYear = srcYear;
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

	public String getQuIntroduce() {
		return quIntroduce;
	}

	public void setQuIntroduce(String quIntroduce) {
		this.quIntroduce = quIntroduce;
	}

	public String getScoringRules() {
		return scoringRules;
	}

	public void setScoringRules(String scoringRules) {
		this.scoringRules = scoringRules;
	}
}
