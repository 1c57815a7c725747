/*
 * Serializable holder for a student's credit value and a list of rated items, each pairing a rate
 * with a set name, in the shape given by the field's doc comment. Getters and setters pass the
 * list reference through unchanged.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;
import java.util.List;

public class StuCreditInfoModel implements Serializable {

    /**
     * credit
     * items [{"rate":1, "setName":""}]
     */
    private double credit;
    /**
     * No default list, so this stays null until setItems is called.
     */
    private List<StuCreditItemsModel> items;

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public List<StuCreditItemsModel> getItems() {
        return items;
    }

    public void setItems(List<StuCreditItemsModel> items) {
        this.items = items;
    }

    /**
     * Static, so items can be built without an enclosing StuCreditInfoModel instance.
     */
    public static class StuCreditItemsModel implements Serializable{
        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public String getSetName() {
            return setName;
        }

        public void setSetName(String setName) {
            this.setName = setName;
        }

        private double rate;
        private String setName;
    }
}
