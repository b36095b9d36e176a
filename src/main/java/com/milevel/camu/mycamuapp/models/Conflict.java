package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * Serializable bean for one schedule clash: a Day, FrTime and ToTime span, and the SecNm and
 * SubjNm involved. Each field has a plain getter and setter.
 */
public class Conflict implements Serializable {
    private String Day;
    /**
     * FrTime and ToTime are plain Strings, so comparing or overlapping times needs parsing.
     * Nothing checks that FrTime comes before ToTime.
     */
    private String FrTime;
    private String SecNm;
    private String SubjNm;
    private String ToTime;

    public String getDay() {
        return Day;
    }

    public String getFrTime() {
        return FrTime;
    }

    public String getSecNm() {
        return SecNm;
    }

    public String getSubjNm() {
        return SubjNm;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setDay(String day) {
        Day = day;
    }

    public void setFrTime(String frTime) {
        FrTime = frTime;
    }

    public void setSecNm(String secNm) {
        SecNm = secNm;
    }

    public void setSubjNm(String subjNm) {
        SubjNm = subjNm;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }
}
