/*
 * Collects the string identifiers and flags for one exam schedule request. Callers fill it through
 * setters, but apart from getLginId its values can be read back only from the same package or by
 * reflection.
 */
package com.milevel.camu.mycamuapp.models;

public class ExamScheduleRequest {
    String PrID;
    String CrID;
    String SemID;
    String AcYr;
    String SecID;
    String DeptID;
    String InId;
    String StuID;
    public String getLginId() {
        return LginId;
    }

    private String LginId;
    String AcyrToDt;
    String AcyrFrDt;
    String getRange;
    /**
     * isFE starts false and changes only through setIsFE. isForMobile and isGetRepCrd start true
     * and have no setter, so they keep those values unless same-package code writes them.
     */
    boolean isFE=false;
    boolean isForMobile=true;
    boolean isGetRepCrd=true;

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public void setGetRange(String getRange) {
        this.getRange = getRange;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public void setIsFE(boolean FE) {
        isFE = FE;
    }
}
