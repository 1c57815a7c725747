/*
 * Serializable bean of five String fields (id, buttonName, imgUrl, resultImgUrl and resultMemo),
 * each with a plain getter and setter. No value is validated, so null or empty text is kept as
 * given.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class GetCouponInfoModel implements Serializable {
    private String id;
    private String buttonName;
    private String imgUrl;
    /**
     * resultImgUrl and resultMemo are kept separate from imgUrl and buttonName. Nothing in this
     * class chooses which pair is shown.
     */
    private String resultImgUrl;
    private String resultMemo;

    public String getResultMemo() {
        return resultMemo;
    }

    public void setResultMemo(String resultMemo) {
        this.resultMemo = resultMemo;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getResultImgUrl() {
        return resultImgUrl;
    }

    public void setResultImgUrl(String resultImgUrl) {
        this.resultImgUrl = resultImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
