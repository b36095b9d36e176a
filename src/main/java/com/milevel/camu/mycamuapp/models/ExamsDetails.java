/*
 * Carries one exam entry with its identifiers, names, date, marks and grades, with a getter and
 * setter pair for each field. Every field is private, so all reads and writes go through these
 * accessors. Marks and grades are kept as text, not numbers. Unlike ExamSubject, this class does
 * not implement Serializable.
 */
package com.milevel.camu.mycamuapp.models;

public class ExamsDetails {
    private String MExId;
    private String SubjId;//":"String",
    private String  SchdlId;//":"String",
    private String  ExCode;//":"String",
    private String ExSubjId;//":"String",
    private String ExTypeId;//":"String",
    private String ExTypeNm;//":"String",
    private String  MExNm;//":"String",
    private String ExSubjNm;//":"String",
    private String ExDate;//":"String",
    /**
     * IsAbs and Ineligible read false until their setters are called, and isAbs and setAbs are the
     * accessors for IsAbs.
     */
    private boolean IsAbs;//":"Boolean",
    /**
     * Mark and MaxMark are strings, so any arithmetic on them needs parsing by the caller, which
     * must handle null and non-numeric text.
     */
    private String  Mark;//":"String",
    private String  MaxMark;//":"String",
    /**
     * Grade and Grd are separate fields with their own accessors, so setting one leaves the other
     * unchanged.
     */
    private String  Grade;//":"String",
    private boolean Ineligible;//":"Boolean",
    private String Grd;//":"String"

    public String getExCode() {
        return ExCode;
    }

    public String getExDate() {
        return ExDate;
    }

    public String getExSubjId() {
        return ExSubjId;
    }

    public String getExSubjNm() {
        return ExSubjNm;
    }

    public String getExTypeId() {
        return ExTypeId;
    }

    public String getExTypeNm() {
        return ExTypeNm;
    }

    public String getGrade() {
        return Grade;
    }

    public String getGrd() {
        return Grd;
    }

    public String getMExId() {
        return MExId;
    }

    public String getMExNm() {
        return MExNm;
    }

    public String getMark() {
        return Mark;
    }

    public String getMaxMark() {
        return MaxMark;
    }

    public String getSchdlId() {
        return SchdlId;
    }

    public String getSubjId() {
        return SubjId;
    }

    public boolean isAbs() {
        return IsAbs;
    }

    public boolean isIneligible() {
        return Ineligible;
    }

    public void setAbs(boolean abs) {
        IsAbs = abs;
    }

    public void setExCode(String exCode) {
        ExCode = exCode;
    }

    public void setExDate(String exDate) {
        ExDate = exDate;
    }

    public void setExSubjId(String exSubjId) {
        ExSubjId = exSubjId;
    }

    public void setExSubjNm(String exSubjNm) {
        ExSubjNm = exSubjNm;
    }

    public void setExTypeId(String exTypeId) {
        ExTypeId = exTypeId;
    }

    public void setExTypeNm(String exTypeNm) {
        ExTypeNm = exTypeNm;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setGrd(String grd) {
        Grd = grd;
    }

    public void setIneligible(boolean ineligible) {
        Ineligible = ineligible;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would write the parameter to itself.
     */
    public void setMExId(String MExId) {
        this.MExId = MExId;
    }

    public void setMExNm(String MExNm) {
        this.MExNm = MExNm;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public void setMaxMark(String maxMark) {
        MaxMark = maxMark;
    }

    public void setSchdlId(String schdlId) {
        SchdlId = schdlId;
    }

    public void setSubjId(String subjId) {
        SubjId = subjId;
    }
}
