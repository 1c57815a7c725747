package com.sollenia.art.exam.model;

import com.quadalin.library.model.TeacherModel;

/**
 * 专家信息
 */
public class TeacherInfoInfoModel extends TeacherModel {
}
