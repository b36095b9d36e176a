/*
 * Serializable attachment record built from a name and an id, whose getAttchType derives a file
 * extension from the name at each call.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class StudentServiceAttachment implements Serializable {
    String atchUrl;
    String atchNm;
    String atchId;
    String date;
    String AttchType;

    public StudentServiceAttachment(String atchNm, String atchId) {
        this.atchId = atchId;
        this.atchNm = atchNm;
    }



    public String getAttachUrl() {
        return atchUrl;
    }

    public String getAttchId() {
        return atchId;
    }

    public String getAttchNm() {
        return atchNm;
    }

    /**
     * The lookahead matches only a dot followed by one or more non-dots up to the end, so only the
     * last dot splits: report.pdf gives pdf, a.tar.gz gives gz, and a name with no dot, a name
     * ending in a dot, or a null name gives (*).
     */
    public String getAttchType() {

        // split at the last dot to get the file extension
        String regex = "\\.(?=[^\\.]+$)";

        String[] attArray = null;
        if(atchNm != null)
         attArray= atchNm.split(regex);

        if(attArray != null && attArray.length > 1)
           return attArray[1];

        return "(*)";
    }

    public String getDate() {
        return date;
    }



    public void setAttachUrl(String atchUrl) {
        this.atchUrl = atchUrl;
    }

    public void setAttchId(String atchId) {
        this.atchId = atchId;
    }

    public void setAttchNm(String atchNm) {
        this.atchNm = atchNm;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
