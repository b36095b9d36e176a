/*
 * Holds no fields; an instance conveys its meaning through its class type alone.
 */
package com.milevel.camu.mycamuapp.events;

public class ConfigReceivedEvent {

    public ConfigReceivedEvent() {
    }
}
