/*
 * Serializable payload for one module of the course home page: a configuration block naming the
 * module and its type, plus a list of entries. Each entry has independent slots for a config
 * detail, a course, a teacher, an information item and a high-score appreciation resource. Nothing
 * here ties moduleType to which slot is filled, so readers must null-check the slot they expect
 * for a given module type. The course and teacher types come from a shared library model package.
 */
package com.sollenia.art.exam.model.curriculun;

import com.quadalin.library.model.CourseModel;
import com.quadalin.library.model.TeacherModel;
import java.io.Serializable;
import java.util.List;

/**
 * 课程首页模块
 */
public class CurriculumHomeModel implements Serializable {
    /**
     * Null until set; the module's name, type and jump target all hang off it.
     */
    private HomeConfigInfoModel homeConfigInfo;
    /**
     * The list may be null or empty, and the getter returns the stored list rather than a copy.
     */
    private List<InfoListModel> itemList;

    public HomeConfigInfoModel getHomeConfigInfo() {
        return homeConfigInfo;
    }

    public void setHomeConfigInfo(HomeConfigInfoModel homeConfigInfo) {
        this.homeConfigInfo = homeConfigInfo;
    }

    public List<InfoListModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<InfoListModel> itemList) {
        this.itemList = itemList;
    }

    /**
     * 模块配置
     */
    public static class HomeConfigInfoModel implements Serializable {
        private String name;
        private String moduleType; //banners、banner、course、course_live、teacher、found、appreciation、stu_work
        /**
         * Compared as a plain string; an unknown value is kept as is, since there is no enum or
         * check here.
         */
        private JumpToModel jumpTo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModuleType() {
            return moduleType;
        }

        public void setModuleType(String moduleType) {
            this.moduleType = moduleType;
        }

        public JumpToModel getJumpTo() {
            return jumpTo;
        }

        public void setJumpTo(JumpToModel jumpTo) {
            this.jumpTo = jumpTo;
        }

        /**
         * “全部”的跳转
         */
        public static class JumpToModel implements Serializable {
            /**
             * The target is one opaque string; how it is followed is not decided in this class.
             */
            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * 模块条目配置
     */
    public static class HomeConfigDetailModel implements Serializable {
        /**
         * Four independent strings; any of them may be null when a module shows fewer fields.
         */
        private String title;
        private String content;
        /**
         * Typed as a string, like the banner model's contentType, with no validation here.
         */
        private String contentType;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * 模块条目
     */
    public static class InfoListModel implements Serializable {
        /**
         * Every slot below is an independent reference that defaults to null, and any combination
         * may be set.
         */
        private HomeConfigDetailModel homeConfigDetail;
        private CourseModel course;
        private TeacherModel teacher;
        /**
         * Typed as InformationModel, so it carries that class's id, title, hot label, post time
         * and like count.
         */
        private InformationModel foundInformation;
        private ArtResourceModel artResource;
        /**
         * A primitive boolean, so an unset value reads as not joined.
         */
        private boolean joined; //是否已报名

        public HomeConfigDetailModel getHomeConfigDetail() {
            return homeConfigDetail;
        }

        public void setHomeConfigDetail(HomeConfigDetailModel homeConfigDetail) {
            this.homeConfigDetail = homeConfigDetail;
        }

        public CourseModel getCourse() {
            return course;
        }

        public void setCourse(CourseModel course) {
            this.course = course;
        }

        public TeacherModel getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherModel teacher) {
            this.teacher = teacher;
        }

        public InformationModel getFoundInformation() {
            return foundInformation;
        }

        public void setFoundInformation(InformationModel foundInformation) {
            this.foundInformation = foundInformation;
        }

        public ArtResourceModel getArtResource() {
            return artResource;
        }

        public void setArtResource(ArtResourceModel artResource) {
            this.artResource = artResource;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }
    }

    /**
     * 高分赏析
     */
    public static class ArtResourceModel implements Serializable {
        private String id;
        private String title;
        private String cover;
        /**
         * A primitive int, so a missing count reads as 0.
         */
        private int textReadCnt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getTextReadCnt() {
            return textReadCnt;
        }

        public void setTextReadCnt(int textReadCnt) {
            this.textReadCnt = textReadCnt;
        }
    }
}
