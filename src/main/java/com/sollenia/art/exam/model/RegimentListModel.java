/*
 * Serializable holder for one group-buy entry in a list: original and paid price, course title,
 * the member's role, pay time and pay type, group size and how many have joined, status, group
 * number, order id and a nested course-detail object. All state sits in plain fields behind
 * getters and setters. The one derived value is getPayTime, which scales the stored seconds to
 * milliseconds. The nested SkuDetailModel is a non-static inner class, so each instance belongs to
 * an enclosing RegimentListModel.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

//拼团列表详情
public class RegimentListModel implements Serializable {

    private double srcPrice; //原始价格
    private double payPrice;	//实际支付价格
    private String title;	//课程名
    private String memberStatus; //参团队员身份
    /**
     * Stored exactly as set, in seconds; the conversion happens only in the getter, not in the
     * setter.
     */
    private long payTime; //拼团时间
    /**
     * Read together with joinedCnt: if minCnt is 3 and joinedCnt is 2, one more member is still
     * needed to fill the group.
     */
    private int minCnt; //拼团总人数
    private int joinedCnt;//已拼团人数
    private String status;//状态
    private SkuDetailModel skuDetail;//课程信息
    private String payType; //支付方式
    private String no; //拼团编号
    private String orderId; //订单ID

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public long getPayTime() {
        // Multiplies in long arithmetic, so 1,500 seconds returns 1,500,000 ms; passing this
        // result back to setPayTime would multiply again, so the getter and setter do not
        // round-trip.
        return payTime*1000; //秒转换为毫秒
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getJoinedCnt() {
        return joinedCnt;
    }

    public void setJoinedCnt(int joinedCnt) {
        this.joinedCnt = joinedCnt;
    }

    public int getMinCnt() {
        return minCnt;
    }

    public void setMinCnt(int minCnt) {
        this.minCnt = minCnt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public SkuDetailModel getSkuDetail() {
        return skuDetail;
    }

    public void setSkuDetail(SkuDetailModel skuDetail) {
        this.skuDetail = skuDetail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getSrcPrice() {
        return srcPrice;
    }

    public void setSrcPrice(double srcPrice) {
        this.srcPrice = srcPrice;
    }

    /**
     * Inner rather than static, so it holds a hidden reference to its enclosing RegimentListModel,
     * and serializing it writes that outer object as well.
     */
    public class SkuDetailModel implements Serializable {
        private String cover; //课程图片
        /**
         * A count of chapters, held as an int that defaults to 0 when never set.
         */
        private int chapterCnt; //课程章节
        private String detailsUrl; //课程详情地址
        private String summarize; //简介

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getChapterCnt() {
            return chapterCnt;
        }

        public void setChapterCnt(int chapterCnt) {
            this.chapterCnt = chapterCnt;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public void setDetailsUrl(String detailsUrl) {
            this.detailsUrl = detailsUrl;
        }

        public String getSummarize() {
            return summarize;
        }

        public void setSummarize(String summarize) {
            this.summarize = summarize;
        }
    }
}
