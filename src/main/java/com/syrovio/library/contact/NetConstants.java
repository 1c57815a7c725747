/*
 * Holds the API base address, the version-check endpoint and the web page addresses the app opens
 * or shares. Addresses ending in "=" expect an id appended directly. Those with %1s-style
 * placeholders are filled with String.format, where %1s means a string at least one character
 * wide, so the arguments go in order.
 */
package com.syrovio.library.contact;

/**
 * 全局通用的常量
 */
public interface NetConstants {

    /**
     * 全局Api
     */
    String BASE_URL = "http://api2.company.example";

    /**
     * 版本更新接口
     */
    String LIST_VERSION_URL = BASE_URL + "/fs/android.version.check";

    String BASE_H5_URL = "http://h5.company.example";
    /**
     * 分享 注册
     */
    String BASE_INVCODE_URL = BASE_H5_URL + "/share/#/pages/register/register?invCode=";

    /**
     * 支付页面
     */
    String PAYMENT_AEAR = BASE_H5_URL + "/pay/#/?orderId=";

    /**
     * 支付页面
     */
    String PAYMENT_WISH_AEAR = BASE_H5_URL + "/pay/#/?orderId=%1s&type=%2s";

    /**
     * 报告页面
     */
    String BASE_REPORT_URL = BASE_H5_URL + "/share/#/pages/student/report?stuId=";

    /**
     * 课程详情页面
     */
    String BASE_COURSE_URL = BASE_H5_URL + "/share/#/pages/course/detail?courseId=";

    /**
     * 教师详情页面
     */
    String BASE_TEACHER_URL = BASE_H5_URL + "/share/#/pages/teacher/detail?teacherId=";

    /**
     * 隐私条款
     */
    String BASE_PRIVACY_URL = BASE_H5_URL + "/share/#/pages/html/privacy";

    /**
     * 用户协议
     */
    String BASE_AGREEMENT_URL = BASE_H5_URL + "/share/#/pages/html/agreement/agreement";


    /**
     * 班级关联
     */
    String BASE_CLASSNAME_URL = BASE_H5_URL + "/share/#/pages/class/class?className=%1s&classNo=%2s&type=%3s";

}
