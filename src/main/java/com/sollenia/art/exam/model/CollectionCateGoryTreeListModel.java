/*
 * Models a category tree as Serializable beans. The root holds a categoryNode and a subList of
 * CateTwoGoryTreeListModel children. Each child holds its own node, a list of
 * CollectionQuestionSuiteAskModel items and a further subList, so the tree can nest to any depth.
 * Callers walk it by recursing on getSubList; no method here traverses the tree or checks its
 * links.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：  分类树列表
 */
public class CollectionCateGoryTreeListModel implements Serializable {
    private List<CateTwoGoryTreeListModel> subList;
    /**
     * The root's node uses the doubly nested CategoryNodeModel, so building one needs a
     * CateTwoGoryTreeListModel instance, and that instance needs an enclosing root.
     */
    private CateTwoGoryTreeListModel.CategoryNodeModel categoryNode;

    public List<CateTwoGoryTreeListModel> getSubList() {
        return subList;
    }

    public void setSubList(List<CateTwoGoryTreeListModel> subList) {
        this.subList = subList;
    }

    public CateTwoGoryTreeListModel.CategoryNodeModel getCategoryNode() {
        return categoryNode;
    }

    public void setCategoryNode(CateTwoGoryTreeListModel.CategoryNodeModel categoryNode) {
        this.categoryNode = categoryNode;
    }


    public class CateTwoGoryTreeListModel implements Serializable {
        private CategoryNodeModel categoryNode;
        private List<CollectionQuestionSuiteAskModel> collectAsks;
        private List<CateTwoGoryTreeListModel> subList;

        public List<CateTwoGoryTreeListModel> getSubList() {
            return subList;
        }

        public void setSubList(List<CateTwoGoryTreeListModel> subList) {
            this.subList = subList;
        }

        public CategoryNodeModel getCategoryNode() {
            return categoryNode;
        }

        public void setCategoryNode(CategoryNodeModel categoryNode) {
            this.categoryNode = categoryNode;
        }

        public List<CollectionQuestionSuiteAskModel> getCollectAsks() {
            return collectAsks;
        }

        public void setCollectAsks(List<CollectionQuestionSuiteAskModel> collectAsks) {
            this.collectAsks = collectAsks;
        }


        public class CategoryNodeModel implements Serializable {
            private String name;
            private String id;
            /**
             * pId is reached through getpId and setpId. It is never checked against the id of any
             * node in the tree, so a parent link that matches no node is kept as given.
             */
            private String pId;
            private String scene;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getpId() {
                return pId;
            }

            public void setpId(String pId) {
                this.pId = pId;
            }

            public String getScene() {
                return scene;
            }

            public void setScene(String scene) {
                this.scene = scene;
            }
        }
    }
}
