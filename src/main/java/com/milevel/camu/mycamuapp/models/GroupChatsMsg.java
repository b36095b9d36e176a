package com.milevel.camu.mycamuapp.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class GroupChatsMsg {
    /**
     * With autoGenerate, Room treats an id of 0 as unset and assigns the next key on insert, so
     * new messages should leave id at its default of 0. This id is separate from the string _id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String _id ;
    public String CrBy;
    public String CrAt;
    public String SntBy;
    public String SndID;
    public String SndTyp;
    public String GrpID;
    public String SntImId;
    public String Msg;
    public String SntTm;
    public String date;
    public Attach Attch;
    public String SentToServer="Y";
    public String localFilePath=null;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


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

    public String getSentToServer() {
        return SentToServer;
    }

    public void setSentToServer(String sentToServer) {
        SentToServer = sentToServer;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * Copies all twelve message fields and leaves id at 0, SentToServer at Y and localFilePath
     * null; for example, an object built this way returns Y from getSentToServer().
     */
    public GroupChatsMsg(String date, String _id, String msg, String crBy, String sndTyp, String crAt, String sntBy,
                         String sntImId, String sntTm, String sndID, String grpID, Attach media) {
        this.date = date;
        this._id = _id;
        this.Msg = msg;
        this.CrBy = crBy;
        this.SndTyp = sndTyp;
        this.CrAt = crAt;
        this.SntBy = sntBy;
        this.SntImId = sntImId;
        this.SntTm = sntTm;
        this.SndID = sndID;
        this.GrpID = grpID;
        this.Attch = media;
    }
    /**
     * Makes the same assignments as the twelve-argument constructor, then isSent and localPath
     * overwrite the two defaults. Passing null for isSent leaves SentToServer null, not Y.
     */
    public GroupChatsMsg(String date, String _id, String msg, String crBy, String sndTyp, String crAt, String sntBy,
                         String sntImId, String sntTm, String sndID, String grpID, Attach media, String isSent, String localPath) {
        this.date = date;
        this._id = _id;
        this.Msg = msg;
        this.CrBy = crBy;
        this.SndTyp = sndTyp;
        this.CrAt = crAt;
        this.SntBy = sntBy;
        this.SntImId = sntImId;
        this.SntTm = sntTm;
        this.SndID = sndID;
        this.GrpID = grpID;
        this.Attch = media;
        this.SentToServer = isSent;
        this.localFilePath=localPath;
    }

    /**
     * Leaves every field at its default, for code that fills the object through setters or the
     * public fields.
     */
    public GroupChatsMsg() {
    }
}
