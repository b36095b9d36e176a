/*
 * Serializable fee entry like EnrlFee, but it carries cmpsId and cnfgId instead of a bill-item
 * category. All six fields are strings with plain getters and setters.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class EnrlFeeWithCmps implements Serializable {
    /**
     * Stays null until setBillItemID runs.
     */
    private String BillItemID;
    private String cmpsId;
    private String cnfgId;
    private String code;
    /**
     * Fee is a String, so callers must parse it and handle null or non-numeric values before doing
     * sums.
     */
    private String fee;
    private String stuTyp;

    public String getBillItemID() {
        return this.BillItemID;
    }

    public String getCmpsId() {
        return this.cmpsId;
    }

    public String getCnfgId() {
        return this.cnfgId;
    }

    public String getCode() {
        return this.code;
    }

    public String getFee() {
        return this.fee;
    }

    public String getStuTyp() {
        return this.stuTyp;
    }

    public void setBillItemID(String str) {
        this.BillItemID = str;
    }

    public void setCmpsId(String str) {
        this.cmpsId = str;
    }

    public void setCnfgId(String str) {
        this.cnfgId = str;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public void setFee(String str) {
        this.fee = str;
    }

    public void setStuTyp(String str) {
        this.stuTyp = str;
    }
}
