/*
 * Serializable record of eight String fields and a cancelable flag, each with a plain getter and
 * setter. Because every field is a String or a boolean, the object can be written as-is into a
 * Bundle or Intent extra. Nothing is validated, so each String may be null or empty.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AppntData implements Serializable {
    private boolean cancelable;
    private String ForDate;
    private String MeetSts;
    private String MeetTime;
    private String passNo;
    private String Purpose;
    private String stffNm;
    private String VstngStfId;
    private String _id;

    public String getForDate() {
        return ForDate;
    }

    public String getMeetSts() {
        return MeetSts;
    }

    public String getMeetTime() {
        return MeetTime;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getPurpose() {
        return Purpose;
    }


    public String getStffNm() {
        return stffNm;
    }

    public String getVstngStfId() {
        return VstngStfId;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Returns false until setCancelable(true) is called, because an unset boolean field starts as
     * false.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Stores the text as given; nothing here parses it as a date, so its format is whatever the
     * source supplied.
     */
    public void setForDate(String forDate) {
        ForDate = forDate;
    }

    public void setMeetSts(String meetSts) {
        MeetSts = meetSts;
    }

    public void setMeetTime(String meetTime) {
        MeetTime = meetTime;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public void setStffNm(String stffNm) {
        this.stffNm = stffNm;
    }

    public void setVstngStfId(String vstngStfId) {
        VstngStfId = vstngStfId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
