/*
 * Carries one audio attachment as four Strings with matching getters and setters. The fields are
 * package-private, so classes in this package can also read and write them directly. Duration is
 * text, not a number, so callers must parse it.
 */
package com.milevel.camu.mycamuapp.models;

public class MessageAudioModel {
    String AttchID;
    String AttchName;
    String Duration;
    String _id;

    public String getAttchID() {
        return AttchID;
    }

    public String getAttchName() {
        return AttchName;
    }

    public String getDuration() {
        return Duration;
    }

    public String get_id() {
        return _id;
    }

    public void setAttchID(String attchID) {
        AttchID = attchID;
    }

    public void setAttchName(String attchName) {
        AttchName = attchName;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
