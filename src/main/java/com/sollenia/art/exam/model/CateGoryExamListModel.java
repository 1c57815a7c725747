/*
 * Describes a category of past or mock exams as a tree. Each node has an id and a name, and
 * subCates holds child nodes of the same type to any depth.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * 真题、模拟考试分类
 */
public class CateGoryExamListModel implements Serializable {
    private String id;
    private String name;
    /**
     * Null until set, so check it before walking a node's children.
     */
    private List<CateGoryExamListModel> subCates;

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

    public List<CateGoryExamListModel> getSubCates() {
        return subCates;
    }

    public void setSubCates(List<CateGoryExamListModel> subCates) {
        this.subCates = subCates;
    }
}
