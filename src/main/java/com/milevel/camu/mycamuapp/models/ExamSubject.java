/*
 * Holds one exam subject row, with its times, marks, percent, grade and colour as text, and
 * supports Java serialization. It has getters only, so its fields are filled by same-package code
 * or by reflection.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ExamSubject implements Serializable {
    String MExNm;
    String ExCode;
    String ExSubjNm;
    String ExDate;
    String ExStTime;
    String ExEdTime;
    String GDesc;
    String Mark;
    String percent;
    String grade;
    String MaxMark;
    String gradeRange;
    String colour;
    boolean IsAbs;

    public String getPercent() {
        return percent;
    }

    public String getColour() {
        return colour;
    }

    public String getGradeRange() {
        return gradeRange;
    }

    /**
     * Returns false when IsAbs was never set, since that is the boolean default.
     */
    public boolean isAbs() {
        return IsAbs;
    }

    public String getGrade() {
        return grade;
    }

    public String getMark() {
        return Mark;
    }

    public String getMaxMark() {
        return MaxMark;
    }

    public String getExStTime() {
        return ExStTime;
    }

    public String getGDesc() {
        return GDesc;
    }

    public String getExCode() {
        return ExCode;
    }

    public String getExDate() {
        return ExDate;
    }

    public String getExSubjNm() {
        return ExSubjNm;
    }

    public String getMExNm() {
        return MExNm;
    }


    public String getExEdTime() {
        return ExEdTime;
    }
}
