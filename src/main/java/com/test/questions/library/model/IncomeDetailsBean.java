/*
 * Serializable holder for one income entry: a date label and income text, a double ratio, and a
 * highest flag.
 */
package com.test.questions.library.model;

import java.io.Serializable;

public class IncomeDetailsBean implements Serializable {
    /**
     * Capitalised field name; setDate assigns it without this. because the parameter name date
     * differs in case.
     */
    private String Date;
    private String income;
    private double ratio;
    private boolean highest;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public boolean isHighest() {
        return highest;
    }

    /**
     * Nothing here keeps the flag unique across a list; callers setting it decide which entries
     * count as highest.
     */
    public void setHighest(boolean highest) {
        this.highest = highest;
    }
}
