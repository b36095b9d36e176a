/*
 * Serializable record with AttchName and AttchID, the separate AttachNm and AttachID fields, and
 * url, t and StFl. The only constructor fills AttchName and AttchID. getAttchType works its result
 * out from the names rather than returning a stored value.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class Attachment implements Serializable {
    String AttchName;
    String AttchID;
    String AttachID;
    String AttachNm;
    String AttchType;
    String url;
    String t;
    String StFl;

    public Attachment(String attchName, String attchID) {
        AttchID = attchID;
        AttchName = attchName;
    }

    public String getAttachID() {
        return AttachID;
    }

    public void setAttachID(String attachID) {
        AttachID = attachID;
    }

    public String getAttachNm() {
        return AttachNm;
    }

    public void setAttachNm(String attachNm) {
        AttachNm = attachNm;
    }

    public String getAttchID() {
        return AttchID;
    }

    public void setAttchID(String attchID) {
        AttchID = attchID;
    }

    public String getAttchName() {
        return AttchName;
    }

    public void setAttchName(String attchName) {
        AttchName = attchName;
    }

    /**
     * Uses AttachNm when it is set, otherwise AttchName. For example, "report.final.pdf" splits
     * into "report.final" and "pdf", giving "pdf". A name without a dot such as "README", a name
     * ending in a dot such as "file.", or both names null all give "(*)".
     */
    public String getAttchType() {
        if (AttchName == null && AttachNm == null) {
            return "(*)";
        }
        // split only at the last dot to get the file extension
        String[] split = AttachNm != null ? AttachNm.split("\\.(?=[^\\.]+$)") : AttchName.split("\\.(?=[^\\.]+$)");
        return split.length > 1 ? split[1] : "(*)";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getStFl() {
        return StFl;
    }

    public void setStFl(String stFl) {
        StFl = stFl;
    }
}
