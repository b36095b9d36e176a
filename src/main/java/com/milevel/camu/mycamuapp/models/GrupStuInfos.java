/*
 * Holds one entry of GrupInfoData's StuIDs list: StuNm, PhotoImgID, StudID, DelAt and code, each a
 * private string behind a getter and setter. DelAt is plain text, and the class neither parses it
 * nor filters out entries where it is set.
 */
package com.milevel.camu.mycamuapp.models;

public class GrupStuInfos {

    private String StuNm;
    private String PhotoImgID;
    private String StudID;
    private String DelAt;
    private String code;

    public String getCode() {
        return code;
    }

    public String getDelAt() {
        return DelAt;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public String getStuNm() {
        return StuNm;
    }

    public String getStudID() {
        return StudID;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDelAt(String delAt) {
        DelAt = delAt;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public void setStuNm(String stuNm) {
        StuNm = stuNm;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }
}
