package com.syrovio.library.model;

import java.io.Serializable;

/**
 * 键值对列表项: key is the code sent or compared, value the text shown.
 */
public class ItemData implements Serializable {

    protected String key;
    protected String value;

    public ItemData() {
    }

    public ItemData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
