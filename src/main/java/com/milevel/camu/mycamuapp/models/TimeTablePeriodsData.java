/*
 * Describes one timetable period: id strings (CrID, DeptID, InId, LocID, PrID, SecID, SemID,
 * SubID, FacID, attendanceId), name strings such as StaffNm, SubNa and Location, and start, end
 * and pStart held as strings. It also holds an optional OnlineMeeting, a list of
 * TimeTableAddLocation entries and several flags. Most state is private behind plain accessors,
 * but isBatchClass and subChaptr are public fields, so direct writes to them skip any accessor.
 * TimeTableData holds lists of these objects.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class TimeTablePeriodsData {
    private String CrID, DeptID, InId, LocID, PrID, SecID, SemID, StF1,
            cnlRsn, end, Location, StaffNm, start, SubID, SubNa, pStart, FacID, attendanceId;
    /**
     * Null until setMeeting is called, so callers of getMeeting() must handle null.
     */
    private OnlineMeeting meeting;
    private List<TimeTableAddLocation> AddLoc;
    /**
     * This field is public, so callers set it by direct assignment; isBatchClass() returns the
     * same field.
     */
    public boolean isBatchClass;
    /**
     * Public like isBatchClass; getSubChaptr and setSubChaptr read and write this same field.
     */
    public String subChaptr;
    /**
     * canAttndOnlCls and offQrCdEnbld are set explicitly to false, and isAttendanceSaved and
     * isQRCodeEnabled also start false as primitives. The methods isAttendanceSaved() and
     * isQRCodeEnabled() share their fields' names, while setAttendanceSaved drops the is prefix.
     */
    private boolean canAttndOnlCls = false, offQrCdEnbld = false, isAttendanceSaved, isQRCodeEnabled;

    public List<TimeTableAddLocation> getAddLoc() {
        return AddLoc;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getCnlRsn() {
        return cnlRsn;
    }

    public String getCrID() {
        return CrID;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getEnd() {
        return end;
    }

    public String getFacID() {
        return FacID;
    }

    public String getInId() {
        return InId;
    }

    public String getLocID() {
        return LocID;
    }

    public String getLocation() {
        return Location;
    }

    public OnlineMeeting getMeeting() {
        return meeting;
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

    public String getStF1() {
        return StF1;
    }

    public String getStaffNm() {
        return StaffNm;
    }

    /**
     * start, end and pStart are plain strings; nothing here parses them or checks that start comes
     * before end.
     */
    public String getStart() {
        return start;
    }

    public String getSubChaptr() {
        return subChaptr;
    }

    public String getSubID() {
        return SubID;
    }

    public String getSubNa() {
        return SubNa;
    }

    /**
     * The accessor keeps the field's lower-case p, which gives getpStart and setpStart rather than
     * getPStart.
     */
    public String getpStart() {
        return pStart;
    }

    public boolean isAttendanceSaved() {
        return isAttendanceSaved;
    }

    public boolean isBatchClass() {
        return isBatchClass;
    }

    public boolean isCanAttndOnlCls() {
        return canAttndOnlCls;
    }

    public boolean isOffQrCdEnbld() {
        return offQrCdEnbld;
    }

    public boolean isQRCodeEnabled() {
        return isQRCodeEnabled;
    }

    public void setAddLoc(List<TimeTableAddLocation> addLoc) {
        AddLoc = addLoc;
    }

    public void setAttendanceSaved(boolean attendanceSaved) {
        isAttendanceSaved = attendanceSaved;
    }

    public void setCanAttndOnlCls(boolean canAttndOnlCls) {
        this.canAttndOnlCls = canAttndOnlCls;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFacID(String facID) {
        FacID = facID;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setLocID(String locID) {
        LocID = locID;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setMeeting(OnlineMeeting meeting) {
        this.meeting = meeting;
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

    public void setStF1(String stF1) {
        StF1 = stF1;
    }

    public void setStaffNm(String staffNm) {
        StaffNm = staffNm;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSubChaptr(String subChaptr) {
        this.subChaptr = subChaptr;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public void setpStart(String pStart) {
        this.pStart = pStart;
    }
}
