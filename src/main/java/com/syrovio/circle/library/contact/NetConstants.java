/*
 * Holds the endpoint addresses the circle library posts to, as constant strings on one shared
 * host. Student and teacher variants of the same action sit side by side. For example,
 * AllArtInfoPresenter picks TEACHER_IDEA_CHAT_MSG_URL or IDEA_CHAT_MSG_URL from its isTeacher
 * flag. It reads WORKS_RANK_URL, ALL_LIST_WORKS_URL, DELECT_CIRCLE_URL and ART_LIKE_URL the same
 * way.
 */
package com.syrovio.circle.library.contact;

/**
 * Interface fields are implicitly public static final, so callers read these as NetConstants.NAME
 * without implementing the interface. Renaming a constant breaks every caller that names it.
 * Changing a value redirects every request that uses it. Constant names such as DELECT_CIRCLE_URL
 * and MESSAGE_READ_ATATUS_URL must be used exactly as spelled.
 */
public interface NetConstants {
    //上传
    String FILE_UPLOAD_URL = "https://api.campus.example/fs/file/upload";
    //获取类圈的所有美术方向数据
    String LIST_COMMON_AEAR = "https://api.campus.example/account/common/listAear";
    //学生的圈子
    //发布课堂作品
    String STU_WORK_URL = "https://api.campus.example/school/stu/circle/postStuWorks";
    //课堂作品列表
    String LIST_WORKS_URL = "https://api.campus.example/school/stu/circle/listStuWorks";
    //课堂拍照作品列表
    String LIST_WORKS_URL2 = "https://api.campus.example/school/stu/circle/listStuWorks2";
    //意见话题列表
    String LIST_STU_WORKS_URL = "https://api.campus.example/school/stu/circle/listIdeaTopic";
    //课堂老师列表
    String STU_WORK_TEACHER_URL = "https://api.campus.example/school/stu/teacher/listTeacher";
    //课堂圈子，点赞，收藏
    String ART_LIKE_URL = "https://api.campus.example/school/stu/circle/postArtCircleLike";
    //所有作品列表
    String ALL_LIST_WORKS_URL = "https://api.campus.example/school/stu/circle/pagedAllArtCircleTopic";
    //发表意见
    String IDEA_TOPIC_URL = "https://api.campus.example/school/stu/circle/postIdeaTopic";
    //今日悦画排行榜
    String WORKS_RANK_URL = "https://api.campus.example/school/stu/circle/stuWorksRank";
    //获取浏览权限
    String CLASS_CIRCLE_READ_IDEA_URL = "https://api.campus.example/school/common/classCircle/readClassCircleIdeaTopic";
    //评论列表
    String MESSAGE_LIST_URL = "https://api.campus.example/school/stu/circle/pagedIdeaChatMsg";
    //发表评论
    String IDEA_CHAT_MSG_URL = "https://api.campus.example/school/stu/circle/postIdeaChatMsg";
    //删除评论或删除发布的作品等
    String DELECT_CIRCLE_URL = "https://api.campus.example/school/stu/circle/deleteArtCirclePost";
    //已读未读信息
    String UNREADED_MSG_URL = "https://api.campus.example/school/stu/circle/getUnreadedMsgCnt";
    //1条或者多条消息状态标记阅读button
    String MESSAGE_READ_ATATUS_URL = "https://api.campus.example/school/stu/circle/readMsgStatus";
    //课堂详情中使用
    String WORK_DETAIL_URL = "https://api.campus.example/school/stu/circle/stuWorksDetail";
    //课堂详情中老师点评列表
    String LIST_COMMENT_WORKS_URL = "https://api.campus.example/school/teacher/circle/pagedStuWorks";
    //课堂详情实时状态条件查询老师点评
    String LIST_COMMENT_WORKS_URL2 = "https://api.campus.example/school/teacher/circle/pagedStuWorks2";
    //点赞
    String ART_LIKE_LIST_URL = "https://api.campus.example/school/stu/circle/pagedArtCircleLike";
    //收藏
    String ART_COLLECT_LIST_URL = "https://api.campus.example/school/stu/circle/pagedArtCircleCollect";
    //收藏点赞
    String IDEA_CHAT_COLLECT_URL = "https://api.campus.example/school/stu/circle/postArtCircleCollect";
    //模拟点评
    String STU_WORK_DISCUSS_URL = "https://api.campus.example/school/stu/circle/postDiscussStuWorks";
    //教师详情
    String TEACHER_QUERY_URL = "https://api.campus.example/school/teacher/queryById";
    //模拟商城 课堂作品点评
    String STU_DISCUSS_PRODUCT_URL = "https://api.campus.example/school/stu/works/discussProduct";
    //模拟商城 拍照作品点评
    String STU_LIST_DISCUSS_URL = "https://api.campus.example/school/stu/works/listStuDiscuss";
    //检索教师
    String PAGE_TEACHER_URL = "https://api.campus.example/school/stu/teacher/pagedTeacher";
    //按点评统计订单数
    String GET_ORDER_COUNT_URL = "https://api.campus.example/trade/common/order/countOrderByDiscuss";
    //订单分页查询
    String PAGED_ORDER_URL = "https://api.campus.example/trade/common/order/pageOrder";
    //学生评分标准查询
    String STU_CRITERION_QUERY_URL = "https://api.campus.example/api/center/cs/ykcriterion/queryStuWorkCriterionList";
    //老师评分标准更新
    String STU_CRITERION_UPDATE_URL = "https://api.campus.example/api/center/cs/ykcriterion/updateStatus";

    //学生课程订单提交
    String SUBMIT_ORDER_URL = "https://api.campus.example/trade/common/trade/submitOrder";
    //课程购买
    String GO_PAY_URL = "https://api.campus.example/trade/common/trade/goPay";

    /**
     * 以下为教师接口
     */
    //评论列表
    String TEACHER_MESSAGE_LIST_URL = "https://api.campus.example/school/teacher/circle/pagedIdeaChatMsg";
    //未读评论
    String TEACHER_UNREADED_MSG_URL = "https://api.campus.example/school/teacher/circle/getUnreadedMsgCnt";
    //发表评论
    String TEACHER_IDEA_CHAT_MSG_URL = "https://api.campus.example/school/teacher/circle/postIdeaChatMsg";
    //课堂详情
    String TEACHER_WORK_DETAIL_URL = "https://api.campus.example/school/teacher/circle/stuWorksDetail";
    //教师发送的话题列表
    String LIST_TEACHER_TOPIC_URL = "https://api.campus.example/school/teacher/circle/pagedTeachsTopic";
    //所有教师发送的话题列表
    String LIST_TEACHER_LIST_TOPIC_URL = "https://api.campus.example/school/teacher/circle/pagedAllTeachsTopic";
    //发送话题
    String TEACHER_IDEA_TOPIC_URL = "https://api.campus.example/school/teacher/circle/postIdeaTopic";
    //教师课堂详情内容
    String TEACHER_LIST_IDEATOPIC_DETAIL_URL = "https://api.campus.example/school/teacher/circle/ideaTopicDetail";
    //学生课堂详情内容
    String LIST_IDEATOPIC_DETAIL_URL = "https://api.campus.example/school/stu/circle/ideaTopicDetail";



}
