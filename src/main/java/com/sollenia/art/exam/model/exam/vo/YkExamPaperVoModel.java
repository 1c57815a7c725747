/*
 * Extends a candidate's paper record with its subject list, the exam and the paper, plus a rank
 * position. It forms the top of a nested view whose subject entries carry their own questions and
 * answers. The ykPaper held here and the one in each subject entry are set separately, and nothing
 * links them.
 */
package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.ExamModel;
import com.sollenia.art.exam.model.exam.PaperModel;
import com.sollenia.art.exam.model.exam.YkExamPaperModel;

import java.util.List;

/**
 * 考生试卷VO类
 */
public class YkExamPaperVoModel extends YkExamPaperModel {
	
	/**
	 * 考生试卷科目
	 */
	private List<YkExamPaperSubjectVoModel> examPaperSubjectList;
	
	/**
	 * 考试
	 */
	private ExamModel ykExam;
	
	/**
	 * 试卷
	 */
	private PaperModel ykPaper;

	/**
	 * Paper-level rank, separate from the rankPos on each subject entry; null until set.
	 */
	private Integer rankPos;

	public Integer getRankPos() {
		return rankPos;
	}

	public void setRankPos(Integer rankPos) {
		this.rankPos = rankPos;
	}

	public List<YkExamPaperSubjectVoModel> getExamPaperSubjectList() {
		return examPaperSubjectList;
	}

	public void setExamPaperSubjectList(List<YkExamPaperSubjectVoModel> examPaperSubjectList) {
		this.examPaperSubjectList = examPaperSubjectList;
	}

	public ExamModel getYkExam() {
		return ykExam;
	}

	public void setYkExam(ExamModel ykExam) {
		this.ykExam = ykExam;
	}

	public PaperModel getYkPaper() {
		return ykPaper;
	}

	public void setYkPaper(PaperModel ykPaper) {
		this.ykPaper = ykPaper;
	}
}
