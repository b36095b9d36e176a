/*
 * Holds ExTypeId, ExTypeNm, MrkType, ReCrDt, SchdlId, StFl and _id strings plus a list of
 * ExamsDetails. Every field is private with a plain getter and setter, so the class is a mutable
 * holder with no logic.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class ExamList {

    private String ExTypeId;
    private String ExTypeNm;
    /**
     * Stored by reference, so changes made to the list after setExams are visible through
     * getExams.
     */
    private List<ExamsDetails> Exams;
    private String MrkType;
    private String ReCrDt;
    private String SchdlId;
    private String StFl;
    /**
     * All string fields, including ReCrDt, stay null until set, and no format is checked.
     */
    private String _id;

    public String getExTypeId() {
        return this.ExTypeId;
    }

    public String getExTypeNm() {
        return this.ExTypeNm;
    }

    public List<ExamsDetails> getExams() {
        return this.Exams;
    }

    public String getMrkType() {
        return this.MrkType;
    }

    public String getReCrDt() {
        return this.ReCrDt;
    }

    public String getSchdlId() {
        return this.SchdlId;
    }

    public String getStFl() {
        return this.StFl;
    }

    public String get_id() {
        return this._id;
    }

    public void setExTypeId(String str) {
        this.ExTypeId = str;
    }

    public void setExTypeNm(String str) {
        this.ExTypeNm = str;
    }

    public void setExams(List<ExamsDetails> list) {
        this.Exams = list;
    }

    public void setMrkType(String str) {
        this.MrkType = str;
    }

    public void setReCrDt(String str) {
        this.ReCrDt = str;
    }

    public void setSchdlId(String str) {
        this.SchdlId = str;
    }

    public void setStFl(String str) {
        this.StFl = str;
    }

    public void set_id(String str) {
        this._id = str;
    }
}
