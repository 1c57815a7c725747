/*
 * Serializable student profile holding identity, sex and type strings, a grade, a list of address
 * levels and the registration time. formatSiLing turns that registration time into a count of
 * calendar days joined, measured in the default time zone at call time.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;
import java.util.TimeZone;

/**
 * 学生信息
 */
public class UserInfoModel implements Serializable {
    private String name;
    private String avatar;
    private String mobile;
    private String sex; //male、female
    private String type; //art、music
    private GradeModel grade;
    private List<AddressModel> address;
    private long gmtCreate; //注册时间（毫秒）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GradeModel getGrade() {
        return grade;
    }

    public void setGrade(GradeModel grade) {
        this.grade = grade;
    }

    public List<AddressModel> getAddress() {
        return address;
    }

    public void setAddress(List<AddressModel> address) {
        this.address = address;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    /**
     * 加入天数（司龄）：从注册当天算起，当天为第1天
     */
    public String formatSiLing() {
        // Read on each call, so a change of default time zone changes the result.
        TimeZone tz = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // This is 86,400,000 ms; the 24L makes the product a long from the start.
        long dayMs = 24L * 60 * 60 * 1000;
        // Shifting each instant by its own local offset and then integer-dividing by dayMs gives
        // local day numbers, and subtracting them counts the midnights crossed. Example at UTC+8:
        // registration at 23:00 local on day N and now at 01:00 local on day N+1 give indices N
        // and N+1, so days = 1 + 1 = 2.
        long days = (now + tz.getOffset(now)) / dayMs - (gmtCreate + tz.getOffset(gmtCreate)) / dayMs + 1;
        // A registration time later than now gives days below 1, and the clamp turns that into
        // "1".
        return String.valueOf(Math.max(days, 1));
    }

    /**
     * 年级
     */
    public static class GradeModel implements Serializable {
        private String lv;
        private String name;

        public String getLv() {
            return lv;
        }

        public void setLv(String lv) {
            this.lv = lv;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 地区
     */
    public static class AddressModel implements Serializable {
        private String id;
        private String name;
        /**
         * A primitive int defaults to 0, which matches none of the listed levels.
         */
        private int level; //1：省 2：市 3：区

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
