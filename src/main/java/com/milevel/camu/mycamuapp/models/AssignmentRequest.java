/*
 * Request body for an assignment query. It holds String ids (InId, DeptID, CrID, PrID, SecID,
 * AcYr, SemID, StuID), the AcyrFrDt and AcyrToDt range, LginId, filter dates and a subject list,
 * paging values and two flags. Paging starts at pageNo 0 with docsPerPage 10, and isFE and
 * isMobile start false. Several fields have only setters, so their values are read only by code in
 * the same package or by reflection.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class AssignmentRequest {
    String InId;
    String DeptID;
    String CrID;
    String PrID;
    String SecID;
    String AcYr;
    String SemID;
    String StuID;
    String AcyrFrDt;
    String AcyrToDt;

    public String getLginId() {
        return LginId;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    String LginId;

    /**
     * The field is itself named getVerified and holds a String, which gives this accessor its
     * doubled name.
     */
    public String getGetVerified() {
        return getVerified;
    }

    public void setGetVerified(String getVerified) {
        this.getVerified = getVerified;
    }

    String getVerified;

    public int getDocsPerPage() {
        return docsPerPage;
    }

    public void setDocsPerPage(int docsPerPage) {
        this.docsPerPage = docsPerPage;
    }

    /**
     * Defaults to 10 per page; together with pageNo 0 a new request asks for the first page unless
     * a caller changes either value.
     */
    int docsPerPage = 10;

    public String getGetRange() {
        return getRange;
    }

    public void setGetRange(String getRange) {
        this.getRange = getRange;
    }

    String getRange;

    public void setFilterEndDate(String filterEndDate) {
        this.filterEndDate = filterEndDate;
    }

    public void setFilterStDate(String filterStDate) {
        this.filterStDate = filterStDate;
    }

    /**
     * Both filter dates are plain text with setters only; nothing here checks their format or that
     * the start comes before the end.
     */
    String filterEndDate;
    String filterStDate;

    public void setFilterSubj(ArrayList<String> filterSubj) {
        this.filterSubj = filterSubj;
    }

    /**
     * Stores the caller's list directly rather than copying it, so later changes to that list
     * appear here.
     */
    ArrayList<String> filterSubj;

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getCrID() {
        return CrID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getAcYr() {
        return AcYr;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    /**
     * The getter is named getStudID while the setter is setStuID; both work on the StuID field.
     */
    public String getStudID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public String getAcyrFrDt() {
        return AcyrFrDt;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public String getAcyrToDt() {
        return AcyrToDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    int pageNo = 0;

    public boolean getIsFE() {
        return isFE;
    }

    public void setIsFE(boolean FE) {
        isFE = FE;
    }

    public void setIsMobile(boolean mobile) {
        isMobile = mobile;
    }

    /**
     * Both flags start false; isMobile has only a setter.
     */
    boolean isFE=false;
    boolean isMobile=false;



}
