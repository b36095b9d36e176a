/*
 * Holds no data; the class type itself is the whole message.
 */
package com.milevel.camu.mycamuapp.events;

public class FailureLoginEvent {

    public FailureLoginEvent() {
    }
}
