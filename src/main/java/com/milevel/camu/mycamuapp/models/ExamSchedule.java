/*
 * Serializable record holding schedule IDs, date strings, a list of ExamSubject, several
 * view-state strings and boolean display flags. Most fields are package-private and read through
 * getters only. Setters exist just for the four view strings, RepCrdID, isClernce and
 * isShowReportCard, so code outside this package can change only those.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class ExamSchedule implements Serializable {

     String AcYr;
     String CmSchdlID;
     String EdDate;
     String ExTypeNa;
     List<ExamSubject> Exams;
     String RepCrdID;
     String RepPublishedDt;
     String StDate;
     String _id;
     String resultReCrDt;

    /**
     * These four view values are Strings, not booleans, and start null; each has its own setter
     * and getter.
     */
    private String isView;
    private String rptCrdIsView;
    private String cceRptIsView;
    private String exmRsltIsView;


    String resultReportCrdID;
    String ccePubDt;
    String cceRepCrdID;
    /**
     * These explicit false initializers match the Java default and hold for every constructed
     * instance, including one made by the implicit no-arg constructor.
     */
    boolean shwSubExm = false;
    boolean isClernce =  false;


    /**
     * isGrade has a getter but no setter, as does shwSubExm, so code outside this package cannot
     * change either through this class.
     */
    boolean isGrade = false;
    boolean isShowReportCard = false;

    public String getAcYr() {
        return this.AcYr;
    }

    public String getCcePubDt() {
        return this.ccePubDt;
    }

    public String getCceRepCrdID() {
        return this.cceRepCrdID;
    }

    public String getCceRptIsView() {
        return this.cceRptIsView;
    }

    public String getCmSchdlID() {
        return this.CmSchdlID;
    }

    public String getEdDate() {
        return this.EdDate;
    }

    public String getExTypeNa() {
        return this.ExTypeNa;
    }

    public List<ExamSubject> getExams() {
        return this.Exams;
    }

    public String getExmRsltIsView() {
        return this.exmRsltIsView;
    }

    public String getIsView() {
        return this.isView;
    }

    public String getRepCrdID() {
        return this.RepCrdID;
    }

    public String getRepPublishedDt() {
        return this.RepPublishedDt;
    }

    public String getResultReCrDt() {
        return this.resultReCrDt;
    }

    public String getResultReportCrdID() {
        return this.resultReportCrdID;
    }

    public String getRptCrdIsView() {
        return this.rptCrdIsView;
    }

    public String getStDate() {
        return this.StDate;
    }

    public String get_id() {
        return this._id;
    }

    public boolean isClernce() {
        return this.isClernce;
    }

    public boolean isGrade() {
        return this.isGrade;
    }

    public boolean isShowReportCard() {
        return this.isShowReportCard;
    }

    public boolean isShwSubExm() {
        return this.shwSubExm;
    }

    public void setCceRptIsView(String str) {
        this.cceRptIsView = str;
    }

    public void setClernce(boolean clernce) {
        this.isClernce = clernce;
    }

    public void setExmRsltIsView(String str) {
        this.exmRsltIsView = str;
    }

    /**
     * Sets isShowReportCard; the setter name keeps the Is prefix, while the getter is
     * isShowReportCard.
     */
    public void setIsShowReportCard(boolean showReportCard) {
        this.isShowReportCard = showReportCard;
    }

    public void setIsView(String str) {
        this.isView = str;
    }

    public void setRepCrdID(String str) {
        this.RepCrdID = str;
    }

    public void setRptCrdIsView(String str) {
        this.rptCrdIsView = str;
    }
}
