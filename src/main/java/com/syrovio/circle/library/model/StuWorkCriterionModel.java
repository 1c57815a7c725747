/*
 * Holds one criterion result for a student's works: its name, the name of its type, a status and a
 * numeric type. Only type can be changed after creation.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * One grading criterion of a student's works.
 */
public class StuWorkCriterionModel implements Serializable {

    private String criterionName;
    private String criterionTypeName;
    /**
     * A boxed Integer that may be null, and unboxing a null throws NullPointerException.
     */
    private Integer status;//0:未达标 1:达标
    private Integer type;

    public String getCriterionName() {
        return criterionName;
    }

    public String getCriterionTypeName() {
        return criterionTypeName;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
