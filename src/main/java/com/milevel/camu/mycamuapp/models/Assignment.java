/*
 * Serializable record with String fields such as Title, Content, ChapNa, SubNa, Rtng and Rmrk, the
 * submitted, verified and Isltsub flags, and two lists of Attachment. Fields and their accessors
 * are interleaved rather than grouped, so a field may be declared below the methods that use it.
 * Attachment is itself Serializable, which the list fields need when the object is serialized; the
 * concrete list passed in must be serializable too. Booleans start false and every other field
 * starts null.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Assignment implements Serializable {
     /**
      * Kept separate from CmpltdAttach; each list has its own getter and setter, and neither is
      * created by default.
      */
     List<Attachment> Attachments;
    String ChapNa;
    String SubChapNa;

    /**
     * Reads the private endTme field declared further down.
     */
    public String getEndTme() {
        return endTme;
    }

    public void setEndTme(String endTme) {
        this.endTme = endTme;
    }

    String CmAssID;
    String Title;
    String Content;
    String SubNa;
    String Rtng;

    public boolean isIsltsub() {
        return Isltsub;
    }

    public void setIsltsub(boolean isltsub) {
        Isltsub = isltsub;
    }

    private boolean Isltsub;
    private String Rmrk;
    String assgnDueDt;
    String assgndDt;
    private String endTme;

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public String getIsView() {
        return isView;
    }

    /**
     * Holds a String, not a boolean, so its getter and setter take text.
     */
    private String isView;

    public List<Attachment> getCmpltdAttach() {
        return CmpltdAttach;
    }

    public void setCmpltdAttach(List<Attachment> cmpltdAttach) {
        CmpltdAttach = cmpltdAttach;
    }

    /**
     * Returned by reference from getCmpltdAttach, so changes to the returned list show up in this
     * object.
     */
    private List<Attachment> CmpltdAttach;


    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    private String ans;

    public String getRmrk() {
        return Rmrk;
    }

    public void setRmrk(String rmrk) {
        Rmrk = rmrk;
    }

    public String getAssgnDueDt() {
        return assgnDueDt;
    }

    public void setAssgnDueDt(String assgnDueDt) {
        this.assgnDueDt = assgnDueDt;
    }

    public String getAssgndDt() {
        return assgndDt;
    }

    public void setAssgndDt(String assgndDt) {
        this.assgndDt = assgndDt;
    }

    public List<Attachment> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        Attachments = attachments;
    }

    public String getChapNa() {
        return ChapNa;
    }

    public void setChapNa(String chapNa) {
        ChapNa = chapNa;
    }

    public String getCmAssID() {
        return CmAssID;
    }

    public void setCmAssID(String cmAssID) {
        CmAssID = cmAssID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Uses a get prefix rather than is, so tools that look for isSubmitted will not find it.
     */
    public boolean getSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    boolean submitted;

    public String getRtng() {
        return Rtng;
    }

    public void setRtng(String rtng) {
        Rtng = rtng;
    }

    public String getSubChapNa() {
        return SubChapNa;
    }

    public void setSubChapNa(String subChapNa) {
        SubChapNa = subChapNa;
    }

    public String getSubNa() {
        return SubNa;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public boolean getVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    boolean verified;


}
