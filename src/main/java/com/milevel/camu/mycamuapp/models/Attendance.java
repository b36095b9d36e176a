/*
 * Serializable attendance summary holding a subjectList, StuID, a list of AttendanceType, two
 * Double percentages and the isPerAttPrst flag, each with a getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Attendance implements Serializable {
    List<AttendanceSubject> subjectList;
    String StuID;
    List<AttendanceType> AttenTy;
    /**
     * Both percentages start at 0.00 rather than null, so a new object reports 0.0 until a value
     * is set. The setters accept null, which would then be returned as is.
     */
    Double OvrAllPrcntg = 0.00;
    Double CurMnthPrcntg = 0.00;

    public boolean getIsPerAttPrst() {
        return isPerAttPrst;
    }

    public void setIsPerAttPrst(boolean perAttPrst) {
        isPerAttPrst = perAttPrst;
    }

    /**
     * Starts false until setIsPerAttPrst is called.
     */
    boolean isPerAttPrst;

    public String getStuID() {
        return StuID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public List<AttendanceSubject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<AttendanceSubject> subjectList) {
        this.subjectList = subjectList;
    }

    public List<AttendanceType> getAttenTy() {
        return AttenTy;
    }

    public void setAttenTy(List<AttendanceType> attenTy) {
        AttenTy = attenTy;
    }

    public Double getOvrAllPrcntg() {
        return OvrAllPrcntg;
    }

    public void setOvrAllPrcntg(Double ovrAllPrcntg) {
        OvrAllPrcntg = ovrAllPrcntg;
    }

    public Double getCurMnthPrcntg() {
        return CurMnthPrcntg;
    }

    public void setCurMnthPrcntg(Double curMnthPrcntg) {
        CurMnthPrcntg = curMnthPrcntg;
    }
}
