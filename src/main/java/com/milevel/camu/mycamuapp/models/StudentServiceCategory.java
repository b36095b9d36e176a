/*
 * Serializable description of one service category offering: names and codes, billing item fields
 * and a price, payment mode, several flags, higher-authority staff and attachments. The
 * constructor fills only nm, ctgyNm and totalBillAmt; every other field stays null or false until
 * its setter runs. Accessors store and return values unchanged, so prices and amounts stay strings
 * and lists are shared with the caller.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes the bills, hgrAuth and srvAtch lists and their elements, so
 * Bill and HigherAuthStaff must be Serializable as well; StudentServiceAttachment already is.
 */
public class StudentServiceCategory implements Serializable {
    String _id;
    String nm;
    String cd;
    String ctgyNm;
    String ctgyCd;
    String billItmCat;
    String billItmPrice;

    String desc;
    String billItmDesc;
    String bilItm;
    String InId;
    String cntnt;
    String MoAt;
    /**
     * dftCnfg, elgReq, tmCntn and shwSLA are primitive booleans behind Boolean accessors, so
     * passing a null Boolean to one of those setters throws NullPointerException while unboxing,
     * and their getters never return null.
     */
    boolean dftCnfg;
    private List<Bill> bills;
    String totalBillAmt;
    String pymtMd;
    String CrAt;
    String ctgyId;
    List<HigherAuthStaff> hgrAuth;
    boolean shwSLA = false;
    /**
     * Reached through getHgAth and setHgAth, which box and unbox the same way as the other Boolean
     * accessors.
     */
    boolean isHgAth = false;
    boolean elgReq = false;
    boolean tmCntn = false;
    boolean agreeTmsAndCondtn = false;
    boolean isASTS = false;
    boolean sevLimtOver = false;
    String SLA;
    /**
     * Separate from desc and billItmDesc; each description has its own accessor and none falls
     * back to another when null.
     */
    String ctgyDecs;
    List<StudentServiceAttachment> srvAtch;
    /**
     * isASTS, agreeTmsAndCondtn, sevLimtOver and isClearance use primitive accessors, so they
     * never box and cannot be given null.
     */
    boolean isClearance = false;


    /**
     * No no-argument constructor is declared, so every instance created in code must supply these
     * three values, any of which may be null.
     */
    public StudentServiceCategory(String nm, String ctgyNm, String totalBillAmt) {
        this.nm = nm;
        this.ctgyNm = ctgyNm;
        this.totalBillAmt = totalBillAmt;
    }

    public String getBilItm() {
        return bilItm;
    }

    public String getBillItmCat() {
        return billItmCat;
    }

    public String getBillItmDesc() {
        return billItmDesc;
    }

    public String getBillItmPrice() {
        return billItmPrice;
    }

    public List<Bill> getBills() {
        return bills;
    }

    public String getCd() {
        return cd;
    }

    public String getCntnt() {
        return cntnt;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getCtgyCd() {
        return ctgyCd;
    }

    public String getCtgyDecs() {
        return ctgyDecs;
    }

    public String getCtgyId() {
        return ctgyId;
    }

    public String getCtgyNm() {
        return ctgyNm;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Boxes the primitive, so the result is TRUE or FALSE and never null.
     */
    public Boolean getDftCnfg() {
        return dftCnfg;
    }

    public Boolean getElgReq() {
        return elgReq;
    }

    public Boolean getHgAth() {
        return isHgAth;
    }

    public List<HigherAuthStaff> getHgrAuth() {
        return hgrAuth;
    }

    public String getInId() {
        return InId;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getNm() {
        return nm;
    }

    public String getPymtMd() {
        return pymtMd;
    }

    public String getSLA() {
        return SLA;
    }

    public Boolean getShwSLA() {
        return shwSLA;
    }

    public List<StudentServiceAttachment> getSrvAtch() {
        return srvAtch;
    }

    public Boolean getTmCntn() {
        return tmCntn;
    }

    /**
     * Returned exactly as passed to the constructor or setTotalBillAmt; nothing sums bills or
     * billItmPrice into it.
     */
    public String getTotalBillAmt() {
        return totalBillAmt;
    }

    public String get_id() {
        return _id;
    }

    public boolean isASTS() {
        return isASTS;
    }

    public boolean isAgreeTmsAndCondtn() {
        return agreeTmsAndCondtn;
    }

    public boolean isClearance() {
        return isClearance;
    }

    public boolean isSevLimtOver() {
        return sevLimtOver;
    }

    public void setASTS(boolean ASTS) {
        isASTS = ASTS;
    }

    public void setAgreeTmsAndCondtn(boolean agreeTmsAndCondtn) {
        this.agreeTmsAndCondtn = agreeTmsAndCondtn;
    }

    public void setBilItm(String bilItm) {
        this.bilItm = bilItm;
    }

    public void setBillItmCat(String billItmCat) {
        this.billItmCat = billItmCat;
    }

    public void setBillItmDesc(String billItmDesc) {
        this.billItmDesc = billItmDesc;
    }

    public void setBillItmPrice(String billItmPrice) {
        this.billItmPrice = billItmPrice;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through getBills.
     */
    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setClearance(boolean clearance) {isClearance = clearance; }

    public void setCntnt(String cntnt) {
        this.cntnt = cntnt;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setCtgyCd(String ctgyCd) {
        this.ctgyCd = ctgyCd;
    }

    public void setCtgyDecs(String ctgyDecs) {
        this.ctgyDecs = ctgyDecs;
    }

    public void setCtgyId(String ctgyId) {
        this.ctgyId = ctgyId;
    }

    public void setCtgyNm(String ctgyNm) {
        this.ctgyNm = ctgyNm;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Unboxes its argument: setDftCnfg(null) throws NullPointerException before anything is
     * stored, leaving the previous value in place.
     */
    public void setDftCnfg(Boolean dftCnfg) {
        this.dftCnfg = dftCnfg;
    }

    public void setElgReq(Boolean elgReq) {
        this.elgReq = elgReq;
    }

    public void setHgAth(Boolean hgAth) {
        isHgAth = hgAth;
    }

    public void setHgrAuth(List<HigherAuthStaff> hgrAuth) {
        this.hgrAuth = hgrAuth;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public void setPymtMd(String pymtMd) {
        this.pymtMd = pymtMd;
    }

    public void setSLA(String SLA) {
        this.SLA = SLA;
    }

    public void setSevLimtOver(boolean sevLimtOver) {
        this.sevLimtOver = sevLimtOver;
    }

    public void setShwSLA(Boolean shwSLA) {
        this.shwSLA = shwSLA;
    }

    public void setSrvAtch(List<StudentServiceAttachment> srvAtch) {
        this.srvAtch = srvAtch;
    }

    public void setTmCntn(Boolean tmCntn) {
        this.tmCntn = tmCntn;
    }

    public void setTotalBillAmt(String totalBillAmt) {
        this.totalBillAmt = totalBillAmt;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
