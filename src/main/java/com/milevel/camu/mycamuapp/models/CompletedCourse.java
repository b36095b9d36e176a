package com.milevel.camu.mycamuapp.models;

/**
 * Bean of eight String fields for one completed course row, with a getter and setter each. Unlike
 * the Serializable models, it cannot be written through Java serialization as-is.
 */
public class CompletedCourse {
    private String CatNm;//Category Name
    /**
     * Because Credt is a String, totalling it over several courses needs a null check and numeric
     * parsing.
     */
    private String Credt;//Credits Earned
    private String GP;
    private String Grade;
    /**
     * Grade, GrdPt and GP are independent Strings, and nothing here derives one from another or
     * checks that they agree.
     */
    private String GrdPt;
    private String SubCatNm;//Sub-category Name
    private String SubCd;
    private String SubNm;

    public String getCatNm() {
        return CatNm;
    }

    public String getCredt() {
        return Credt;
    }

    public String getGP() {
        return GP;
    }

    public String getGrade() {
        return Grade;
    }

    public String getGrdPt() {
        return GrdPt;
    }

    public String getSubCatNm() {
        return SubCatNm;
    }

    public String getSubCd() {
        return SubCd;
    }

    public String getSubNm() {
        return SubNm;
    }

    public void setCatNm(String catNm) {
        CatNm = catNm;
    }

    public void setCredt(String credt) {
        Credt = credt;
    }

    public void setGP(String GP) {
        this.GP = GP;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public void setGrdPt(String grdPt) {
        GrdPt = grdPt;
    }

    public void setSubCatNm(String subCatNm) {
        SubCatNm = subCatNm;
    }

    public void setSubCd(String subCd) {
        SubCd = subCd;
    }

    public void setSubNm(String subNm) {
        SubNm = subNm;
    }
}
