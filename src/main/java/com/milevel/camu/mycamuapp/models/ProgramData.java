/*
 * Holds nineteen String fields with getters only. The class never assigns them itself, so every
 * getter returns null until the fields are filled from outside its methods. The fields are
 * package-private, so same-package code can assign them directly.
 */
package com.milevel.camu.mycamuapp.models;

public class ProgramData {
    String AcYr;
    String AcYrNm;
    /**
     * AcyrFrDt and AcyrToDt are plain Strings; no date parsing or check that one precedes the
     * other happens here.
     */
    String AcyrFrDt;
    String AcyrToDt;
    String CmProgID;
    /**
     * CrName, CrCode and CrID are filled independently, as are the CurPr and Dept groups below,
     * and nothing here keeps related fields consistent with each other.
     */
    String CrName;
    String CrCode;
    String CrID;
    String CurPrNm;
    String CurPrCd;
    String CurPrID;
    String DepName;
    String DeptCode;
    String DeptID;
    String PrID;
    String SecName;
    String SemID;
    String SemName;
    String _id;

    public String getAcYr() {
        return AcYr;
    }

    public String getAcYrNm() {
        return AcYrNm;
    }

    public String getAcyrFrDt() {
        return AcyrFrDt;
    }

    public String getAcyrToDt() {
        return AcyrToDt;
    }

    public String getCmProgID() {
        return CmProgID;
    }

    public String getCrCode() {
        return CrCode;
    }

    public String getCrID() {
        return CrID;
    }

    public String getCrName() {
        return CrName;
    }

    public String getCurPrCd() {
        return CurPrCd;
    }

    public String getCurPrID() {
        return CurPrID;
    }

    public String getCurPrNm() {
        return CurPrNm;
    }

    public String getDepName() {
        return DepName;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getPrID() {
        return PrID;
    }

    public String getSecName() {
        return SecName;
    }

    public String getSemID() {
        return SemID;
    }

    public String getSemName() {
        return SemName;
    }

    public String get_id() {
        return _id;
    }
}
