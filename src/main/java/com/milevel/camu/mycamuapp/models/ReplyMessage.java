/*
 * Holds two String values, CrAt and Body, each with a plain getter and setter and null until set.
 */
package com.milevel.camu.mycamuapp.models;

public class ReplyMessage {
    private String CrAt;
    private String Body;

    public String getCrAt() {
        return CrAt;
    }

    public String getBody() {
        return Body;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setBody(String body) {
        Body = body;
    }
}
