/*
 * Serializable bean holding an id and three double rates with plain accessors. No rate is bounded
 * or derived from the others.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

public class FlawSweeperModel implements Serializable {
    private String id;
    private double musictheoryRate;
    private double sightsingingRate;
    private double eartrainingRate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getMusictheoryRate() {
        return musictheoryRate;
    }

    public void setMusictheoryRate(double musictheoryRate) {
        this.musictheoryRate = musictheoryRate;
    }

    public double getSightsingingRate() {
        return sightsingingRate;
    }

    public void setSightsingingRate(double sightsingingRate) {
        this.sightsingingRate = sightsingingRate;
    }

    public double getEartrainingRate() {
        return eartrainingRate;
    }

    public void setEartrainingRate(double eartrainingRate) {
        this.eartrainingRate = eartrainingRate;
    }

    /**
     * This int overload widens its argument to double, so setEartrainingRate(3) stores 3.0. An int
     * argument selects this overload and a double argument selects the one above, with the same
     * stored result.
     */
    public void setEartrainingRate(int eartrainingRate) {
        this.eartrainingRate = eartrainingRate;
    }
}
