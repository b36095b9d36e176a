/*
 * Holds one participant entry of a survey: expiry and date strings, an email link, three string
 * lists (header, metaData, data) and a response flag. SurveyResults keeps a list of these.
 * ArrayList is serializable, so a SurveyResults can be serialized together with its participants.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyParticipants implements Serializable {
    String expireTime, fromDate,toDate,emailLink;
    ArrayList<String> header;
    ArrayList<String> metaData;
    ArrayList<String> data;
    /**
     * This is a primitive flag, so it stays false until setResponse(true) is called.
     */
    boolean response;

    /**
     * Returns the live list rather than a copy, so changes by the caller alter this object; it is
     * null until setData runs.
     */
    public ArrayList<String> getData() {
        return data;
    }

    public String getEmailLink() {
        return emailLink;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getFromDate() {
        return fromDate;
    }

    public ArrayList<String> getHeader() {
        return header;
    }

    public ArrayList<String> getMetaData() {
        return metaData;
    }

    public String getToDate() {
        return toDate;
    }

    public boolean isResponse() {
        return response;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public void setEmailLink(String emailLink) {
        this.emailLink = emailLink;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setHeader(ArrayList<String> header) {
        this.header = header;
    }

    public void setMetaData(ArrayList<String> metaData) {
        this.metaData = metaData;
    }

    public void setResponse(boolean response) {
        this.response = response;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
