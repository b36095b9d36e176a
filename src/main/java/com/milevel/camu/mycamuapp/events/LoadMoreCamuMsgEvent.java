/*
 * Holds no state; creating one is the entire signal it carries.
 */
package com.milevel.camu.mycamuapp.events;

public class LoadMoreCamuMsgEvent {
    public LoadMoreCamuMsgEvent() {

    }
}
