/*
 * Bundles many String values, two nullable Boolean flags, a list of EnrollSubject and two
 * free-text countdown strings into one serializable bean. Every field has a getter and a setter
 * that store and return the value as given. Nothing compares or computes across the values, so
 * daysLeft, timeLeft and isExpired only hold what a caller sets.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class SemConfig implements Serializable {

    /**
     * These String fields keep whatever text is stored, with no parsing or format check, and unset
     * ones are null.
     */
    private String AcYr;
    private String AcyrNm;
    private String CtDt;

    private String InId;
    private String SemID;
    private String SemNm;
    private String EnDt;
    private String EnrlCDt;
    private String EnrlStDt;

    private String StDt;
    private String Exclde;
    private String _id;
    private String CrsPlan;
    private String EnrlLDt;
    private String prEnDt;
    private String prStDT;
    private String frEnrCDtWORef;
    private String frEnrLsDt;
    private String frEnrStDt;
    private String frEnrlCDt;
    private String EnrlCDtWORef;

    /**
     * fullDrpDt and fullDrpTm are separate Strings; nothing here joins them.
     */
    private String fullDrpDt;
    private String fullDrpTm;

    /**
     * The accessors for enrolledSubjects and daysLeft sit above their field declarations, which
     * Java allows for methods.
     */
    public List<EnrollSubject> getEnrolledSubjects() {
        return enrolledSubjects;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up through
     * getEnrolledSubjects.
     */
    public void setEnrolledSubjects(List<EnrollSubject> enrolledSubjects) {
        this.enrolledSubjects = enrolledSubjects;
    }

    public String getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(String daysLeft) {
        this.daysLeft = daysLeft;
    }

    private List<EnrollSubject> enrolledSubjects;

    /**
     * Wrapper Boolean, so it is null until setExpired runs; getExpired uses the get prefix, and
     * unboxing its null result into a boolean throws NullPointerException.
     */
    private Boolean isExpired;
    /**
     * Starts as false, but setRetkRg accepts null, after which getRetkRg returns null.
     */
    private Boolean isRetkRg = false;


    private String daysLeft;

    public Boolean getRetkRg() {
        return isRetkRg;
    }

    public void setRetkRg(Boolean retkRg) {
        isRetkRg = retkRg;
    }

    private String timeLeft;

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }


    public void setFrEnrCDtWORef(String frEnrCDtWORef) {
        this.frEnrCDtWORef = frEnrCDtWORef;
    }

    public void setFrEnrLsDt(String frEnrLsDt) {
        this.frEnrLsDt = frEnrLsDt;
    }

    public void setFrEnrStDt(String frEnrStDt) {
        this.frEnrStDt = frEnrStDt;
    }

    public void setFrEnrlCDt(String frEnrlCDt) {
        this.frEnrlCDt = frEnrlCDt;
    }

    public void setEnrlCDtWORef(String enrlCDtWORef) {
        EnrlCDtWORef = enrlCDtWORef;
    }

    public String getFrEnrCDtWORef() {
        return frEnrCDtWORef;
    }

    public String getFrEnrLsDt() {
        return frEnrLsDt;

    }

    public String getFrEnrStDt() {
        return frEnrStDt;
    }

    public String getFrEnrlCDt() {
        return frEnrlCDt;
    }

    public String getEnrlCDtWORef() {
        return EnrlCDtWORef;
    }

    /**
     * Accessor names copy the field's case exactly, so prStDT pairs with setPrStDT and getPrStDT
     * while prEnDt pairs with getPrEnDt.
     */
    public void setPrStDT(String prStDT) {
        this.prStDT = prStDT;
    }


    public String getPrEnDt() {
        return prEnDt;
    }

    public void setPrEnDt(String prEnDt) {
        this.prEnDt = prEnDt;
    }

    public String getPrStDT() {
        return prStDT;
    }

    public String getCrsPlan() {
        return CrsPlan;
    }

    public String getInId() {
        return InId;
    }

    public String getSemNm() {
        return SemNm;
    }

    public String getEnDt() {
        return EnDt;
    }

    public String getExclde() {
        return Exclde;
    }

    public String get_id() {
        return _id;
    }

    public String getCtDt() {
        return CtDt;
    }


    public String getSemID() {
        return SemID;
    }


    public String getAcYr() {
        return AcYr;
    }

    public String getAcyrNm() {
        return AcyrNm;
    }


    public void setAcyrNm(String acyrNm) {
        AcyrNm = acyrNm;
    }

    public void setAcYr(String acYr) {
        AcYr = acYr;
    }

    public void setCtDt(String ctDt) {
        CtDt = ctDt;
    }

    public void setCrsPlan(String crsPlan) {
        CrsPlan = crsPlan;
    }

    public void setEnDt(String enDt) {
        EnDt = enDt;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setExclde(String exclde) {
        Exclde = exclde;
    }

    public void setSemNm(String semNm) {
        SemNm = semNm;
    }

    public void setSemID(String semID) {
        SemID = semID;
    }

    public void setStDt(String stDt) {
        StDt = stDt;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    public String getEnrlStDt() {
        return EnrlStDt;
    }

    public String getEnrlLDt() {
        return EnrlLDt;
    }

    public String getEnrlCDt() {
        return EnrlCDt;
    }

    public String getStDt() {
        return StDt;
    }

    public void setEnrlStDt(String enrlStDt) {
        EnrlStDt = enrlStDt;
    }

    public void setEnrlCDt(String enrlCDt) {
        EnrlCDt = enrlCDt;
    }

    public void setEnrlLDt(String enrlLDt) {
        EnrlLDt = enrlLDt;
    }


    public Boolean getExpired() {
        return isExpired;
    }

    public void setExpired(Boolean expired) {
        isExpired = expired;
    }


    public String getFullDrpDt() {
        return fullDrpDt;
    }

    public void setFullDrpDt(String fullDrpDt) {
        this.fullDrpDt = fullDrpDt;
    }

    public String getFullDrpTm() {
        return fullDrpTm;
    }

    public void setFullDrpTm(String fullDrpTm) {
        this.fullDrpTm = fullDrpTm;
    }
}
