package com.sollenia.art.exam.model.exam.vo;

import com.sollenia.art.exam.model.exam.YkExamPaperAnswerModel;

/**
 * 考生试卷科目答案VO类
 */
public class YkExamPaperAnswerVoModel extends YkExamPaperAnswerModel {
}
