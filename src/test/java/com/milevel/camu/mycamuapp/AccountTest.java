/*
 * Robolectric tests of the sign-in screen's account flows against a SchoolServer that starts once
 * per class. They cover parent registration followed by sign-in, and a forgot-password request.
 * Each test gets a fresh LoginActivity from StandInSession.openSignIn. The UI is driven by clicks
 * and direct text entry, and the results are checked through the application's current user and
 * the server's stored records.
 */
package com.milevel.camu.mycamuapp;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milevel.camu.mycamuapp.core.MyCamuApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static SchoolServer server;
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
    }

    /**
     * Sets the text directly instead of typing keys, so no key or IME events fire.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aParentRegistersWithTheStudentsPinAndThenSignsIn() throws Exception {
        activity.findViewById(R.id.register_tv).performClick();
        // The register form appears in the same activity. Its button must exist before the fields
        // below can be found.
        StandInSession.waitFor(() -> activity.findViewById(R.id.btnRegister) != null);
        type(R.id.txtStudentPin, "PIN-S2");
        type(R.id.txtYourname, "Mala Rao");
        type(R.id.regEmail, "mala@greenfield.test");
        type(R.id.txtPassword, "mala-pass1!");
        type(R.id.txtConfirmPassword, "mala-pass1!");
        // Choosing the parent role ties the account to the PIN entered above. The later check
        // expects that PIN to resolve to student S2.
        activity.findViewById(R.id.radioParent).performClick();
        activity.findViewById(R.id.termscondition_tv).performClick();
        activity.findViewById(R.id.btnRegister).performClick();

        // Registration ends with an AlertDialog. Its positive button brings back the sign-in form,
        // which the next wait looks for.
        StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.waitFor(() -> activity.findViewById(R.id.email_sign_in_button) != null);
        StandInSession.signInOnScreen(activity, "mala@greenfield.test", "mala-pass1!");
        // The current user is set only when the sign-in request has finished, and the student
        // check depends on it.
        StandInSession.waitFor(() -> MyCamuApplication.getInstance().getCurrentUser() != null);
        assertEquals("S2", MyCamuApplication.getInstance().getProgessionForCurrentStudent().getStuID());
        // The new account's own session reads Kiran's records: the main screen shows the unread badge.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandInSession.nextScreen(activity, MainActivity.class)).setup().get();
        // Tab 0 of the main screen carries the message count badge, which stays hidden until a
        // count is loaded.
        TextView messages = MainScreenTest.tab(main, 0).findViewById(R.id.countTextView);
        StandInSession.waitFor(() -> messages.getVisibility() == View.VISIBLE);
        assertEquals("1", messages.getText().toString());
    }

    @Test
    public void forgotPasswordRecordsAResetRequest() throws Exception {
        activity.findViewById(R.id.fgt_pwd_link).performClick();
        // Robolectric records the started intent but does not launch the activity, so the screen
        // is built from that intent here.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        ((EditText) forgot.findViewById(R.id.edtEmail)).setText("asha@greenfield.test");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the request is sent. The check then reads the first
        // passwordRequests record, which assumes no earlier test in this class stored one.
        StandInSession.waitFor(forgot::isFinishing);
        assertEquals("asha@greenfield.test", server.records("passwordRequests").get(0).getAsJsonObject().get("Email").getAsString());
    }
}
