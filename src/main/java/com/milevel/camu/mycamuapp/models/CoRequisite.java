package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * Serializable bean for one co-requisite subject entry. It stores only String values with a getter
 * and setter each, and nothing is computed or validated.
 */
public class CoRequisite implements Serializable {
        private String _id;
        /**
         * defCred, Grd and GrdPt are Strings, so any numeric use needs a null check and parsing.
         * Nothing keeps Grd and GrdPt in step.
         */
        private String defCred;
        private String Grd;
        private String GrdPt;
        private String GrpNm;
        /**
         * Mndary is a String, not a boolean, so callers compare its text and must handle null.
         */
        private String Mndary;
        private String SubCd;
        private String subjId;
        private String SubjNm;

    public String getDefCred() {
        return defCred;
    }

    public String getGrd() {
        return Grd;
    }

    public String getGrdPt() {
        return GrdPt;
    }

    public String getGrpNm() {
        return GrpNm;
    }

    public String getMndary() {
        return Mndary;
    }

    public String getSubCd() {
        return SubCd;
    }

    public String getSubjId() {
        return subjId;
    }

    public String getSubjNm() {
        return SubjNm;
    }

    public String get_id() {
        return _id;
    }

    public void setDefCred(String defCred) {
        this.defCred = defCred;
    }

    public void setGrd(String grd) {
        Grd = grd;
    }

    public void setGrdPt(String grdPt) {
        GrdPt = grdPt;
    }

    public void setGrpNm(String grpNm) {
        GrpNm = grpNm;
    }

    public void setMndary(String mndary) {
        Mndary = mndary;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }

    public void setSubjId(String subjId) {
        this.subjId = subjId;
    }

    public void setSubjNm(String subjNm) {
        SubjNm = subjNm;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
