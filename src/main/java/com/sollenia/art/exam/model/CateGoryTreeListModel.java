/*
 * Models a practice category tree. Each node carries an id, a name, child nodes of the same type
 * and a select flag for the UI. Question statistics sit two levels down, in getData().getData(),
 * and give the question count and done rate.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * 练习分类树
 */
public class CateGoryTreeListModel implements Serializable {
    private String id;
    private String name;
    /**
     * Null until set, so check it before recursing into the children.
     */
    private List<CateGoryTreeListModel> subCates;
    /**
     * Reaching the statistics takes node.getData().getData(), and either step may be null.
     */
    private CateDataModel data;
    private boolean select; //是否选中

    public CateGoryTreeListModel() {
    }

    /**
     * Builds a node with subCates and data left null, so it has no children or statistics.
     */
    public CateGoryTreeListModel(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CateGoryTreeListModel> getSubCates() {
        return subCates;
    }

    public void setSubCates(List<CateGoryTreeListModel> subCates) {
        this.subCates = subCates;
    }

    public CateDataModel getData() {
        return data;
    }

    public void setData(CateDataModel data) {
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 分类的附加数据
     */
    public static class CateDataModel implements Serializable {
        private StcModel data;

        public StcModel getData() {
            return data;
        }

        public void setData(StcModel data) {
            this.data = data;
        }
    }

    /**
     * 分类的题目统计
     */
    public static class StcModel implements Serializable {
        private int askCnt; //题目数
        /**
         * A percentage, so 45.5 means 45.5%, not 0.455.
         */
        private double doneRate; //完成率（百分比）

        public int getAskCnt() {
            return askCnt;
        }

        public void setAskCnt(int askCnt) {
            this.askCnt = askCnt;
        }

        public double getDoneRate() {
            return doneRate;
        }

        public void setDoneRate(double doneRate) {
            this.doneRate = doneRate;
        }
    }
}
