/*
 * Gson holder for one student of the signed-in account, with JSON keys equal to the field names.
 * indexPosition is set on the client by MyCamuApplication when the student becomes current.
 * Because it is transient, Gson neither reads nor writes it, so it starts at 0 on a freshly parsed
 * student.
 */
package com.milevel.camu.mycamuapp.core;

/**
 * A student of the signed-in account (Gson holder); indexPosition is its place in the account's list.
 */
public class Student {
    private String StuID;
    private String FNa;
    private String LNa;
    private String PhotoImgID;
    private String ProfileId;
    private String CurCrID;
    private String CurPrID;
    private String BrdPntNm;
    private String RtNm;
    /**
     * Transient, so it is neither parsed nor serialized. It holds 0 until MyCamuApplication
     * assigns the student's place in the user's list.
     */
    private transient int indexPosition;

    /**
     * Compared with Progression ids and saved as CURRENT_STUDENT_ID to pick the same student again
     * later.
     */
    public String getStuID() {
        return StuID;
    }

    public void setStuID(String StuID) {
        this.StuID = StuID;
    }

    public String getFNa() {
        return FNa;
    }

    public void setFNa(String FNa) {
        this.FNa = FNa;
    }

    public String getLNa() {
        return LNa;
    }

    public void setLNa(String LNa) {
        this.LNa = LNa;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public void setPhotoImgID(String PhotoImgID) {
        this.PhotoImgID = PhotoImgID;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public void setProfileId(String ProfileId) {
        this.ProfileId = ProfileId;
    }

    public String getCurCrID() {
        return CurCrID;
    }

    public void setCurCrID(String CurCrID) {
        this.CurCrID = CurCrID;
    }

    public String getCurPrID() {
        return CurPrID;
    }

    public void setCurPrID(String CurPrID) {
        this.CurPrID = CurPrID;
    }

    public String getBrdPntNm() {
        return BrdPntNm;
    }

    public void setBrdPntNm(String BrdPntNm) {
        this.BrdPntNm = BrdPntNm;
    }

    public String getRtNm() {
        return RtNm;
    }

    public void setRtNm(String RtNm) {
        this.RtNm = RtNm;
    }

    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }
}
