/*
 * Gson holder for one step of a service request's history. It uses the same keys StudReqLog
 * writes, so an entry sent as a StudReqLog comes back as a TrackStatus.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a student service request's log: status code, status name, description, the server
 * timestamp string and the attachments added at that step. Serializable because StudentService is.
 */
public class TrackStatus implements Serializable {
    private String status;
    private String stusNm;
    private String desc;
    /**
     * Left as the server's timestamp string, such as the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' text
     * StudReqLog writes; the reader does any parsing.
     */
    private String date;
    /**
     * Null when the reply has no attach key, and each element must be Serializable along with this
     * class.
     */
    private List<StudentServiceAttachment> attach;

    public List<StudentServiceAttachment> getAttach() {
        return attach;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getStusNm() {
        return stusNm;
    }

    public void setAttach(List<StudentServiceAttachment> attach) {
        this.attach = attach;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStusNm(String stusNm) {
        this.stusNm = stusNm;
    }
}
