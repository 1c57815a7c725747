/*
 * Holds the full HTTP endpoint strings that the app's network calls post to, gathered on one
 * interface so callers refer to them by name. Every value uses the same scheme and host and
 * differs only in its path. The first path segment sorts the endpoints into a few service
 * prefixes, and a role segment further on separates student, teacher, admin, common and other
 * routes. The interface declares no methods and exists only as a namespace for these strings.
 */
package com.sollenia.art.exam.contact;

/**
 * Fields in an interface are implicitly public, static and final, so each string below is a
 * compile-time constant that the compiler copies into the classes that use it. Changing a value
 * means rebuilding those callers, not only this file.
 */
public interface NetConstants {

   /*****API 接口  */



    String COLLECTION_LIST_URL = "http://api.artexam.example/bag/stu/collect/listCollects";
    /**
     * The role segment in this path is teacher, while LOGIN_URL below uses the student one, so
     * check the role segment before reusing a constant for another screen.
     */
    String CHANGE_PASSWORD_URL = "http://api.artexam.example/account/teacher/account/changeSelfPwd";
    String PAGE_FOUND_URL = "http://api.artexam.example/sysconfig/found/queryList";
    String LOGIN_URL = "http://api.artexam.example/school/stu/login";
    //资源统计(学生)
    String LEARNING_MINUTE_URL = "http://api.artexam.example/bag/stu/report/putLearningMinute";
    //学习进度
    String STUDY_TIME_URL = "http://api.artexam.example/bag/stu/report/studyTime";
    //头条资源轮播图查询
    String HOME_BANNER_URL = "http://api.artexam.example/sysconfig/homeConfig/listPraBanner";
    //查询小程序主页的轮播
    String CURRICULUM_HOME_URL = "http://api.artexam.example/sysconfig/homeConfig/queryConfigList";
    //退出班级
    String EXIT_CLASS_URL = "http://api.artexam.example/school/stu/class/exitClass";
    /**
     * GET_STU_CREDIT_URL and GET_TEACHER_CREDIT_URL end in the same final segment but differ in
     * the role segment, so they are distinct endpoints and must not be swapped.
     */
    String GET_CREDIT_LEVEL_URL = "http://api.artexam.example/school/stu/credit/getCreditLevel";
    //普通习题提交答案(批次提交)
    String SINGLE_SUBMIT_PAPER_URL = "http://api.artexam.example/bag/stu/practice/common/submitPaper";
    //普通习题提交答案或反馈
    String SAVE_QUESTION_ERROR_URL = "http://api.artexam.example/bag/stu/practice/saveQuestionError";
    //收藏
    String SAVE_ADD_COLLECTASK_URL = "http://api.artexam.example/bag/stu/collect/addCollectAsk";
    //取消收藏
    String SAVE_REMOVE_COLLECTASK_URL = "http://api.artexam.example/bag/stu/collect/removeCollectAsk";
    //根据答案ID查看：消灭错题答题纪录 详情
    String SUBMIT_RECORD_URL = "http://api.artexam.example/bag/stu/flawSweeper/submitRecordDetail";
    /**
     * SINGLE_HOMEWORK_SUBMIT_URL shares this homework path prefix and differs only in the last
     * segment, so pick the constant by endpoint, not by name likeness.
     */
    String SUBMIT_HOMEWORK_URL = "http://api.artexam.example/bag/stu/practice/homework/submitHomework";
    //校验验证码
    String CHECK_CODE = "http://api.artexam.example/account/commom/checkOtpCode";
    //学生离开资源
    String QUERY_READ_URL = "http://api.artexam.example/bag/stu/class/addOrEditResourceRecord";
    //源资源提交(客观习题资源批次提交)
    String SINGLE_HOMEWORK_SUBMIT_URL = "http://api.artexam.example/bag/stu/practice/homework/submitCustomHomework";
    //判断当前用户当天是否已经打卡
    String CHECK_CLOCKED_URL = "http://api.artexam.example/trade/admin/integral/checkClocked";
    /**
     * Shares its account path prefix with CHECK_CODE above, so if that prefix changes, edit both
     * strings together.
     */
    String SEND_VALID_CODE = "http://api.artexam.example/account/commom/sendOtpCode";
    /**
     * Student profile update, under the same school student common path as LIST_GRADES_LOGIN.
     */
    String UPDATE_STU_INFO = "http://api.artexam.example/school/stu/common/updateStuInfo";
    //查询学校列表
    String LIST_SCHOOL_URL = "http://api.artexam.example/bag/common/qabank/listSchool";
    //查询错题引导资源统计
    String UNIT_ASK_STC_URL = "http://api.artexam.example/bag/admin/qabank/unitAskStc";
    String ADD_FEEDBACK_URL = "http://api.artexam.example/sysconfig/system/common/addFeedback";
    //学生领取优惠券
    String RECEVICE_COUPON_URL = "http://api.artexam.example/trade/stu/popupset/receiveCoupon";
    //班级圈最新提示数
    String UNREADED_MSG_URL = "http://api.artexam.example/school/stu/circle/getUnreadedMsgCnt";
    /**
     * Listing and posting class-circle topics (ADD_CLASS_CIRCLE_URL) share one path and differ
     * only in the last segment.
     */
    String CLASS_CIRCLE_LIST_URL = "http://api.artexam.example/school/common/classCircle/listCircleIdeaTopic";
    String TAG_LIST_URL = "http://api.artexam.example/bag/stu/practice/common/getPracticeCateGoryTree";
    //查询我的考试数量
    String EXAM_IBFO_URL = "http://api.artexam.example/bag/stu/practice/common/listMyExamCount";
    /**
     * This path is a single lookup by id, unlike PAGE_FOUND_URL, which queries a list under the
     * same prefix.
     */
    String FOUND_INFO_URL = "http://api.artexam.example/sysconfig/found/queryById";
    /**
     * Going by the path, this constant reaches the evaluation-modifying endpoint, while the
     * evaluation list is FOUND_ICOMMONT_NFO_URL below.
     */
    String FOUND_COMMONT_NFO_URL = "http://api.artexam.example/sysconfig/app/common/modifyEvaluation";
    //查询评论列表
    String FOUND_ICOMMONT_NFO_URL = "http://api.artexam.example/sysconfig/app/common/queryEvaluationList";
    String ADD_CLASS_CIRCLE_URL = "http://api.artexam.example/school/common/classCircle/postIdeaTopic";
    /**
     * Under the same app common path as the evaluation endpoints, ending in the likes-modifying
     * call.
     */
    String FOUND_LIKES_URL = "http://api.artexam.example/sysconfig/app/common/modifyLikes";
    String GET_TEACHER_CREDIT_URL = "http://api.artexam.example/school/teacher/credit/getStuCredit";

