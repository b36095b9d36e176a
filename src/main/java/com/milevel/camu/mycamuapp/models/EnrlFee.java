/*
 * Serializable fee entry for one bill item: category, ID, code, fee and stuTyp. All are strings
 * with plain getters and setters.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class EnrlFee implements Serializable {
    private String BillItemCtgry;
    private String BillItemID;
    private String code;
    /**
     * Fee is kept as a String, so any arithmetic on it needs parsing by the caller, and a null or
     * non-numeric value must be handled there.
     */
    private String fee;
    private String stuTyp;

    public String getBillItemCtgry() {
        return this.BillItemCtgry;
    }

    public String getBillItemID() {
        return this.BillItemID;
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

    public void setBillItemCtgry(String str) {
        this.BillItemCtgry = str;
    }

    public void setBillItemID(String str) {
        this.BillItemID = str;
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
