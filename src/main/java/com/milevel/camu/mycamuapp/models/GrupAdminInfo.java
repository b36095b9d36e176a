/*
 * Holds one group admin's StffNm, PhotoImgID, StfID and code, each a private string behind a
 * getter and setter with no checks. GrupInfoData keeps a list of these in AdmnID.
 */
package com.milevel.camu.mycamuapp.models;

public class GrupAdminInfo {
    private String StffNm;
    private String PhotoImgID;
    private String StfID;
    private String code;

    public String getCode() {
        return code;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public String getStfID() {
        return StfID;
    }

    public String getStffNm() {
        return StffNm;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public void setStfID(String stfID) {
        StfID = stfID;
    }

    public void setStffNm(String stffNm) {
        StffNm = stffNm;
    }
}
