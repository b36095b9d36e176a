/*
 * Robolectric tests of the student counselling screen against one SchoolServer shared by the
 * class. The screen is reached either through MainActivity's drawer item 10 or started directly,
 * and every screen opened through LeaveScreens is closed after each test. The tests wait for the
 * mentor's name to load, then read the programme field, the nested section lists and a session's
 * attachments. They also check that tapping an attachment queues one DownloadManager request, and
 * that the next and previous arrows and the details dialog switch between mentors without a
 * further wait.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CounsellingTest {

    /**
     * Started before the first test and stopped after the last, so both tests read the same seeded
     * counselling data.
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

    @After
    public void closeScreens() {
        // Runs after every test so screens started through LeaveScreens do not carry into the next
        // test.
        LeaveScreens.closeAll();
    }

    @Test
    public void showsTheProgrammeMentorsTheirSessionsAndAttachments() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        // clickDrawerItem yields the intent the drawer item starts; LeaveScreens.start builds that
        // activity and get() returns it.
        StudentCounsellingActivity counselling = LeaveScreens.start(StudentCounsellingActivity.class,
                LeaveScreens.clickDrawerItem(main, 10)).get();
        TextView mentor = counselling.findViewById(R.id.counselorNameTV);
        // The mentor name is filled in asynchronously, so its text is what every later check waits
        // on.
        StandInSession.waitFor(() -> mentor.getText().toString().equals("Meera Iyer"));
        assertEquals("BSC, PHY, 2026-27, Semester 3",
                ((AutoCompleteTextView) counselling.findViewById(R.id.programSpinner)).getText().toString());
        RecyclerView sections = counselling.findViewById(R.id.counsellingRecyclerView);
        String shown = LeaveScreens.rows(sections);
        assertTrue(shown, shown.contains("Upcoming") && shown.contains("Completed"));
        // The sections list holds one row per section, and the second row, the completed section,
        // has its own nested list with the same id. That nested list's first row is a session.
        RecyclerView completed = LeaveScreens.rowAt(sections, 1).findViewById(R.id.counsellingRecyclerView);
        View session = LeaveScreens.rowAt(completed, 0);
        assertTrue(LeaveScreens.texts(session).contains("Semester planning"));

        // Both media permissions are granted before the tap, since the test expects the download
        // to start at once.
        shadowOf(counselling.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO);
        LeaveScreens.rowAt(session.findViewById(R.id.attachmentRecyclerList), 0).performClick();
        StandInSession.waitFor(() -> LeaveScreens.screen(counselling).contains("lab-schedule.png is downloading"));
        DownloadManager downloads = (DownloadManager) counselling.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued. Its Uri is the server's base url followed by the
        // attachment path and the file id.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.url() + "/camu_attachment/get/F0",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // The arrows change the shown mentor at once, which is why the assertions that follow need
        // no waitFor. The second mentor has no upcoming sessions.
        counselling.findViewById(R.id.nextImg).performClick();
        assertEquals("Nisha Menon", mentor.getText().toString());
        assertTrue(LeaveScreens.rows(sections).contains("No upcoming counselling to show"));
        counselling.findViewById(R.id.previousImg).performClick();
        assertEquals("Meera Iyer", mentor.getText().toString());
        counselling.findViewById(R.id.counselorDetailTv).performClick();
        // The dialog's texts are gathered from its whole window; the mentor's phone and email
        // appear joined by a dash.
        String details = LeaveScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(details, details.contains("9000000011 - meera@greenfield.test"));
    }

    @Test
    public void choosingAnEarlierProgrammeShowsItsMentor() throws Exception {
        StandInSession.signIn(server, "asha@greenfield.test");
        StudentCounsellingActivity counselling = LeaveScreens.start(StudentCounsellingActivity.class, null).get();
        TextView mentor = counselling.findViewById(R.id.counselorNameTV);
        StandInSession.waitFor(() -> mentor.getText().toString().equals("Meera Iyer"));
        AutoCompleteTextView programs = counselling.findViewById(R.id.programSpinner);
        // the dropdown's second row, as the programme list hands it to the screen
        programs.getOnItemClickListener().onItemClick(null, null, 1, 1);
        StandInSession.waitFor(() -> mentor.getText().toString().equals("Karan Shah"));
        assertTrue(LeaveScreens.rows(counselling.findViewById(R.id.counsellingRecyclerView)).contains("Completed"));
        // After the switch the next arrow is expected not to be shown.
        assertFalse(counselling.findViewById(R.id.nextImg).isShown());
    }
}
