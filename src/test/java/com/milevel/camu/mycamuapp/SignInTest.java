package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.widget.EditText;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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
    public void aWrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception {
        MyCamuApplication app = MyCamuApplication.getInstance();
        app.setVisitedInIdInPref("IN1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInSession.waitFor(() -> activity.findViewById(R.id.email_sign_in_button) != null);
        EditText user = activity.findViewById(R.id.txtUsername);
        EditText password = activity.findViewById(R.id.txtPassword);

        user.setText("asha@greenfield.test");
        password.setText("wrong");
        activity.findViewById(R.id.email_sign_in_button).performClick();
        StandInSession.waitFor(password::isEnabled);
        assertNull(app.getCurrentUser());

        password.setText("asha-pass");
        activity.findViewById(R.id.email_sign_in_button).performClick();
        StandInSession.waitFor(() -> app.getCurrentUser() != null);
        assertEquals("U1", app.getCurrentUser().get_id());
        assertEquals("S1", app.getProgessionForCurrentStudent().getStuID());
        StandInSession.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
