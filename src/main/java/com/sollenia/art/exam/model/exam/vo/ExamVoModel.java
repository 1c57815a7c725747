/*
 * Extends ExamModel with the linked paper, the candidate's exam status and the list of marking
 * teachers, for showing exam details. The six int constants 0 to 5 name exam states and share the
 * int type of examPaStatus; the setter accepts any int.
 */
package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.ExamModel;
import com.sollenia.art.exam.model.exam.PaperModel;
import com.sollenia.art.exam.model.exam.PaperTeacherModel;

import java.util.List;

/**
 * 考试明细VO类
 */
public class ExamVoModel extends ExamModel{
	
	/**
	 * Plain int constants compare with == against getExamPaStatus; because 0 is also an int
	 * field's default, an unset status reads the same as EXAM_CLOSE.
	 */
	public static final int EXAM_CLOSE = 0;
	public static final int EXAM_NOT_APPLY = 1;
	public static final int EXAM_START = 2;
	public static final int EXAM_NOT_START = 3;
	public static final int EXAM_COMPLETE = 4;
	public static final int EXAM_END = 5;
	/**
	 * 考试关联试卷
	 */
	private PaperModel ykPaper;
	/**
	 * 考生考试状态
	 */
	private int examPaStatus;
	/**
	 * 阅卷老师
	 */
	private List<PaperTeacherModel> teacherList;
	public int getExamPaStatus() {
		return examPaStatus;
	}
	public void setExamPaStatus(int examPaStatus) {
		this.examPaStatus = examPaStatus;
	}

	public PaperModel getYkPaper() {
		return ykPaper;
	}
	public void setYkPaper(PaperModel ykPaper) {
		this.ykPaper = ykPaper;
	}
	public List<PaperTeacherModel> getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(List<PaperTeacherModel> teacherList) {
		this.teacherList = teacherList;
	}
	
}
