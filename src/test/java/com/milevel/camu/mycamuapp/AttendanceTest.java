/*
 * Robolectric tests of the attendance tab against a shared SchoolServer. The first test reads the
 * absence log per subject by switching the header spinner, then opens the detail screen with its
 * overall percentage and pie chart. The second removes the student's summary to check the
 * empty-state message. logTypes reads the adapter's items directly so that waits can count log
 * entries by type.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;
import com.milevel.camu.mycamuapp.adapters.AttendanceLogRecyclerAdapter;
import com.milevel.camu.mycamuapp.models.AttendanceLog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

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
    public void theTabShowsTheAbsenceLogPerSubjectAndTheDetailShowsThePieChart() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        AttendanceFragment tab = AcademicScreens.openTab(main, R.string.pager_title_attendance, AttendanceFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.attendanceLogsRecyclerList);
        // Because collect joins texts with '|', this match means the label is directly followed by
        // the time text in one row. Two period logs must be loaded before the spinner is used.
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Period Attendance|(09:00)") && logTypes(list).size() == 2);

        // The second subject (Optics) chosen in the header's spinner (once its first selection
        // has been announced; a rebound header is looked up again) shows its own log.
        assertEquals("PHY202 - Optics", ((Spinner) list.findViewById(R.id.subjectSpinner)).getAdapter().getItem(2));
        StandInSession.waitFor(() -> {
            Spinner subjects = list.findViewById(R.id.subjectSpinner);
            // spinnerCheckCount is private and is read by reflection. Selecting before it is above
            // zero would be swallowed as the first selection. The spinner is looked up again on
            // each poll because the header row can be rebound.
            if ((int) ReflectionHelpers.getField(list.getAdapter(), "spinnerCheckCount") > 0 && subjects.getSelectedItemPosition() != 2) {
                subjects.setSelection(2);
            }
            return AcademicScreens.texts(list).contains("(11:00)") && logTypes(list).size() == 1;
        });
        // Day attendance (the first entry) lists the day absence in the same row view, with no time.
        StandInSession.waitFor(() -> {
            Spinner subjects = list.findViewById(R.id.subjectSpinner);
            if (subjects.getSelectedItemPosition() != 0) {
                subjects.setSelection(0);
            }
            // Exact list equality means only day logs remain and no period log is left over.
            return logTypes(list).equals(List.of("DayAtt"));
        });
        assertFalse(AcademicScreens.texts(list).contains("(11:00)"));

        tab.getView().findViewById(R.id.fabBtn).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        AttendanceDetailActivity screen = Robolectric.buildActivity(AttendanceDetailActivity.class, detail).setup().get();
        // The detail screen shows the overall figure formatted with a space before the percent
        // sign.
        assertEquals("87.5 %", ((TextView) screen.findViewById(R.id.txtOverallPercent)).getText().toString());
        assertNotNull(((PieChart) screen.findViewById(R.id.overAllPerChart)).getData());
    }

    @Test
    public void aStudentWithoutAttendanceSeesTheMessageAndNoDetailButton() throws Exception {
        JsonElement summary = server.find("attendanceSummaries", "StuID", "S1");
        // The server is shared, so the finally block puts the removed summary back even if the
        // wait fails.
        server.records("attendanceSummaries").remove(summary);
        try {
            MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
            AttendanceFragment tab = AcademicScreens.openTab(main, R.string.pager_title_attendance, AttendanceFragment.class);
            StandInSession.waitFor(() -> tab.getView().findViewById(R.id.linearErrormsg).getVisibility() == View.VISIBLE
                    && tab.getView().findViewById(R.id.fabBtn).getVisibility() != View.VISIBLE);
        } finally {
            server.records("attendanceSummaries").add(summary);
        }
    }

    /**
     * A list with no adapter yet gives an empty result. Items that are not AttendanceLog, such as
     * header entries, are skipped.
     */
    private static List<String> logTypes(RecyclerView list) {
        List<String> types = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (Object item : ((AttendanceLogRecyclerAdapter) list.getAdapter()).recyclerItems) {
                if (item instanceof AttendanceLog) {
                    types.add(((AttendanceLog) item).getAttType());
                }
            }
        }
        return types;
    }
}
