/*
 * Collects shared string constants: content-kind codes, key names, media-source and role tags,
 * work tag codes and payment channel names. As interface fields, each one is implicitly public,
 * static and final.
 */
package com.syrovio.circle.library;

public interface Constants {
    /**
     * 作品-1，话题-2，聊天-3
     */
    public static final String stu_works = "1";//作品
    public static final String idea_topic = "2";//话题
    public static final String idea_chat_msg = "3";//聊天

    String KEY_EMP_ID = "empId";
    String KEY_AUTHOR_ID = "authorId";
    String KEY_ADD = "add";
    String KEY_DEL = "del";
    String KEY_SELECT_ID = "select_id";
    String KEY_SELECT_TYPE = "select_type";
    String KEY_MESSAGE_ID = "message_id";
    String KEY_IS_TEACHER_TYPE = "IS_TEACHER";
    String KEY_PHOTO_TYPE = "photograph";
    String KEY_ALBUN_TYPE = "from_album";
    String KEY_VOIDE_TYPE = "video_recording";
    String KEY_AUDIO_TYPE = "audio_frequency";
    String KEY_STUDENT_TYPE = "blue";
    String KEY_TEACHER_TYPE = "red";
    String KEY_QUESTION_TYPE = "question";
    String KEY_WORK_TYPE = "work";
    /**
     * These five tag codes are the same literals that the circle adapter compares a work's tag
     * type against to pick its label.
     */
    String KEY_SKETCH_TYPE = "1";//素描
    String KEY_COLOR_TYPE = "3";//色彩
    String KEY_SKETCH_WITER_TYPE = "5";//速写
    String KEY_ART_HISTORY_TYPE = "7";//美术史
    String KEY_SOLFEGGIO_TYPE = "8";//视唱练耳

    //状态-1作品
    String KEY_SELF_TYPE = "1";//自己
    /**
     * KEY_SELF_TYPE and KEY_CIRCLE_TYPE share "1", and KEY_OTHER_TYPE and KEY_QUESTIOB_TYPE share
     * "2", so a stored value alone cannot tell which member of a pair was meant.
     */
    String KEY_CIRCLE_TYPE = "1";//提问请进圈

    String KEY_OTHER_TYPE = "2";//别人
    String KEY_QUESTIOB_TYPE = "2";//老师提问
    String CIRCLE_NUM = "circle_num";
    String QUESTION_NUM = "question_num";
    String WORK_NUM = "work_num";
    String POSITION_NUM = "position";

    /**
     * 微信
     */
    String WEIXIN_PAY = "weixin";

    /**
     * 支付宝
     */
    String ALIPAY_PAY = "alipay";

    /**
     * 其他
     */
    String OTHER_PAY = "other";
}
