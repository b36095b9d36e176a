/*
 * Read-only record of eight String fields and two lists of CounsellingData. There are no setters,
 * so values can only be filled by code in the same package or by reflection, and each getter
 * returns null until then.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class AdvisorDtls {
    String DeptNm;
    String empCat;
    String instNm;
    String photoImgID;
    String advsrNm;
    String stfId;
    String Email;
    String Phone;
    ArrayList<CounsellingData> pastCounselling;
    ArrayList<CounsellingData> upComingCounselling;

    public String getAdvsrNm() {
        return advsrNm;
    }

    public String getDeptNm() {
        return DeptNm;
    }

    public String getEmail() {
        return Email;
    }

    public String getEmpCat() {
        return empCat;
    }

    public String getInstNm() {
        return instNm;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public ArrayList<CounsellingData> getPastCounselling() {
        return pastCounselling;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPhotoImgID() {
        return photoImgID;
    }

    public String getStfId() {
        return stfId;
    }

    public ArrayList<CounsellingData> getUpComingCounselling() {
        return upComingCounselling;
    }
}
