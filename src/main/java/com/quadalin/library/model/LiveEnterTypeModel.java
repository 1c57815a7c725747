/*
 * Holds three values, an inCode string, a url string and an int vipType, each with a plain getter
 * and setter; the strings start null and vipType starts 0 until set.
 */
package com.quadalin.library.model;

import java.io.Serializable;

public class LiveEnterTypeModel implements Serializable {

    private String inCode;
    private String url;
    private int vipType;
    public String getInCode() {
        return inCode;
    }

    public void setInCode(String inCode) {
        this.inCode = inCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