    /**
     * Registration and LOGIN_URL sit side by side under the school student path.
     */
    String REGISTER_LOGIN = "http://api.artexam.example/school/stu/register";
    /**
     * The art resource fetch lives under the question-bank service prefix, unlike
     * QUERY_QUESTIONS_ART, which uses a paged endpoint under the qabank path.
     */
    String ART_RESOURCES_URL = "http://api.artexam.example/bag/stu/art/practice/getStuArtResources";
    //学生做过的作品
    String STU_WORK_LIST_URL = "http://api.artexam.example/school/stu/circle/pagedVDisStuWorks";
    //班圈作品评价
    String WORK_REPORT_URL = "http://api.artexam.example/school/stu/report/artWorksReport";
    String LIST_COMMON_AEAR = "http://api.artexam.example/account/common/listAear";
    String GET_STU_CREDIT_URL = "http://api.artexam.example/school/stu/credit/getStuCredit";
    String TEACHER_QUERY_URL = "http://api.artexam.example/school/teacher/queryById";
    String ADD_CLASS_URL = "http://api.artexam.example/school/stu/class/addToClass";
    //校验班级是否有效
    String GET_CLASS_URL = "http://api.artexam.example/school/stu/class/getClass";
    String TEACHER_ELEGANCE_URL = "http://api.artexam.example/school/teacher/getTeacherElegance";
    //    拼团
    String PAGED_ACT_TEAM_URL = "http://api.artexam.example/trade/common/act/pagedActTeamOrder";
    //    查询年级列表
    String LIST_GRADES_LOGIN = "http://api.artexam.example/school/stu/common/listGrades";
    String PAGED_ORDER_URL = "http://api.artexam.example/trade/common/order/pageOrder";
    /**
     * Token refresh shares the school student prefix with LOGIN_URL and REGISTER_LOGIN.
     */
    String GET_REFRESH_TOKEN_URL = "http://api.artexam.example/school/stu/refreshToken";
    //阶段练习答案提交(客观习题)
    String SINGLE_SUBMIT_URL = "http://api.artexam.example/bag/stu/practice/common/submitAnswerCell";
    //单个作业和单个任务（普通资源）做题纪录详情
    String EXAM_QUERY_URL = "http://api.artexam.example/bag/stu/practice/common/submitRecordDetail";
    //分页查询学生艺术资源
    String QUERY_QUESTIONS_ART = "http://api.artexam.example/bag/stu/qabank/pagedStuArtResources";
    //查询已提交作业明细
    String EXAM_HOMEWORK_QUERY_URL = "http://api.artexam.example/bag/stu/practice/homework/submitRecordDetail";
    /**
     * The goods list and goods detail use the admin role segment of the trade integral area, while
     * EXCHANGE_GOODS_URL uses the student one.
     */
    String QUERY_GOOD_URL = "http://api.artexam.example/trade/admin/integral/queryGoodsList";
    String GOOD_DETAILS_URL = "http://api.artexam.example/trade/admin/integral/goodsDetail";
    String EXCHANGE_GOODS_URL = "http://api.artexam.example/trade/stu/integral/exchangeGoods";
    //每日签到
    String DAILY_COLCK_INURL = "http://api.artexam.example/trade/admin/integral/dailyClockIn";
    /**
     * The integral log and the integral balance both sit under the admin role segment, like the
     * daily clock-in constants.
     */
    String MY_INTEGRAL_LOG_URL = "http://api.artexam.example/trade/admin/integral/pagedUserIntegralLog";
    String MY_INTEGRAL_URL = "http://api.artexam.example/trade/admin/integral/findMyIntegral";
    /**
     * This homework constant uses the school prefix, while STU_HOMEWORK_URL and PAGED_HOMEWORK_URL
     * sit under the question-bank service prefix.
     */
    String GET_HOMEWORK_URL = "http://api.artexam.example/school/stu/homework/stuHomework";
    String STU_HOMEWORK_URL = "http://api.artexam.example/bag/stu/practice/homework/homeworkDetail";
    String LIST_POP_MSG_URL = "http://api.artexam.example/trade/stu/listPopMsg";
    String PAGED_HOMEWORK_URL = "http://api.artexam.example/bag/stu/homework/pagedMyHomeWork";
    //首页弹窗信息
    String LIST_COUPON_MSG_URL = "http://api.artexam.example/trade/stu/popupset/getHomeInfo";
    // 查询剩余作业
    String STU_ALL_QUERY_URL = "http://api.artexam.example/bag/stu/practice/listLeftHomeWork";
    //作业统计
    String HOMEWORK_STC_URL = "http://api.artexam.example/bag/stu/homework/getMyHomeWorkStc";
    /**
     * The only class-ware listing here, under the teacher class path.
     */
    String ATTACHMENT_QUERY_URL = "http://api.artexam.example/school/teacher/class/pagedClassWare";
    String BIND_WE_PHON = "http://api.artexam.example/account/common/account/bindWxToExistPhone";
    /**
     * Refund, SUBMIT_ORDER_URL and GO_PAY_URL share one trade common path and differ only in the
     * last segment.
     */
    String DO_REFUND_URL = "http://api.artexam.example/trade/common/trade/doRefund";
    //统计作业和任务数量
    String PRACTICE_COUNTPAPERS_URL = "http://api.artexam.example/bag/stu/practice/common/countPapers";
    //统计资源数量
    String PRACTICE_COUNTPAPERSART_URL = "http://api.artexam.example/bag/stu/practice/common/countArtResource";
    String SUBMIT_ORDER_URL = "http://api.artexam.example/trade/common/trade/submitOrder";
    //分页查询用户优惠券
    String PAGED_COUPON_URL = "http://api.artexam.example/trade/stu/coupon/pagedUserCoupon";
    //标记弹窗消息已读
    String READ_POP_MSG_URL = "http://api.artexam.example/school/stu/readedPopMsg";
    //请求为正在学的课程
    String PAGED_MY_COURES_DTO_URL = "http://api.artexam.example/school/stu/course/pagedStuMyCourseDto";
    //资源学习结束
    String RESOURCE_END_URL = "http://api.artexam.example/bag/stu/class/artResourceEnd";
    //请求为心愿的课程
    String PAGED_STU_WISH_URL = "http://api.artexam.example/school/stu/course/pagedStuWishDto";
    /**
     * Pairs with PAGED_STU_WISH_URL under the same course path: one lists wish courses, the other
     * deletes one.
     */
    String DELECT_WISH_URL = "http://api.artexam.example/school/stu/course/deleteStuWishCourse";
    String GO_PAY_URL = "http://api.artexam.example/trade/common/trade/goPay";
    //    推荐分享记录
    String TRACE_SHARE_COURSE_URL = "http://api.artexam.example/bag/stu/qabank/traceShareCourse";
    String CURRICULUM_DETAIL_URL = "http://api.artexam.example/school/stu/course/courseDetail";
    /**
     * Both flaw-sweeper constants here use the flawSweeper path, while FLAWSWEEPER_REPORT_URL sits
     * under the practice path.
     */
    String SINGLE_ERROR_SUBMIT_URL = "http://api.artexam.example/bag/stu/flawSweeper/submitFlawSweeperExam";
    String FLAW_SWEEPER_ASK_REPORT_URL = "http://api.artexam.example/bag/stu/flawSweeper/pagedFlawSweeperAsk";
    String FLAWSWEEPER_REPORT_URL = "http://api.artexam.example/bag/stu/practice/getFlawSweeperReport";
    /**
     * The learning report and registered-student count both use report paths, under different
     * service prefixes.
     */
    String LEARNING_REPORT_URL = "http://api.artexam.example/bag/stu/report/learningReport";
    String REGISTER_STUDENT_URL = "http://api.artexam.example/school/stu/report/registedStudentsCnt";
    /**
     * Account write-off sits directly under the school student path.
     */
    String WRITE_OFF_ACCOUNT_URL = "http://api.artexam.example/school/stu/writeOffAccount";
    //发送班级圈资源
    String ADD_CLASS_RES_URL = "http://api.artexam.example/api/center/cs/ykclassres/saveClassRes";
    //资源列表
    String PAGE_CLASS_RES_URL = "http://api.artexam.example/api/center/cs/ykclassres/queryClassResList";
    //教师话题列表
    String PAGE_TEACHER_TOPIC_URL = "http://api.artexam.example/school/other/circle/otherPagedTeachsTopic";
    /**
     * Checks collect state and sits alongside the add and remove collect endpoints under the same
     * collect path.
     */
    String SAVE_BOOLEAN_COLLECTASK_URL = "http://api.artexam.example/bag/stu/collect/booleanCollect";
    /**
     * Paged teacher listing under the school student teacher path.
     */
    String PAGE_TEACHER_URL = "http://api.artexam.example/school/stu/teacher/pagedTeacher";
}
