/*
 * Serializable bean holding three String ids (id, suiteId and fromItemId), each with a plain
 * getter and setter. Nothing here checks or relates the three values.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class HomeworkIfoListModel implements Serializable {
    private String id;
    private String suiteId;
    private String fromItemId;

    public String getSuiteId() {
        return suiteId;
    }

    public void setSuiteId(String suiteId) {
        this.suiteId = suiteId;
    }

    public String getFromItemId() {
        return fromItemId;
    }

    public void setFromItemId(String fromItemId) {
        this.fromItemId = fromItemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
