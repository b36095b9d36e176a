/*
 * The two ids pair the stored local row with the server's id, matching the arguments of
 * GroupChatMessageDao.updateCompletedQueueByID.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * Payload of the group chat send reply: id is the local row id the message was sent with, _id the
 * id the server gave it.
 */
public class GroupChatPushResponse {
    private String id;
    private String _id;

    public String getId() {
        return id;
    }

    public String get_id() {
        return _id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
