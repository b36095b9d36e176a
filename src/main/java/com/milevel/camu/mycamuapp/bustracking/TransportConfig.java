/*
 * Holds bus-tracking settings (user ID, password, vendor and service URL) plus an error message
 * and an exception, as plain mutable fields with getters and setters and no validation.
 */
package com.milevel.camu.mycamuapp.bustracking;

/**
 * 校车追踪服务配置
 */
public class TransportConfig {

    private String error;
    private Exception exception;
    private String UID;
    private String Password;
    private String Vendor;
    private String URL;

    /**
     * Leaves every field null until the matching setter is called.
     */
    public TransportConfig(){

    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getVendor() {
        return Vendor;
    }

    public void setVendor(String vendor) {
        Vendor = vendor;
    }
}
