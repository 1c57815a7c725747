/*
 * Shared string keys and codes for the curriculum module: keys for passing values between screens,
 * payment method identifiers, and list type codes.
 */
package com.quadalin.library;

public interface CurriculumConstants {
    //个人中心注册接口是否第一次注册
    String IS_REGISTER = "is_register";

    String STU_ID = "stu_id";//老师选择学生
    String COURSE_ID = "course_id";//课程id
    String ROOM_ID = "room_id";

    /**
     * Payment method keys; SlidePayInfoListAdapter compares each item's key against these to pick
     * the icon.
     */
    String WEIXIN_PAY = "weixin";
    String ALIPAY_PAY = "alipay";
    String OTHER_PAY = "other";
    String IS_LIVE_COURSE = "is_live_course";//是不是直播课

    //list
    String ordinary = "10";//乐理
    String group = "20";//合奏
    String head = "1";//名师
    String unhead = "0";//大神

    //selectViewPop 值可以根据不同页面传递过来
    String SELECT_TITLE = "select_title";
    /**
     * The string value, not the constant name, is the key that gets stored or passed: SELECT_NMAE
     * holds select_name, and SELECT_TYPE holds sence_type.
     */
    String SELECT_NMAE = "select_name";
    String SELECT_POSITION = "select_position";
    String SELECT_MODEL = "select_model";
    String SELECT_TO_TYPE = "select_type";
    String SELECT_ANSWER = "select_answer_card";
    String SELECT_TIME = "select_time";
    String SELECT_TOTAL = "total";
    String SELECT_RANGE = "select_range";
    String SELECT_START = "select_start";
    String SELECT_END = "select_end";
    String SELECT_TYPE = "sence_type";

    String SELECT_COUPON = "select_coupon";
    String SELECT_HOMEWORK = "select_homeworkId";

    String SELECT_IS_T = "is_teacher";//是不是老师去批改
    String SELECT_IS_S = "is_student";//是不是学生提交作业
    String SELECT_IS_ACT = "is_act";//是不是活动中小竖条控制

    String SELECT_IS_VIP = "is_vip";
    String SELECT_QUESTION = "select_question";//提问中req
    String SELECT_AMOUNT = "select_amount";//提问中req

    String QUESTION_MODEL = "question";
    String QUESTION_ASK_MODEL = "question_ask";

    String SELECT_ACT_MODEL = "select_act_model";//活动中进入课程service回调
    String SELECT_ACT_TEAM_ID_MODEL = "act_team_id";//活动中进入课程service回调

    String IS_SEARCH = "is_search";//是不是搜索界面进来需要刷新首页

    String IS_WISH = "is_wish";//还勾选了这个你我的愿望哟。
    String POINTS_NUM = "points_num";//金币请求个数
    String LIVE_START_TIME = "live_start_time";//直播开始时间
    String LIVE_END_TIME = "live_end_time";//直播结束时间
    String UNION_ID = "unionid";//微信
    String KEY_ID = "id";
    String IS_REANSWER = "is_reanswer";
    String KEY_RSULTURL = "resulturl";
}
