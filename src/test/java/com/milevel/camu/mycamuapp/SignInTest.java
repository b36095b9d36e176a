/*
 * Tests the sign-in screen under Robolectric against one SchoolServer started for the class.
 * Before each test, a fresh LoginActivity is opened and the MyCamuApplication instance is read.
 * Password sign-ins go through StandInSession.signInOnScreen. The Google, Keycloak and Microsoft
 * buttons are steered by test accounts set on their libraries, each reset at the end of the test
 * that set it. Success is judged by the application's current user and the next started screen.
 * Refusals are judged by the snackbar or toast text and by the password field being enabled again.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.microsoft.identity.client.PublicClientApplication;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.jboss.aerogear.android.authorization.AuthzModule;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static SchoolServer server;
    private MyCamuApplication app;
    private LoginActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openSignIn() throws Exception {
        activity = StandInSession.openSignIn();
        // Read after the screen opens, so it is the instance this screen's sign-in updates.
        app = MyCamuApplication.getInstance();
    }

    /**
     * Signs in and runs the main thread's tasks one at a time until the refusal is in. A message
     * shown while an earlier one is up waits for it to leave, and the collector runs then, as it
     * may at any time on a device.
     */
    private void refusedSignIn(String email, String password) throws Exception {
        StandInSession.signInOnScreen(activity, email, password);
        // Runs one queued main-thread task at a time, sleeping 20 ms while idle so that background
        // replies can post. It stops when the password field is enabled again or 30 seconds pass.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        // A disabled password field marks a sign-in in flight, and re-enabling marks its answer
        // handled.
        while (!activity.findViewById(R.id.txtPassword).isEnabled() && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        assertTrue(activity.findViewById(R.id.txtPassword).isEnabled());
        System.gc();
    }

    private void assertSnackbarShows(String message) throws Exception {
        // snackbar_text is looked up on each poll, since the Material snackbar view exists only
        // while one shows. startsWith allows a suffix such as the attempt count.
        StandInSession.waitFor(() -> {
            TextView text = activity.findViewById(R.id.snackbar_text);
            return text != null && text.getText().toString().startsWith(message);
        });
    }

    private Intent nextScreen() throws Exception {
        // peek leaves the intent queued so polling does not consume it, and the get that follows
        // takes it.
        StandInSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theRightPasswordSignsInRegistersTheDeviceAndOpensTheMainScreen() throws Exception {
        StandInSession.signInOnScreen(activity, "asha@greenfield.test", "asha-pass");
        StandInSession.waitFor(() -> app.getCurrentUser() != null);

        assertEquals("U1", app.getCurrentUser().get_id());
        assertEquals("S1", app.getProgessionForCurrentStudent().getStuID());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The mobileUsers record for U1 shows the device was registered. It is polled last because
        // it may be written after the main screen starts.
        StandInSession.waitFor(() -> server.find("mobileUsers", "UsrId", "U1") != null);
    }

    @Test
    public void eachRefusalOfTheServerShowsItsOwnMessage() throws Exception {
        // An unknown account gets the wrong-credentials message, without an attempt count.
        refusedSignIn("nobody@greenfield.test", "x");
        assertSnackbarShows(activity.getString(R.string.incorrect_username_and_password));

        refusedSignIn("ravi@greenfield.test", "wrong");
        // The suffix counts attempts left: (2/3) after the first wrong password and (1/3) after
        // the second. The third locks the account, so even the right password then meets the lock
        // message.
        assertSnackbarShows(activity.getString(R.string.login_attemps_fail) + "(2/3)");
        refusedSignIn("ravi@greenfield.test", "wrong");
        assertSnackbarShows(activity.getString(R.string.login_attemps_fail) + "(1/3)");
        refusedSignIn("ravi@greenfield.test", "wrong");
        refusedSignIn("ravi@greenfield.test", "ravi-pass");
        assertSnackbarShows(activity.getString(R.string.acc_lock_due_to_multiple_time));
        assertNull(app.getCurrentUser());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
        ((EditText) activity.findViewById(R.id.txtUsername)).setText("asha@greenfield.test");
        // With the password empty, the click shows a toast and never disables the field, so no
        // request starts.
        activity.findViewById(R.id.email_sign_in_button).performClick();

        assertTrue(activity.findViewById(R.id.txtPassword).isEnabled());
        assertEquals(activity.getString(R.string.error_username_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoogleSignInFollowsUpWithTheServer() throws Exception {
        GoogleSignIn.setTestAccount("asha@greenfield.test", "google-id-token-asha");
        activity.findViewById(R.id.google_signin_btn).performClick();
        Intent google = nextScreen();
        // The result data is empty because the account comes from the test setting made above.
        shadowOf(activity).receiveResult(google, Activity.RESULT_OK, new Intent());
        StandInSession.waitFor(() -> app.getCurrentUser() != null);
        assertEquals("U1", app.getCurrentUser().get_id());
        GoogleSignIn.setTestAccount(null, null);
    }

    @Test
    public void aKeycloakSignInFollowsUpWithTheServer() throws Exception {
        AuthzModule.setTestAccount("keycloak-token-asha");
        activity.findViewById(R.id.keycloak_signin_btn).performClick();
        StandInSession.waitFor(() -> app.getCurrentUser() != null);
        assertEquals("U1", app.getCurrentUser().get_id());
        AuthzModule.setTestAccount(null);
    }

    @Test
    public void aMicrosoftSignInAsksGraphForTheAccountAndOpensTheMainScreen() throws Exception {
        // An account the school doesn't know: Graph refuses its token and the sign-in screen is back.
        PublicClientApplication.setTestAccount("guest@elsewhere.test", "https://login.microsoftonline.com/common", "ms-token-guest");
        activity.findViewById(R.id.microsoft_sign_btn).performClick();
        // The login layout showing again marks the end of the refused attempt.
        StandInSession.waitFor(() -> activity.findViewById(R.id.login_layout).isShown());
        assertSnackbarShows(activity.getString(R.string.error_login_exception));
        assertNull(app.getCurrentUser());

        PublicClientApplication.setTestAccount("asha@greenfield.test", "https://login.microsoftonline.com/common", "ms-token-asha");
        activity.findViewById(R.id.microsoft_sign_btn).performClick();
        StandInSession.waitFor(() -> app.getCurrentUser() != null);
        assertEquals("U1", app.getCurrentUser().get_id());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        PublicClientApplication.setTestAccount(null, null, null);
    }

    @Test
    public void aCancelledSignInLeavesTheSignInScreen() throws Exception {
        activity.findViewById(R.id.google_signin_btn).performClick();
        // A cancelled Google result, carrying no data.
        shadowOf(activity).receiveResult(nextScreen(), Activity.RESULT_CANCELED, null);

        assertTrue(activity.findViewById(R.id.login_layout).isShown());
        assertNull(app.getCurrentUser());

        // Keycloak chosen next asks Keycloak, not Google again; dismissed, it leaves the sign-in
        // screen too.
        activity.findViewById(R.id.keycloak_signin_btn).performClick();
        StandInSession.waitFor(() -> activity.findViewById(R.id.login_layout).isShown());
        // A null next start shows that no Google sign-in screen was launched a second time.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(app.getCurrentUser());
    }
}
