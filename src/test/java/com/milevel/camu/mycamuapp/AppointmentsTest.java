/*
 * Robolectric tests of appointment booking against a shared SchoolServer. openAppointments signs
 * in, opens the history list from the drawer and waits until it has rows. pickSlot goes from that
 * list to the booking form, searches for staff, moves to next month and taps a time slot. book
 * fills in and submits the form. bookings counts the server's records that are not cancelled for a
 * purpose, so each test checks both the screens and the stored data. Screens started through
 * LeaveScreens are closed after every test.
 */
package com.milevel.camu.mycamuapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /**
     * One server for the whole class. Appointments booked by earlier tests stay stored, which is
     * why each test uses its own purpose text and time slot.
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
        LeaveScreens.closeAll();
    }

    /** Opens the appointments screen from drawer item 5 and waits for its list. */
    private ActivityController<AppointmentHistoryActivity> openAppointments() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        // The appointments entry is drawer position 5. The returned intent is then started by
        // hand.
        Intent intent = LeaveScreens.clickDrawerItem(main, 5);
        ActivityController<AppointmentHistoryActivity> history = LeaveScreens.start(AppointmentHistoryActivity.class, intent);
        RecyclerView list = history.get().findViewById(R.id.appointmentRecyclerList);
        // The list loads asynchronously. Tests read it only after at least one appointment has
        // arrived.
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return history;
    }

    /**
     * Opens the booking form from the list's add button, finds the staff member, goes to next
     * month, picks its first offered day and taps the slot.
     */
    private ActivityController<BookAppointmentActivity> pickSlot(AppointmentHistoryActivity history, String search, String slot) throws Exception {
        history.findViewById(R.id.fab).performClick();
        ActivityController<BookAppointmentActivity> form = LeaveScreens.start(BookAppointmentActivity.class,
                shadowOf(history).getNextStartedActivity());
        BookAppointmentActivity book = form.get();
        ((EditText) book.findViewById(R.id.stffNm)).setText(search);
        book.findViewById(R.id.srchStff).performClick();
        // The staff search answers with an AlertDialog containing a list. The first entry is
        // always the one taken, so the search text must put the wanted person first. getView(0,
        // null, staff) builds a fresh row view and clicks it, which relies on the adapter
        // attaching the click handler in getView.
        StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ListView staff = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        staff.getAdapter().getView(0, null, staff).performClick();

        Calendar next = Calendar.getInstance();
        // Calendar.add carries over the year, so from December this gives January of the following
        // year. The label format is the English three-letter month, a hyphen and the four-digit
        // year.
        next.add(Calendar.MONTH, 1);
        String month = new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(next.getTime());
        TextView shownMonth = book.findViewById(R.id.txtMonth);
        // this month's days load first (their progress dialog closes), then the user moves on
        StandInSession.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        book.findViewById(R.id.nextMonth).performClick();
        // Waits until the month header matches next month before any date is tapped. Tapping
        // earlier would pick a day from the current month.
        StandInSession.waitFor(() -> shownMonth.getText().toString().equals(month));
        // The first offered day of next month is chosen. Its slots then load into slotRecycler.
        LeaveScreens.rowAt(book.findViewById(R.id.dateRecycler), 0).findViewById(R.id.dateRecylerItem).performClick();
        RecyclerView slots = book.findViewById(R.id.slotRecycler);
        StandInSession.waitFor(() -> slots.getAdapter().getItemCount() > 0);
        LeaveScreens.row(slots, slot).performClick();
        return form;
    }

    /**
     * Sets the visitor name, purpose and contact, then submits. It does not wait, so callers poll
     * the server or the screen afterwards.
     */
    private static void book(BookAppointmentActivity book, String purpose) {
        ((EditText) book.findViewById(R.id.vstrNm)).setText("Asha Rao");
        ((TextView) book.findViewById(R.id.txtPurpose)).setText(purpose);
        ((TextView) book.findViewById(R.id.txtContact)).setText("9000000001");
        book.findViewById(R.id.bookApnt).performClick();
    }

    /** How many bookings for this purpose the server holds, and not cancelled. */
    private int bookings(String purpose) {
        int count = 0;
        for (JsonElement appointment : server.records("appointments")) {
            JsonObject record = appointment.getAsJsonObject();
            // A MeetSts of "CN" counts as cancelled and is left out of the count.
            if (record.get("Purpose").getAsString().equals(purpose) && !record.get("MeetSts").getAsString().equals("CN")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void booksAnAppointmentShowsItsStatusAndCancelsItFromTheList() throws Exception {
        ActivityController<AppointmentHistoryActivity> screen = openAppointments();
        AppointmentHistoryActivity history = screen.get();
        RecyclerView list = history.findViewById(R.id.appointmentRecyclerList);
        // The seeded list must contain an existing appointment and must not show an entry from
        // another record set.
        String shown = LeaveScreens.rows(list);
        assertTrue(shown, shown.contains("Meera Iyer") && shown.contains("Progress review"));
        assertFalse(shown, shown.contains("Fee query"));

        BookAppointmentActivity book = pickSlot(history, "Meera", "10:30 AM").get();
        book(book, "Lab project");
        // A successful booking starts the status screen. The intent carries the chosen time as the
        // "time" extra.
        StandInSession.waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent status = shadowOf(book).getNextStartedActivity();
        assertEquals(AppntStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("10:30 AM", status.getStringExtra("time"));
        AppntStatusActivity statusScreen = LeaveScreens.start(AppntStatusActivity.class, status).get();
        StandInSession.waitFor(() -> LeaveScreens.screen(statusScreen).contains("Lab project"));
        assertTrue(LeaveScreens.screen(statusScreen).contains("Meera Iyer"));
        assertEquals(statusScreen.getString(R.string.pending), ((TextView) statusScreen.findViewById(R.id.txtStatus)).getText().toString());

        // Pausing and resuming the history screen makes it show the new booking, which the next
        // wait checks.
        screen.pause().resume();
        StandInSession.waitFor(() -> LeaveScreens.rows(list).contains("Lab project"));
        LeaveScreens.row(list, "Lab project").findViewById(R.id.btnCancelApnt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is looked up again on every poll because rebinding can replace the row view.
        StandInSession.waitFor(() -> LeaveScreens.texts(LeaveScreens.row(list, "Lab project"))
                .contains(history.getString(R.string.bill_cancelled)));
        // The booking still exists on the server but now has MeetSts "CN", so bookings returns 0.
        assertEquals(0, bookings("Lab project"));
    }

    @Test
    public void aBookedSlotIsNoLongerOffered() throws Exception {
        AppointmentHistoryActivity history = openAppointments().get();
        book(pickSlot(history, "Karan", "02:00 PM").get(), "Marks query");
        StandInSession.waitFor(() -> bookings("Marks query") == 1);

        // The same slot is chosen again after it was booked. Submitting must stop on the device
        // with the mandatory-fields toast, and no record is stored for the second purpose.
        BookAppointmentActivity again = pickSlot(history, "Karan", "02:00 PM").get();
        book(again, "Second try");
        assertEquals("Please fill all the mandatory fields......", ShadowToast.getTextOfLatestToast());
        assertEquals(0, bookings("Second try"));
    }

    @Test
    public void aSlotTakenWhileTheFormIsOpenIsRefusedAndTheFormStaysOpen() throws Exception {
        AppointmentHistoryActivity history = openAppointments().get();
        ActivityController<BookAppointmentActivity> first = pickSlot(history, "Karan", "02:30 PM");
        // The first form is paused with its slot chosen while a second form books that same slot.
        // This makes the first form's choice stale when it resumes.
        first.pause();
        book(pickSlot(history, "Karan", "02:30 PM").get(), "Taken first");
        StandInSession.waitFor(() -> bookings("Taken first") == 1);

        first.resume();
        book(first.get(), "Taken meanwhile");
        String refusal = history.getString(R.string.err_oops_something_went_wrong);
        // The refusal appears as a dialog whose text includes the generic error string. The form
        // must not finish, so the user can pick again.
        StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && LeaveScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refusal));
        assertFalse(first.get().isFinishing());
        assertEquals(0, bookings("Taken meanwhile"));
    }
}
