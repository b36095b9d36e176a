/*
 * Holds one counselling record: IDs, cQry and cActn text, remarks, date strings and two attachment
 * lists, plus an expand flag. Only isExpand has a setter; every other field is package-private and
 * read through a getter, so code outside this package cannot change it through this class.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class CounsellingData {

    /**
     * Mutable view state that starts collapsed (false); setExpand changes it and isExpand reads
     * it.
     */
    boolean isExpand = false;
    String   _id;
    String cQry;
    String cActn;
    String  studId;
    ArrayList<CounsellingAttachment>  atcmnt;
    String  rmrks ;
    ArrayList<CounsellingAttachment>  couAtc;
    String   date;
    String   qMoAt ;
    String   aMdBy;
    String   aMoAt  ;
    String   sesNm ;

    public ArrayList<CounsellingAttachment> getAtcmnt() {
        return this.atcmnt;
    }

    public ArrayList<CounsellingAttachment> getCouAtc() {
        return this.couAtc;
    }

    public String getDate() {
        return this.date;
    }

    public String getRmrks() {
        return this.rmrks;
    }

    public String getSesNm() {
        return this.sesNm;
    }

    public String getStudId() {
        return this.studId;
    }

    public String get_id() {
        return this._id;
    }

    public String getaMdBy() {
        return this.aMdBy;
    }

    public String getaMoAt() {
        return this.aMoAt;
    }

    public String getcActn() {
        return this.cActn;
    }

    public String getcQry() {
        return this.cQry;
    }

    public String getqMoAt() {
        return this.qMoAt;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
