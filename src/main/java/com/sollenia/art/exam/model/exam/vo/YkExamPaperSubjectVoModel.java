/*
 * Extends a candidate's paper-subject record with the objects around it: the candidate's paper,
 * the paper, the paper-subject definition, the required score, the candidate's answers, the
 * subject's questions and a subtitle and rank position. It is the element type of
 * YkExamPaperVoModel's subject list, so a full candidate paper nests paper, then subjects, then
 * questions. Every field is a reference that stays null until set, and lists are stored as given.
 */
package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.PaperModel;
import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;
import com.sollenia.art.exam.model.exam.YkExamPaperModel;
import com.sollenia.art.exam.model.exam.YkExamPaperSubjectModel;
import com.sollenia.art.exam.model.exam.YkPaperSubjectModel;

import java.util.List;

/**
 * 考生试卷科目VO类
 */
public class YkExamPaperSubjectVoModel extends YkExamPaperSubjectModel {
	
	/**
	 * 考生试卷
	 */
	private YkExamPaperModel ykExamPaper;
	
	/**
	 * 试卷
	 */
	private PaperModel ykPaper;
	
	/**
	 * 试卷科目
	 */
	private YkPaperSubjectModel ykPaperSubject;

	/**
	 * 要求成绩
	 */
	private Integer totalScore;

	/**
	 * The candidate's answers for this subject, stored as the list passed in; null until set.
	 */
	private List<YkExamPaperAnswerModel> examPaperAnswerList;

	/**
	 * Question entries of this subject, each carrying the question's content as well as its link
	 * data.
	 */
	private List<YkPaperSubjectQuVoModel> paperSubjectQuList;

	private String subTitle;

	/**
	 * Boxed Integer that is null until set, so unboxing it to an int before it is set throws
	 * NullPointerException.
	 */
	private Integer rankPos;

	public Integer getRankPos() {
		return rankPos;
	}

	public void setRankPos(Integer rankPos) {
		this.rankPos = rankPos;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * The score this subject requires, kept apart from any score fields in the parent record.
	 */
	public Integer getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}

	public YkExamPaperModel getYkExamPaper() {
		return ykExamPaper;
	}

	public void setYkExamPaper(YkExamPaperModel ykExamPaper) {
		this.ykExamPaper = ykExamPaper;
	}

	public PaperModel getYkPaper() {
		return ykPaper;
	}

	public void setYkPaper(PaperModel ykPaper) {
		this.ykPaper = ykPaper;
	}

	public YkPaperSubjectModel getYkPaperSubject() {
		return ykPaperSubject;
	}

	public void setYkPaperSubject(YkPaperSubjectModel ykPaperSubject) {
		this.ykPaperSubject = ykPaperSubject;
	}

	public List<YkExamPaperAnswerModel> getExamPaperAnswerList() {
		return examPaperAnswerList;
	}

	public void setExamPaperAnswerList(List<YkExamPaperAnswerModel> examPaperAnswerList) {
		this.examPaperAnswerList = examPaperAnswerList;
	}

	public List<YkPaperSubjectQuVoModel> getPaperSubjectQuList() {
		return paperSubjectQuList;
	}

	public void setPaperSubjectQuList(List<YkPaperSubjectQuVoModel> paperSubjectQuList) {
		this.paperSubjectQuList = paperSubjectQuList;
	}
}
