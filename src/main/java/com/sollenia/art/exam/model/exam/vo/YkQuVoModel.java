/*
 * Extends a question record with the id, code, title and subject of the question bank it belongs
 * to. All four are plain strings that stay null until set and are returned unchanged.
 */
package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.YkQuModel;

/**
 * 题目明细VO类
 */
public class YkQuVoModel extends YkQuModel {
	
	/**
	 * 题库
	 */
	private String repoId;
	
	/**
	 * 题库编码
	 */
	private String repoCode;
	
	/**
	 * 题库名称
	 */
	private String repoTitle;
	
	/**
	 * 题库科目
	 */
	private String repoSubject;

	public String getRepoId() {
		return repoId;
	}

	public void setRepoId(String repoId) {
		this.repoId = repoId;
	}

	public String getRepoCode() {
		return repoCode;
	}

	public void setRepoCode(String repoCode) {
		this.repoCode = repoCode;
	}

	public String getRepoTitle() {
		return repoTitle;
	}

	public void setRepoTitle(String repoTitle) {
		this.repoTitle = repoTitle;
	}

	public String getRepoSubject() {
		return repoSubject;
	}

	public void setRepoSubject(String repoSubject) {
		this.repoSubject = repoSubject;
	}

}
