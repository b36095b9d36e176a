/*
 * Serializable record of one service request: request text and date range, status strings,
 * category and subcategory fields, billing and payment fields, approval and request logs,
 * attachments and feedback. Every setter stores its argument as given, with no parsing, copying or
 * validation, so amounts and dates stay strings and lists are shared with whoever passed them. No
 * getter derives its value from another field; each returns one stored value unchanged.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the referenced ServiceFeedBack, Bill, TrackStatus
 * and attachment objects, so each of those types must implement Serializable or writeObject throws
 * NotSerializableException.
 */
public class StudentService implements Serializable {
    String _id;
    String reqInf;
    String rqFrDt;
    String rqToDt;
    String reqSts;
    String desc;
    String ctgyDesc;
    String ctgyCd;
    String ctgyNm;
    String SLA;
    String stfSts;

    String rsdOn;
    String rsldOn;
    String servNo;
    ServiceFeedBack srvFdk;


    /**
     * billAmt and totalBillAmt are strings and nothing here sums the bills into the total, so the
     * total changes only through setTotalBillAmt and callers must parse both before any
     * arithmetic.
     */
    String billAmt;
    String totalBillAmt;
    String pmtTyp;
    String subCatCd;
    String subCatNm;
    String pymtMd;
    String configBillItem;
    String paySts;
    String prsnId;

    /**
     * Both logs hold the caller's list by reference, so later edits to that list show through
     * getAprLog and getReqLog; null means no list was set.
     */
    List<TrackStatus> aprLog;

    List<TrackStatus> reqLog;

    List<StudentServiceAttachment> attach;

    String MoAt;

    List<Bill> bills;

    /**
     * A single Bill kept apart from the bills list; no code here ties it to any entry of that
     * list.
     */
    Bill billSchudlDtls;
    String subCatDesc;


    String bilItm;
    String billItmCat;
    String billItmDesc;
    /**
     * The three flags start false, but setShwSLA and setNdRqDt accept a Boolean, so after a null
     * is passed their getters return null and unboxing that result throws NullPointerException.
     */
    Boolean shwSLA = false;
    Boolean ndRqDt = false;
    Boolean isFdSv = false;

    public StudentService() {
    }

    public List<TrackStatus> getAprLog() {
        return aprLog;
    }

    public List<StudentServiceAttachment> getAttach() {
        return attach;
    }

    public String getBilItm() {
        return bilItm;
    }

    public String getBillAmt() {
        return billAmt;
    }

    public String getBillItmCat() {
        return billItmCat;
    }

    public String getBillItmDesc() {
        return billItmDesc;
    }

    public Bill getBillSchudlDtls() {
        return billSchudlDtls;
    }

    public List<Bill> getBills() {
        return bills;
    }

    public String getConfigBillItem() {
        return configBillItem;
    }

    public String getCtgyCd() {
        return ctgyCd;
    }

    public String getCtgyDesc() {
        return ctgyDesc;
    }

    public String getCtgyNm() {
        return ctgyNm;
    }

    public String getDesc() {
        return desc;
    }

    public String getMoAt() {
        return MoAt;
    }

    public Boolean getNdRqDt() {
        return ndRqDt;
    }

    public String getPaySts() {
        return paySts;
    }

    public String getPmtTyp() {
        return pmtTyp;
    }

    public String getPymtMd() {
        return pymtMd;
    }

    public String getReqInf() {
        return reqInf;
    }

    public List<TrackStatus> getReqLog() {
        return reqLog;
    }

    public String getRqFrDt() {
        return rqFrDt;
    }

    public String getRqToDt() {
        return rqToDt;
    }

    public String getRsdOn() {
        return rsdOn;
    }

    public String getRsldOn() {
        return rsldOn;
    }

    public String getSLA() {
        return SLA;
    }

    public String getServNo() {
        return servNo;
    }

    public Boolean getShwSLA() {
        return shwSLA;
    }

    public ServiceFeedBack getSrvFdk() {
        return srvFdk;
    }

    public String getStfSts() {
        return stfSts;
    }

