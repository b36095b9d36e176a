/*
 * Holds one nullable Boolean setting. getEmailSrvy returns null until it is set, so unboxing the
 * result without a check throws NullPointerException.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class FeedBackConfig implements Serializable {

    Boolean isEmailSrvy;

    public Boolean getEmailSrvy() {
        return isEmailSrvy;
    }

    public void setEmailSrvy(Boolean emailSrvy) {
        isEmailSrvy = emailSrvy;
    }
}
