/*
 * Holds an attachment's id, name and URL as strings. With no setters, only same-package code or
 * reflection fills them.
 */
package com.milevel.camu.mycamuapp.models;

public class GPAttch {
    String atchId;
    String atchNm;
    String atchUrl;

    public String getAtchId() {
        return atchId;
    }

    public String getAtchNm() {
        return atchNm;
    }

    public String getAtchUrl() {
        return atchUrl;
    }
}
