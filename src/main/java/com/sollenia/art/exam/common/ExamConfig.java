/*
 * Holds the request codes, result codes and intent extra key passed between the exam screens for
 * taking an answer card photo and uploading answers.
 */
package com.sollenia.art.exam.common;

public class ExamConfig {
    /**
     * 需要返回拍照答案卡界面返回
     */
    public static final int ANSWER_CARD_CODE = 1;
    /**
     * Intent extra key that carries the selected question number.
     */
    public static final String INTENT_QU_NUM = "SELECT_QU_NUM";
    /**
     * 答案上传返回界面返回
     */
    public static final int ANSWER_UPLOAD_CODE = 2;
    /**
     * 跳转到拍照答案页界面
     */
    public static final int REQUEST_ANSWER_CARD = 601;
    /**
     * 跳转到上传答案页界面
     */
    public static final int REQUEST_ANSWER_UPLOAD = 602;

    /**
     * 打开拍照答案卡片
     */
    public static final int REQUEST_CAMERA = 611;
}
