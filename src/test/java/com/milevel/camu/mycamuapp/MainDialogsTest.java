/*
 * Each test signs in a chosen user, opens MainActivity, drives one dialog or banner, and checks
 * both the screen and what the server recorded. Tests that change shared server data, the minimum
 * version and the survey configuration, put it back in finally blocks, because one SchoolServer
 * started per class serves every test. Dialogs are found through ShadowDialog, whose latest dialog
 * is the one the last step raised and whose shown list keeps them in the order they appeared.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.MyCamuSharedPreference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's own dialogs: email verification, force update, survey gate, privacy and crash report. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {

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
    public void anUnverifiedEmailShowsTheBannerAndResendsTheMail() throws Exception {
        // Signs in the user whose email is expected to be unverified, so the banner appears.
        MainActivity activity = StandInSession.openMain(server, "ravi@greenfield.test");
        View banner = activity.findViewById(R.id.email_verification_banner);
        StandInSession.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        TextView message = activity.findViewById(R.id.msg_content_tv);
        assertEquals(activity.getString(R.string.email_verification_required), message.getText().toString());

        activity.findViewById(R.id.resend_email_tv).performClick();
        // After the resend the banner's message names the address the mail went to.
        StandInSession.waitFor(() -> message.getText().toString().contains("ravi@greenfield.test"));
        assertEquals("P", server.find("emailStatus", "Email", "ravi@greenfield.test").get("isvrfd").getAsString());
        // Exactly one verification mail is recorded, so the tap sent only once.
        assertEquals(1, server.records("verificationMails").size());
    }

    @Test
    public void anOutdatedVersionShowsTheUpdateDialogWhichStaysInForce() throws Exception {
        JsonObject versions = server.find("appVersions", "platform", "android");
        // Raising the minimum to 6000 is what makes the app count as outdated; finally puts back
        // 5000 so later tests open normally.
        versions.addProperty("minVersion", "6000");
        try {
            MainActivity activity = StandInSession.openMain(server, "asha@greenfield.test");
            StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tVUpdate) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(MyCamuApplication.getInstance().isForceUpdate());
            // Back must not dismiss a forced update; the dialog is checked to still be showing.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tVUpdate).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            // The store intent's data must name this app's package as its id.
            assertTrue(store.getDataString().contains("id=" + activity.getPackageName()));
            dialog.findViewById(R.id.tVCancel).performClick();
            // Cancelling a forced update finishes the main screen.
            assertTrue(activity.isFinishing());
        } finally {
            versions.addProperty("minVersion", "5000");
        }
    }

    @Test
    public void aPendingSurveyShowsItsSheetBeforeTheHomeScreen() throws Exception {
        JsonObject progression = server.find("progressions", "StuID", "S1");
        // An email survey entry in the progression's feedbackConfig makes the app check for
        // pending surveys.
        progression.add("feedbackConfig", JsonParser.parseString("[{\"isEmailSrvy\": true}]"));
        // Keeps the first participant of the first survey so the test can mark it answered later.
        JsonObject participant = server.records("surveys").get(0).getAsJsonObject()
                .getAsJsonArray("participants").get(0).getAsJsonObject();
        try {
            MainActivity activity = StandInSession.openMain(server, "ravi@greenfield.test");
            StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.emailsurvey_recyclerview) != null);
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView surveys = sheet.findViewById(R.id.emailsurvey_recyclerview);
            assertEquals(1, surveys.getAdapter().getItemCount());
            // The home tabs are not built while the sheet is up, so the pager has no adapter yet.
            assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());

            participant.addProperty("response", true);
            // The participant is marked answered on the server first, then refresh asks again and
            // the sheet closes.
            sheet.findViewById(R.id.refresh_img).performClick();
            StandInSession.waitFor(() -> !sheet.isShowing());
            // Once the sheet is gone the home screen builds all 12 tabs.
            assertEquals(12, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        } finally {
            progression.remove("feedbackConfig");
            // Restores the unanswered state so the survey gate behaves the same for later tests.
            participant.addProperty("response", false);
        }
    }

    @Test
    public void aCrashOpensTheCrashScreenAndTheNextStartReportsIt() throws Exception {
        MyCamuApplication app = StandInSession.signIn(server, "asha@greenfield.test");
        // The handler the signed-in app installed is called directly.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is cleared only while the crash is delivered and is always put back
        // in finally.
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("card reader broke"));
        } catch (RuntimeException passedOn) {
            // the handler before the app's passes the crash on
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // The crash screen is started from the application context, so it is read from the app's
        // shadow.
        Intent crashScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), crashScreen.getComponent().getClassName());

        // Opening the main screen again is what sends the saved crash to the server.
        MainActivity activity = StandInSession.openMain(server, "asha@greenfield.test");
        JsonArray logs = server.records("errorLogs");
        StandInSession.waitFor(() -> logs.size() == 1);
        assertEquals("CRASH", logs.get(0).getAsJsonObject().get("typ").getAsString());
        // The report carries the exception's message.
        assertTrue(logs.get(0).getAsJsonObject().get("errorLog").getAsString().contains("card reader broke"));

        Dialog crashAlert = ShadowDialog.getLatestDialog();
        // Cancelling the crash alert clears the saved crash flag.
        crashAlert.findViewById(R.id.cancel_tv).performClick();
        assertFalse(new MyCamuSharedPreference().getAppCrashed(activity));
        // The privacy dialog is the second-to-last shown, raised just before the crash alert.
        Dialog privacy = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        privacy.findViewById(R.id.understood_tv).performClick();
        // Tapping understood stops the privacy policy from being shown again.
        assertFalse(new MyCamuSharedPreference().IsShowPrivacyPolicy(activity));
    }
}
