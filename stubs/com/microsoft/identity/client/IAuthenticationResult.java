// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. The result of a sign-in: the account and its access token.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();
}
