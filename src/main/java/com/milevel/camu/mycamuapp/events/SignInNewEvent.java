/*
 * Contains no data; only the type of an instance is significant.
 */
package com.milevel.camu.mycamuapp.events;

public class SignInNewEvent {

    public SignInNewEvent() {
    }
}
