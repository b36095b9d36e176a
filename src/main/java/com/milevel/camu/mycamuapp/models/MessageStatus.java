/*
 * Pairs one ToId with that entry's Read value; Message keeps a list of these in ToIds. All three
 * values are Strings, so Read is compared as text rather than as a boolean.
 */
package com.milevel.camu.mycamuapp.models;

public class MessageStatus {
    private String ToId;
    private String _id;
    private String Read; //message status

    public String getRead() {
        return Read;
    }

    public String getToId() {
        return ToId;
    }

    public String get_id() {
        return _id;
    }

    public void setRead(String read) {
        Read = read;
    }

    public void setToId(String toId) {
        ToId = toId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
