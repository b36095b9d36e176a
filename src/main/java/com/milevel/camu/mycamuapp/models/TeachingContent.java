/*
 * Carries one teaching-content entry: chapter and sub-chapter ids and names, id strings (CrID,
 * DeptID, InId, PrID, SecID, SemID, StudID, subjId), a subject code and name, target and
 * completion date strings, a status and an isFE flag. Each accessor reads or writes one field with
 * no checks, and every string starts as null. Unlike several sibling models, this class does not
 * implement Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.milevel.camu.mycamuapp.models;

public class TeachingContent {
    private String ChapID, ChapNm, CompDt, CrID, DeptID, InId, PrID, SecID, SemID, StudID, SubChapID, SubChapNm, SubjCode, TargDt,
            id, status, date;
    private String subjId, subjNm;
    /**
     * This is set explicitly to false, which matches the primitive default. Its accessors are
     * isFE() and setFE.
     */
    private boolean isFE = false;

    public String getChapID() {
        return ChapID;
    }

    public String getChapNm() {
        return ChapNm;
    }

    public String getCompDt() {
        return CompDt;
    }

    public String getCrID() {
        return CrID;
    }

    /**
     * date is a field of its own, apart from TargDt and CompDt, so setting one leaves the others
     * unchanged.
     */
    public String getDate() {
        return date;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getId() {
        return id;
    }

    public String getInId() {
        return InId;
    }

    public String getPrID() {
        return PrID;
    }

    public String getSecID() {
        return SecID;
    }

    public String getSemID() {
        return SemID;
    }

    public String getStatus() {
        return status;
    }

    public String getStudID() {
        return StudID;
    }

    public String getSubChapID() {
        return SubChapID;
    }

    public String getSubChapNm() {
        return SubChapNm;
    }

    public String getSubjCode() {
        return SubjCode;
    }

    public String getSubjId() {
        return subjId;
    }

    public String getSubjNm() {
        return subjNm;
    }

    public String getTargDt() {
        return TargDt;
    }

    public boolean isFE() {
        return isFE;
    }

    public void setChapID(String chapID) {
        ChapID = chapID;
    }

    public void setChapNm(String chapNm) {
        ChapNm = chapNm;
    }

    public void setCompDt(String compDt) {
        CompDt = compDt;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    /**
     * Writes isFE. The setter name drops the field's is prefix, so search for setFE when tracing
     * where the flag is set.
     */
    public void setFE(boolean FE) {
        isFE = FE;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public void setSubChapID(String subChapID) {
        SubChapID = subChapID;
    }

    public void setSubChapNm(String subChapNm) {
        SubChapNm = subChapNm;
    }

    public void setSubjCode(String subjCode) {
        SubjCode = subjCode;
    }

    public void setSubjId(String subjId) {
        this.subjId = subjId;
    }

    public void setSubjNm(String subjNm) {
        this.subjNm = subjNm;
    }

    public void setTargDt(String targDt) {
        TargDt = targDt;
    }
}
