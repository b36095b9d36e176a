/*
 * Describes one offered subject with category names, a credit count and three lists of
 * PreRequisite entries. It is Serializable, so it can be passed as a whole.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class OfferedCourses implements Serializable {

    private String CatNm ;
    private List<PreRequisite> coReq;
    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    private Integer Crdt;
    /**
     * PreReq and Prereq are two separate fields whose names differ only in letter case. Each has
     * its own getter and setter and neither reads the other, so code must use the one that was
     * actually filled.
     */
    private List<PreRequisite> PreReq;
    private List<PreRequisite> Prereq;
    private String SubCatNm;
    private String SubCd;
    private String SubjNm;

    public String getCatNm() {
        return CatNm;
    }

    public List<PreRequisite> getCoReq() {
        return coReq;
    }

    public Integer getCrdt() {
        return Crdt;
    }

    public List<PreRequisite> getPreReq() {
        return PreReq;
    }

    public List<PreRequisite> getPrereq() {
        return Prereq;
    }

    public String getSubCatNm() {
        return SubCatNm;
    }

    public String getSubCd() {
        return SubCd;
    }

    public String getSubjNm() {
        return SubjNm;
    }

    public void setCatNm(String catNm) {
        CatNm = catNm;
    }

    public void setCoReq(List<PreRequisite> coReq) {
        this.coReq = coReq;
    }

    public void setCrdt(Integer crdt) {
        Crdt = crdt;
    }

    public void setPreReq(List<PreRequisite> preReq) {
        PreReq = preReq;
    }

    public void setPrereq(List<PreRequisite> prereq) {
        Prereq = prereq;
    }

    public void setSubCatNm(String subCatNm) {
        SubCatNm = subCatNm;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }

    public void setSubjNm(String subjNm) {
        SubjNm = subjNm;
    }
}
