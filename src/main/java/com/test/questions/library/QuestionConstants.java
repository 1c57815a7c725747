/*
 * Shared string keys and two lookup enums for the question module. The KEY_*_TYPE values are the
 * mode strings that the adapters compare against to choose their behaviour. The enums turn stored
 * codes into display labels through a linear search.
 */
package com.test.questions.library;

/**
 * @描述 测试常量类
 */

public interface QuestionConstants {

    /**
     * CardViewListAdapter treats exam and homework alike and grades in any other mode.
     * ChoiceBlankQuestionAdapter checks for practice before reporting edits.
     */
    String KEY_EXAM_TYPE = "exam";//考试
    String KEY_HOMEWORK_TYPE = "homework";
    String KEY_TEST_TYPE = "practice";


    String QUESTION_MODEL = "question";//数据对象
    String QUESTION_ASK_MODEL = "question_ask";//用户答案对象
    String SELECT_TYPE = "sence_type";
    String SELECT_ANSWER = "select_answer_card";//答题卡详情 回转下标
    String SELECT_MODEL = "select_model";//答题卡详情 回传实体详情
    String SELECT_TIME = "select_time";//答题卡详情 回传考试剩余时间
    String SELECT_POSITION = "select_position";//答题卡详情 回传横向列表下标
    String SELECT_NMAE="select_name";
    String SELECT_QUESTION = "select_question"; // 获得问题列表
    String SELECT_HOMEWORK = "select_homeworkId"; // 获得作业id
    String SELECT_TO_TYPE = "select_type";
    String SELECT_TITLE = "select_title"; // 获得显示标题
    String IS_REANSWER = "is_reanswer";

    String STU_ID = "stu_id"; // 获得学生id


    /**
     * 题型
     * blank  填空题
     * listen_sing 视唱
     */
    enum QuestionTypeStatus{
        /**
         * Each constant pairs the code used in question data with its bracketed display label.
         * melody_write and listen_write share a label, so a label does not identify a single code.
         */
        radio("radio", "[单选题]"),
        multi("multi", "[不定项选择题]"),  //多选
        judge("judge", "[判断题]"),
        blank("blank", "[填空题]"),
        listen_sing("listen_sing", "[视唱题]"),
        melody_write("melody_write", "[听写题]"),
        composition("composition", "[写作题]"),
        listen_write("listen_write", "[听写题]");




        private String status;
        private String desc;
        QuestionTypeStatus(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns the label of the first constant whose code equals status, or "" when none does.
         * A null status also gives "" because String.equals(null) is false.
         */
        public static String getDesc(String status) {
            for (QuestionTypeStatus pointObjectType : values()) {
                if (pointObjectType.getStatus().equals(status)){
                    return pointObjectType.desc;
                }
            }
            return "";
        }
    }

    /**
     * Maps the option numbers "1" to "6" onto the letters A to F.
     */
    enum SelectStatus{
        one("1", "A"),
        two("2", "B"),
        there("3", "C"),
        four("4", "D"),
        five("5","E"),
        six("6","F");




        private String status;
        private String desc;
        SelectStatus(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        /**
         * For example, getDesc("3") returns "C", while "7" or "0" matches no constant and returns
         * "".
         */
        public static String getDesc(String status) {
            for (SelectStatus pointObjectType : values()) {
                if (pointObjectType.getStatus().equals(status)){
                    return pointObjectType.desc;
                }
            }
            return "";
        }
    }

}
