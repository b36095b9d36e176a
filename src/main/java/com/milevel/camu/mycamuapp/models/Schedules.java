/*
 * Carries one entry of Strings, an Integer count, two boolean marks and three lists as a
 * serializable bean, each value read and written through its own accessor with no checks or
 * derived values. Serializing an instance succeeds only if every list and its SubStaff elements
 * are serializable too, which the language requires of all reachable non-transient fields.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Schedules implements Serializable {
    private String CrID;
    private String DeptCd;
    private String DeptID;
    private String PrID;
    private String AcYr;
    private String SecID;
    private String SecNm;
    private String SemID;
    private String StaffNm;
    private String AppldFr;
    /**
     * IsApprd is text, not a boolean; whatever setIsApprd stores is returned unchanged.
     */
    private String IsApprd;
    /**
     * Integer rather than int, so it starts as null and getCount can return null; unboxing that
     * into an int throws NullPointerException.
     */
    private Integer count;

    /**
     * Both flags are primitive and start false; setSelctd and setCncld each change only their own
     * flag.
     */
    private boolean isSelctd;
    private boolean isCncld;

    /**
     * The field is named like its element type, so in expressions inside this class SubStaff means
     * the field. All three lists are stored and returned by reference, never copied.
     */
    private List<SubStaff> SubStaff;
    private List<String> cnclBillId;
    private List<String> enrlBillId;

    public List<String> getCnclBillId() {
        return cnclBillId;
    }

    public void setCnclBillId(List<String> cnclBillId) {
        this.cnclBillId = cnclBillId;
    }

    public List<String> getEnrlBillId() {
        return enrlBillId;
    }

    public void setEnrlBillId(List<String> enrlBillId) {
        this.enrlBillId = enrlBillId;
    }

    public Integer getCount() {
        return count;
    }
    public boolean isCncld() {
        return isCncld;
    }

    public void setCncld(boolean cncld) {
        isCncld = cncld;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
    public boolean isSelctd() {
        return isSelctd;
    }

    public void setSelctd(boolean selctd) {
        isSelctd = selctd;
    }
    public String getIsApprd() {
        return IsApprd;
    }

    public void setIsApprd(String isApprd) {
        IsApprd = isApprd;
    }

    public String getAppldFr() {
        return AppldFr;
    }

    public void setAppldFr(String appldFr) {
        AppldFr = appldFr;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getSecNm() {
        return SecNm;
    }

    public void setSecNm(String secNm) {
        SecNm = secNm;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }


    public String getAcYr() {
            return AcYr;
        }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public String getPrID() {
        return PrID;
    }

    public void setDeptCd(String deptCd) {
        DeptCd = deptCd;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }


    public  String getCrID() {
        return CrID;
    }
    public List<SubStaff> getSubStaff() {
        return SubStaff;
    }

    public void setSubStaff(List<SubStaff> subStaff) {
        SubStaff = subStaff;
    }

    public String getDeptCd() {
        return DeptCd;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }
}
