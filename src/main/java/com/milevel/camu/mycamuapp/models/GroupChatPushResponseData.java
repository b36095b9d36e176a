/*
 * Holds one GroupChatPushResponse under data, which is null until setData is called.
 * GroupChatPushResponseWrapper nests this object as output.
 */
package com.milevel.camu.mycamuapp.models;

public class GroupChatPushResponseData {

    private GroupChatPushResponse data;

    public GroupChatPushResponse getData() {
        return data;
    }

    public void setData(GroupChatPushResponse data) {
        this.data = data;
    }
}
