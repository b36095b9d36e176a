/*
 * Robolectric tests of the leave list and the apply-leave form against one SchoolServer that
 * startServer creates for the whole class. openLeaves signs in, taps drawer item 4 and starts the
 * leave screen with the intent that tap produced; openForm starts the form the same way from the
 * add button. Tests act through the screens, then check both the rows shown and the records the
 * server stored. The server is shared and never restarted, so a leave one test adds or a status it
 * changes is still there for any test that runs later.
 */
package com.milevel.camu.mycamuapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * Set once by startServer before any test runs and shared by all of them.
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
        // Runs after every test, so screens left open cannot answer the next test's events.
        LeaveScreens.closeAll();
    }

    /** Opens the leave screen from drawer item 4 and waits for its list. */
    private ActivityController<LeaveManagementActivity> openLeaves() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        Intent intent = LeaveScreens.clickDrawerItem(main, 4);
        ActivityController<LeaveManagementActivity> leaves =
                LeaveScreens.start(LeaveManagementActivity.class, intent);
        RecyclerView list = leaves.get().findViewById(R.id.leave_list);
        // The list fills after the screen starts; waiting for a row keeps callers from reading a
        // list that is still loading.
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return leaves;
    }

    /** Opens the form from the list's add button and waits for the leave types. */
    private ApplyLeaveActivity openForm(Activity leaves) throws Exception {
        leaves.findViewById(R.id.fab).performClick();
        // The add button's intent is read off the queue and used to start the form by hand.
        Intent intent = shadowOf(leaves).getNextStartedActivity();
        ApplyLeaveActivity form = LeaveScreens.start(ApplyLeaveActivity.class, intent).get();
        Spinner types = form.findViewById(R.id.leave_type_spinner);
        // Until the spinner has an adapter there are no types to select, so setSelection would
        // have nothing to act on.
        StandInSession.waitFor(() -> types.getAdapter() != null);
        return form;
    }

    /**
     * Today plus fromToday days, written as dd-MMM-yyyy; Locale.US keeps the month abbreviation
     * English whatever the device locale, and adding past a month's end rolls into the next month.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, fromToday);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(calendar.getTime());
    }

    /**
     * Writes the fields directly instead of using the pickers; an empty string leaves a field
     * blank for the required-field checks.
     */
    private static void fill(Activity form, String from, String to, String reason) {
        ((EditText) form.findViewById(R.id.etxt_fromdate)).setText(from);
        ((EditText) form.findViewById(R.id.etxt_todate)).setText(to);
        ((EditText) form.findViewById(R.id.leaveReasonEtxt)).setText(reason);
    }

    @Test
    public void listsTheStudentsLeavesAndAppliesOneWithADocument() throws Exception {
        ActivityController<LeaveManagementActivity> leaves = openLeaves();
        String shown = LeaveScreens.rows(leaves.get().findViewById(R.id.leave_list));
        // The shown text is the assertion message, so a failure prints the whole list.
        assertTrue(shown, shown.contains("Fever") && shown.contains("Sports meet"));
        assertFalse(shown, shown.contains("Family visit"));

        ApplyLeaveActivity form = openForm(leaves.get());
        ((Spinner) form.findViewById(R.id.leave_type_spinner)).setSelection(1);
        // The file gets known content so the bytes the server keeps can be compared afterwards.
        File document = File.createTempFile("note", ".pdf");
        Files.write(document.toPath(), "medical note".getBytes());
        // Opens the attach dialog that chooseFile then answers.
        form.findViewById(R.id.imgUploadPhoto).performClick();
        LeaveScreens.chooseFile(form, document);
        RecyclerView attached = form.findViewById(R.id.attachmentCmpltdRecyclerList);
        // The upload counts as done once the attached list holds one row.
        StandInSession.waitFor(() -> attached.getAdapter().getItemCount() == 1);
        fill(form, day(2), day(3), "Cousin's wedding");
        form.findViewById(R.id.save).performClick();
        // The form finishes itself once the save goes through; the wait fails if it never does.
        StandInSession.waitFor(form::isFinishing);

        // Looks the new leave up by its reason, the field the form's reason text is stored in.
        JsonObject stored = server.find("leaves", "Rson", "Cousin's wedding");
        assertEquals("S1", stored.get("StuID").getAsString());
        // Spinner position 1 is expected to be stored as this type.
        assertEquals("Casual leave", stored.get("LvTy").getAsString());
        String fileId = stored.getAsJsonArray("Attachments").get(0).getAsJsonObject().get("AttchID").getAsString();
        assertEquals("medical note", new String(server.file(fileId)));
        // Pausing and resuming must make the list fetch again; the wait fails if only creation
        // loads it.
        leaves.pause().resume();
        StandInSession.waitFor(() -> LeaveScreens.rows(leaves.get().findViewById(R.id.leave_list)).contains("Cousin's wedding"));
    }

    @Test
    public void aPendingLeaveIsCancelledAndShowsAsCancelled() throws Exception {
        ActivityController<LeaveManagementActivity> leaves = openLeaves();
        RecyclerView list = leaves.get().findViewById(R.id.leave_list);
        View pending = LeaveScreens.row(list, "Sports meet");
        assertTrue(LeaveScreens.texts(pending).contains("Submitted"));
        pending.findViewById(R.id.cancle_Btn).performClick();

        // row is called again on each check because the earlier pending view was bound once and
        // never updates.
        StandInSession.waitFor(() -> LeaveScreens.texts(LeaveScreens.row(list, "Sports meet")).contains("Cancelled"));
        assertEquals("Cancelled", server.find("leaves", "_id", "LV3").get("Stus").getAsString());

        // the filter drawer: status "Cancelled" lists only that leave
        View filter = ((NavigationView) leaves.get().findViewById(R.id.navigationView)).getHeaderView(0);
        filter.findViewById(R.id.statusTextView).performClick();
        ((ListView) filter.findViewById(R.id.statusListView)).performItemClick(null, 3, 3);
        filter.findViewById(R.id.filterTextView).performClick();
        // The filter is applied once the row that is not cancelled has left the list.
        StandInSession.waitFor(() -> !LeaveScreens.rows(list).contains("Fever"));
        assertTrue(LeaveScreens.rows(list).contains("Sports meet"));
    }

    @Test
    public void theFormRefusesAnEndBeforeTheStartAndEmptyRequiredFields() throws Exception {
        ApplyLeaveActivity form = openForm(openLeaves().get());
        // An end date two days before the start must be refused.
        fill(form, day(3), day(1), "Late dates");
        form.findViewById(R.id.save).performClick();
        // screen includes snackbars, where the refusal text is looked for.
        StandInSession.waitFor(() -> LeaveScreens.screen(form).contains(form.getString(R.string.todate_less_then_alart)));

        // Each step rewrites all three fields, so only the one check under test can fail.
        fill(form, "", day(1), "No start");
        form.findViewById(R.id.save).performClick();
        StandInSession.waitFor(() -> LeaveScreens.screen(form).contains(form.getString(R.string.from_date_required)));

        fill(form, day(1), day(2), "");
        form.findViewById(R.id.save).performClick();
        StandInSession.waitFor(() -> LeaveScreens.screen(form).contains(form.getString(R.string.reason_alart)));
        assertFalse(form.isFinishing());
        // Only the first attempt is looked up; the form staying open shows none of the three was
        // saved.
        assertEquals(null, server.find("leaves", "Rson", "Late dates"));
    }
}
