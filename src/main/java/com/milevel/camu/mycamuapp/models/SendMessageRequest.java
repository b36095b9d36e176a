/*
 * Holds fifteen String fields, each with its own getter and setter, and no constructor, checks or
 * defaults, so every field is null until set. The fields are package-private, so same-package code
 * can also read or assign them directly, bypassing the accessors.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * Does not implement Serializable, unlike several other models in this package, so it cannot go
 * where a Serializable is required.
 */
public class SendMessageRequest {
    String MsgID;
    String InId;
    String SndTyp;
    String AttID;
    String AttNm;
    String AttUrl;
    String AttTyp;
    String AttDur;
    String Msg;
    /**
     * lgnID starts lower-case, so its accessors are getLgnID and setLgnID while the other fields'
     * accessors keep their capital.
     */
    String lgnID;
    String GrpID;
    String CrBy;
    String MoAt;
    String CrAt;
    String MdBy;



    public String getLgnID() {
        return lgnID;
    }

    public void setLgnID(String lgnID) {
        this.lgnID = lgnID;
    }

    public String getGrpID() {
        return GrpID;
    }

    public String getMsgID() {
        return MsgID;
    }

    public String getSndTyp() {
        return SndTyp;
    }

    public String getAttID() {
        return AttID;
    }

    public String getAttNm() {
        return AttNm;
    }

    public String getAttUrl() {
        return AttUrl;
    }

    public String getAttTyp() {
        return AttTyp;
    }

    public String getAttDur() {
        return AttDur;
    }


    public String getMsg() {
        return Msg;
    }

    public String getCrBy() {
        return CrBy;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getCrAt() {
        return CrAt;
    }
    public String getMdBy() {
        return MdBy;
    }


    public void setMsgID(String msgID) {
        MsgID = msgID;
    }

    public void setSndTyp(String sndTyp) {
        SndTyp = sndTyp;
    }

    public void setAttID(String attID) {
        AttID = attID;
    }

    public void setAttNm(String attNm) {
        AttNm = attNm;
    }

    public void setAttUrl(String attUrl) {
        AttUrl = attUrl;
    }

    public void setAttTyp(String attTyp) {
        AttTyp = attTyp;
    }

    public void setAttDur(String attDur) {
        AttDur = attDur;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setCrBy(String crBy) {
        CrBy = crBy;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setMdBy(String mdBy) {
        MdBy = mdBy;
    }

    public void setGrpID(String grpID) {
        GrpID = grpID;
    }


}
