/*
 * Holds the server endpoint URLs for the exercise question list and for the two H5 pages.
 */
package com.cydanix;

public interface NetConstants {
    //查看练习列表
    String LIST_COMMON_AEAR = "http://203.0.113.10:5000/exercise/knowledge";
    String STAFF_H5_RL = "http://203.0.113.10:5000/h5/music.html";
    //书写演奏练习
    String STAFF_WRITER_H5_RL = "http://203.0.113.10:5000/h5/writer.html";
}
