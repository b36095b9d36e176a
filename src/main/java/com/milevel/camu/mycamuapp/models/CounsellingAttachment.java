package com.milevel.camu.mycamuapp.models;

/**
 * Getter-only bean of four String fields. Because they are package-private with no setters or
 * constructor, they stay null unless same-package code or reflection assigns them.
 */
public class CounsellingAttachment {
    String _id;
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

    public String get_id() {
        return _id;
    }
}
