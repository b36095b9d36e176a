/*
 * One timetable slot: ids, subject code and name, staff name, start and end times, location and
 * period name, all kept as strings. Every field has a getter, but only the seven fields CrID,
 * DeptID, InId, PrID, SecID, SemID and SubID have setters, so the rest stay null unless written
 * reflectively.
 */
package com.milevel.camu.mycamuapp.models;

public class StudentTimetableOneDayTT {
    private String CmTtID;
    private String PrID;
    private String SubCd;
    private String SubNa;
    private String SubID;
    private String SecID;
    private String InId;
    private String CrID;
    private String StaffNm;
    /**
     * FrTime and ToTime are plain strings; nothing here parses them or checks that one comes
     * before the other.
     */
    private String FrTime;
    private String ToTime;
    private String LocCd;
    private String LocNm;
    private String SemID;
    private String DeptID;
    private String PerNm;

    public String getCmTtID() {
        return CmTtID;
    }

    public String getCrID() {
        return CrID;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getFrTime() {
        return FrTime;
    }

    public String getInId() {
        return InId;
    }

    public String getLocCd() {
        return LocCd;
    }

    public String getLocNm() {
        return LocNm;
    }

    public String getPerNm() {
        return PerNm;
    }

    public String getPrID() {
        return PrID;
    }

    public String getSecID() {
        return SecID;
    }

    public String getSemID() {
        return SemID;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    public String getSubCd() {
        return SubCd;
    }

    public String getSubID() {
        return SubID;
    }

    public String getSubNa() {
        return SubNa;
    }

    public String getToTime() {
        return ToTime;
    }

    /**
     * The id setters let callers fill or override ids after creation; display fields such as SubNa
     * or LocNm cannot be changed this way.
     */
    public void setCrID(String crID) {
        CrID = crID;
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

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }
}
