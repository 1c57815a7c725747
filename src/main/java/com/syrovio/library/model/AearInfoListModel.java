/*
 * Holds one region as an id and a display name, set once by the constructor and only read back
 * afterwards.
 */
package com.syrovio.library.model;

import java.io.Serializable;

/**
 * 地区(省/市/区)信息
 */
public class AearInfoListModel implements Serializable {

    private String id;
    private String name;

    public AearInfoListModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
