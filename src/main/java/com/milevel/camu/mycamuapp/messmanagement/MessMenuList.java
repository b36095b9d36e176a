/*
 * Holds one meal entry from the menu reply's oMealList as a Serializable record; Gson fills its
 * package-private fields by name, and the getters expose them read-only.
 */
package com.milevel.camu.mycamuapp.messmanagement;

import java.io.Serializable;

public class MessMenuList implements Serializable {

    /**
     * With no setters, these values come only from deserialization or from code in the same
     * package; MessMenuAdapter reads mealTm, msCde, msNme, mealNm, mealClr, atcmntUrl, srvSts and
     * srvDte.
     */
    String _id,stuId,facId,mealTmId,
    availFac,mlStsId,srvSts,srvDte,
    mealTypId,qrCdId,mealTm,atcmntUrl,
    mealClr,mealNm,msCde,msNme;

    public String get_id() {
        return _id;
    }

    public String getStuId() {
        return stuId;
    }

    public String getFacId() {
        return facId;
    }

    public String getMealTmId() {
        return mealTmId;
    }

    public String getAvailFac() {
        return availFac;
    }

    public String getMlStsId() {
        return mlStsId;
    }

    public String getSrvSts() {
        return srvSts;
    }

    public String getSrvDte() {
        return srvDte;
    }

    public String getMealTypId() {
        return mealTypId;
    }

    public String getQrCdId() {
        return qrCdId;
    }

    public String getMealTm() {
        return mealTm;
    }

    public String getAtcmntUrl() {
        return atcmntUrl;
    }

    public String getMealClr() {
        return mealClr;
    }

    public String getMealNm() {
        return mealNm;
    }

    public String getMsCde() {
        return msCde;
    }

    public String getMsNme() {
        return msNme;
    }
}
