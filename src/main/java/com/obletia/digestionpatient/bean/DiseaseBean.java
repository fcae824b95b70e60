/*
 * Two-level disease tree. Each category has an id, a name and a list of child entries, and the
 * children have the same id and name but no deeper level.
 */
package com.obletia.digestionpatient.bean;

import java.util.List;

/**
 * 疾病分类，subList 为该分类下的子疾病。
 */
public class DiseaseBean {

    private String id;
    private String name;
    private List<SubListBean> subList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the response has no subList, since nothing here initialises it.
     */
    public List<SubListBean> getSubList() {
        return subList;
    }

    /**
     * 子疾病。
     */
    public static class SubListBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
