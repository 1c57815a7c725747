/*
 * Extends the paper-subject-question link with the question's own content for display: option,
 * answer and remark lists, subject, type, source, tag, level, text, year, province, exam type and
 * school for past-exam questions, remark, analysis, raw option and right-answer strings, an option
 * count and a selection flag. Options and answers appear twice, as QuOptsModel lists and as the
 * strings opts and rightAnswer. The class derives neither form from the other, so whoever fills it
 * must keep the two consistent. Boxed Integer and Boolean fields are null until set.
 */
package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.QuOptsModel;
import com.sollenia.art.exam.model.exam.YkPaperSubjectQuModel;

import java.util.List;

/**
 * 试卷科目题目VO类
 */
public class YkPaperSubjectQuVoModel extends YkPaperSubjectQuModel{

	/**
	 * The options as structured entries; the raw opts string is stored separately.
	 */
	private List<QuOptsModel> quOptsModelList;


	/**
	 * Uses the same QuOptsModel type as the options, so an answer entry has the same shape as an
	 * option entry.
	 */
	private List<QuOptsModel> quAnswerList;

	private List<QuOptsModel> quRemarkList;
	
	/**
	 * 题目科目
	 */
	private String subject;
	
	/**
	 * 试题类型
	 */
	private String quType;
	/**
	 * 题目来源
	 */
	private Integer dataType;

	/**
	 * Id and display name of a tag, set independently of each other.
	 */
	private String tagId;
	private String tagName;
	/**
	 * Boxed, so a question with no level reads null rather than 0.
	 */
	private Integer level;
	private String content;
	/**
	 * 真题年份
	 */
	private String srcYear;
	
	/**
	 * 真题省份
	 */
	private String srcProvince;
	
	/**
	 * 真题考试类型
	 */
	private String srcExamType;
	
	/**
	 * 真题学校
	 */
	private String srcSchool;

	private String remark;

	private String analysis;

	/**
	 * The option text as a single string; nothing here parses it into quOptsModelList.
	 */
	private String opts;

	private String rightAnswer;

	/**
	 * Not tied to the list size: setting a four-item quOptsModelList leaves optsCount unchanged,
	 * null if it was never set.
	 */
	private Integer optsCount;

	// 是否被选中
	private Boolean selected;

	public List<QuOptsModel> getQuOptsModelList() {
		return quOptsModelList;
	}

	public void setQuOptsModelList(List<QuOptsModel> quOptsModelList) {
		this.quOptsModelList = quOptsModelList;
	}

	public List<QuOptsModel> getQuAnswerList() {
		return quAnswerList;
	}

	public void setQuAnswerList(List<QuOptsModel> quAnswerList) {
		this.quAnswerList = quAnswerList;
	}

	public List<QuOptsModel> getQuRemarkList() {
		return quRemarkList;
	}

	public void setQuRemarkList(List<QuOptsModel> quRemarkList) {
		this.quRemarkList = quRemarkList;
	}

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getQuType() {
		return quType;
	}
	public void setQuType(String quType) {
		this.quType = quType;
	}

	public Integer getDataType() {
		return dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSrcYear() {
		return srcYear;
	}

	public void setSrcYear(String srcYear) {
		this.srcYear = srcYear;
	}

	public String getSrcProvince() {
		return srcProvince;
	}

	public void setSrcProvince(String srcProvince) {
		this.srcProvince = srcProvince;
	}

	public String getSrcExamType() {
		return srcExamType;
	}

	public void setSrcExamType(String srcExamType) {
		this.srcExamType = srcExamType;
	}

	public String getSrcSchool() {
		return srcSchool;
	}

	public void setSrcSchool(String srcSchool) {
		this.srcSchool = srcSchool;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getOpts() {
		return opts;
	}

	public void setOpts(String opts) {
		this.opts = opts;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public Integer getOptsCount() {
		return optsCount;
	}

	public void setOptsCount(Integer optsCount) {
		this.optsCount = optsCount;
	}

	/**
	 * Returns a Boolean that can be null, so using it directly in an if statement before it is set
	 * throws NullPointerException on unboxing.
	 */
	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
