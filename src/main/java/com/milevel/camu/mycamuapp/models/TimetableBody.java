/*
 * Describes one timetable cell. It holds id strings (CmTtID, DeptID, CrID, SemID, SecID, PrID,
 * SubID, InId), name and code strings for location, facility, subject, staff and period, and from
 * and to times as strings. It also holds an int Day, a nullable isFromMobile flag and a list of
 * extra locations. Timetable and TimetablePrint arrange these cells as a list of lists in their
 * body field.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class TimetableBody {
    private String CmTtID, DeptID, CrID, FacilityNm, SemID, SecID, PrID, LocNm, LocCd, SubID, StaffNm,
            SubNa, LocBtch, FrTime, ToTime, InId, SubCd,PerNm;
    /**
     * Day is a primitive int, so it is 0 until setDay runs; nothing here limits its range.
     */
    private int Day;
    /**
     * This is a wrapper Boolean and is null when unset. Its accessors getFromMobile and
     * setFromMobile drop the is prefix, and unboxing a null result throws NullPointerException.
     */
    private Boolean isFromMobile;
    /**
     * Uses the same element type as AddLoc in TimeTablePeriodsData and stays null until setAddLoc
     * is called.
     */
    private List<TimeTableAddLocation> AddLoc;

    public List<TimeTableAddLocation> getAddLoc() {
        return AddLoc;
    }

    public String getCmTtID() {
        return CmTtID;
    }

    public String getCrID() {
        return CrID;
    }

    public int getDay() {
        return Day;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getFacilityNm() {
        return FacilityNm;
    }

    /**
     * FrTime and ToTime are strings, and nothing here parses them or checks their order.
     */
    public String getFrTime() {
        return FrTime;
    }

    public Boolean getFromMobile() {
        return isFromMobile;
    }

    public String getInId() {
        return InId;
    }

    public String getLocBtch() {
        return LocBtch;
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

    public void setAddLoc(List<TimeTableAddLocation> addLoc) {
        AddLoc = addLoc;
    }

    public void setCmTtID(String cmTtID) {
        CmTtID = cmTtID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setFacilityNm(String facilityNm) {
        FacilityNm = facilityNm;
    }

    public void setFrTime(String frTime) {
        FrTime = frTime;
    }

    public void setFromMobile(Boolean fromMobile) {
        isFromMobile = fromMobile;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setLocBtch(String locBtch) {
        LocBtch = locBtch;
    }

    public void setLocCd(String locCd) {
        LocCd = locCd;
    }

    public void setLocNm(String locNm) {
        LocNm = locNm;
    }

    public void setPerNm(String perNm) {
        PerNm = perNm;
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

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }
}
