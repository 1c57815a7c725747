/*
 * Holds the endpoint URLs as string constants, all on one host. Art handbook and collection calls
 * use a center service path, while exam flow, exam paper and ranking calls use an exam service
 * path. Each constant is a full URL, and its existing comment names the action it serves.
 */
package com.sollenia.art.exam.contact;

/**
 * Interface fields are implicitly public static final compile-time constants, so callers reference
 * them directly. The host is repeated in every string, so changing servers means editing each
 * constant.
 */
public interface NetApiConstants {

    //--------------------------美术手册------------------------------------------

    /**
     * 查询手册列表 根据类型分页
     */
    String QUERY_ART_BOOK_PAGE_LIST = "http://api.artexam.example/api/center/cs/ykartbook/queryArtBookList";
    /**
     * 查询手册资源列表 根据类型分页
     */
    String QUERY_ART_RES_PAGE_LIST = "http://api.artexam.example/api/center/cs/ykartbook/queryArtBookResList";
    /**
     * 查询手册详情
     */
    String GET_ART_BOOK = "http://api.artexam.example/api/center/cs/ykartbook/getYkArtBook";
    /**
     * 查询手册资源详情
     */
    String GET_ART_RES = "http://api.artexam.example/api/center/cs/ykartbook/getYkArtBookRes";

    //--------------------------美术考试------------------------------------------
    /**
     * 获取报名信息
     */
    String GET_EXAM = "http://api.artexam.example/api/exam/cs/ykexam/getYkExam";
    /**
     * 查询考试列表 根据类型分页
     */
    String QUERY_EXAM_PAGE_LIST = "http://api.artexam.example/api/exam/cs/ykexam/queryExamList";
    /**
     * 获取考试大纲
     */
    String GET_EXAM_PAPER_SUBJECT = "http://api.artexam.example/api/exam/cs/ykexam/getYkExamPaperSubject";
    /**
     * 开始考试
     */
    String STSRT_EXAM_PAPER = "http://api.artexam.example/api/exam/cs/ykexam/startYkExamPaper";
    /**
     * 报名考试
     */
    String ENROLL_EXAM = "http://api.artexam.example/api/exam/cs/ykexam/enrollYkExamPaper";
    /**
     * 选择选修课
     */
    String START_EXAM_SELECT_QU = "http://api.artexam.example/api/exam/cs/ykexam/startYkExamSelectQu";
    /**
     * 开始科目考试
     */
    String START_EXAM_PAPER_SUBJECT = "http://api.artexam.example/api/exam/cs/ykexam/startYkExamPaperSubject";

    /**
     * 获取考试答案(听唱题和听写题使用)
     */
    String GET_EXAM_ANSWER = "http://api.artexam.example/api/exam/cs/ykexam/getExamPaperSubjectAnswer";
    /**
     * 结束考试科目
     */
    String END_EXAM_Subject = "http://api.artexam.example/api/exam/cs/ykexam/endYkExamPaperSubject";
    /**
     * 提交答案
     */
    String SUBMIT_EXAM_ANSWER = "http://api.artexam.example/api/exam/cs/ykexam/submitAnswer";

    /**
     * 获取我的考试
     */
    String GET_MY_EXAM_PAPER = "http://api.artexam.example/api/exam/cs/ykexampaper/getMyYkExamPaper";
    /**
     * 考试成绩
     */
    String GET_MY_EXAM_PAPER_RANK = "http://api.artexam.example/api/exam/cs/ykexampaper/getMyYkExamPaperRank";
    /**
     * 科目测试分页列表
     */
    String QUERY_MY_EXAM_PAPER_LIST = "http://api.artexam.example/api/exam/cs/ykexampaper/queryMyExamPaperList";
    /**
     * 科目成绩排行分页列表
     */
    String QUERY_MY_EXAM_PAPER_RANKING = "http://api.artexam.example/api/exam/cs/ykexampaper/queryYkExamPaperRankingList";

    /**
     * 获取收藏列表
     */
    String QUERY_COLLECTION = "http://api.artexam.example/api/center/cs/userCollection/getPageCollectionList";
    /**
     * 查询是否收藏
     */
    String GET_COLLECTION = "http://api.artexam.example/api/center/cs/userCollection/getUserCollection";
    /**
     * 添加收藏
     */
    String ADD_COLLECTION = "http://api.artexam.example/api/center/cs/userCollection/addUserCollection";
    /**
     * 取消收藏
     */
    String CANCEL_COLLECTION = "http://api.artexam.example/api/center/cs/userCollection/cancelUserCollection";
}
