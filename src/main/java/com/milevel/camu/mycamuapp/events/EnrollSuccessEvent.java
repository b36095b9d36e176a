/*
 * Immutable event: the success flag is fixed at construction and afterwards only read through
 * isSuccess.
 */
package com.milevel.camu.mycamuapp.events;

/**
 * Event posted after an enrolment change succeeded, so the enrolment list reloads.
 */
public class EnrollSuccessEvent {
    private boolean success;

    public EnrollSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
