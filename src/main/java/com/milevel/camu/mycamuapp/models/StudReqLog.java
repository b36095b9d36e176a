/*
 * Write-only Gson body for a request log entry: it has setters but no getters, because Gson reads
 * the fields directly when it sends the body.
 */
package com.milevel.camu.mycamuapp.models;

import com.milevel.camu.mycamuapp.util.MyCamuSimpleDateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Request log entry sent with a new student service request. It carries the same keys that
 * TrackStatus reads back, so the date is stored as the server's UTC timestamp string.
 */
public class StudReqLog {
    private String status;
    private String stusNm;
    private String desc;
    private String date;
    private List<UploadStudentServiceAttach> attach;

    public void setAttach(List<UploadStudentServiceAttach> attach) {
        this.attach = attach;
    }

    /**
     * Stored as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC, for example 2020-01-01T05:30:00.000Z.
     */
    public void setDate(Date date) {
        // A null date clears the field, and Gson by default then leaves the key out of the body.
        if (date == null) {
            this.date = null;
            return;
        }
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        // The Z is a literal character, not an offset pattern, which is why the zone must be set
        // to UTC.
        SimpleDateFormat format = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // Without this line, local time would be written with a Z after it; on a device at
        // UTC+5:30, 11:00 local is stored as 05:30:00.000Z.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.date = format.format(date);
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
