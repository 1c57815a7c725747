/*
 * Collects string keys and type codes as interface constants, plus an enum that maps option
 * numbers "1" to "6" onto the letters A to F.
 */
package com.sollenia.art.exam;

public interface ProConstants {

    // 是否已经注册过
    String IS_REGISTER = "is_register";

    String KEY_ART_PAY_TYPE = "5";
    String KEY_ART_ALL_FREE_TYPE = "0";
    String KEY_ART_ALL_PAY_TYPE = "10";
    String KEY_MALE_TYPE = "male";
    String KEY_FEMALE_TYPE = "female";
    String KEY_RSULTURL = "resulturl";
    String KEY_RSULT_MEMO = "resultMemo";
    String KEY_ID = "id";
    String KEY_LAST_PHONE = "last_phone";
    String SELECT_CLASS_NO = "select_class_no";
    String POINTS_NUM = "points_num";
    String UNION_ID = "unionid";
    String SELECT_START = "select_start";
    String SELECT_END = "select_end";
    String SELECT_RANGE = "select_range";
    String SELECT_TOTAL = "total";

    /**
     * 选项序号与字母的对应关系
     */
    enum SelectStatus{
        one("1","A"),
        two("2","B"),
        there("3","C"),
        four("4","D"),
        five("5","E"),
        six("6","F");

        private String status;
        private String desc;

        private SelectStatus(String status, String desc){
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Scans all six values in order and compares each code with equals, so a null status
         * matches nothing. Example: "3" returns "C".
         */
        public static String getDesc(String status) {
            SelectStatus[] statuses = SelectStatus.values();
            for (SelectStatus healthStatus : statuses) {
                if (healthStatus.getStatus().equals(status)) {
                    return healthStatus.desc;
                }
            }
            // Any code without a match, such as "7", "A" or null, yields an empty string rather
            // than null.
            return "";
        }
    }
}
