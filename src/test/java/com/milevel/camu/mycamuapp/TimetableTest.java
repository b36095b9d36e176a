/*
 * Checks the timetable tab against a SchoolServer shared by the class. goTo steps the shown day
 * forward with the next-day button until its label starts with the wanted weekday, then waits
 * until rows or the empty message appear. The Monday test first reads the period rows and joins
 * the online period. It then checks the attendance record the server received and the intent that
 * opens the meeting, sees the mark kept after moving away and back, and taps a period to get the
 * teaching-plan intent with its subject id. The Sunday test expects only the empty message.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * One server for both tests, started before the first and stopped after the last.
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
    public void mondayShowsItsPeriodsJoiningRecordsAttendanceAndAPeriodOpensTheTeachingPlan() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        View tab = AcademicScreens.openTab(main, R.string.pager_title_timetable, TimeTableNewFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.timetableRecyclerList);
        // How many presses this takes depends on today's weekday; with seven weekdays it is at
        // most six.
        goTo(tab, "Mon");
        // Optics is the second period, so waiting for it means both rows are bound before the
        // order check.
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Optics"));
        assertTrue(AcademicScreens.texts(list).startsWith(
                "Mechanics|Sub chapter: Newton's laws|09:00 AM - 10:00 AM ( 60 min )|Dr. Meera Iyer|Room 101|"));

        // Joining the online class records the attendance and opens the meeting's address.
        list.getChildAt(1).findViewById(R.id.btnAttndMtng).performClick();
        // The check passes only once the last row shows both the join button's text and the marked
        // label.
        StandInSession.waitFor(() -> AcademicScreens.texts(list).endsWith("Attend Meeting|Attendance Marked|"));
        // get(0) takes the first record the server stored under this name; the Sunday test posts
        // none, so the order the tests run in does not change it.
        JsonObject recorded = server.records("onlineAttendance").get(0).getAsJsonObject();
        assertEquals("S1", recorded.get("StuID").getAsString());
        assertEquals("ONLINE", recorded.get("attTyp").getAsString());
        // Only the prefix of the id is pinned; whatever follows it is not checked.
        assertTrue(recorded.get("attendanceId").getAsString().startsWith("TT2-"));
        Intent meeting = shadowOf(main).getNextStartedActivity();
        assertEquals("https://meet.greenfield.test/optics-a", meeting.getDataString());

        // Back on that day the period still shows the recorded attendance.
        tab.findViewById(R.id.btnNextDay).performClick();
        tab.findViewById(R.id.btnPrevDay).performClick();
        StandInSession.waitFor(() -> AcademicScreens.texts(list).endsWith("Attend Meeting|Attendance Marked|"));

        // The first row is the mechanics period, so the intent it starts is expected to carry that
        // period's subject id.
        list.getChildAt(0).findViewById(R.id.mainLayout).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(TeachingSubjectDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("SUB1", plan.getStringExtra("SubjectId"));
    }

    @Test
    public void sundayHasNoClasses() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        View tab = AcademicScreens.openTab(main, R.string.pager_title_timetable, TimeTableNewFragment.class).getView();
        goTo(tab, "Sun");
        TextView message = tab.findViewById(R.id.linearErrormsg);
        StandInSession.waitFor(() -> message.getVisibility() == View.VISIBLE);
        // The message is compared in full, so any change to the shown wording breaks this test.
        assertEquals("No classes scheduled for this day", message.getText().toString());
    }

    /** Presses "next day" until the shown day starts with this weekday, and waits for its answer. */
    private static void goTo(View tab, String weekday) throws Exception {
        TextView day = tab.findViewById(R.id.txtSelectedDate);
        // The label must begin with the same weekday abbreviation as the argument, such as Mon or
        // Sun; a label that never does keeps the loop pressing.
        while (!day.getText().toString().startsWith(weekday)) {
            tab.findViewById(R.id.btnNextDay).performClick();
        }
        RecyclerView list = tab.findViewById(R.id.timetableRecyclerList);
        // Either condition ends the wait, so the helper serves days with periods and days without;
        // the label itself was already settled by the loop.
        StandInSession.waitFor(() -> list.getAdapter().getItemCount() > 0
                || tab.findViewById(R.id.linearErrormsg).getVisibility() == View.VISIBLE);
    }
}
