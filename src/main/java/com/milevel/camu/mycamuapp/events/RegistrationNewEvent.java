/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.milevel.camu.mycamuapp.events;

public class RegistrationNewEvent {
    public RegistrationNewEvent() {
    }
}
