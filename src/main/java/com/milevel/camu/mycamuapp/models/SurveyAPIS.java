/*
 * Holds two URL strings, loginUrl and srvyUrl, in a Serializable bean. The fields are
 * package-private, so code in the same package can bypass the accessors.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class SurveyAPIS implements Serializable {
    String loginUrl, srvyUrl;

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getSrvyUrl() {
        return srvyUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setSrvyUrl(String srvyUrl) {
        this.srvyUrl = srvyUrl;
    }
}
