package com.sollenia.art.exam.model.exam;

import com.quadalin.library.model.TeacherModel;

/**
 * 阅卷老师
 */
public class PaperTeacherModel extends TeacherModel {
}
