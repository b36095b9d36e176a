/*
 * Serializable record of one attendance entry with seven String fields and a present flag, each
 * with a plain getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AttendanceLog implements Serializable {
    String AttDate;
    String SubNm;
    String SubID;
    String FrTime;
    String AttType;
    /**
     * AttDate and ForDate are separate text fields; neither is parsed here, so their formats are
     * whatever was stored.
     */
    String ForDate;
    String SubCd;

    public boolean getPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    /**
     * Starts false, so an entry counts as not present until setPresent(true) is called.
     */
    boolean present;

    public String getAttDate() {
        return AttDate;
    }

    public void setAttDate(String attDate) {
        AttDate = attDate;
    }

    public String getSubNm() {
        return SubNm;
    }

    /**
     * The parameter is named subName but is stored in SubNm.
     */
    public void setSubNm(String subName) {
        this.SubNm = subName;
    }

    public String getSubID() {
        return SubID;
    }

    public void setSubID(String subID) {
        this.SubID = subID;
    }

    public String getFrTime() {
        return FrTime;
    }

    public void setFrTime(String frTime) {
        this.FrTime = frTime;
    }

    public String getAttType() {
        return AttType;
    }

    public void setAttType(String attType) {
        AttType = attType;
    }

    public String getForDate() {
        return ForDate;
    }

    public void setForDate(String forDate) {
        ForDate = forDate;
    }

    public String getSubCd() {
        return SubCd;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }
}
