// Plain stand-in for Google sign-in (com.google.android.gms.auth.api.signin), a service that can't
// run here: not the real library; written from the app's calls. Starts, repeats and ends sign-ins (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The action of the sign-in screen's intent; no activity here answers it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** The intent of the sign-in screen: its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    /** Signs in again without a screen: the test's account, or fails as cancelled. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return GoogleSignIn.answer();
    }

    public Task<Void> signOut() {
        // Forgets only the remembered account. The test account stays, so silentSignIn still
        // succeeds, unlike after a library sign-out.
        GoogleSignIn.signedOut();
        return Tasks.forResult(null);
    }
}
