package com.milevel.camu.mycamuapp.models;

/**
 * Collects four identifiers and an isMob flag through setters only. With no getters, its private
 * fields can be read only by reflection. isMob starts true and changes only through setIsMob.
 */
public class CCEReportRequest {
    private String CmSchdlID;
    private String SchdlId;
    private String SecID;
    private String StuID;
    private boolean isMob=true;

    public void setCmSchdlID(String cmSchdlID) {
        CmSchdlID = cmSchdlID;
    }

    public void setIsMob(boolean mob) {
        isMob = mob;
    }

    public void setSchdlId(String schdlId) {
        SchdlId = schdlId;
    }

    public void setSecID(String secID) {
        SecID = secID;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }
}
