// Plain stand-in for Microsoft sign-in (MSAL, com.microsoft.identity.client), a service that can't
// run here: not the real library; written from the app's calls. Signs in only an account that a test has given it
// (setTestAccount); otherwise every sign-in, interactive or silent, answers as cancelled (onCancel).
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {

    private static Result testResult;
    private static IAccount signedInAccount;

    private PublicClientApplication() {
    }

    /**
     * Test hook: the account the next sign-ins answer with (its user name, authority and access
     * token); a null access token takes it away, so that sign-ins are cancelled again.
     */
    public static void setTestAccount(String username, String authority, String accessToken) {
        testResult = accessToken == null ? null : new Result(accessToken, new Account(username, authority));
        if (testResult == null) {
            signedInAccount = null;
        }
    }

    /** Makes the application from its configuration (a raw resource, not read here). */
    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            ISingleAccountApplicationCreatedListener listener) {
        // Calls the listener at once on the caller's thread, before this method returns, whereas
        // the library builds the application in the background and answers later.
        listener.onCreated(new PublicClientApplication());
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        // Answers again even when an account is already signed in, whereas the library reports an
        // error in that case.
        answer(callback);
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, AuthenticationCallback callback) {
        answer(callback);
    }

    private static void answer(AuthenticationCallback callback) {
        Result result = testResult;
        if (result == null) {
            callback.onCancel();
        } else {
            signedInAccount = result.getAccount();
            callback.onSuccess(result);
        }
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        // Only ever calls onAccountLoaded; onAccountChanged is never used here.
        callback.onAccountLoaded(signedInAccount);
    }

    @Override
    public void signOut(SignOutCallback callback) {
        signedInAccount = null;
        callback.onSignOut();
    }

    private static class Account implements IAccount {
        private final String username;
        private final String authority;

        Account(String username, String authority) {
            this.username = username;
            this.authority = authority;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getAuthority() {
            return authority;
        }
    }

    private static class Result implements IAuthenticationResult {
        private final String accessToken;
        private final IAccount account;

        Result(String accessToken, IAccount account) {
            this.accessToken = accessToken;
            this.account = account;
        }

        @Override
        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }
    }
}
