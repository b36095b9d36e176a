/*
 * Holds four String fields (AttDur, AttNm, AttTyp, AttUrl) with plain getters and setters and no
 * defaults, so each is null until set.
 */
package com.milevel.camu.mycamuapp.models;

public class Attach {
    String AttDur;
    String AttNm;
    String AttTyp;
    String AttUrl;

    public String getAttDur() {
        return AttDur;
    }

    public String getAttNm() {
        return AttNm;
    }

    public String getAttTyp() {
        return AttTyp;
    }

    public String getAttUrl() {
        return AttUrl;
    }

    public void setAttDur(String attDur) {
        AttDur = attDur;
    }

    public void setAttNm(String attNm) {
        AttNm = attNm;
    }

    public void setAttTyp(String attTyp) {
        AttTyp = attTyp;
    }

    public void setAttUrl(String attUrl) {
        AttUrl = attUrl;
    }
}
