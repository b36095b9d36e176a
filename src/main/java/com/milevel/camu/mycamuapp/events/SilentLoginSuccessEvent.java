/*
 * Has no fields; receivers can distinguish it only by its class.
 */
package com.milevel.camu.mycamuapp.events;

public class SilentLoginSuccessEvent {

    public SilentLoginSuccessEvent() {
    }
}
