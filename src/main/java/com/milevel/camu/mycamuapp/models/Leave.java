/*
 * Record for one leave or gate-pass request: type, reasons, dates, statuses, parent and warden
 * approval and rejection times, staff approval, pass details, attachments and per-day leave
 * details. Many fields have only getters, so they are filled by same-package code or field-based
 * deserialization. Setters exist only for end, start, type, Mer, reference id, Stus, id, Rson, the
 * details list and the cancel flag.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class Leave {

     /**
      * Some field names differ only by case. Rson (getRson, setRson) and rson (getReason) are
      * separate fields, as are Stus (getStus, setStus) and status (getStatus), so setting one
      * never changes the other.
      */
     String prntRjAt ,prntApAt, refId,_id,Stus,CrAt,LvTy,Mer,Rson,start,end,wrdnApAt,wrdnRjAt,frdt,todt;
     String prntAp,prntName,stffName,stfAp,passTyNme,passCd,status,rson;
     /**
      * Both lists are null until filled. The getters return the stored list itself, so edits made
      * through it change this object.
      */
     ArrayList<GPAttch> atcmnt;
     ArrayList<LeaveDtls> aLvDtls;

    /**
     * These four flags default to false and have no setters; only same-package code or field-level
     * filling changes them.
     */
    boolean isGatepass = false;
    boolean isPfWA = false;
    boolean isWdnA = false;
    boolean isPrtA = false;
    /**
     * This defaults to false and is changed through setCancelBool.
     */
    boolean CancelBool;

    public ArrayList<GPAttch> getAtcmnt() {
        return atcmnt;
    }

    public String getPrntAp() {
        return prntAp;
    }

    public String getPrntApAt() {
        return prntApAt;
    }

    public String getPrntName() {
        return prntName;
    }

    public String getPrntRjAt() {
        return prntRjAt;
    }

    public String getRson() {
        return Rson;
    }

    public String getStfAp() {
        return stfAp;
    }

    public String getStffName() {
        return stffName;
    }


    public String getCrAt() {
        return CrAt;
    }

    public String getLvTy() {
        return LvTy;
    }

    public String getMer() {
        return Mer;
    }

    public String getRefId() {
        return refId;
    }

    public String getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public String getStus() {
        return Stus;
    }

    public String get_id() {
        return _id;
    }

    /**
     * This reads the lowercase rson field, not Rson, so a value written by setRson is not returned
     * here.
     */
    public String getReason()
    {
        return rson;
    }

    public String getEnd() {
        return end;
    }

    public String getFrdt() {
        return frdt;
    }

    public String getTodt() {
        return todt;
    }

    public String getWrdnApAt() {
        return wrdnApAt;
    }

    public String getWrdnRjAt() {
        return wrdnRjAt;
    }

    public boolean isPfWA() {
        return isPfWA;
    }

    public boolean isGatepass() {
        return isGatepass;
    }

    public boolean isPrtA() {
        return isPrtA;
    }


    public boolean isWdnA() {
        return isWdnA;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLvTy(String lvTy) {
        LvTy = lvTy;
    }

    public void setMer(String mer) {
        Mer = mer;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStus(String stus) {
        Stus = stus;
    }

    public void set_id(String set_id) {
        this._id = set_id;
    }

    /**
     * This writes Rson, which is read back only by getRson.
     */
    public void setRson(String rson) {
        Rson = rson;
    }

    public String getPassCd() {
        return passCd;
    }

    public String getPassTyNme() {
        return passTyNme;
    }


    public ArrayList<LeaveDtls> getaLvDtls() {
        return aLvDtls;
    }

    /**
     * This stores the list reference as given, so null clears the details.
     */
    public void setaLvDtls(ArrayList<LeaveDtls> aLvDtls) {
        this.aLvDtls = aLvDtls;
    }


    public void setCancelBool(boolean cancelBool) {
        CancelBool = cancelBool;
    }

    public boolean isCancelBool() {
        return CancelBool;
    }
}
