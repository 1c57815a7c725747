/*
 * Holds the endpoint URLs the question library posts to: answer and paper submission, homework
 * submission, saving wrong questions, study time, favourites, question analysis and
 * submitted-paper lookups.
 */
package com.test.questions.library.contact;

public interface NetConstants {

    //单个题目答案提交
    String SINGLE_SUBMIT_URL="http://api.example/bag/stu/practice/common/submitAnswerCell";
    //提交试卷(听力包的试卷)
    String SINGLE_SUBMIT_PAPER_URL="http://api.example/bag/stu/practice/common/submitPaper";
    //提交作业
    String SUBMIT_HOMEWORK_URL="http://api.example/bag/stu/practice/homework/submitHomework";
    //保存错题接口
    String SAVE_QUESTION_ERROR_URL="http://api.example/bag/stu/practice/saveQuestionError";
    //记录练习耗时
    String LEARNING_MINUTE_URL="http://api.example/bag/stu/report/putLearningMinute";
    // 移除收藏试题
    String SAVE_REMOVE_COLLECTASK_URL="http://api.example/bag/stu/collect/removeCollectAsk";
    //收藏试题
    String SAVE_ADD_COLLECTASK_URL="http://api.example/bag/stu/collect/addCollectAsk";
    //是否收藏试题
    String SAVE_BOOLEAN_COLLECTASK_URL="http://api.example/bag/stu/collect/booleanCollect";
    //试题解析接口
    String UNIT_ASK_STC_URL="http://api.example/bag/admin/qabank/unitAskStc";

    //常规练习查询试卷
    String EXAM_QUERY_URL="http://api.example/bag/stu/practice/common/submitRecordDetail";
    //作业查询试卷
    String EXAM_HOMEWORK_QUERY_URL="http://api.example/bag/stu/practice/homework/submitRecordDetail";

}
