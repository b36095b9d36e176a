/*
 * Gson holder for the sign-in request; its field names are written unchanged as the JSON keys.
 * Only Email and Pwd can be read back; the other fields are write-only.
 */
package com.milevel.camu.mycamuapp.core;

/**
 * The sign-in request (Gson holder).
 */
public class LoginRequest {
    private String Email;
    private String Pwd;
    private String V;
    /**
     * Gson writes this field under the key "isMobile".
     */
    private boolean isMobile;
    private String SelectedStudent;
    private String T;
    private String PackageNm;
    private String AuthSrc;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public void setV(String V) {
        this.V = V;
    }

    public void setMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public void setSelectedStudent(String SelectedStudent) {
        this.SelectedStudent = SelectedStudent;
    }

    public void setT(String T) {
        this.T = T;
    }

    public void setPackageNm(String PackageNm) {
        this.PackageNm = PackageNm;
    }

    public void setAuthSrc(String AuthSrc) {
        this.AuthSrc = AuthSrc;
    }
}
