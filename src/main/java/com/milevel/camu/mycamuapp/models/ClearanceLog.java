package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one entry of a clearance log as a Serializable bean: String fields plus a list of
 * StudentServiceAttachment items. ClearanceSystem keeps a list of these entries, so each log row
 * is serialized along with its parent. Nothing is computed or checked. Each setter overwrites and
 * each getter returns the stored value.
 */
public class ClearanceLog implements Serializable {
    /**
     * action and actionNm are separate Strings, and nothing here keeps one consistent with the
     * other when either is set.
     */
    private String action;
    private String actionNm;
    private String allImptNms;
    /**
     * Null until setAtcmnt, which stores the caller's list reference. Serializing this object also
     * needs the list and every StudentServiceAttachment in it to be serializable.
     */
    private List<StudentServiceAttachment>atcmnt;
    private String clSyId;
    /**
     * CrAt and MoAt are raw Strings, so any ordering or date comparison needs parsing by the
     * caller.
     */
    private String CrAt;
    private String CrBy;
    private String InId;
    /**
     * isView is a String, not a boolean, so callers compare its text. It is null when never set.
     */
    private String isView;
    private String MdBy;
    private String MoAt;
    private String prsnId;
    private String reason;
    private String remark;
    private String type;

    public String getAction() {
        return action;
    }

    public String getActionNm() {
        return actionNm;
    }

    public String getAllImptNms() {
        return allImptNms;
    }

    public List<StudentServiceAttachment> getAtcmnt() {
        return atcmnt;
    }

    public String getClSyId() {
        return clSyId;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getCrBy() {
        return CrBy;
    }

    public String getInId() {
        return InId;
    }

    public String getIsView() {
        return isView;
    }

    public String getMdBy() {
        return MdBy;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getPrsnId() {
        return prsnId;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionNm(String actionNm) {
        this.actionNm = actionNm;
    }

    public void setAllImptNms(String allImptNms) {
        this.allImptNms = allImptNms;
    }

    public void setAtcmnt(List<StudentServiceAttachment> atcmnt) {
        this.atcmnt = atcmnt;
    }

    public void setClSyId(String clSyId) {
        this.clSyId = clSyId;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setCrBy(String crBy) {
        CrBy = crBy;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public void setMdBy(String mdBy) {
        MdBy = mdBy;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setPrsnId(String prsnId) {
        this.prsnId = prsnId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
