/*
 * Groups a survey's identity (surveyUUID, surveyName), its date strings and its SurveyParticipants
 * list into one Serializable object. Dates stay raw strings, so nothing here parses or orders
 * them. fromDate, toDate and expireTime share names with fields in SurveyParticipants but are
 * stored separately.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyResults implements Serializable {
    String surveyUUID, surveyName,fromDate,expireTime,toDate;
    ArrayList<SurveyParticipants> participants;

    public String getExpireTime() {
        return expireTime;
    }

    public String getFromDate() {
        return fromDate;
    }

    /**
     * Returns the stored list directly; it is null until setParticipants is called.
     */
    public ArrayList<SurveyParticipants> getParticipants() {
        return participants;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getSurveyUUID() {
        return surveyUUID;
    }

    public String getToDate() {
        return toDate;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setParticipants(ArrayList<SurveyParticipants> participants) {
        this.participants = participants;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setSurveyUUID(String surveyUUID) {
        this.surveyUUID = surveyUUID;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
