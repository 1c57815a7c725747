/*
 * Serializable record of one user favourite: the collected object's id plus two display strings.
 */
package com.sollenia.art.exam.model.collection;

import java.io.Serializable;

/**
 * 用户收藏
 */
public class UserCollectionModel implements Serializable {
    /**
     * Only an id string is kept; the kind of object it points to is not recorded in this class.
     */
    private String objectId;
    private String objectName; //描述
    private String objectNote; //图片地址

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectNote() {
        return objectNote;
    }

    public void setObjectNote(String objectNote) {
        this.objectNote = objectNote;
    }
}
