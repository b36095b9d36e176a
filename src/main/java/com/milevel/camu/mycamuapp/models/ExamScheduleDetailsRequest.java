/*
 * Setter-only holder for CmSchdlID, RepCrdID, StuID and the isFE flag; it has no getters, so code
 * outside this package cannot read the values through this class.
 */
package com.milevel.camu.mycamuapp.models;

public class ExamScheduleDetailsRequest {


    String CmSchdlID;
    String RepCrdID;
    String StuID;


    boolean isFE = false;

    public void setCmSchdlID(String str) {
        this.CmSchdlID = str;
    }

    public void setIsFE(boolean fe) {
        this.isFE = fe;
    }

    public void setRepCrdID(String str) {
        this.RepCrdID = str;
    }

    public void setStuID(String str) {
        this.StuID = str;
    }
}
