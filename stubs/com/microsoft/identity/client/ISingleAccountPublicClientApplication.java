// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. A client application with at most one signed-in account.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {

    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);

        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);

        void onError(MsalException exception);
    }

    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }

    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    void acquireTokenSilentAsync(String[] scopes, String authority, AuthenticationCallback callback);

    void getCurrentAccountAsync(CurrentAccountCallback callback);

    void signOut(SignOutCallback callback);
}
