/*
 * Opens the institute screen for a signed-in student and checks that its contact fields are filled
 * from the SchoolServer's data.
 */
package com.milevel.camu.mycamuapp;

import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InstituteActivityTest {

    /**
     * The server is started once for the class and stopped after its last test.
     */
    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheInstitutesContactsFromTheServer() throws Exception {
        // Sign-in comes first, because the activity is built directly, without passing through the
        // main screen.
        StandInSession.signIn(server, "asha@greenfield.test");
        ActivityController<InstituteActivity> controller = Robolectric.buildActivity(InstituteActivity.class).setup();
        InstituteActivity activity = controller.get();
        TextView transport = activity.findViewById(R.id.driver_name);

        // The transport name is polled because it arrives after setup. Once it shows, the billing
        // email, which is filled in by then, is checked at once.
        StandInSession.waitFor(() -> "Transport Desk".contentEquals(transport.getText()));
        assertEquals("accounts@greenfield.test", ((TextView) activity.findViewById(R.id.billingEmail)).getText().toString());
    }
}
