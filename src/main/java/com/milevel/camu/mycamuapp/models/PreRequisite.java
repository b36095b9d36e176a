/*
 * Describes one entry in the PreRequisite lists held by OfferedCourses and PreReqResData. Its ten
 * fields are exposed through getters and setters with no other logic. It is Serializable, so the
 * objects that contain it can be serialized whole.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class PreRequisite implements Serializable {

    private String defCred;
    private String Grd;
    /**
     * GrdPt and defCred are kept as Strings, so any numeric use requires the caller to parse them.
     */
    private String GrdPt;
    private String GrpNm;
    /**
     * The only non-String field is a boxed Boolean that stays null when unset, so a test such as
     * if (getHrdReq()) throws NullPointerException unless it is checked first.
     */
    private Boolean hrdReq;
    private String Mndary;
    private String SubCd;
    private String SubjId;
    private String SubjNm;
    private String _id;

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

    public Boolean getHrdReq() {
        return hrdReq;
    }

    public String getMndary() {
        return Mndary;
    }

    public String getSubCd() {
        return SubCd;
    }

    public String getSubjId() {
        return SubjId;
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

    public void setHrdReq(Boolean hrdReq) {
        this.hrdReq = hrdReq;
    }

    public void setMndary(String mndary) {
        Mndary = mndary;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }

    public void setSubjId(String subjId) {
        SubjId = subjId;
    }

    public void setSubjNm(String subjNm) {
        SubjNm = subjNm;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
