// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. An error of the sign-in.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
