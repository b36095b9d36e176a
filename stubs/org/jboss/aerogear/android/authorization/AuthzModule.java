// Stand-in for AeroGear's AuthzModule (org.jboss.aerogear.android.authorization): not the real
// library. The OAuth2 (Keycloak) sign-in it opens is a service that can't run here, so
// requestAccess answers as a dismissed sign-in ("dialog_dismissed") unless a test has given it an
// account with setTestAccount(accessToken), in which case it answers that token.
package org.jboss.aerogear.android.authorization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.jboss.aerogear.android.authorization.oauth2.OAuth2AuthorizationConfiguration;
import org.jboss.aerogear.android.core.Callback;

public class AuthzModule {

    private static String testAccessToken;

    private final OAuth2AuthorizationConfiguration config;
    private String accessToken;

    public AuthzModule(OAuth2AuthorizationConfiguration config) {
        this.config = config;
    }

    /** Test hook: the access token the next sign-ins answer with; null = sign-ins are dismissed. */
    public static void setTestAccount(String accessToken) {
        testAccessToken = accessToken;
    }

    public void requestAccess(Activity activity, final Callback<String> callback) {
        final String token = testAccessToken;
        // No sign-in page opens, unlike AeroGear, which sends the user to the OAuth2 server's
        // login page; the answer is only posted to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    accessToken = token;
                    callback.onSuccess(token);
                } else {
                    callback.onFailure(new Exception("dialog_dismissed"));
                }
            }
        });
    }

    public boolean isAuthorized() {
        return accessToken != null;
    }

    public void deleteAccount() {
        accessToken = null;
    }
}
