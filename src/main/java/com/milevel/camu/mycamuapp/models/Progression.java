/*
 * Holds one large mutable bean of String values, boolean flags, a BillingViewConfig, a Menus
 * object and two lists, with no logic beyond reading and writing its own fields. Most fields have
 * a getter and a setter that store and return values unchanged, a sizeable group has only a
 * getter, and a few carry defaults. Nothing here parses, validates or derives one value from
 * another, and no accessor depends on another, so calls may come in any order. Nested objects and
 * lists are kept by reference, so whoever holds them shares their state with this instance.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Progression {
    /**
     * Every String field keeps whatever text is stored, with no trimming, parsing or format check,
     * and stays null until assigned.
     */
    private String CrName;
    private String AcYr;
    private String AcYrNm;
    private String RtNm;
    private String CrID;
    private String AcyrFrDt;
    private String AcyrToDt;
    private String StuID;
    private String Community;
    private String Rlig;
    private String DepName;
    private String AdmNum;
    private String SemID;
    private String FNa;
    private String YrOfAdm;
    private String SecID;
    private String SemName;
    private String end;
    private String payGateway;
    private String FatNa;
    private String AplnNum;
    private String  DOB;
    private String PersIncome;
    private String MotNa;
    private String BloGp;
    private String DeptID;
    private String LNa;

    private String SecName;
    /**
     * StudID and StuID are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private String StudID;
    private String _id;

    private String InName;
    private String InId;

    private String PrName;
    private String PrID;
    private String CnAdCn;
    private String CnAdCty;
    private String CnAdL1;
    private String CnAdL2;
    private String CnAdL3;
    private String CnAdMob;
    private String CnAdStat;
    private String CnAdTel;
    private String CnEmail;
    private String BrdPntNm;
    private String schdlTyp;
    private String payGatewayID;
    private String CmProgID;
    /**
     * date, start and end are plain Strings, so nothing here orders or compares them.
     */
    private String date;
    private String start;
    private String CurSymb;
    private String lang_code;
    /**
     * Package-private, like payGateways and feedbackConfig below, so classes in this package can
     * read or replace it directly without getBlVw or setBlVw.
     */
    BillingViewConfig blVw;
    /**
     * Primitive flags start false until their setter runs.
     */
    private boolean isFromMobile;
    private boolean isGetIdsFromMobile;
    private boolean isFE;
    private boolean isGetRepCrd;
    private boolean isGetCurrent = true;

    /**
     * setPayGateways and setFeedbackConfig keep the exact list passed in and the getters return
     * it, so edits through any reference are shared, and a null list stays null.
     */
    List<PaymentGateWays> payGateways;

    List<FeedBackConfig> feedbackConfig;

    private String ComntyCtgry;
    private String shwNotifyAprvl;
    private String shwNotifyRecord;
    private String BP;
    private String PhotoImgID;
    private String ReceiptImgID;

    public String getSchdlTyp() {
        return schdlTyp;
    }

    public void setSchdlTyp(String schdlTyp) {
        this.schdlTyp = schdlTyp;
    }


    public List<FeedBackConfig> getFeedbackConfig() {
        return feedbackConfig;
    }
    public void setFeedbackConfig(List<FeedBackConfig> feedbackConfig) {
        this.feedbackConfig = feedbackConfig;
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }


    public List<PaymentGateWays> getPayGateways() {
        return payGateways;
    }

    public void setPayGateways(List<PaymentGateWays> payGateways) {
        this.payGateways = payGateways;
    }

    /**
     * Starts as "N" and has no setter; no code in this class changes it, so only reflection could
     * give it another value.
     */
    private String editPay="N";

    public String getEditPay() {
        return editPay;
    }

    public BillingViewConfig getBlVw() {
        return blVw;
    }

    /**
     * Kept as a String with the default text "false" and no setter, so a reader wanting a boolean
     * must parse or compare the text rather than test it directly.
     */
    private String HstleReq="false";

    public String getHstleReq() {
        return HstleReq;
    }

    /**
     * setIsFE is the only writer of isFE; getIsFE and isFE() read the same field, so both always
     * return the same value.
     */
    public void setIsFE(boolean FE) {
        isFE = FE;
    }

    public boolean getIsFE() {
        return isFE;
    }

    public boolean isGetRepCrd() {
        return isGetRepCrd;
    }

    /**
     * Setter names drop the is prefix of their fields, as in setGetRepCrd, setGetIdsFromMobile and
     * setFromMobile, while the getters keep it.
     */
    public void setGetRepCrd(boolean getRepCrd) {
        isGetRepCrd = getRepCrd;
    }

    public boolean isFE() {
        return isFE;
    }

    public boolean isGetIdsFromMobile() {
        return isGetIdsFromMobile;
    }

    public void setGetIdsFromMobile(boolean getIdsFromMobile) {
        isGetIdsFromMobile = getIdsFromMobile;
    }

    public void setFromMobile(boolean fromMobile) {
        isFromMobile = fromMobile;
    }

    public void setBlVw(BillingViewConfig blVw) {
        this.blVw = blVw;
    }


    public String getCrName() {
        return CrName;
    }

    public String getRtNm() {
        return RtNm;
    }

    public String getCrID() {
        return CrID;
    }

    public String getStuID() {
        return StuID;
    }

    public String getCommunity() {
        return Community;
    }

    /**
     * Rlig, AdmNum, FNa and YrOfAdm have getters but no setters, so they keep their null default
     * unless filled by reflection.
     */
    public String getRlig() {
        return Rlig;
    }

    public String getDepName() {
        return DepName;
    }

    public String getAdmNum() {
        return AdmNum;
    }

    public String getSemID() {
        return SemID;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public String getFNa() {
        return FNa;
    }

    public String getYrOfAdm() {
        return YrOfAdm;
    }

    public String getSecID() {
        return SecID;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public String getSemName() {
        return SemName;
    }

    public void setSemName(String semName) {
        SemName = semName;
    }

    public String getSecName() {
        return SecName;
    }

    public String getStudID() {
        return StudID;
    }

    public String get_id() {
        return _id;
    }

    public String getAcYrNm() {
        return AcYrNm;
    }

    public String getAcyrFrDt() {
        return AcyrFrDt;
    }

    public String getAcyrToDt() {
        return AcyrToDt;
    }

    public void setAcyrFrDt(String acyrFrDt) {
        AcyrFrDt = acyrFrDt;
    }

    public void setAcyrToDt(String acyrToDt) {
        AcyrToDt = acyrToDt;
    }

    public String getCurSymb() {
        return CurSymb;
    }

    public void setAcYrNm(String acYrNm) {
        AcYrNm = acYrNm;
    }

    public void setSecName(String secName) {
        SecName = secName;
    }

    public void setRtNm(String rtNm) {
        RtNm = rtNm;
    }

    public void setCmProgID(String cmProgID) {
        CmProgID = cmProgID;
    }
    public String getCmProgID() {
        return CmProgID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }
    public String getDeptID() {
        return DeptID;
    }

    public void setCrID(String crID) {
        CrID = crID;
    }

    public void setCrName(String crName) {
        CrName = crName;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public void setStudID(String studID) {
        StudID = studID;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * payGateway, lang_code, payGatewayID and CurSymb are likewise read-only, as are FatNa,
     * AplnNum, DOB, MotNa, ComntyCtgry, PhotoImgID, shwNotifyAprvl, shwNotifyRecord, BP,
     * ReceiptImgID and LNa below.
     */
    public String getPayGateway() {
        return payGateway;
    }
    public String getLang_code() {
        return lang_code;
    }



    public String getPayGatewayID() {
        return payGatewayID;
    }

    public String getFatNa() {
            return FatNa;
        }

        public String getAplnNum() {
            return AplnNum;
        }

        public String getDOB() {
            return DOB;
        }

        public String getPersIncome() {
            return PersIncome;
        }

        public String getMotNa() {
            return MotNa;
        }

    public String getComntyCtgry() {
        return ComntyCtgry;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public String getBloGp() {
        return BloGp;
    }

    public String getShwNotifyAprvl() {
        return shwNotifyAprvl;
    }
    public String getShwNotifyRecord() {
        return shwNotifyRecord;
    }
    public String getBP() {
        return BP;
    }

    public String getReceiptImgID() {
        return ReceiptImgID;
    }

    /**
     * PersIncome and BloGp are the only fields in this group of person fields that also have
     * setters.
     */
    public void setPersIncome(String persIncome) {
        PersIncome = persIncome;
    }

    public void setBloGp(String bloGp) {
        BloGp = bloGp;
    }

    /**
     * The field shares its name with its type Menus; inside this class a bare Menus in an
     * expression means this field, so static members of the type need the package-qualified name.
     * It has no setter.
     */
    private  Menus Menus;

    public Menus getMenus() {
        return Menus;
    }

    public String getLNa() {
            return LNa;
    }

    /**
     * Reads isOfPy, declared just below, which Java allows for methods; isOfPy defaults to false
     * and has no setter.
     */
    public boolean isOfPy() {
        return isOfPy;
    }

    private boolean isOfPy=false;


    public boolean isFromMobile() {
        return isFromMobile;
    }

    /**
     * Defaults to false; setShowCancelledPeriod is its only writer.
     */
    private boolean isShowCancelledPeriod=false;

    public String getAcYr() {
        return AcYr;
    }

    public boolean isShowCancelledPeriod() {
        return isShowCancelledPeriod;
    }

    public String getInId() {
        return InId;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public String getInName() {
        return InName;
    }

    public void setShowCancelledPeriod(boolean showCancelledPeriod) {
        isShowCancelledPeriod = showCancelledPeriod;
    }


    public void setInName(String inName) {
        InName = inName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrID() {
        return PrID;
    }

    public void setPrID(String prID) {
        PrID = prID;
    }

    /**
     * CnAdCn and CnAdStat have getters only, while the other CnAd fields and CnEmail also have
     * setters.
     */
    public String getCnAdCn() {
        return CnAdCn;
    }

    public String getCnAdCty() {
        return CnAdCty;
    }

    public String getCnAdL1() {
        return CnAdL1;
    }

    public String getCnAdL2() {
        return CnAdL2;
    }

    public String getCnAdL3() {
        return CnAdL3;
    }

    public String getCnAdMob() {
        return CnAdMob;
    }

    public String getCnAdStat() {
        return CnAdStat;
    }

    public String getCnAdTel() {
        return CnAdTel;
    }

    public String getCnEmail() {
        return CnEmail;
    }

    public String getPrName() {
        return PrName;
    }

    public void setPrName(String prName) {
        PrName = prName;
    }

    public void setCnAdCty(String cnAdCty) {
        CnAdCty = cnAdCty;
    }

    public void setCnAdL1(String cnAdL1) {
        CnAdL1 = cnAdL1;
    }

    public void setCnAdL2(String cnAdL2) {
        CnAdL2 = cnAdL2;
    }

    public void setCnAdL3(String cnAdL3) {
        CnAdL3 = cnAdL3;
    }

    public void setCnAdMob(String cnAdMob) {
        CnAdMob = cnAdMob;
    }

    public void setCnAdTel(String cnAdTel) {
        CnAdTel = cnAdTel;
    }

    public void setCnEmail(String cnEmail) {
        CnEmail = cnEmail;
    }

    public String getBrdPntNm() {
        return BrdPntNm;
    }

    public void setBrdPntNm(String brdPntNm) {
        BrdPntNm = brdPntNm;
    }
}
