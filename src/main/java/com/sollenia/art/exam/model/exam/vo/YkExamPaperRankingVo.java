/*
 * Adds one field to the exam paper model: an avatar string to show beside each entry of a ranking.
 */
package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.YkExamPaperModel;

/**
 * 考试排名VO类
 */
public class YkExamPaperRankingVo extends YkExamPaperModel {
	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
