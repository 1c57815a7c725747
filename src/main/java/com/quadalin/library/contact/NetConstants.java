/*
 * Collects the endpoint addresses that the presenters post to, all on one backend host and grouped
 * by path prefix such as bag, school, trade and api/center. As interface fields they are
 * implicitly public, static and final, so callers read them as NetConstants.X without needing an
 * instance.
 */
package com.quadalin.library.contact;

public interface NetConstants {

    /**
     * Paged course listing; ArtCoursePresenter posts pageNo, pageSize, publishStatus, onlineStatus
     * and cateId here.
     */
    String PAGE_COURSE_URL = "http://api.backend.example/bag/common/course/pagedCourse";

    String TEACHER_QUERY_URL = "http://api.backend.example/school/teacher/queryById";

    String LIST_SUB_CATE_GORY_NODE_URL = "http://api.backend.example/bag/common/category/listSubCategoryNode";

    /**
     * The two course-detail endpoints differ by role: the teacher one sits under bag and the
     * student one under school.
     */
    String CURRICULUM_T_DETAIL_URL = "http://api.backend.example/bag/teacher/course/courseDetail";

    String CURRICULUM_DETAIL_URL = "http://api.backend.example/school/stu/course/courseDetail";

    String ADD_STU_WISH_URL = "http://api.backend.example/school/stu/course/addStuWish";

    /**
     * Shared by both payment paths in ConfirmPurchasePresenter, which parse the same request
     * either as an Alipay model or as a WeChat Pay model depending on the chosen payment code.
     */
    String GO_PAY_URL = "http://api.backend.example/trade/common/trade/goPay";

    String SEARCHER_COURSE_URL = "http://api.backend.example/school/common/course/searchCourse";

    /**
     * Queried with pageNo 1 and pageSize 99999, so the whole coupon list comes back in one page.
     */
    String PAGED_COUPON_URL = "http://api.backend.example/trade/stu/coupon/pagedUserCoupon";

    String PAGED_ORDER_URL = "http://api.backend.example/trade/common/order/pageOrder";

    /**
     * Takes couponId, pageNo and pageSize.
     */
    String COUPON_COURSE_URL = "http://api.backend.example/trade/stu/coupon/pagedCouponCourse";

    String COURSE_GROUP_ACT_URL = "http://api.backend.example/trade/common/act/courseGroupAct";

    // 提交订单
    String SUBMIT_ORDER_URL = "http://api.backend.example/trade/common/trade/submitOrder";

    /**
     * Posted with no parameters; the reply is the student list the recommendation screen picks
     * from.
     */
    String ALL_CLASS_STU_URL = "http://api.backend.example/school/teacher/class/listAllClasssStu";

    /**
     * Receives a courseId and a single stuIds string per call, and the reply carries no data that
     * the presenter reads.
     */
    String ADD_RECOMMON_COURSE_URL = "http://api.backend.example/bag/teacher/course/batchAddRecommonCourse";

    String DO_REFUND_URL = "http://api.backend.example/trade/common/trade/doRefund";//退款

    String GET_STUINFO_URL = "http://api.backend.example/school/stu/common/getStuInfo";

    String PAGED_MY_COURES_DTO_URL = "http://api.backend.example/school/stu/course/pagedStuMyCourseDto";

    String PAGE_COURSE_EVALUATION_URL = "http://api.backend.example/bag/common/course/pagedCourseEvaluation";

    String ADD_COURSE_EVALUATION_URL = "http://api.backend.example/bag/stu/course/addCourseEvaluation";

    String TRACE_SHARE_COURSE_URL = "http://api.backend.example/bag/stu/qabank/traceShareCourse";

    // 处理检查发问成绩未完成标准
    String STU_CRITERION_UPDATE_URL = "http://api.backend.example/api/center/cs/ykcriterion/updateStatus";

    //检查检查发问成绩是否完成标准
    String STU_CRITERION_QUERY_URL = "http://api.backend.example/api/center/cs/ykcriterion/queryStuWorkCriterionList";

    //查看作品点评
    String LIST_COMMENT_WORKS_URL2 = "http://api.backend.example/school/stu/circle/listStuWorks3";

    String CHAPTER_LEARNED_URL = "http://api.backend.example/school/stu/course/chapterLearned";

    String DETAILS_COURSE_HOMEWORK_URL = "http://api.backend.example/bag/common/course/courseHomeworkDetail";

    String CURRICULUM_ENTER_ROOM = "http://api.backend.example/school/stu/course/enterRoom";

    //考试详情
    String EXAM_DETAIL_URL = "http://api.backend.example/bag/common/exam/examDetail";

    String PAGE_TEACHER_URL = "http://api.backend.example/school/stu/teacher/pagedTeacher";

    //获取所有老师帖子
    String PAGE_TEACHER_TOPIC_URL = "http://api.backend.example/school/other/circle/otherPagedTeachsTopic";

    String TEACHER_ELEGANCE_URL = "http://api.backend.example/school/teacher/getTeacherElegance";

    //学习时长上报
    String LEARNING_MINUTE_URL = "http://api.backend.example/bag/stu/report/putLearningMinute";

    //统计学习时长
    String STUDY_TIME_URL = "http://api.backend.example/bag/stu/report/studyTime";

    //获得学生学习进度、学分、等级
    String GET_CREDIT_LEVEL_URL = "http://api.backend.example/school/stu/credit/getCreditLevel";
}
