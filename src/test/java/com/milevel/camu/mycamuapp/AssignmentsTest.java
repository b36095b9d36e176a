/*
 * Robolectric tests of the assignment tab against a shared SchoolServer. One test filters the list
 * by subject through the filter screen. The other opens an assignment, attaches a file through the
 * chooser, marks it completed, and then checks both the server's stored submission and the
 * refreshed list and badge. Screens started from the tab are built by hand from the recorded
 * intents.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.SchoolServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssignmentsTest {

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
    public void theSubjectFilterNarrowsTheList() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        AssignmentFragment fragment = AcademicScreens.openTab(main, R.string.pager_title_assignment, AssignmentFragment.class);
        View tab = fragment.getView();
        RecyclerView list = tab.findViewById(R.id.assignmentRecyclerList);
        // The list fills asynchronously. AcademicScreens.texts lays it out on every poll so that
        // rows below the fold are included.
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Problem set 2: vectors"));
        assertTrue(AcademicScreens.texts(list).contains("Lab report: refraction"));
        // The filter screen offers the subjects that the tab has loaded by then.
        StandInSession.waitFor(() -> !((java.util.List<?>) ReflectionHelpers.getField(fragment, "subjectList")).isEmpty());

        tab.findViewById(R.id.fab).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        AssignmentFilterActivity filter = Robolectric.buildActivity(AssignmentFilterActivity.class, open).setup().get();
        filter.findViewById(R.id.txtSubj).performClick();
        RecyclerView subjects = filter.findViewById(R.id.recyclerFilterSubjects);
        // rowOf lays out the subject list, and the checkbox inside the matching row is ticked.
        AcademicScreens.rowOf(subjects, "Optics").findViewById(R.id.checkBoxSelect).performClick();
        filter.findViewById(R.id.filter).performClick();

        // After filtering, every "Problem set" row must disappear while the Optics lab report
        // stays.
        StandInSession.waitFor(() -> !AcademicScreens.texts(list).contains("Problem set")
                && AcademicScreens.texts(list).contains("Lab report: refraction"));
    }

    @Test
    public void theStudentUploadsAFileAndSubmitsAndTheListShowsItSubmitted() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        AssignmentFragment fragment = AcademicScreens.openTab(main, R.string.pager_title_assignment, AssignmentFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.assignmentRecyclerList);
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Problem set 3: friction"));
        assertTrue(AcademicScreens.textsOf(AcademicScreens.rowOf(list, "Problem set 3: friction")).contains("Not Submitted"));
        // leftside is visible on a row before it is opened, and the badge on tab 2 counts such
        // rows (3 here).
        assertEquals(View.VISIBLE, AcademicScreens.rowOf(list, "Problem set 3: friction").findViewById(R.id.leftside).getVisibility());
        TextView badge = MainScreenTest.tab(main, 2).findViewById(R.id.countTextView);
        StandInSession.waitFor(() -> "3".contentEquals(badge.getText()));

        AcademicScreens.rowOf(list, "Problem set 3: friction").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        AssignmentDetailActivity detail = Robolectric.buildActivity(AssignmentDetailActivity.class, open).setup().get();
        TextView status = detail.findViewById(R.id.txtStatus);
        StandInSession.waitFor(() -> "Not Submitted".contentEquals(status.getText()));
        StandInSession.waitForUploadConfig(detail);

        // The student attaches a file: "Choose File" in the chooser, then the picked file uploads.
        File answer = new File(RuntimeEnvironment.getApplication().getCacheDir(), "friction.pdf");
        Files.write(answer.toPath(), "worked answers".getBytes());
        detail.findViewById(R.id.txtUploadPhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The chooser's started-for-result intent is answered with RESULT_OK and a file Uri. This
        // is the path by which the picked file reaches the upload.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(answer)));
        // The attachment header ends in the attachment count, so "(1)" means the upload has been
        // added.
        StandInSession.waitFor(() -> ((TextView) detail.findViewById(R.id.uploadAttachHeader)).getText().toString().endsWith("(1)"));

        detail.findViewById(R.id.mark_as_cmpltd).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StandInSession.waitFor(detail::isFinishing);

        // The stored record must be flagged submitted, and its first attachment ID must map to
        // exactly the bytes written to the cache file.
        JsonObject stored = server.find("assignmentStatus", "CmAssID", "AS1");
        assertTrue(stored.get("submitted").getAsBoolean());
        String fileId = stored.getAsJsonArray("CmpltdAttach").get(0).getAsJsonObject().get("AttchID").getAsString();
        assertArrayEquals("worked answers".getBytes(), server.file(fileId));

        // Opening it stored its view: that row alone loses its marks and the badge drops.
        StandInSession.waitFor(() -> server.find("viewStatus", "RefId", "AS1") != null);
        // Reloads the list by hand. The fragment is not re-created here, so the old rows would
        // otherwise remain.
        fragment.onRefresh();
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Problem set 3: friction")
                && !AcademicScreens.textsOf(AcademicScreens.rowOf(list, "Problem set 3: friction")).contains("Not Submitted"));
        assertTrue(AcademicScreens.textsOf(AcademicScreens.rowOf(list, "Problem set 3: friction")).contains("Submitted"));
        assertEquals(View.GONE, AcademicScreens.rowOf(list, "Problem set 3: friction").findViewById(R.id.leftside).getVisibility());
        assertEquals(View.VISIBLE, AcademicScreens.rowOf(list, "Lab report: refraction").findViewById(R.id.leftside).getVisibility());
        // Only the opened assignment lost its marker, so the badge falls from 3 to 2.
        StandInSession.waitFor(() -> "2".contentEquals(badge.getText()));
    }
}
