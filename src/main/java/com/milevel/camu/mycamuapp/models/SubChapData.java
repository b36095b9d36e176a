/*
 * Holds a numbered, named record of free-text string fields plus lists of PossibleQuestions and
 * Attachment objects, each with a plain getter and setter. No constructor is declared, so the
 * implicit one leaves every field null until its setter runs, and no accessor derives or checks
 * one field from another.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * Unlike the Serializable models beside it, this class does not implement Serializable, so writing
 * it with ObjectOutputStream throws NotSerializableException.
 */
public class SubChapData {
    private String ScNo;
    private String _id;
    private String Name;
    private String Obj;
    private String AsMet;
    /**
     * Dur is a string; nothing here parses it as a number or a time.
     */
    private String Dur;
    private String TeAct;
    private String LeAct;
    private String TeAid;
    private String ConSum;
    private String ConAbs;
    /**
     * posQus and Attachments keep the exact list passed to their setters, so edits the caller
     * makes later show through the getters.
     */
    private List<PossibleQuestions> posQus;
    private String txtBk;
    private String webRef;
    private List<Attachment> Attachments;

    public String getAsMet() {
        return AsMet;
    }

    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public String getConAbs() {
        return ConAbs;
    }

    public String getConSum() {
        return ConSum;
    }

    public String getDur() {
        return Dur;
    }

    public String getLeAct() {
        return LeAct;
    }

    public String getName() {
        return Name;
    }

    public String getObj() {
        return Obj;
    }

    public List<PossibleQuestions> getPosQus() {
        return posQus;
    }

    public String getScNo() {
        return ScNo;
    }

    public String getTeAct() {
        return TeAct;
    }

    public String getTeAid() {
        return TeAid;
    }

    public String getTxtBk() {
        return txtBk;
    }

    public String getWebRef() {
        return webRef;
    }

    public String get_id() {
        return _id;
    }

    public void setAsMet(String asMet) {
        AsMet = asMet;
    }

    public void setAttachments(List<Attachment> attachments) {
        Attachments = attachments;
    }

    public void setConAbs(String conAbs) {
        ConAbs = conAbs;
    }

    public void setConSum(String conSum) {
        ConSum = conSum;
    }

    public void setDur(String dur) {
        Dur = dur;
    }

    public void setLeAct(String leAct) {
        LeAct = leAct;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setObj(String obj) {
        Obj = obj;
    }

    /**
     * Accepts null, which getPosQus then returns as is, so callers that iterate the result must
     * check for it.
     */
    public void setPosQus(List<PossibleQuestions> posQus) {
        this.posQus = posQus;
    }

    public void setScNo(String scNo) {
        ScNo = scNo;
    }

    public void setTeAct(String teAct) {
        TeAct = teAct;
    }

    public void setTeAid(String teAid) {
        TeAid = teAid;
    }

    public void setTxtBk(String txtBk) {
        this.txtBk = txtBk;
    }

    public void setWebRef(String webRef) {
        this.webRef = webRef;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
