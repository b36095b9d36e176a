/*
 * Holds three independent boolean flags, all false at start; each setter changes only its own
 * flag, so several may be true, or none, at once.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ServiceFeedBack implements Serializable {

    boolean isGood;
    boolean isOkay;
    boolean isPoor;

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

    public boolean isOkay() {
        return isOkay;
    }

    public void setOkay(boolean okay) {
        isOkay = okay;
    }

    public boolean isPoor() {
        return isPoor;
    }

    public void setPoor(boolean poor) {
        isPoor = poor;
    }
}
