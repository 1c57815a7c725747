/*
 * Read-only description of an offered app version: a numeric code, a display name, release notes,
 * a force flag and two download links. All fields are exposed through getters only, so the object
 * is filled reflectively and never changed afterwards.
 */
package com.syrovio.library.model;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfoModel implements Serializable {

    private int versionCode;
    private String versionName;
    private String updateContent;
    /**
     * 1: the update is required and the dialog can't be closed.
     */
    private int forceUpdate;
    private String officialUrl;
    private String storeUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }
}
