/*
 * Exposes four package-private String fields through getters only, with no setters or constructor,
 * so they stay null unless same-package code or reflection assigns them.
 */
package com.milevel.camu.mycamuapp.models;

public class SectionAttachment {

    String atchId;
    String _id;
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

    public String get_id() {
        return _id;
    }
}
