/*
 * Pairs an InformationModel with a boolean click flag, so one list entry carries both the item and
 * whether it has been clicked; the flag reads false and the item null until set.
 */
package com.sollenia.art.exam.model.curriculun;

import java.io.Serializable;

/**
 * Description：  作品信息点赞实体
 */
public class InformationDetailsListModel implements Serializable {

    //绑定所对应的是否是已经点赞的信息属性
    private InformationModel foundInformation;
    //是否点击
    private boolean haveClick;

    public boolean isHaveClick() {
        return haveClick;
    }

    public void setHaveClick(boolean haveClick) {
        this.haveClick = haveClick;
    }

    public InformationModel getFoundInformation() {
        return foundInformation;
    }

    public void setFoundInformation(InformationModel foundInformation) {
        this.foundInformation = foundInformation;
    }
}
