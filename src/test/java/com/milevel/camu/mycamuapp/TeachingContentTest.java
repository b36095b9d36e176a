/*
 * Drives the teaching-plan screens end to end under Robolectric against a SchoolServer started
 * once for the class: the tab's empty state for today, a day chosen in the date picker, that day's
 * plan rows, then the subject's chapters and one sub-chapter. Robolectric records each
 * startActivity instead of running it. So every step takes the intent the previous screen started
 * and builds the next activity from it, and the steps must run in this order.
 */
package com.milevel.camu.mycamuapp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milevel.camu.mycamuapp.util.TeachingContentFragment;
import com.milevel.camu.mycamuapp.util.TeachingSubjectDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDatePickerDialog;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeachingContentTest {

    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last, so no test may stop it.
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
    public void aPickedDayShowsItsPlanThenTheSubjectsChaptersAndASubChapter() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        View tab = AcademicScreens.openTab(main, R.string.teachingplan, TeachingContentFragment.class).getView();
        // Today has nothing planned: the empty message shows.
        StandInSession.waitFor(() -> tab.findViewById(R.id.linearErrormsg).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        tab.findViewById(R.id.datEditText).performClick();
        // The click on the date field must have opened a DatePickerDialog; the shadow hands back
        // the latest dialog shown, and the cast fails if it is some other kind.
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(2026, 6, 15);
        // Only the positive button passes the chosen day on to the fragment; updateDate on its own
        // just moves the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView plan = tab.findViewById(R.id.teachingRecyclerView);
        // Waiting for the second subject's row, not just for the list to show, means the order
        // check that follows sees every row bound.
        StandInSession.waitFor(() -> plan.getVisibility() == View.VISIBLE
                && AcademicScreens.texts(plan).contains("PHY202 - Optics|Reflection|Plane mirrors|"));
        // The first row must be the mechanics subject, because the click below opens child 0 and
        // the later asserts expect its chapters.
        assertTrue(AcademicScreens.texts(plan).startsWith("PHY201 - Mechanics|Laws of motion|Newton's first law|"));

        plan.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        // getNextStartedActivity removes the recorded intent, and buildActivity(...).setup()
        // creates, starts and resumes the activity with it.
        Intent subject = shadowOf(main).getNextStartedActivity();
        TeachingSubjectDetailActivity chapters = Robolectric.buildActivity(TeachingSubjectDetailActivity.class, subject).setup().get();
        RecyclerView list = chapters.findViewById(R.id.subjectRecyclerView);
        // An exact count of two ties the check to the chapters the server holds for this subject,
        // so an extra or missing chapter fails it.
        StandInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(AcademicScreens.texts(list).contains("Newton's second law"));

        list.getChildAt(0).performClick();
        Intent subChapter = shadowOf(chapters).getNextStartedActivity();
        ViewSubChapterDetails details = Robolectric.buildActivity(ViewSubChapterDetails.class, subChapter).setup().get();
        TextView objective = details.findViewById(R.id.txt_Objective);
        // contentEquals is used because getText returns a CharSequence that need not be a String,
        // so equals could fail on equal text.
        StandInSession.waitFor(() -> "State and apply the law of inertia".contentEquals(objective.getText()));
        assertEquals("Laws of motion", ((TextView) details.findViewById(R.id.txt_chapter)).getText().toString());
    }
}
