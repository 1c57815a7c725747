/*
 * Holds one course as parsed by Gson, with field names used as JSON keys except where
 * @SerializedName overrides them, and is Serializable so it can be passed whole. The nested
 * MediaModel and ChaptersModel carry the course's media links and per-chapter purchase, trial and
 * live data. Chapter live times are scaled on read, while the course's own live times are not.
 * Every getter returns the stored value or reference as is, so absent lists come back null and
 * absent numbers come back 0.
 */
package com.quadalin.library.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseModel implements Serializable {

    private String id;
    private String teacherId;
    private int studyCount;
    private String title;
    /**
     * The course price is a double while chapter prices are float, so mixing them widens the float
     * and can show extra digits: 0.1f becomes 0.10000000149011612.
     */
    private double price;
    private String cover;
    private String details;
    private String detailsUrl;
    private MediaModel media;
    /**
     * A missing live key leaves 0, which by the code table beside this field reads as a live
     * course.
     */
    private int live;//0为直播，1为录播
    /**
     * This is also 0 when absent, so a course with no status reads as not yet streamed.
     */
    private int onlineStatus;//直播状态 0:未直播 1:直播中 2:已直播
    /**
     * The course-level live times are returned unscaled, unlike ChaptersModel, whose getters
     * multiply by 1000.
     */
    private long liveStart;
    private long liveEnd;
    private String liveRoom;

    /**
     * These lists stay null when the JSON omits them, so iterating them needs a null check first.
     */
    private List<TaskDeatilsInfoModel> tasks;
    private List<CourseWareDeatilsInfo> coursewares;
    /**
     * The chapter counts are stored values, not derived from chapters, so nothing here keeps
     * chapterCnt equal to chapters.size().
     */
    private int chapterCnt;
    private int chapterUpdatedCnt;

    private List<ChaptersModel> chapters;

    private String summarize;//课程简介

    //VIP
    private int openVip;
    /**
     * The VIP counts are independent numbers; nothing here computes vipLeft from vipCount or
     * orderCnt.
     */
    private int vipCount;
    private int vipLeft;
    private double vipPrice;
    private int orderCnt;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getOpenVip() {
        return openVip;
    }

    public void setOpenVip(int openVip) {
        this.openVip = openVip;
    }

    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }

    public int getVipLeft() {
        return vipLeft;
    }

    public void setVipLeft(int vipLeft) {
        this.vipLeft = vipLeft;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getOrderCnt() {
        return orderCnt;
    }

    public void setOrderCnt(int orderCnt) {
        this.orderCnt = orderCnt;
    }

    public String getSummarize() {
        return summarize;
    }

    public void setSummarize(String summarize) {
        this.summarize = summarize;
    }

    public long getLiveStart() {
        return liveStart;
    }

    public void setLiveStart(long liveStart) {
        this.liveStart = liveStart;
    }

    public long getLiveEnd() {
        return liveEnd;
    }

    public void setLiveEnd(long liveEnd) {
        this.liveEnd = liveEnd;
    }

    public String getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(String liveRoom) {
        this.liveRoom = liveRoom;
    }

    public List<TaskDeatilsInfoModel> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskDeatilsInfoModel> tasks) {
        this.tasks = tasks;
    }

    public List<CourseWareDeatilsInfo> getCoursewares() {
        return coursewares;
    }

    public void setCoursewares(List<CourseWareDeatilsInfo> coursewares) {
        this.coursewares = coursewares;
    }

    public int getChapterCnt() {
        return chapterCnt;
    }

    public void setChapterCnt(int chapterCnt) {
        this.chapterCnt = chapterCnt;
    }

    public int getChapterUpdatedCnt() {
        return chapterUpdatedCnt;
    }

    public void setChapterUpdatedCnt(int chapterUpdatedCnt) {
        this.chapterUpdatedCnt = chapterUpdatedCnt;
    }

    public List<ChaptersModel> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChaptersModel> chapters) {
        this.chapters = chapters;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public MediaModel getMedia() {
        return media;
    }

    public void setMedia(MediaModel media) {
        this.media = media;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * CourseModel, and Java serialization writes that enclosing course out along with it.
     */
    public class MediaModel implements Serializable {

        private String audioUrl;
        private String type;
        private String videoUrl;

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }


    /**
     * Also a non-static inner class tied to its enclosing CourseModel; it holds one chapter's
     * price, purchase flag, trial length, live schedule, ordering and file details.
     */
    public class ChaptersModel implements Serializable{

        private String id;//	String	章节ID
        private float chapterPrice;//	float	章节价格
        private int buy;//	int	购买标识 0：未购买 1：已购买
        /**
         * The JSON key limitFree is bound here, so a key named limit is not read, while the field
         * and its accessors keep the name limit.
         */
        @SerializedName("limitFree")
        private int limit;//	int	试看时长（毫秒为单位）
        /**
         * The flag is held as a String, so checks against it compare text such as "1" rather than
         * numbers.
         */
        private String isFree;//	String	是否为免费试听课0 否 1:是
        private long liveEnd;//直播结束时间
        private long liveStart;//直播开始时间
        private String roomId;//直播房间号
        /**
         * The sort key is kept as text: string order would put "100" before "11", so numeric order
         * needs parsing.
         */
        private String sortNum;//排序 11,12,13...
        /**
         * Gson binds this to the JSON key isCheck by field name, while its accessors are named
         * isCheck() and setCheck().
         */
        private boolean isCheck;
        private String fileTime;
        private String name;
        private String fileType;
        private String fileUrl;

        private String videoId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public float getChapterPrice() {
            return chapterPrice;
        }

        public void setChapterPrice(float chapterPrice) {
            this.chapterPrice = chapterPrice;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        /**
         * Returns the stored value times 1000, so a stored 1700 gives 1700000; setLiveEnd stores
         * its argument unscaled, so passing a getter result back in scales it a second time.
         */
        public long getLiveEnd() {
            return liveEnd*1000;
        }

        public void setLiveEnd(long liveEnd) {
            this.liveEnd = liveEnd;
        }

        /**
         * Applies the same 1000-fold scaling on read as getLiveEnd, and setLiveStart stores its
         * argument unscaled.
         */
        public long getLiveStart() {
            return liveStart*1000;
        }

        public void setLiveStart(long liveStart) {
            this.liveStart = liveStart;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getFileTime() {
            return fileTime;
        }

        public void setFileTime(String fileTime) {
            this.fileTime = fileTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
