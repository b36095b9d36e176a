/*
 * Has no fields or state; its class type alone is its meaning.
 */
package com.milevel.camu.mycamuapp.events;

public class RegistrationSuccessEvent {

    public RegistrationSuccessEvent() {
    }
}
