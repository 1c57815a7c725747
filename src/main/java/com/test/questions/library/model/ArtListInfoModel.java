/*
 * Serializable data holder for one resource item and a purchase flag, with nested types for the
 * resource and its text, audio and video explanations. It only stores values; nothing here
 * validates or derives them. The nested classes are inner, not static, so each ArtResourceModel
 * needs an enclosing ArtListInfoModel and each ExplainModel an enclosing ArtResourceModel, created
 * as outer.new ArtResourceModel().
 */
package com.test.questions.library.model;

import java.io.Serializable;

public class ArtListInfoModel implements Serializable {
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
     */
    private String isBuy;
    private ArtResourceModel artResource;

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public ArtResourceModel getArtResource() {
        return artResource;
    }

    public void setArtResource(ArtResourceModel artResource) {
        this.artResource = artResource;
    }

    /**
     * Serializing an instance also writes the enclosing ArtListInfoModel through the implicit
     * outer reference, so that class must stay Serializable.
     */
    public class ArtResourceModel implements Serializable {

        private String id;
        private String title;
        private String payType;
        /**
         * A double price can carry binary rounding when summed, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double price;
        private String resoureUrl;
        private String desc;
        /**
         * The text, audio and video counters are independent ints that default to 0 when the data
         * leaves them out.
         */
        private int textReadCnt;//课文
        private int audioReadCnt;//音频
        private int videoreadCnt;//视频


        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        /**
         * Field order does not matter in Java, so fields declared after their accessors, like this
         * one and teacherId, behave the same as those above.
         */
        private String thumbnailUrl;
        /**
         * The three explanation fields share the ExplainModel type, and each stays null until set.
         */
        private ExplainModel textExplain;
        private ExplainModel videoExplain;
        private ExplainModel audioExplain;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getAudioReadCnt() {
            return audioReadCnt;
        }

        public void setAudioReadCnt(int audioReadCnt) {
            this.audioReadCnt = audioReadCnt;
        }

        public int getVideoreadCnt() {
            return videoreadCnt;
        }

        public void setVideoreadCnt(int videoreadCnt) {
            this.videoreadCnt = videoreadCnt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getTextReadCnt() {
            return textReadCnt;
        }

        public void setTextReadCnt(int textReadCnt) {
            this.textReadCnt = textReadCnt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getResoureUrl() {
            return resoureUrl;
        }

        public void setResoureUrl(String resoureUrl) {
            this.resoureUrl = resoureUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public ExplainModel getTextExplain() {
            return textExplain;
        }

        public void setTextExplain(ExplainModel textExplain) {
            this.textExplain = textExplain;
        }

        public ExplainModel getVideoExplain() {
            return videoExplain;
        }

        public void setVideoExplain(ExplainModel videoExplain) {
            this.videoExplain = videoExplain;
        }

        private String teacherId;

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public ExplainModel getAudioExplain() {
            return audioExplain;
        }

        public void setAudioExplain(ExplainModel audioExplain) {
            this.audioExplain = audioExplain;
        }


        /**
         * Serializing an ExplainModel also writes its enclosing ArtResourceModel and, through it,
         * the ArtListInfoModel.
         */
        public class ExplainModel implements Serializable {
            /**
             * limit is a double while type and value are free text; nothing here checks that value
             * matches type.
             */
            private double limit;
            private String type;
            private String value;

            public double getLimit() {
                return limit;
            }

            public void setLimit(double limit) {
                this.limit = limit;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

}