    /**
     * Returns prsnId, the field setStuID writes; there is no accessor named after prsnId itself.
     */
    public String getStuID() {
        return prsnId;
    }

    /**
     * Returns reqSts, the field setStuSts writes: setStuSts(s) followed by getStuSts() gives back
     * s, and no other accessor touches reqSts.
     */
    public String getStuSts() {
        return reqSts;
    }

    public String getSubCatCd() {
        return subCatCd;
    }

    public String getSubCatDesc() {
        return subCatDesc;
    }

    public String getSubCatNm() {
        return subCatNm;
    }

    public String getTotalBillAmt() {
        return totalBillAmt;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Unboxes isFdSv; setFdSv takes a primitive boolean, so through the setters this field never
     * becomes null and the unboxing cannot fail.
     */
    public boolean isFdSv() {
        return isFdSv;
    }

    public void setAprLog(List<TrackStatus> aprLog) {
        this.aprLog = aprLog;
    }

    public void setAttach(List<StudentServiceAttachment> attach) {
        this.attach = attach;
    }

    public void setBilItm(String bilItm) {
        this.bilItm = bilItm;
    }

    public void setBillAmt(String billAmt) {
        this.billAmt = billAmt;
    }

    public void setBillItmCat(String billItmCat) {
        this.billItmCat = billItmCat;
    }

    public void setBillItmDesc(String billItmDesc) {
        this.billItmDesc = billItmDesc;
    }

    public void setBillSchudlDtls(Bill billSchudlDtls) {
        this.billSchudlDtls = billSchudlDtls;
    }

    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

    public void setConfigBillItem(String configBillItem) {
        this.configBillItem = configBillItem;
    }

    public void setCtgyCd(String ctgyCd) {
        this.ctgyCd = ctgyCd;
    }

    public void setCtgyDesc(String ctgyDesc) {
        this.ctgyDesc = ctgyDesc;
    }

    public void setCtgyNm(String ctgyNm) {
        this.ctgyNm = ctgyNm;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFdSv(boolean fdSv) {
        isFdSv = fdSv;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setNdRqDt(Boolean ndRqDt) {
        this.ndRqDt = ndRqDt;
    }

    public void setPaySts(String paySts) {
        this.paySts = paySts;
    }

    public void setPmtTyp(String pmtTyp) {
        this.pmtTyp = pmtTyp;
    }

    public void setPymtMd(String pymtMd) {
        this.pymtMd = pymtMd;
    }

    public void setReqInf(String reqInf) {
        this.reqInf = reqInf;
    }

    public void setReqLog(List<TrackStatus> reqLog) {
        this.reqLog = reqLog;
    }

    public void setRqFrDt(String rqFrDt) {
        this.rqFrDt = rqFrDt;
    }

    public void setRqToDt(String rqToDt) {
        this.rqToDt = rqToDt;
    }

    public void setRsdOn(String rsdOn) {
        this.rsdOn = rsdOn;
    }

    public void setRsldOn(String rsldOn) {
        this.rsldOn = rsldOn;
    }

    public void setSLA(String SLA) {
        this.SLA = SLA;
    }

    public void setServNo(String servNo) {
        this.servNo = servNo;
    }

    public void setShwSLA(Boolean shwSLA) {
        this.shwSLA = shwSLA;
    }

    public void setSrvFdk(ServiceFeedBack srvFdk) {
        this.srvFdk = srvFdk;
    }

    public void setStfSts(String stfSts) {
        this.stfSts = stfSts;
    }

    public void setStuID(String stuID) {
        this.prsnId = stuID;
    }

    public void setStuSts(String stuSts) {
        this.reqSts = stuSts;
    }

    public void setSubCatCd(String subCatCd) {
        this.subCatCd = subCatCd;
    }

    public void setSubCatDesc(String subCatDesc) {
        this.subCatDesc = subCatDesc;
    }

    public void setSubCatNm(String subCatNm) {
        this.subCatNm = subCatNm;
    }

    public void setTotalBillAmt(String totalBillAmt) {
        this.totalBillAmt = totalBillAmt;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
