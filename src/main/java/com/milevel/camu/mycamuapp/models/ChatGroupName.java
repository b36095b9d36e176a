package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * Serializable bean for one chat group entry. The only constructor fills _id, InId, GrpNm and
 * GpImId, and every other field is left for its setter. Because no no-argument constructor exists,
 * any code that creates instances must supply those four values. The class stores and returns
 * values only: it never derives unRead or left from the lMsg fields or anything else.
 */
public class ChatGroupName implements Serializable {
    private String AcYr;
    private String CrId;
    private String DelAt;
    private String DeptID;
    private String GpImId;
    private String GrpNm;
    private String InId;
    /**
     * left is set to false explicitly, which matches the boolean default. isLeft and setLeft are
     * its only accessors.
     */
    private boolean left=false;
    private String PrId;
    private String SecID;
    private String SemID;
    private String SubjID;
    /**
     * unRead is a primitive int, so it reads 0 rather than null when never set. setUnRead accepts
     * any value, including negatives, and nothing here increments it.
     */
    private int unRead;
    private String lMsg;
    private String lMsgFr;
    private String lMsgTm;
    private String _id;

    /**
     * Assigns only the four given values. The remaining Strings start null, left starts false and
     * unRead starts 0 until their setters run. A null argument is stored as null.
     */
    public ChatGroupName(String _id, String inId, String grpNm, String gpImId) {
        this._id = _id;
        InId = inId;
        GrpNm = grpNm;
        GpImId = gpImId;
    }

    public String getAcYr() {
        return AcYr;
    }

    public String getCrId() {
        return CrId;
    }

    public String getDelAt() {
        return DelAt;
    }

    public String getDeptID() {
        return DeptID;
    }

    public String getGpImId() {
        return GpImId;
    }

    public String getGrpNm() {
        return GrpNm;
    }

    public String getInId() {
        return InId;
    }

    public String getPrId() {
        return PrId;
    }

    public String getSecID() {
        return SecID;
    }

    public String getSemID() {
        return SemID;
    }

    public String getSubjID() {
        return SubjID;
    }

    public int getUnRead() {
        return unRead;
    }

    public String get_id() {
        return _id;
    }

    /**
     * getlMsg, getlMsgFr and getlMsgTm keep the lowercase l from their field names. Renaming them
     * breaks callers that use these exact names.
     */
    public String getlMsg() {
        return lMsg;
    }

    public String getlMsgFr() {
        return lMsgFr;
    }

    public String getlMsgTm() {
        return lMsgTm;
    }

    public boolean isLeft() {
        return left;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setCrId(String crId) {
        CrId = crId;
    }

    public void setDelAt(String delAt) {
        DelAt = delAt;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setGpImId(String gpImId) {
        GpImId = gpImId;
    }

    public void setGrpNm(String grpNm) {
        GrpNm = grpNm;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public void setPrId(String prId) {
        PrId = prId;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setSubjID(String subjID) {
        SubjID = subjID;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /**
     * Can replace the _id the constructor set, because nothing keeps it fixed after construction.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public void setlMsg(String lMsg) {
        this.lMsg = lMsg;
    }

    public void setlMsgFr(String lMsgFr) {
        this.lMsgFr = lMsgFr;
    }

    public void setlMsgTm(String lMsgTm) {
        this.lMsgTm = lMsgTm;
    }
}
