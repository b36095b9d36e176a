/*
 * Request parameters for fetching holidays and events. Fields are filled only through setters,
 * since no getters exist, so their values can be read only by same-package code or by a
 * field-based tool such as a JSON serializer.
 */
package com.milevel.camu.mycamuapp.models;

public class HolidayEventRequest {

    String CrID,DeptID,PrID,AcYr,SecID,SemID,InId;
    String StuID,lang_code,getRange,AcyrFrDt,AcyrToDt;

    /**
     * This starts false, and only setIsFE changes it.
     */
    boolean isFE = false;
    /**
     * This starts true and has no setter, so it stays true unless same-package code writes the
     * field.
     */
    boolean isForMobile = true;

    public void setPrID(String prID) {
        PrID = prID;
    }


    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setGetRange(String getRange) {
        this.getRange = getRange;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setIsFE(boolean isFE) {
        this.isFE = isFE;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }
}
