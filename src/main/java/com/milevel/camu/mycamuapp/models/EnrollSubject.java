/*
 * Serializable subject record, extending Subject, that gathers identifiers, names, codes, status
 * strings, fee and bill-ID lists, requisite and schedule lists, and boolean state flags. Each
 * field is private with one getter and one setter, and the two constructors with arguments seed
 * only head or fullDrpDt. Several fields differ from one another only by letter case, such as Crdt
 * and crdt or DeptCd and depCd. Each of these has its own accessor pair, so callers must pick the
 * right one. Lists are stored and returned by reference.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class EnrollSubject extends Subject implements Serializable {
    private String AcYr;
    private String AcyrNm;
    private String CatNm;
    private String CrID;
    /**
     * Crdt is a separate field from crdt below; getCrdts and setCrdts reach this one, while
     * getCrdt and setCrdt reach the lowercase one.
     */
    private String Crdt;
    /**
     * DeptCd and depCd are distinct fields; getDeptCd reads this one and getDepCd reads the other.
     */
    private String DeptCd;
    private String EnTyp;
    private String IsApprd;
    /**
     * Primitive flags like Mandate default to false, while allowEnrol and isQualfd are Boolean
     * objects that may be null.
     */
    private boolean Mandate;
    /**
     * It is an int, so an unset value reads as 0.
     */
    private int MinReq;
    /**
     * Kept as a String, so callers that need a number must parse it and handle null.
     */
    private String NoAttmpt;
    private String PlanID;
    private String PrID;
    private String SecID;
    private String SecNm;
    private String SemID;
    private String Status;
    private String SubCatNm;
    /**
     * SubCd, subCode and code are three separate String fields, each with its own getter and
     * setter.
     */
    private String SubCd;
    private String SubDs;
    private String SubjId;
    /**
     * SubjNm and subNm are separate fields, so getSubjNm and getSubNm read different values.
     */
    private String SubjNm;
    private Boolean allowEnrol;
    /**
     * List fields start null, not empty, until their setters run, so callers iterating them must
     * check for null first.
     */
    private List<String> cnclBillId;
    private List<CoRequisite> coReq;
    private String code;
    private String crdt;
    private String depCd;
    private boolean disable;
    private List<String> enrlBillId;
    /**
     * Holds EnrlFee entries; enrlFeeWithCmps below is a separate list of EnrlFeeWithCmps, and both
     * element types are Serializable.
     */
    private List<EnrlFee> enrlFee;
    private List<EnrlFeeWithCmps> enrlFeeWithCmps;
    private String fdApAt;
    private String fulDrp;
    private String fullDrpDt;
    private String grd;
    private String head;
    /**
     * Boolean fields named with an is prefix get setters without it: setCount writes isCount,
     * setEnrld writes isEnrld, setNoAr writes isNoAr, setSpin writes isSpin, setTimetableFound
     * writes isTimetableFound, and setQualfd writes isQualfd.
     */
    private boolean isCount;
    private boolean isEnrld;
    private boolean isNoAr;
    private Boolean isQualfd;
    private boolean isSpin;
    private boolean isTimetableFound;
    private String reqBlockerCnt;
    private List<String> schdlTimings;
    /**
     * Schedls and Prereq use capitalised names, so setPrereq can assign without this, because the
     * parameter name prereq differs by case.
     */
    private List<Schedules> Schedls;
    private List<PreRequisite> Prereq;
    private String semNm;
    private String subCode;
    private String subNm;

    /**
     * Written out because the class declares other constructors, so Java would not supply a no-arg
     * one; it leaves every field at its default.
     */
    public EnrollSubject() {
    }

    public String getAcYr() {
        return this.AcYr;
    }

    public String getAcyrNm() {
        return this.AcyrNm;
    }

    /**
     * Returns the Boolean object, so assigning it to a primitive boolean throws
     * NullPointerException when it was never set.
     */
    public Boolean getAllowEnrol() {
        return this.allowEnrol;
    }

    public String getCatNm() {
        return this.CatNm;
    }

    public List<String> getCnclBillId() {
        return this.cnclBillId;
    }

    public List<CoRequisite> getCoReq() {
        return this.coReq;
    }

    public String getCode() {
        return this.code;
    }

    public String getCrID() {
        return this.CrID;
    }

    public String getCrdt() {
        return this.crdt;
    }

    /**
     * Reads Crdt, not crdt; getCrdt above reads the lowercase field.
     */
    public String getCrdts() {
        return this.Crdt;
    }

    public String getDepCd() {
        return this.depCd;
    }

    public String getDeptCd() {
        return this.DeptCd;
    }

    public String getEnTyp() {
        return this.EnTyp;
    }

    public List<String> getEnrlBillId() {
        return this.enrlBillId;
    }

    public List<EnrlFee> getEnrlFee() {
        return this.enrlFee;
    }

    public List<EnrlFeeWithCmps> getEnrlFeeWithCmps() {
        return this.enrlFeeWithCmps;
    }

    public String getFdApAt() {
        return this.fdApAt;
    }

    public String getFulDrp() {
        return this.fulDrp;
    }

    public String getFullDrpDt() {
        return this.fullDrpDt;
    }

    public String getGrd() {
        return this.grd;
    }

    public String getHead() {
        return this.head;
    }

    public String getIsApprd() {
        return this.IsApprd;
    }

    public int getMinReq() {
        return this.MinReq;
    }

    public String getNoAttmpt() {
        return this.NoAttmpt;
    }

    public String getPlanID() {
        return this.PlanID;
    }

    public String getPrID() {
        return this.PrID;
    }

    public List<PreRequisite> getPrereq() {
        return Prereq;
    }

    /**
     * Getter for isQualfd; like getAllowEnrol, it can return null.
     */
    public Boolean getQualfd() {
        return this.isQualfd;
    }

    public String getReqBlockerCnt() {
        return this.reqBlockerCnt;
    }

    /**
     * Returns the timing strings held in schdlTimings, which are separate from the Schedules
     * objects returned by getSchedls.
     */
    public List<String> getSchdlTimings() {
        return this.schdlTimings;
    }

    public List<Schedules> getSchedls() {
        return this.Schedls;
    }

    public String getSecID() {
        return this.SecID;
    }

    public String getSecNm() {
        return this.SecNm;
    }

    public String getSemID() {
        return this.SemID;
    }

    public String getSemNm() {
        return this.semNm;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getSubCatNm() {
        return this.SubCatNm;
    }

    public String getSubCd() {
        return this.SubCd;
    }

    public String getSubCode() {
        return this.subCode;
    }

    public String getSubDs() {
        return this.SubDs;
    }

    public String getSubNm() {
        return this.subNm;
    }

    public String getSubjId() {
        return this.SubjId;
    }

    public String getSubjNm() {
        return this.SubjNm;
    }

    public boolean isCount() {
        return this.isCount;
    }

    public boolean isDisable() {
        return this.disable;
    }

    public boolean isEnrld() {
        return this.isEnrld;
    }

    public boolean isMandate() {
        return this.Mandate;
    }

    public boolean isNoAr() {
        return this.isNoAr;
    }

    public boolean isSpin() {
        return this.isSpin;
    }

    public boolean isTimetableFound() {
        return this.isTimetableFound;
    }

    public void setAcYr(String str) {
        this.AcYr = str;
    }

    public void setAcyrNm(String str) {
        this.AcyrNm = str;
    }

    public void setAllowEnrol(Boolean bool) {
        this.allowEnrol = bool;
    }

    public void setCatNm(String str) {
        this.CatNm = str;
    }

    public void setCnclBillId(List<String> list) {
        this.cnclBillId = list;
    }

    public void setCoReq(List<CoRequisite> list) {
        this.coReq = list;
    }

    public void setCode(String str) {
        this.code = str;
    }

    /**
     * Writes isCount; the method name drops the is prefix.
     */
    public void setCount(boolean count) {
        this.isCount = count;
    }

    public void setCrID(String str) {
        this.CrID = str;
    }

    public void setCrdt(String str) {
        this.crdt = str;
    }

    /**
     * Writes the capitalised Crdt field that getCrdts reads.
     */
    public void setCrdts(String str) {
        this.Crdt = str;
    }

    public void setDepCd(String str) {
        this.depCd = str;
    }

    public void setDeptCd(String str) {
        this.DeptCd = str;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setEnTyp(String str) {
        this.EnTyp = str;
    }

    public void setEnrlBillId(List<String> list) {
        this.enrlBillId = list;
    }

    public void setEnrlFee(List<EnrlFee> list) {
        this.enrlFee = list;
    }

    public void setEnrlFeeWithCmps(List<EnrlFeeWithCmps> list) {
        this.enrlFeeWithCmps = list;
    }

    public void setEnrld(boolean enrld) {
        this.isEnrld = enrld;
    }

    public void setFdApAt(String str) {
        this.fdApAt = str;
    }

    /**
     * Stores fulDrp; fullDrpDt is a separate field set by setFullDrpDt or by the two-argument
     * constructor.
     */
    public void setFulDrp(String str) {
        this.fulDrp = str;
    }

    public void setFullDrpDt(String str) {
        this.fullDrpDt = str;
    }

    public void setGrd(String str) {
        this.grd = str;
    }

    public void setHead(String str) {
        this.head = str;
    }

    public void setIsApprd(String str) {
        this.IsApprd = str;
    }

    public void setMandate(boolean mandate) {
        this.Mandate = mandate;
    }

    public void setMinReq(int minReq) {
        this.MinReq = minReq;
    }

    public void setNoAr(boolean noAr) {
        this.isNoAr = noAr;
    }

    public void setNoAttmpt(String str) {
        this.NoAttmpt = str;
    }

    public void setPlanID(String str) {
        this.PlanID = str;
    }

    public void setPrID(String str) {
        this.PrID = str;
    }

    public void setPrereq(List<PreRequisite> prereq) {
        Prereq = prereq;
    }

    /**
     * Stores null as is, in which case getQualfd returns null.
     */
    public void setQualfd(Boolean bool) {
        this.isQualfd = bool;
    }

    public void setReqBlockerCnt(String str) {
        this.reqBlockerCnt = str;
    }

    public void setSchdlTimings(List<String> list) {
        this.schdlTimings = list;
    }

    public void setSchedls(List<Schedules> list) {
        this.Schedls = list;
    }

    public void setSecID(String str) {
        this.SecID = str;
    }

    public void setSecNm(String str) {
        this.SecNm = str;
    }

    public void setSemID(String str) {
        this.SemID = str;
    }

    public void setSemNm(String str) {
        this.semNm = str;
    }

    public void setSpin(boolean spin) {
        this.isSpin = spin;
    }

    public void setStatus(String str) {
        this.Status = str;
    }

    public void setSubCatNm(String str) {
        this.SubCatNm = str;
    }

    public void setSubCd(String str) {
        this.SubCd = str;
    }

    public void setSubCode(String str) {
        this.subCode = str;
    }

    public void setSubDs(String str) {
        this.SubDs = str;
    }

    public void setSubNm(String str) {
        this.subNm = str;
    }

    public void setSubjId(String str) {
        this.SubjId = str;
    }

    public void setSubjNm(String str) {
        this.SubjNm = str;
    }

    public void setTimetableFound(boolean timetableFound) {
        this.isTimetableFound = timetableFound;
    }

    /**
     * Sets only head; every other field keeps its default (null, false or 0).
     */
    public EnrollSubject(String str) {
        this.head = str;
    }

    /**
     * Sets only fullDrpDt; head and all other fields keep their defaults.
     */
    public EnrollSubject(String str, Boolean bool) {
        this.fullDrpDt = str;
    }
}
