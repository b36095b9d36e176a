/*
 * Failed-login details: an error code, a retry value and an unlock time, all kept as strings. Any
 * count or time must be parsed by the caller, and each field is null until set.
 */
package com.milevel.camu.mycamuapp.models;

public class LoginAttemptError {

    String retry;
    String code;
    String unLockTime;

    public String getCode() {
        return code;
    }

    public String getRetry() {
        return retry;
    }

    public String getUnLockTime() {
        return unLockTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }

    public void setUnLockTime(String unLockTime) {
        this.unLockTime = unLockTime;
    }
}
