/*
 * Holds one chat entry as nine String fields with getters and setters and no other logic. The
 * fields are package-private, so same-package code can bypass the accessors.
 */
package com.milevel.camu.mycamuapp.models;

public class MsgChatsList {
    String Msg;
    String CrBy;
    String CrAt;

    String SntBy;
    /**
     * SntTm and CrAt are plain Strings; no time parsing or ordering happens here.
     */
    String SntTm;
    String SntImId;
    String SndID;
    String SndTyp;
    String _id;

    public String getCrAt() {
        return CrAt;
    }

    public String getCrBy() {
        return CrBy;
    }

    public String getMsg() {
        return Msg;
    }

    public String getSndID() {
        return SndID;
    }

    public String getSndTyp() {
        return SndTyp;
    }

    public String getSntBy() {
        return SntBy;
    }

    public String getSntImId() {
        return SntImId;
    }

    public String getSntTm() {
        return SntTm;
    }

    public String get_id() {
        return _id;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setCrBy(String crBy) {
        CrBy = crBy;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setSndID(String sndID) {
        SndID = sndID;
    }

    public void setSndTyp(String sndTyp) {
        SndTyp = sndTyp;
    }

    public void setSntBy(String sntBy) {
        SntBy = sntBy;
    }

    public void setSntImId(String sntImId) {
        SntImId = sntImId;
    }

    public void setSntTm(String sntTm) {
        SntTm = sntTm;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
