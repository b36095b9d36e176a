/*
 * Forms the outer layer of the push response: getOutput().getData() reaches the
 * GroupChatPushResponse, and either step returns null if it is unset.
 */
package com.milevel.camu.mycamuapp.models;

public class GroupChatPushResponseWrapper {

    private GroupChatPushResponseData output;

    public GroupChatPushResponseData getOutput() {
        return output;
    }

    public void setOutput(GroupChatPushResponseData output) {
        this.output = output;
    }

}
