package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean for one clearance record. It combines identifiers, reason and remark text with
 * two lists: ClearanceLog entries and StudentServiceAttachment items. There is no explicit
 * constructor, so instances start empty and are filled through setters. Nothing ties readCount to
 * the log list or validates any value.
 */
public class ClearanceSystem implements Serializable {
    private String _id;
    private String CrAt;
    private String InId;
    /**
     * readCount is public and also has getReadCount and setReadCount, so other code can change it
     * either way. It starts at 0 and nothing here updates it from clranceLog.
     */
    public int readCount=0;
    private String MdBy;
    private String MoAt;
    private String reason;
    private String remark;
    private String stfId;
    /**
     * Both lists are null until their setters run, and the setters keep the caller's references.
     * Each ClearanceLog can carry its own atcmnt list, separate from this record's list.
     */
    private List<ClearanceLog>clranceLog;
    private List<StudentServiceAttachment>atcmnt;
    private String impactNm;
    private String staffNm;
    private String studId;

    public List<StudentServiceAttachment> getAtcmnt() {
        return atcmnt;
    }

    public List<ClearanceLog> getClranceLog() {
        return clranceLog;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getImpactNm() {
        return impactNm;
    }

    public String getInId() {
        return InId;
    }

    public String getMdBy() {
        return MdBy;
    }

    public String getMoAt() {
        return MoAt;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getStaffNm() {
        return staffNm;
    }

    public String getStfId() {
        return stfId;
    }

    public String getStudId() {
        return studId;
    }

    public String get_id() {
        return _id;
    }

    public void setAtcmnt(List<StudentServiceAttachment> atcmnt) {
        this.atcmnt = atcmnt;
    }

    public void setClranceLog(List<ClearanceLog> clranceLog) {
        this.clranceLog = clranceLog;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setImpactNm(String impactNm) {
        this.impactNm = impactNm;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setMdBy(String mdBy) {
        MdBy = mdBy;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStaffNm(String staffNm) {
        this.staffNm = staffNm;
    }

    public void setStfId(String stfId) {
        this.stfId = stfId;
    }

    public void setStudId(String studId) {
        this.studId = studId;
    }

    /**
     * set_id is the only way to assign _id, since the class has only the implicit no-argument
     * constructor.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

}
