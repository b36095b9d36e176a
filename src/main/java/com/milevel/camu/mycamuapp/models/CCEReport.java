package com.milevel.camu.mycamuapp.models;

import java.util.List;

/**
 * Getter-only result holding a list of ExamSubject entries plus Remarks, TotPer and an isGrade
 * flag. Its private fields have no setters or constructor, so only reflection can fill them.
 */
public class CCEReport {
    private List<ExamSubject> Exams;
    private String Remarks;
    private String TotPer;
    private boolean isGrade;

    public List<ExamSubject> getExams() {
        return Exams;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getTotPer() {
        return TotPer;
    }

    public boolean isGrade() {
        return isGrade;
    }
}
