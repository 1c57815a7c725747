/*
 * Holds the signed-in user: the token, an invite code and two profile slots, one for a student and
 * one for a teacher. Only the token and some student fields have setters, so name, avatar, sex,
 * area, grade and address can be updated in place while ids stay as they were loaded. The nested
 * student, address and grade types are Serializable like the outer class.
 */
package com.syrovio.library.model;

import com.quadalin.library.model.TeacherModel;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户: a student or a teacher profile, plus the session token.
 */
public class UserModel implements Serializable {

    /**
     * This is the only top-level field with a setter, so the token can be replaced without
     * rebuilding the rest of the object.
     */
    private String token;
    private String inviteCode;
    /**
     * Nothing here sets student or teacher, so each stays null unless it is filled from outside.
     */
    private StudentModel student;
    private TeacherModel teacher;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public StudentModel getStudent() {
        return student;
    }

    public TeacherModel getTeacher() {
        return teacher;
    }

    public static class StudentModel implements Serializable {
        /**
         * studentId has a getter but no setter, unlike name, so local edits cannot change which
         * student the profile refers to.
         */
        private String studentId;
        private String name;
        private String avatar;
        /**
         * sex can be written through setSex but has no getter in this class.
         */
        private String sex;
        /**
         * 特长类型: "music" or "art".
         */
        private String type;
        private String areaId;
        /**
         * grade has only a setter, so the stored grade can be replaced but not read back through
         * this class.
         */
        private GradeModel grade;
        /**
         * Entries are told apart by AddresstModel.level. setAddress swaps in a whole new list
         * rather than editing single entries.
         */
        private List<AddresstModel> address;

        public String getStudentId() {
            return studentId;
        }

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

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getType() {
            return type;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setGrade(GradeModel grade) {
            this.grade = grade;
        }

        public void setAddress(List<AddresstModel> address) {
            this.address = address;
        }

        /**
         * 地址: level 1 province, 2 city, 3 area.
         */
        public static class AddresstModel implements Serializable {
            /**
             * id and name describe one region, and level says which tier of the address it belongs
             * to.
             */
            private String id;
            private int level;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * 年级: lv is the grade code, name the text shown.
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
    }
}
