/*
 * Drives the exam-schedule tab of the main screen under Robolectric against a SchoolServer that
 * every test in the class shares. Each test signs in, opens the tab and reads row texts from its
 * RecyclerView. It then follows the activities that a row or a popup button starts, with follow
 * checking each started Intent and building the screen it names. Under the default filter only
 * upcoming exams are listed, and the all radio button adds past ones.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /**
     * One server serves the whole class: it starts before the first test and stops after the last,
     * so the tests share its records.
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
    public void upcomingExamsThenAllAndAnUpcomingScheduleOpensItsSubjects() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        View tab = AcademicScreens.openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.examScheduleRecyclerList);
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("End-semester examination"));
        // The mid-term row is absent under the default filter, which is what gives meaning to the
        // later click on the all button.
        assertFalse(AcademicScreens.texts(list).contains("Mid-term examination"));

        tab.findViewById(R.id.radio_all).performClick();
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Mid-term examination")
                && AcademicScreens.texts(list).contains("End-semester examination"));

        // An upcoming exam row opens its subject detail at once, whereas a past exam row (second
        // test) first shows a popup menu.
        AcademicScreens.rowOf(list, "End-semester examination").performClick();
        ExamScheduleDetailActivity detail = follow(main, ExamScheduleDetailActivity.class);
        RecyclerView subjects = detail.findViewById(R.id.examSubjectRecyclerList);
        // The count is checked before any text so that the subject list has been filled, with two
        // subjects for this exam.
        StandInSession.waitFor(() -> subjects.getAdapter().getItemCount() == 2);
        assertTrue(AcademicScreens.texts(subjects).contains("Optics"));
    }

    @Test
    public void aPastExamOffersItsReportCardCceReportAndResult() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        View tab = AcademicScreens.openTab(main, R.string.pager_title_exam_schedules, ExamSchedulesFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.examScheduleRecyclerList);
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("End-semester examination"));
        tab.findViewById(R.id.radio_all).performClick();
        StandInSession.waitFor(() -> AcademicScreens.texts(list).contains("Mid-term examination"));

        AcademicScreens.rowOf(list, "Mid-term examination").performClick();
        // The row click shows a PopupWindow rather than starting an activity. Its content view is
        // kept, and the same view is clicked three times, each button starting one activity that
        // follow picks up.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.btnReportCard).performClick();
        // The report card reuses the detail activity that the upcoming exam opened, here with a
        // mark expected in its subject list.
        ExamScheduleDetailActivity reportCard = follow(main, ExamScheduleDetailActivity.class);
        RecyclerView marks = reportCard.findViewById(R.id.examSubjectRecyclerList);
        StandInSession.waitFor(() -> AcademicScreens.texts(marks).contains("78"));

        menu.findViewById(R.id.btnCCEReport).performClick();
        CCEReportActivity cce = follow(main, CCEReportActivity.class);
        RecyclerView cceList = cce.findViewById(R.id.examCCEReportRecyclerList);
        StandInSession.waitFor(() -> AcademicScreens.texts(cceList).contains("Steady work; practise numerical problems."));

        menu.findViewById(R.id.btnResult).performClick();
        ExamResultActivity result = follow(main, ExamResultActivity.class);
        RecyclerView results = result.findViewById(R.id.examResultRecyclerview);
        // The null check keeps the condition from failing while the result list has no adapter
        // yet, which the other lists are not guarded against.
        StandInSession.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        assertTrue(AcademicScreens.texts(results).contains("85"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next started
     * screen in order. The target class is asserted, and the same Intent is passed to
     * buildActivity so its extras reach the new activity, which setup then creates, starts and
     * resumes.
     */
    private static <T extends android.app.Activity> T follow(MainActivity main, Class<T> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
