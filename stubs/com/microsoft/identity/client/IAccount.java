// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. A signed-in account.
package com.microsoft.identity.client;

public interface IAccount {
    String getUsername();

    String getAuthority();
}
