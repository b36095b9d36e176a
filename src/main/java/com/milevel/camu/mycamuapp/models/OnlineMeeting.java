/*
 * Holds five connection fields as Strings with getters only. The class never assigns them itself,
 * so every getter returns null until the fields are filled from outside its methods.
 */
package com.milevel.camu.mycamuapp.models;

public class OnlineMeeting {

    private String vendor;
    private String id;
    private String password;
    private String meetingId;
    private String join_url;

    public String getId() {
        return id;
    }

    public String getJoin_url() {
        return join_url;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getPassword() {
        return password;
    }

    public String getVendor() {
        return vendor;
    }
}
