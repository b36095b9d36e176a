// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. Answers a sign-in.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
