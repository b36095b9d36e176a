/*
 * Holds one subject's attendance figures as plain fields behind getters and setters. It computes
 * nothing, and it is Serializable so instances can be written through Java serialization.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AttendanceSubject implements Serializable {



    /**
     * all and pnt are primitive ints, so they read 0 rather than null when never set, and their
     * setters accept any value, including negatives.
     */
    int all;
    /**
     * Starts at 0.0 so the getter returns a number before any setter call. setOvrAllPrcntg(null)
     * can still make it null, and unboxing it then throws NullPointerException.
     */
    Double OvrAllPrcntg = 0.0;
    int pnt;
    String SubjCd;
    String SubjId;
    String SubjNm;

    public int getAll() {
        return all;
    }

    public Double getOvrAllPrcntg() {
        return OvrAllPrcntg;
    }

    public int getPnt() {
        return pnt;
    }

    public String getSubjCd() {
        return SubjCd;
    }

    public String getSubjId() {
        return SubjId;
    }

    public String getSubjNm() {
        return SubjNm;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setOvrAllPrcntg(Double ovrAllPrcntg) {
        OvrAllPrcntg = ovrAllPrcntg;
    }

    public void setPnt(int pnt) {
        this.pnt = pnt;
    }

    public void setSubjCd(String subjCd) {
        SubjCd = subjCd;
    }

    public void setSubjId(String subjId) {
        SubjId = subjId;
    }

    public void setSubjNm(String subjNm) {
        SubjNm = subjNm;
    }
}
