// Plain stand-in for Google sign-in (com.google.android.gms.auth.api.signin), a service that can't
// run here: not the real library; written from the app's calls. Signs in only an account that a test has given it
// (setTestAccount); otherwise a sign-in answers as cancelled: a failed task whose ApiException
// has the status code 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount testAccount;
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    /** Test hook: the account the next sign-ins answer with; a null email takes it away. */
    public static void setTestAccount(String email, String idToken) {
        testAccount = email == null ? null : new GoogleSignInAccount(email, idToken);
        if (testAccount == null) {
            lastSignedInAccount = null;
        }
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Ignores the context and keeps the account only in memory, whereas the library reads
        // stored sign-in state.
        return lastSignedInAccount;
    }

    /** The answer of the sign-in screen started with GoogleSignInClient.getSignInIntent(). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Ignores the intent, whereas the library reads the result the intent carries.
        return answer();
    }

    static Task<GoogleSignInAccount> answer() {
        if (testAccount == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        lastSignedInAccount = testAccount;
        return Tasks.forResult(testAccount);
    }

    static void signedOut() {
        lastSignedInAccount = null;
    }
}
