/*
 * Checks how a session ends or continues: silent sign-in after the server has dropped its
 * sessions, forced logout when the current student is withdrawn, and a user's logout. Each test
 * signs in through the real sign-in screen so the server keeps a session, then waits for the app's
 * requests before changing server state, so the change is not raced by answers still in flight.
 * app is read after the sign-in because each test gets its own application instance.
 */
package com.milevel.camu.mycamuapp;


import com.google.gson.JsonArray;
import com.mikepenz.materialdrawer.accountswitcher.AccountHeader;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.events.SilentLoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static SchoolServer server;
    /**
     * Set only by signInAndOpenMain, so restart needs a sign-in earlier in the same test.
     */
    private MyCamuApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static class SilentLogins {
        final List<SilentLoginSuccessEvent> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(SilentLoginSuccessEvent event) {
            seen.add(event);
        }
    }

    private MainActivity signInAndOpenMain(String email, String password) throws Exception {
        MainActivity main = StandInSession.signInAndOpenMain(email, password);
        app = MyCamuApplication.getInstance();
        return main;
    }

    /** The app started again with its saved session, which reloads the progressions. */
    private LoginActivity restart() {
        // With no user in memory, LoginActivity has to fall back on the saved session.
        app.setCurrentUser(null);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void anExpiredSessionSignsInAgainWithTheSavedCredentials() throws Exception {
        signInAndOpenMain("asha@greenfield.test", "asha-pass");
        // Waits for the sign-in's follow-up requests before the server ends sessions, so none of
        // them hits an ended session.
        StandInSession.waitForRequests();
        SilentLogins silentLogins = new SilentLogins();
        EventBus.getDefault().register(silentLogins);
        // After this, the saved session is no longer valid on the server, so the restart has to
        // sign in again with the saved credentials.
        server.endSessions();

        LoginActivity again = restart();
        // The screen moves on only after the silent sign-in event has been seen.
        StandInSession.waitFor(() -> !silentLogins.seen.isEmpty());
        StandInSession.nextScreen(again, MainActivity.class);
        assertEquals("U1", app.getCurrentUser().get_id());
    }

    @Test
    public void aStudentTheSchoolWithdrewLogsOutWithTheNotAuthorisedMessage() throws Exception {
        MainActivity main = signInAndOpenMain("ravi@greenfield.test", "ravi-pass");
        StandInSession.waitForRequests();
        // The test relies on find returning the record the server keeps, so removing index 1
        // withdraws the user's second student on the server itself.
        JsonArray students = server.find("users", "_id", "U2").getAsJsonArray("Student");
        students.remove(1);

        // headerResult is a private field of MainActivity, read by reflection.
        AccountHeader header = ReflectionHelpers.getField(main, "headerResult");
        // Switching to profile 1, the withdrawn student; true fires the profile listener as a
        // user's tap would.
        header.setActiveProfile(header.getProfiles().get(1), true);
        StandInSession.nextScreen(main, LoginActivity.class);
        // The toast is the not-authorised message, and after it no user is current.
        StandInSession.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.you_are_not_authorized_to_access_this_resource_please_login_again)));
        assertNull(app.getCurrentUser());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToSignIn() throws Exception {
        MainActivity main = signInAndOpenMain("asha@greenfield.test", "asha-pass");
        // Waits until the device is registered in mobileUsers, so the check after logout shows it
        // being removed, not merely never added.
        StandInSession.waitFor(() -> server.find("mobileUsers", "UsrId", "U1") != null);
        StandInSession.waitForRequests();

        // -1 is the identifier the drawer gives its log out item.
        StandInSession.clickDrawer(main, -1);
        StandInSession.nextScreen(main, LoginActivity.class);
        assertNull(app.getCurrentUser());
        // Both the user in memory and the one saved in preferences under current_user are cleared.
        assertNull(app.getSessionSharedPreferences().getString("current_user", null));
        StandInSession.waitFor(() -> server.find("mobileUsers", "UsrId", "U1") == null);
    }
}
