/*
 * Stores one attachment's id, url, name and date as strings. The accessor names differ from the
 * field names (getAttachUrl reads atchUrl, getAttchId reads atchId), so search by both names when
 * tracing reads and writes.
 */
package com.milevel.camu.mycamuapp.models;

public class UploadStudentServiceAttach {
    String atchId, atchUrl, atchNm, date;

    public String getAttachUrl() {
        return atchUrl;
    }

    public String getAttchId() {
        return atchId;
    }

    public String getAttchNm() {
        return atchNm;
    }

    public String getDate() {
        return date;
    }

    public void setAttachUrl(String attachUrl) {
        this.atchUrl = attachUrl;
    }

    public void setAttchId(String attchId) {
        this.atchId = attchId;
    }

    public void setAttchNm(String attchNm) {
        this.atchNm = attchNm;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
