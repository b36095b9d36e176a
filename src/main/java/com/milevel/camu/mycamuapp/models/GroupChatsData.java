/*
 * Holds one group chat message: its sender, group, text, times and an Attach, all behind getters
 * and setters with no checks. It carries the same message fields as GroupChatsMsg, but without the
 * local row id, SentToServer or localFilePath. It is not a Room entity, so moving data between the
 * two classes means copying each field.
 */
package com.milevel.camu.mycamuapp.models;

public class GroupChatsData {
    /**
     * Attch stays null unless setAttch is called, so readers must check it before use.
     */
    Attach Attch;
    String _id ;
    String CrBy;
    String CrAt;
    String SntBy;
    String SndID;
    String SndTyp;
    String GrpID;
    String SntImId;
    String Msg;
    String SntTm;
    String date;

    public Attach getAttch() {
        return Attch;
    }

    public String get_id() {
        return _id;
    }

    public String getMsg() {
        return Msg;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getCrBy() {
        return CrBy;
    }

    public String getDate() {
        return date;
    }

    public String getGrpID() {
        return GrpID;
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

    public void setAttch(Attach Attch) {
        this.Attch = Attch;
    }

    /**
     * Each parameter has the same name as its field, so every setter needs this. to write the
     * field.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setCrAt(String CrAt) {
        this.CrAt = CrAt;
    }

    public void setCrBy(String CrBy) {
        this.CrBy = CrBy;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGrpID(String GrpID) {
        this.GrpID = GrpID;
    }

    public void setSndID(String SndID) {
        this.SndID = SndID;
    }

    public void setSndTyp(String SndTyp) {
        this.SndTyp = SndTyp;
    }

    public void setSntBy(String SntBy) {
        this.SntBy = SntBy;
    }

    public void setSntImId(String SntImId) {
        this.SntImId = SntImId;
    }

    public void setSntTm(String SntTm) {
        this.SntTm = SntTm;
    }
}
